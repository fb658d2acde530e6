/*
 * Holds business settings as a tree of plain mutable holders: one outer object with nine
 * references, each to a static nested group such as Common, Flow or Platform. The groups share no
 * state and never refer to each other, so each can be built, filled and swapped on its own. Every
 * member is a public get/set (or is/set for booleans) pair that reads or writes a single field
 * directly, with no checks, copies or derived values. Nothing restricts the order of calls, but a
 * reader must set a group before asking for it, and must set any field it needs before reading it.
 */
package project.sirui.saas.ypgj.entity;

import java.util.List;

/**
 * The implicit no-arg constructor leaves all nine group references null. A caller that reads a
 * group it never set, for example getSale().getBillingMode() on a new instance, gets a
 * NullPointerException rather than default settings.
 */
public class SettingParamsBase {

    /**
     * 通用
     */
    private Common common;

    /**
     * 采购
     */
    private Purchase purchase;

    /**
     * 销售参数
     */
    private Sale sale;

    /**
     * 仓库参数
     */
    private Storage storage;

    /**
     * 财务参数
     */
    private Financial financial;

    /**
     * 合作单位参数
     */
    private Cooperator cooperator;

    /**
     * 流程参数
     */
    private Flow flow;

    /**
     * 平台参数
     */
    private Platform platform;

    /**
     * 维修参数
     */
    private Repair repair;

    /**
     * Returns the stored Common itself, so changes made through the returned object change this
     * instance's settings too; null until setCommon is called.
     */
    public Common getCommon() {
        return common;
    }

