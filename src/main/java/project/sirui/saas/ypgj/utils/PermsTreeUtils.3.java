package project.sirui.saas.ypgj.utils;

/**
 * 权限树工具类
 */
public final class PermsTreeUtils {
	/**
	 * Every value is a dot-separated path in the permission tree, and a node's key is its parent's
	 * key plus one segment. For example, "financials.rBStatements.our.read" sits under
	 * "financials.rBStatements.our", which sits under "financials.rBStatements". Renaming a
	 * segment means renaming it in every key beneath it as well, or those keys no longer share the
	 * parent's prefix. Segments are case-sensitive, as in "rBStatements" and "byOur", so a change
	 * of case is a different key.
	 */
	public static final class Permission {

		//财务区域
		//使用对象权限.
		//报账单
		public static final String FINANCIALS_RBSTATEMENTS = "financials.rBStatements";
		/**
		 * In the financials area each document type splits into three sibling scopes: byOur, our
		 * and rests. Every action key is then repeated once per scope with the same final segment.
		 * Adding an action to rBStatements therefore means adding three keys that differ only in
		 * the scope segment.
		 */
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR = "financials.rBStatements.byOur";
		public static final String FINANCIALS_RBSTATEMENTS_OUR = "financials.rBStatements.our";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS = "financials.rBStatements.rests";

		//使用操作权限
		//暂存/提交
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_CREATESUBMIT = "financials.rBStatements.byOur.createSubmit";
		/**
		 * CreateSubmit is a single key per scope. Saving and submitting are not split into
		 * separate keys.
		 */
		public static final String FINANCIALS_RBSTATEMENTS_OUR_CREATESUBMIT = "financials.rBStatements.our.createSubmit";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_CREATESUBMIT = "financials.rBStatements.rests.createSubmit";
		//复核
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_CONFIRM = "financials.rBStatements.byOur.confirm";
		public static final String FINANCIALS_RBSTATEMENTS_OUR_CONFIRM = "financials.rBStatements.our.confirm";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_CONFIRM = "financials.rBStatements.rests.confirm";

		//复核撤回
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_CONFIRMRECALL = "financials.rBStatements.byOur.confirmRecall";
		public static final String FINANCIALS_RBSTATEMENTS_OUR_CONFIRMRECALL = "financials.rBStatements.our.confirmRecall";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_CONFIRMRECALL = "financials.rBStatements.rests.confirmRecall";
		//补单
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_SUPPLEMENT = "financials.rBStatements.byOur.supplement";
		public static final String FINANCIALS_RBSTATEMENTS_OUR_SUPPLEMENT = "financials.rBStatements.our.supplement";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_SUPPLEMENT = "financials.rBStatements.rests.supplement";
		//读取
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_READ = "financials.rBStatements.byOur.read";
		public static final String FINANCIALS_RBSTATEMENTS_OUR_READ = "financials.rBStatements.our.read";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_READ = "financials.rBStatements.rests.read";
		//更新
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_UPDATE = "financials.rBStatements.byOur.update";
		public static final String FINANCIALS_RBSTATEMENTS_OUR_UPDATE = "financials.rBStatements.our.update";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_UPDATE = "financials.rBStatements.rests.update";
		//删除
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_DELETE = "financials.rBStatements.byOur.delete";
		public static final String FINANCIALS_RBSTATEMENTS_OUR_DELETE = "financials.rBStatements.our.delete";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_DELETE = "financials.rBStatements.rests.delete";
		//打印
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_PRINT = "financials.rBStatements.byOur.print";
		public static final String FINANCIALS_RBSTATEMENTS_OUR_PRINT = "financials.rBStatements.our.print";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_PRINT = "financials.rBStatements.rests.print";
		//报账单提交撤回
		public static final String FINANCIALS_RBSTATEMENTS_BYOUR_SUBMITRECALL = "financials.rBStatements.byOur.submitRecall";
		/**
		 * SubmitRecall is a separate key from confirmRecall. Holding one of them does not imply
		 * holding the other.
		 */
		public static final String FINANCIALS_RBSTATEMENTS_OUR_SUBMITRECALL = "financials.rBStatements.our.submitRecall";
		public static final String FINANCIALS_RBSTATEMENTS_RESTS_SUBMITRECALL = "financials.rBStatements.rests.submitRecall";
		//报账单汇总
		public static final String FINANCIALS_RBSUMMARY = "financials.rBSummary";
		//使用对象权限.
		public static final String FINANCIALS_RBSUMMARY_BYOUR = "financials.rBSummary.byOur";
		/**
		 * The rBSummary scopes carry only two actions, export and read.
		 */
		public static final String FINANCIALS_RBSUMMARY_OUR = "financials.rBSummary.our";
		public static final String FINANCIALS_RBSUMMARY_RESTS = "financials.rBSummary.rests";
		//使用操作权限
		//导出
		public static final String FINANCIALS_RBSUMMARY_BYOUR_EXPORT = "financials.rBSummary.byOur.export";
		public static final String FINANCIALS_RBSUMMARY_OUR_EXPORT = "financials.rBSummary.our.export";
		public static final String FINANCIALS_RBSUMMARY_RESTS_EXPORT = "financials.rBSummary.rests.export";
		//读取
		public static final String FINANCIALS_RBSUMMARY_BYOUR_READ = "financials.rBSummary.byOur.read";
		public static final String FINANCIALS_RBSUMMARY_OUR_READ = "financials.rBSummary.our.read";
		public static final String FINANCIALS_RBSUMMARY_RESTS_READ = "financials.rBSummary.rests.read";
		//预支账款
		public static final String FINANCIALS_PREVFUND = "financials.prevFund";
		//使用对象权限
		public static final String FINANCIALS_PREVFUND_BYOUR = "financials.prevFund.byOur";
		/**
		 * The prevFund scopes carry only two actions, supplement and read.
		 */
		public static final String FINANCIALS_PREVFUND_OUR = "financials.prevFund.our";
		public static final String FINANCIALS_PREVFUND_RESTS = "financials.prevFund.rests";
		//使用操作权限
		//补单
		public static final String FINANCIALS_PREVFUND_BYOUR_SUPPLEMENT = "financials.prevFund.byOur.supplement";
		public static final String FINANCIALS_PREVFUND_OUR_SUPPLEMENT = "financials.prevFund.our.supplement";
		public static final String FINANCIALS_PREVFUND_RESTS_SUPPLEMENT = "financials.prevFund.rests.supplement";
		//读取
		public static final String FINANCIALS_PREVFUND_BYOUR_READ = "financials.prevFund.byOur.read";
		public static final String FINANCIALS_PREVFUND_OUR_READ = "financials.prevFund.our.read";
		public static final String FINANCIALS_PREVFUND_RESTS_READ = "financials.prevFund.rests.read";
		//使用对象权限
		public static final String FINANCIALS_MANULS_BYOUR = "financials.manuls.byOur";
		/**
		 * The manuls scopes follow the same byOur, our and rests split as rBStatements. Their
		 * parent prefix is "financials.manuls".
		 */
		public static final String FINANCIALS_MANULS_OUR = "financials.manuls.our";
		public static final String FINANCIALS_MANULS_RESTS = "financials.manuls.rests";
		//使用操作权限
		//新建
		public static final String FINANCIALS_MANULS_BYOUR_CREATE = "financials.manuls.byOur.create";
		public static final String FINANCIALS_MANULS_OUR_CREATE = "financials.manuls.our.create";
		public static final String FINANCIALS_MANULS_RESTS_CREATE = "financials.manuls.rests.create";
		//复核
		public static final String FINANCIALS_MANULS_BYOUR_REVIEW = "financials.manuls.byOur.review";
		public static final String FINANCIALS_MANULS_OUR_REVIEW = "financials.manuls.our.review";
		public static final String FINANCIALS_MANULS_RESTS_REVIEW = "financials.manuls.rests.review";
		/**
		 * UnSettleLR follows the same pattern as the other manuls actions, with one key under each
		 * of byOur, our and rests.
		 */
		public static final String FINANCIALS_MANULS_BYOUR_UNSETTLELR = "financials.manuls.byOur.unSettleLR";
		public static final String FINANCIALS_MANULS_OUR_UNSETTLELR = "financials.manuls.our.unSettleLR";
		public static final String FINANCIALS_MANULS_RESTS_UNSETTLELR = "financials.manuls.rests.unSettleLR";
		//读取
		public static final String FINANCIALS_MANULS_BYOUR_READ = "financials.manuls.byOur.read";
		public static final String FINANCIALS_MANULS_OUR_READ = "financials.manuls.our.read";
		public static final String FINANCIALS_MANULS_RESTS_READ = "financials.manuls.rests.read";
		//导出
		public static final String FINANCIALS_MANULS_BYOUR_EXPORT = "financials.manuls.byOur.export";
		public static final String FINANCIALS_MANULS_OUR_EXPORT = "financials.manuls.our.export";
		public static final String FINANCIALS_MANULS_RESTS_EXPORT = "financials.manuls.rests.export";
		//更新
		public static final String FINANCIALS_MANULS_BYOUR_UPDATE = "financials.manuls.byOur.update";
		public static final String FINANCIALS_MANULS_OUR_UPDATE = "financials.manuls.our.update";
		public static final String FINANCIALS_MANULS_RESTS_UPDATE = "financials.manuls.rests.update";
		//删除
		public static final String FINANCIALS_MANULS_BYOUR_DELETE = "financials.manuls.byOur.delete";
		public static final String FINANCIALS_MANULS_OUR_DELETE = "financials.manuls.our.delete";
		public static final String FINANCIALS_MANULS_RESTS_DELETE = "financials.manuls.rests.delete";
		//使用对象权限
		public static final String FINANCIALS_MANULSSUMMARY_OUR = "financials.manulsSummary.our";
		/**
		 * ManulsSummary defines only the our and rests scopes and has no byOur key in this class.
		 * Its actions therefore come in pairs rather than triples.
		 */
		public static final String FINANCIALS_MANULSSUMMARY_RESTS = "financials.manulsSummary.rests";
		//使用操作权限
		//导出
		public static final String FINANCIALS_MANULSSUMMARY_OUR_EXPORT = "financials.manulsSummary.our.export";
		public static final String FINANCIALS_MANULSSUMMARY_RESTS_EXPORT = "financials.manulsSummary.rests.export";
		//读取
		public static final String FINANCIALS_MANULSSUMMARY_OUR_READ = "financials.manulsSummary.our.read";
		public static final String FINANCIALS_MANULSSUMMARY_RESTS_READ = "financials.manulsSummary.rests.read";
		//结算
		public static final String FINANCIALS_SETTLEMENTS = "financials.settlements";
		//使用对象权限
		public static final String FINANCIALS_SETTLEMENTS_BYOUR = "financials.settlements.byOur";
		/**
		 * The settlements scopes carry three actions: read, settle and reversedSettlement.
		 */
		public static final String FINANCIALS_SETTLEMENTS_OUR = "financials.settlements.our";
		public static final String FINANCIALS_SETTLEMENTS_RESTS = "financials.settlements.rests";
		//使用操作权限
		//读取
		public static final String FINANCIALS_SETTLEMENTS_BYOUR_READ = "financials.settlements.byOur.read";
		public static final String FINANCIALS_SETTLEMENTS_OUR_READ = "financials.settlements.our.read";
		public static final String FINANCIALS_SETTLEMENTS_RESTS_READ = "financials.settlements.rests.read";
		//结算
		public static final String FINANCIALS_SETTLEMENTS_BYOUR_SETTLE = "financials.settlements.byOur.settle";
		public static final String FINANCIALS_SETTLEMENTS_OUR_SETTLE = "financials.settlements.our.settle";
		public static final String FINANCIALS_SETTLEMENTS_RESTS_SETTLE = "financials.settlements.rests.settle";
		//反向结算
		public static final String FINANCIALS_SETTLEMENTS_BYOUR_REVERSEDSETTLEMENT = "financials.settlements.byOur.reversedSettlement";
		public static final String FINANCIALS_SETTLEMENTS_OUR_REVERSEDSETTLEMENT = "financials.settlements.our.reversedSettlement";
		public static final String FINANCIALS_SETTLEMENTS_RESTS_REVERSEDSETTLEMENT = "financials.settlements.rests.reversedSettlement";
		//人员区域
		public static final String PERSONNEL = "personnel";
		