    /**
     * Replaces the whole group reference; passing null is accepted and makes later getCommon calls
     * return null.
     */
    public void setCommon(Common common) {
        this.common = common;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public Sale getSale() {
        return sale;
    }

    public void setSale(Sale sale) {
        this.sale = sale;
    }

    public Storage getStorage() {
        return storage;
    }

    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    public Financial getFinancial() {
        return financial;
    }

    public void setFinancial(Financial financial) {
        this.financial = financial;
    }

    public Cooperator getCooperator() {
        return cooperator;
    }

    public void setCooperator(Cooperator cooperator) {
        this.cooperator = cooperator;
    }

    public Flow getFlow() {
        return flow;
    }

    public void setFlow(Flow flow) {
        this.flow = flow;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public Repair getRepair() {
        return repair;
    }

    public void setRepair(Repair repair) {
        this.repair = repair;
    }

    /**
     * Thirteen fields, four boolean and nine int, all starting at false or 0 because nothing here
     * sets a value. For several fields 0 lies outside the range their comments give:
     * queryDefaultDaysForBill and queryDefaultMonths start at 0 against lower bounds of 1, and
     * untaxedPricePrecision starts at 0 against [2,6]. Any such default must be set by the code
     * that fills this object.
     */
    public static class Common {
        /**
         * 关闭单据时是否自动提交
         */
        private boolean autoSubmitWhenClose;

        /**
         * 单据编号规则 -1:仅流水;0:仅日期+流水;1:业务类型+流水;2:业务类型+日期+流水;4:不自动生成单号
         */
        private int billNoRule;

        /**
         * 单据打印流程
         */
        private int billPrintFlow;

        /**
         * 业务员是否可改
         */
        private boolean businessManChangeable;

        /**
         * 合作单位自动编码
         */
        private boolean cooperatorNoAuto;

        /**
         * 默认业务员
         */
        private int defaultBusinessMan;

        /**
         * 打印后是否可修改单据
         */
        private boolean modifiableAfterPrint;

        /**
         * 金额小数点位数。范围[0,6]
         */
        private int moneyPrecision;

        /**
         * 单价小数点位数。范围[0,2]
         */
        private int pricePrecision;

        /**
         * 数量小数点位数。范围[0,8]
         */
        private int qtyPrecision;

        /**
         * 单据查询，默认查询天数。范围[1,99]
         */
        private int queryDefaultDaysForBill;

        /**
         * 查询起始日期默认最多过去月份。范围[1,24]
         */
        private int queryDefaultMonths;

        /**
         * 未税单价小数点位数。范围[2,6]
         */
        private int untaxedPricePrecision;

        public boolean isAutoSubmitWhenClose() {
            return autoSubmitWhenClose;
        }

        public void setAutoSubmitWhenClose(boolean autoSubmitWhenClose) {
            this.autoSubmitWhenClose = autoSubmitWhenClose;
        }

        /**
         * Returns the stored code as is; a new instance yields 0, one of the codes listed in the
         * field comment.
         */
        public int getBillNoRule() {
            return billNoRule;
        }

        /**
         * Stores any int, including values such as 3 or 7 that the field comment does not list;
         * nothing here rejects them.
         */
        public void setBillNoRule(int billNoRule) {
            this.billNoRule = billNoRule;
        }

        public int getBillPrintFlow() {
            return billPrintFlow;
        }

        public void setBillPrintFlow(int billPrintFlow) {
            this.billPrintFlow = billPrintFlow;
        }

        public boolean isBusinessManChangeable() {
            return businessManChangeable;
        }

        public void setBusinessManChangeable(boolean businessManChangeable) {
            this.businessManChangeable = businessManChangeable;
        }

        public boolean isCooperatorNoAuto() {
            return cooperatorNoAuto;
        }

        public void setCooperatorNoAuto(boolean cooperatorNoAuto) {
            this.cooperatorNoAuto = cooperatorNoAuto;
        }

        public int getDefaultBusinessMan() {
            return defaultBusinessMan;
        }

        public void setDefaultBusinessMan(int defaultBusinessMan) {
            this.defaultBusinessMan = defaultBusinessMan;
        }

        public boolean isModifiableAfterPrint() {
            return modifiableAfterPrint;
        }

        public void setModifiableAfterPrint(boolean modifiableAfterPrint) {
            this.modifiableAfterPrint = modifiableAfterPrint;
        }

        /**
         * The precision getters return plain counts of decimal places; no rounding happens in this
         * class, so a stored 2 only takes effect where a caller applies it.
         */
        public int getMoneyPrecision() {
            return moneyPrecision;
        }

        /**
         * No range check: setMoneyPrecision(9) stores 9 even though the comment gives [0,6], so
         * any bound must be enforced before this call.
         */
        public void setMoneyPrecision(int moneyPrecision) {
            this.moneyPrecision = moneyPrecision;
        }

        public int getPricePrecision() {
            return pricePrecision;
        }

        public void setPricePrecision(int pricePrecision) {
            this.pricePrecision = pricePrecision;
        }

        public int getQtyPrecision() {
            return qtyPrecision;
        }

        public void setQtyPrecision(int qtyPrecision) {
            this.qtyPrecision = qtyPrecision;
        }

        /**
         * Returns a day count; a fresh Common gives 0, below the documented lower bound of 1.
         */
        public int getQueryDefaultDaysForBill() {
            return queryDefaultDaysForBill;
        }

        public void setQueryDefaultDaysForBill(int queryDefaultDaysForBill) {
            this.queryDefaultDaysForBill = queryDefaultDaysForBill;
        }

        /**
         * Month count read back unchanged; like the day count above it starts at 0 unless set.
         */
        public int getQueryDefaultMonths() {
            return queryDefaultMonths;
        }

        public void setQueryDefaultMonths(int queryDefaultMonths) {
            this.queryDefaultMonths = queryDefaultMonths;
        }

        /**
         * Separate from pricePrecision; the two can hold different values, for example 4 here and
         * 2 there, and each is read on its own.
         */
        public int getUntaxedPricePrecision() {
            return untaxedPricePrecision;
        }

        /**
         * Accepts any int, so 1 or 10 would be stored despite the [2,6] range in the field
         * comment.
         */
        public void setUntaxedPricePrecision(int untaxedPricePrecision) {
            this.untaxedPricePrecision = untaxedPricePrecision;
        }
    }

    /**
     * Holds one boolean that is independent of the field with the same name in Sale; setting one
     * never changes the other.
     */
    public static class Purchase {
        /**
         * 采购最近价格是否跨公司
         */
        private boolean lastPriceFromAllCompanies;

        /**
         * Returns false on a new instance, since the field has no initializer.
         */
        public boolean isLastPriceFromAllCompanies() {
            return lastPriceFromAllCompanies;
        }

        public void setLastPriceFromAllCompanies(boolean lastPriceFromAllCompanies) {
            this.lastPriceFromAllCompanies = lastPriceFromAllCompanies;
        }
    }

    /**
     * Groups the billing-mode code with its own cross-company price flag; both are plain fields
     * with no link between them.
     */
    public static class Sale {
        /**
         * 销售开单模式（1-普通模式，2-快捷模式，3-小票模式，4-大屏模式）
         */
        private int billingMode;

        /**
         * 销售最近价格是否跨公司
         */
        private boolean lastPriceFromAllCompanies;

        /**
         * Returns the stored mode code; a new Sale yields 0, which is not among the four codes the
         * field comment lists, so a reader needs its own handling for an unset mode.
         */
        public int getBillingMode() {
            return billingMode;
        }

        public void setBillingMode(int billingMode) {
            this.billingMode = billingMode;
        }

        /**
         * Reads the Sale copy of the flag, not the Purchase one.
         */
        public boolean isLastPriceFromAllCompanies() {
            return lastPriceFromAllCompanies;
        }

        public void setLastPriceFromAllCompanies(boolean lastPriceFromAllCompanies) {
            this.lastPriceFromAllCompanies = lastPriceFromAllCompanies;
        }
    }

    /**
     * manageMode and negativeStockOut are stored separately and nothing keeps them consistent, so
     * a caller can store manageMode 2 together with negativeStockOut true.
     */
    public static class Storage {
        /**
         * 库存管理（0：允许库存为负，1：允许负库存出库，2：禁止库存为负）
         */
        private int manageMode;

        /**
         * 负库存出库开关
         */
        private boolean negativeStockOut;

        /**
         * 拣货单超时时间（单位分钟）
         */
        private int pickingTimeoutMinutes;

        /**
         * 收货单超时时间(单位分钟)
         */
        private int receivingTimeoutMinutes;

        /**
         * Returns the raw code; a new Storage yields 0, the first mode listed in the field
         * comment.
         */
        public int getManageMode() {
            return manageMode;
        }

        public void setManageMode(int manageMode) {
            this.manageMode = manageMode;
        }

        /**
         * A bare boolean getter; it does not read or take account of manageMode.
         */
        public boolean isNegativeStockOut() {
            return negativeStockOut;
        }

        public void setNegativeStockOut(boolean negativeStockOut) {
            this.negativeStockOut = negativeStockOut;
        }

        /**
         * Minutes as stored; 0 on a new instance, and negative values are accepted by the setter.
         */
        public int getPickingTimeoutMinutes() {
            return pickingTimeoutMinutes;
        }

        public void setPickingTimeoutMinutes(int pickingTimeoutMinutes) {
            this.pickingTimeoutMinutes = pickingTimeoutMinutes;
        }

        public int getReceivingTimeoutMinutes() {
            return receivingTimeoutMinutes;
        }

        public void setReceivingTimeoutMinutes(int receivingTimeoutMinutes) {
            this.receivingTimeoutMinutes = receivingTimeoutMinutes;
        }
    }

    /**
     * Five boolean flags, two ints and one list; the list stays null until
     * setNewCooperatorAllowOnAccount is called.
     */
    public static class Financial {
        /**
         * 调拨出库结算后才能调拨入库
         */
        private boolean allocOutSettleBeforeAllocIn;

        /**
         * 调拨补单必须审核
         */
        private boolean allocSupplementMustAudit;

        /**
         * 合作单位赊帐时信用状态受超额影响
         */
        private boolean cooperatorOnTickByOverAccount;

        /**
         * 剩余信用预警百分比(0-100)
         */
        private int creditBalanceAlarmPercent;

        /**
         * 信用额度控制
         */
        private boolean creditLineCtrl;

        /**
         * 往来单位结算单是否自动审核
         */
        private boolean settleAutoReview;

        /**
         * 调税允许幅度
         */
        private int taxAdjustRange;

        /**
         * 新建合作单位允许记账
         */
        private List<Integer> newCooperatorAllowOnAccount;

        public boolean isAllocOutSettleBeforeAllocIn() {
            return allocOutSettleBeforeAllocIn;
        }

        public void setAllocOutSettleBeforeAllocIn(boolean allocOutSettleBeforeAllocIn) {
            this.allocOutSettleBeforeAllocIn = allocOutSettleBeforeAllocIn;
        }

        public boolean isAllocSupplementMustAudit() {
            return allocSupplementMustAudit;
        }

        public void setAllocSupplementMustAudit(boolean allocSupplementMustAudit) {
            this.allocSupplementMustAudit = allocSupplementMustAudit;
        }

        public boolean isCooperatorOnTickByOverAccount() {
            return cooperatorOnTickByOverAccount;
        }

        public void setCooperatorOnTickByOverAccount(boolean cooperatorOnTickByOverAccount) {
            this.cooperatorOnTickByOverAccount = cooperatorOnTickByOverAccount;
        }

        /**
         * Returns the stored percentage; the setter does not enforce the 0 to 100 bounds from the
         * field comment, so 150 or -5 would come back unchanged.
         */
        public int getCreditBalanceAlarmPercent() {
            return creditBalanceAlarmPercent;
        }

        public void setCreditBalanceAlarmPercent(int creditBalanceAlarmPercent) {
            this.creditBalanceAlarmPercent = creditBalanceAlarmPercent;
        }

        public boolean isCreditLineCtrl() {
            return creditLineCtrl;
        }

        public void setCreditLineCtrl(boolean creditLineCtrl) {
            this.creditLineCtrl = creditLineCtrl;
        }

        public boolean isSettleAutoReview() {
            return settleAutoReview;
        }

        public void setSettleAutoReview(boolean settleAutoReview) {
            this.settleAutoReview = settleAutoReview;
        }

        /**
         * Whole-number value as stored; this class gives it no unit or scale.
         */
        public int getTaxAdjustRange() {
            return taxAdjustRange;
        }

        public void setTaxAdjustRange(int taxAdjustRange) {
            this.taxAdjustRange = taxAdjustRange;
        }

        /**
         * Returns the stored list reference, so adding or removing items through it changes this
         * setting directly; null when never set.
         */
        public List<Integer> getNewCooperatorAllowOnAccount() {
            return newCooperatorAllowOnAccount;
        }

        /**
         * Keeps the caller's list instance rather than a copy, so later changes the caller makes
         * to that list show up here.
         */
        public void setNewCooperatorAllowOnAccount(List<Integer> newCooperatorAllowOnAccount) {
            this.newCooperatorAllowOnAccount = newCooperatorAllowOnAccount;
        }
    }

    /**
     * Holds one boolean whose meaning is given by its field comment; false on a new instance.
     */
    public static class Cooperator {
        /**
         * 合作单位是否所有公司共享。
         * true共享，false分公司独立
         */
        private boolean shareToAllCompanies;

        public boolean isShareToAllCompanies() {
            return shareToAllCompanies;
        }

        public void setShareToAllCompanies(boolean shareToAllCompanies) {
            this.shareToAllCompanies = shareToAllCompanies;
        }
    }

    /**
     * Ten int stage codes, each starting at 0. That matches the value marked as default in most
     * field comments, but for stockTaking the comment marks 2, and nothing here applies it, so 0
     * is what a new Flow returns.
     */
    public static class Flow {
        /**
         * 物流对账单流程。-1:无流程;0:申请->审核(默认);1:申请->审核->审核
         */
        private int logisticReconciliation;

        /**
         * 采购入库流程。-1:无流程;1:入库信息申请->入库信息审核->入库信息审核;0:采购入库申请->采购入库审核(默认);2:采购入库申请->采购入库审核->采购入库审核
         */
        private int purchase;

        /**
         * 采购订单流程。-1:无流程;0:申请->审核(默认);1:申请->审核->审核
         */
        private int purchaseOrder;

        /**
         * 采购退货流程。-1:无流程;1:采购退货信息申请->采购退货信息审核->采购退货信息审核;0:采购退货申请->采购退货审核(默认);2:采购退货申请->采购退货审核->采购退货审核
         */
        private int purchaseReturn;

        /**
         * 收款单流程。-1:无流程;0:申请->审核(默认);1:申请->审核->审核
         */
        private int receiveSettlement;

        /**
         * 销售出库流程。-1:无流程;1:出库信息申请->出库信息审核->出库信息审核;0:销售出库申请->销售出库审核(默认);2:销售出库申请->销售出库审核->销售出库审核
         */
        private int sale;

        /**
         * 销售订单流程。-1:无流程;0:申请->审核(默认);1:申请->审核->审核
         */
        private int saleOrder;

        /**
         * 销售退货流程。-1:无流程;1:销售退货信息申请->销售退货信息审核->销售退货信息审核;0:销售退货申请->销售退货审核(默认);2:销售退货申请->销售退货审核->销售退货审核
         */
        private int saleReturn;

        /**
         * 盘点流程。-1:无流程;0:盘点单->盘盈盘亏信息询价->盘盈盘亏入库出库;1:盘盈盘亏信息询价->盘盈盘亏入库出库;2:盘点单->盘盈盘亏入库出库(默认)
         */
        private int stockTaking;

        /**
         * 应急单流程。0:外带配件料单(默认)
         */
        private int urgent;

        /**
         * Returns the stored stage code unchanged; -1, 0 and 1 are the documented values, and the
         * setter also stores any other int.
         */
        public int getLogisticReconciliation() {
            return logisticReconciliation;
        }

        public void setLogisticReconciliation(int logisticReconciliation) {
            this.logisticReconciliation = logisticReconciliation;
        }

        /**
         * Returns an int flow code, unlike the outer getPurchase, which returns the Purchase
         * group; code that holds both objects must use the right one.
         */
        public int getPurchase() {
            return purchase;
        }

        public void setPurchase(int purchase) {
            this.purchase = purchase;
        }

        public int getPurchaseOrder() {
            return purchaseOrder;
        }

        public void setPurchaseOrder(int purchaseOrder) {
            this.purchaseOrder = purchaseOrder;
        }

        public int getPurchaseReturn() {
            return purchaseReturn;
        }

        public void setPurchaseReturn(int purchaseReturn) {
            this.purchaseReturn = purchaseReturn;
        }

        public int getReceiveSettlement() {
            return receiveSettlement;
        }

        public void setReceiveSettlement(int receiveSettlement) {
            this.receiveSettlement = receiveSettlement;
        }

        /**
         * Likewise an int flow code, distinct from the outer Sale group returned by the outer
         * getSale.
         */
        public int getSale() {
            return sale;
        }

        public void setSale(int sale) {
            this.sale = sale;
        }

        public int getSaleOrder() {
            return saleOrder;
        }

        public void setSaleOrder(int saleOrder) {
            this.saleOrder = saleOrder;
        }

        public int getSaleReturn() {
            return saleReturn;
        }

        public void setSaleReturn(int saleReturn) {
            this.saleReturn = saleReturn;
        }

        /**
         * A new Flow returns 0 here, the first stage chain listed in the field comment.
         */
        public int getStockTaking() {
            return stockTaking;
        }

        public void setStockTaking(int stockTaking) {
            this.stockTaking = stockTaking;
        }

        /**
         * 0 is the only value the field comment documents, and it is also what a new Flow returns.
         */
        public int getUrgent() {
            return urgent;
        }

        public void setUrgent(int urgent) {
            this.urgent = urgent;
        }
    }

    /**
     * Two String settings and three lists of Strings, all null until set; every getter returns the
     * stored reference.
     */
    public static class Platform {
        /**
         * 调拨加价比例
         */
        private String allocatingPriceRaiseRatio;

        /**
         * 客户默认价格类型
         */
        private String customerDefaultPriceType;

        /**
         * 价格为0时不上架的价格类型
         */
        private List<String> noUpPriceTypesOfZero;

        /**
         * 不上架的配件属性
         */
        private List<String> noUpProperties;

        /**
         * 不上架的仓库
         */
        private List<String> noUpWarehouses;

        /**
         * The ratio is kept as text, so any numeric use means parsing it; a null or non-numeric
         * value is passed through unchanged by this class.
         */
        public String getAllocatingPriceRaiseRatio() {
            return allocatingPriceRaiseRatio;
        }

        public void setAllocatingPriceRaiseRatio(String allocatingPriceRaiseRatio) {
            this.allocatingPriceRaiseRatio = allocatingPriceRaiseRatio;
        }

        /**
         * Returns the stored text as is; null on a new instance.
         */
        public String getCustomerDefaultPriceType() {
            return customerDefaultPriceType;
        }

        public void setCustomerDefaultPriceType(String customerDefaultPriceType) {
            this.customerDefaultPriceType = customerDefaultPriceType;
        }

        /**
         * Returns the live list, so edits through it change the stored setting; null when never
         * set, so readers must handle null as well as an empty list.
         */
        public List<String> getNoUpPriceTypesOfZero() {
            return noUpPriceTypesOfZero;
        }

        public void setNoUpPriceTypesOfZero(List<String> noUpPriceTypesOfZero) {
            this.noUpPriceTypesOfZero = noUpPriceTypesOfZero;
        }

        public List<String> getNoUpProperties() {
            return noUpProperties;
        }

        public void setNoUpProperties(List<String> noUpProperties) {
            this.noUpProperties = noUpProperties;
        }

        /**
         * Same live-reference behaviour as the other lists in this group: the stored list is
         * returned without a copy.
         */
        public List<String> getNoUpWarehouses() {
            return noUpWarehouses;
        }

        public void setNoUpWarehouses(List<String> noUpWarehouses) {
            this.noUpWarehouses = noUpWarehouses;
        }
    }

    /**
     * Holds one int; a new instance has 0, below the [1,3] range in the field comment.
     */
    public static class Repair {
        /**
         * 工时小数点位数。范围[1,3]
         */
        private int manHourPrecision;

        /**
         * Returns the number of decimal places for man-hours as stored; no rounding is done here.
         */
        public int getManHourPrecision() {
            return manHourPrecision;
        }

        /**
         * Stores any int, including 0 or 5, outside the documented [1,3] range; callers must keep
         * the value in range.
         */
        public void setManHourPrecision(int manHourPrecision) {
            this.manHourPrecision = manHourPrecision;
        }
    }
}