		//公司
		public static final String PERSONNEL_COMPANY = "personnel.company";
		//	使用对象权限
		//	公司列表
		public static final String PERSONNEL_COMPANYLIST = "personnel.companyList";
		//新建
		public static final String PERSONNEL_COMPANYLIST_CREATE = "personnel.companyList.create";
		//读取
		public static final String PERSONNEL_COMPANYLIST_READ = "personnel.companyList.read";
		//更新
		public static final String PERSONNEL_COMPANYLIST_UPDATE = "personnel.companyList.update";
		//开票信息-读取
		public static final String PERSONNEL_COMPANYLIST_READINVOICEINFO = "personnel.companyList.readInvoiceInfo";
		//开票信息-更新
		public static final String PERSONNEL_COMPANYLIST_UPDATEINVOICEINFO = "personnel.companyList.updateInvoiceInfo";
		//证照图片-读取
		public static final String PERSONNEL_COMPANYLIST_READLICENCESPIC = "personnel.companyList.readLicencesPic";
		//证照图片-更新
		public static final String PERSONNEL_COMPANYLIST_UPDATELICENCESPIC = "personnel.companyList.updateLicencesPic";
		//公司logo-更新
		public static final String PERSONNEL_COMPANYLIST_UPDATEEMBLEM = "personnel.companyList.updateEmblem";
		//微信支付信息-读取
		public static final String PERSONNEL_COMPANYLIST_READWXPAYINFO = "personnel.companyList.readWxPayInfo";
		//联系信息-更新
		public static final String PERSONNEL_COMPANYLIST_UPDATECONTACTINFO = "personnel.companyList.updateContactInfo";
		//达成设置
		//使用对象权限
		public static final String PERSONNEL_ACHIEVEMENTSETTING_OUR = "personnel.achievementSetting.our";
		//编辑
		public static final String PERSONNEL_ACHIEVEMENTSETTING_OUR_EDIT = "personnel.achievementSetting.our.edit";
		//读取
		public static final String PERSONNEL_ACHIEVEMENTSETTING_OUR_READ = "personnel.achievementSetting.our.read";
		//OA审批模块
		public static final String OAAPPROVAL = "oaApproval";
		//费用报销
		//使用对象权限
		public static final String OAAPPROVAL_REIMBURSEMENT = "oaApproval.reimbursement";
//		他人
		public static final String OAAPPROVAL_REIMBURSEMENT_OTHERS = "oaApproval.reimbursement.others";
//		我的
		public static final String OAAPPROVAL_REIMBURSEMENT_SELF = "oaApproval.reimbursement.self";
//		使用操作权限
//		新建
		public static final String OAAPPROVAL_REIMBURSEMENT_CREATE = "oaApproval.reimbursement.create";
//		同意
		public static final String OAAPPROVAL_REIMBURSEMENT_OTHERS_APPROVE = "oaApproval.reimbursement.others.approve";
//		同意
		public static final String OAAPPROVAL_REIMBURSEMENT_SELF_APPROVE = "oaApproval.reimbursement.self.approve";
//		撤回
		public static final String OAAPPROVAL_REIMBURSEMENT_SELF_CANCEL = "oaApproval.reimbursement.self.cancel";
//		读取
		public static final String OAAPPROVAL_REIMBURSEMENT_OTHERS_READ = "oaApproval.reimbursement.others.read";
//		读取
		public static final String OAAPPROVAL_REIMBURSEMENT_SELF_READ = "oaApproval.reimbursement.self.read";
//		同意
		public static final String OAAPPROVAL_REIMBURSEMENT_RESTS_APPROVE = "oaApproval.reimbursement.rests.approve";
//		读取
		public static final String OAAPPROVAL_REIMBURSEMENT_RESTS_READ = "oaApproval.reimbursement.rests.read";
		/**
		 * Declaration order carries no meaning here. This scope key comes after its own children
		 * and still initializes correctly, because every field is a plain literal. The same holds
		 * for the rests keys of the other OA modules below.
		 */
		public static final String OAAPPROVAL_REIMBURSEMENT_RESTS = "oaApproval.reimbursement.rests";
//		预计支出
		//使用对象权限
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE = "oaApproval.estimatedExpenditure";
//		他人
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_OTHERS = "oaApproval.estimatedExpenditure.others";
//		我的
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_SELF = "oaApproval.estimatedExpenditure.self";
//		使用操作权限
//		新建
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_CREATE = "oaApproval.estimatedExpenditure.create";
//		同意
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_OTHERS_APPROVE = "oaApproval.estimatedExpenditure.others.approve";
//		同意
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_SELF_APPROVE = "oaApproval.estimatedExpenditure.self.approve";
//		撤回
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_SELF_CANCEL = "oaApproval.estimatedExpenditure.self.cancel";
//		读取
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_OTHERS_READ = "oaApproval.estimatedExpenditure.others.read";
//		读取
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_SELF_READ = "oaApproval.estimatedExpenditure.self.read";
//		同意
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_RESTS_APPROVE = "oaApproval.estimatedExpenditure.rests.approve";
//		读取
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_RESTS_READ = "oaApproval.estimatedExpenditure.rests.read";
		public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_RESTS = "oaApproval.estimatedExpenditure.rests";
//		借款
		//使用对象权限
		public static final String OAAPPROVAL_ADVANCEPAYMENT = "oaApproval.advancePayment";
//		他人
		public static final String OAAPPROVAL_ADVANCEPAYMENT_OTHERS = "oaApproval.advancePayment.others";
//		我的
		public static final String OAAPPROVAL_ADVANCEPAYMENT_SELF = "oaApproval.advancePayment.self";
//		使用操作权限
//		新建
		public static final String OAAPPROVAL_ADVANCEPAYMENT_CREATE = "oaApproval.advancePayment.create";
//		同意
		public static final String OAAPPROVAL_ADVANCEPAYMENT_OTHERS_APPROVE = "oaApproval.advancePayment.others.approve";
//		同意
		public static final String OAAPPROVAL_ADVANCEPAYMENT_SELF_APPROVE = "oaApproval.advancePayment.self.approve";
//		撤回
		public static final String OAAPPROVAL_ADVANCEPAYMENT_SELF_CANCEL = "oaApproval.advancePayment.self.cancel";
//		读取
		public static final String OAAPPROVAL_ADVANCEPAYMENT_OTHERS_READ = "oaApproval.advancePayment.others.read";
//		读取
		public static final String OAAPPROVAL_ADVANCEPAYMENT_SELF_READ = "oaApproval.advancePayment.self.read";
//		同意
		public static final String OAAPPROVAL_ADVANCEPAYMENT_RESTS_APPROVE = "oaApproval.advancePayment.rests.approve";
//		读取
		public static final String OAAPPROVAL_ADVANCEPAYMENT_RESTS_READ = "oaApproval.advancePayment.rests.read";
		public static final String OAAPPROVAL_ADVANCEPAYMENT_RESTS = "oaApproval.advancePayment.rests";
//		还款
		//使用对象权限
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT = "oaApproval.refundAdvancePayment";
		//他人
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_OTHERS = "oaApproval.refundAdvancePayment.others";
		//我的
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_SELF = "oaApproval.refundAdvancePayment.self";
		//使用操作权限
		//新建
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_CREATE = "oaApproval.refundAdvancePayment.create";
		//同意
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_OTHERS_APPROVE = "oaApproval.refundAdvancePayment.others.approve";
		//同意
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_SELF_APPROVE = "oaApproval.refundAdvancePayment.self.approve";
		//撤回
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_SELF_CANCEL = "oaApproval.refundAdvancePayment.self.cancel";
		//读取
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_OTHERS_READ = "oaApproval.refundAdvancePayment.others.read";
		//读取
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_SELF_READ = "oaApproval.refundAdvancePayment.self.read";
		//同意
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_RESTS_APPROVE = "oaApproval.refundAdvancePayment.rests.approve";
		//读取
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_RESTS_READ = "oaApproval.refundAdvancePayment.rests.read";
		public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_RESTS = "oaApproval.refundAdvancePayment.rests";
//		调配登记
//		使用对象权限
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION = "oaApproval.allocationRegistration";
//		调入
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN = "oaApproval.allocationRegistration.in";
//		调出
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_OUT = "oaApproval.allocationRegistration.out";
//		使用操作权限
//		新建
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_CREATE ="oaApproval.allocationRegistration.create";
//		调入-他人
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_OTHERS ="oaApproval.allocationRegistration.in.others";
//		我的-调入
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_SELF = "oaApproval.allocationRegistration.in.self";
//		调出-我方
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_OUT_OUR = "oaApproval.allocationRegistration.out.our";
//		我的-调入-撤回
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_SELF_CANCEL = "oaApproval.allocationRegistration.in.self.cancel";
//		调入-他人-读取
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_OTHERS_READ ="oaApproval.allocationRegistration.in.others.read";
//		我的-调入-读取
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_SELF_READ = "oaApproval.allocationRegistration.in.self.read";
//		调出-我方-同意
		public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_OUT_OUR_APPROVE = "oaApproval.allocationRegistration.out.our.approve";

		
	}
}
