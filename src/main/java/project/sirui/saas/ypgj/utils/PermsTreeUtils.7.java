package project.sirui.saas.ypgj.utils;

/**
 * Groups the permission constants in two static nested holders, so they are used as
 * PermsTreeUtils.Permission.WORKBENCH or PermsTreeUtils.PermissionGroup.SALES_SALES_READ without
 * any outer instance. The class is final, so the set of holders cannot be extended by subclassing.
 * Permission holds one code per field, while PermissionGroup holds arrays of codes for the same
 * action across scopes. All codes share one dotted path form, so a code in a group and a single
 * code in Permission read alike. A new code should follow the existing segment order: module, then
 * feature, then scope, then action.
 */
public final class PermsTreeUtils {

    public static final class Permission {

        /**
         * 工作台
         */
        public static final String WORKBENCH = "workbench";

        /**
         * 工作台-本月商品在修辆统计
         */
        public static final String WORKBENCH_REPAIRSTATISTIC_OUR = "workbench.repairStatistic.our";
        /**
         * 工作台-本月商品在修辆统计-查看
         */
        public static final String WORKBENCH_REPAIRSTATISTIC_OUR_READ = "workbench.repairStatistic.our.read";

        /**
         * 工作台-本月滞留车辆
         */
        public static final String WORKBENCH_RETAINVEHICLE_OUR = "workbench.retainVehicle.our";

        /**
         * 工作台-本月滞留车辆-查看
         */
        public static final String WORKBENCH_RETAINVEHICLE_OUR_READ = "workbench.retainVehicle.our.read";

        /**
         * 平台
         */
        public static final String TRANSACTION_PLATFORMS = "transaction.platforms";

        /**
         * 平台-授权
         */
        public static final String TRANSACTION_PLATFORMS_AUTHOR = "transaction.platforms.author";

        /**
         * 平台-合作方
         */
        public static final String TRANSACTION_PLATFORMS_COOPERATOR = "transaction.platforms.cooperator";

        /**
         * 平台-参数设置
         */
        public static final String TRANSACTION_PLATFORMS_PARAMSSETTINGS = "transaction.platforms.paramsSettings";

        /**
         * 平台-配件上下架
         */
        public static final String TRANSACTION_PLATFORMS_PARTSUPDOWN = "transaction.platforms.partsUpDown";

        /**
         * 平台-查询
         */
        public static final String TRANSACTION_PLATFORMS_READ = "transaction.platforms.read";

        /**
         * 平台-平台账单
         */
        public static final String TRANSACTION_PLATFORMBILLS = "transaction.platformBills";

        /**
         * 平台账单-售后
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE = "transaction.platformBills.afterPurchase";
        /**
         * 平台账单-售后-他人
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE + ".others";
        /**
         * 平台账单-售后-他人-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS_READ = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS + ".read";
        /**
         * 平台账单-售后-他人-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS_TORETURN = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS + ".toReturn";
        /**
         * 平台账单-售后-他人-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS_CANCEL = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS + ".cancel";
        /**
         * 平台账单-售后-他人-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS_EXPORT = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS + ".export";
        /**
         * 平台账单-售后-其余
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE + ".rests";
        /**
         * 平台账单-售后-其余-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS_READ = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS + ".read";
        /**
         * 平台账单-售后-其余-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS_TORETURN = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS + ".toReturn";
        /**
         * 平台账单-售后-其余-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS_CANCEL = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS + ".cancel";
        /**
         * 平台账单-售后-其余-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS_EXPORT = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS + ".export";
        /**
         * 平台账单-售后-个人
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE + ".self";
        /**
         * 平台账单-售后-个人-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF_READ = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF + ".read";
        /**
         * 平台账单-售后-个人-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF_TORETURN = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF + ".toReturn";
        /**
         * 平台账单-售后-个人-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF_CANCEL = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF + ".cancel";
        /**
         * 平台账单-售后-个人-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF_EXPORT = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF + ".export";


        /**
         * 平台账单-销售后售后
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE = "transaction.platformBills.saleAfterSale";
        /**
         * 平台账单-销售后售后-他人
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE + ".others";
        /**
         * 平台账单-销售后售后-他人-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_READ = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".read";
        /**
         * 平台账单-销售后售后-他人-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_TORETURN = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".toReturn";
        /**
         * 平台账单-销售后售后-他人-审核
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_AUDIT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".audit";
        /**
         * 平台账单-销售后售后-他人-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_CANCEL = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".cancel";
        /**
         * 平台账单-销售后售后-他人-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_EXPORT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".export";
        /**
         * 平台账单-销售后售后-其余
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE + ".rests";
        /**
         * 平台账单-销售后售后-其余-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_READ = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".read";
        /**
         * 平台账单-销售后售后-其余-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_TORETURN = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".toReturn";
        /**
         * 平台账单-销售后售后-其余-审核
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_AUDIT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".audit";
        /**
         * 平台账单-销售后售后-其余-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_CANCEL = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".cancel";
        /**
         * 平台账单-销售后售后-其余-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_EXPORT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".export";
        /**
         * 平台账单-销售后售后-个人
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE + ".self";
        /**
         * 平台账单-销售后售后-个人-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_READ = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".read";
        /**
         * 平台账单-销售后售后-个人-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_TORETURN = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".toReturn";
        /**
         * 平台账单-销售后售后-个人-审核
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_AUDIT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".audit";
        /**
         * 平台账单-销售后售后-个人-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_CANCEL = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".cancel";
        /**
         * 平台账单-销售后售后-个人-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_EXPORT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".export";


        /**
         * 平台-店铺
         */
        public static final String TRANSACTION_STORE = "transaction.store";

        /**
         * 平台-加盟
         */
        public static final String TRANSACTION_FRANCHISE = "transaction.franchise";
        /**
         * 平台-加盟-查询
         */
        public static final String TRANSACTION_FRANCHISE_READ = TRANSACTION_FRANCHISE + ".read";
        /**
         * 平台-加盟-修改
         */
        public static final String TRANSACTION_FRANCHISE_UPDATE = TRANSACTION_FRANCHISE + ".update";
    }


    public static final class PermissionGroup {

        /**  创建所有类型的业务伙伴 */
        public static final String[] BASICS_COOPERATORS_CREATE = new String[]{"basics.cooperators.createCustomer", "basics.cooperators.createSupplier", "basics.cooperators.createLogistics", "basics.cooperators.createInsuranceCompany"};
        /**  客户-查询 */
        public static final String[] BASICS_COOPERATORS_READCUSTOMER = new String[]{"basics.cooperators.our.readCustomer", "basics.cooperators.toOur.readCustomer", "basics.cooperators.rests.readCustomer"};
        /**  供应商-查询 */
        public static final String[] BASICS_COOPERATORS_READSUPPLIER = new String[]{"basics.cooperators.our.readSupplier", "basics.cooperators.toOur.readSupplier", "basics.cooperators.rests.readSupplier"};
        /**  物流公司-查询 */
        public static final String[] BASICS_COOPERATORS_READLOGISTICS = new String[]{"basics.cooperators.our.readLogistics", "basics.cooperators.toOur.readLogistics", "basics.cooperators.rests.readLogistics"};
        /**  保险公司-查询 */
        public static final String[] BASICS_COOPERATORS_READINSURANCECOMPANY = new String[]{"basics.cooperators.our.readInsuranceCompany", "basics.cooperators.toOur.readInsuranceCompany", "basics.cooperators.rests.readInsuranceCompany"};
        /**  所有业务伙伴-查询 */
        public static final String[] BASICS_COOPERATORS_READ = mergeArray(BASICS_COOPERATORS_READCUSTOMER, BASICS_COOPERATORS_READSUPPLIER, BASICS_COOPERATORS_READLOGISTICS, BASICS_COOPERATORS_READINSURANCECOMPANY);

        /**  所有业务伙伴-修改业务和联系人信息 */
        public static final String[] BASICS_COOPERATORS_UPDATEBASICANDCONTACTS = new String[]{"basics.cooperators.our.updateBasicAndContacts", "basics.cooperators.toOur.updateBasicAndContacts", "basics.cooperators.rests.updateBasicAndContacts"};
        /**  客户-更新 */
        public static final String[] BASICS_COOPERATORS_UPDATECUSTOMER = new String[]{"basics.cooperators.our.updateCustomer", "basics.cooperators.toOur.updateCustomer", "basics.cooperators.rests.updateCustomer"};
        /**  供应商-更新 */
        public static final String[] BASICS_COOPERATORS_UPDATESUPPLIER = new String[]{"basics.cooperators.our.updateSupplier", "basics.cooperators.toOur.updateSupplier", "basics.cooperators.rests.updateSupplier"};
        /**  物流公司-更新 */
        public static final String[] BASICS_COOPERATORS_UPDATELOGISTICS = new String[]{"basics.cooperators.our.updateLogistics", "basics.cooperators.toOur.updateLogistics", "basics.cooperators.rests.updateLogistics"};

        /* 销售 */

        /** 销售单-查询 */
        public static final String[] SALES_SALES_READ = new String[]{"sales.sales.self.read", "sales.sales.others.read", "sales.sales.rests.read"};
        /** 销售单-修改 */
        public static final String[] SALES_SALES_UPDATE = new String[]{"sales.sales.self.update", "sales.sales.others.update", "sales.sales.rests.update"};
        /** 销售单-删除 */
        public static final String[] SALES_SALES_DELETE = new String[]{"sales.sales.self.delete", "sales.sales.others.delete", "sales.sales.rests.delete"};
        /** 销售单-提交撤回 */
        public static final String[] SALES_SALES_SUBMITRECALL = new String[]{"sales.sales.self.submitRecall", "sales.sales.others.submitRecall", "sales.sales.rests.submitRecall"};
        /** 销售单-修改急单价 */
        public static final String[] SALES_SALES_UPDATEURGENTPRICE = new String[]{"sales.sales.self.updateUrgentPrice", "sales.sales.others.updateUrgentPrice", "sales.sales.rests.updateUrgentPrice"};
        /** 销售单-提交 */
        public static final String[] SALES_SALES_SUBMIT = new String[]{"sales.sales.self.submit", "sales.sales.others.submit", "sales.sales.rests.submit"};
        /** 销售单-急销 */
        public static final String[] SALES_SALES_URGENTSALE = new String[]{"sales.sales.self.urgentSale", "sales.sales.others.urgentSale", "sales.sales.rests.urgentSale"};
        /** 销售单-结算出库 */
        public static final String[] SALES_SALES_SETTLESTOCKOUT = new String[]{"sales.sales.self.settleStockOut", "sales.sales.others.settleStockOut", "sales.sales.rests.settleStockOut"};
        /** 销售单-结算 */
        public static final String[] SALES_SALES_SETTLE = new String[]{"sales.sales.self.settle", "sales.sales.others.settle", "sales.sales.rests.settle"};
        /** 销售单-打印 */
        public static final String[] SALES_SALES_PRINT = new String[]{"sales.sales.self.print", "sales.sales.others.print", "sales.sales.rests.print"};

        /* 配件入库 */
        /** 配件入库单-查询 */
        public static final String[] PURCHASES_ARRIVALS_READ = new String[]{"purchases.arrivals.self.read", "purchases.arrivals.others.read", "purchases.arrivals.rests.read"};
        /** 配件入库单-修改 */
        public static final String[] PURCHASES_ARRIVALS_UPDATE = new String[]{"purchases.arrivals.self.update", "purchases.arrivals.others.update", "purchases.arrivals.rests.update"};
        /** 配件入库单-删除 */
        public static final String[] PURCHASES_ARRIVALS_DELETE = new String[]{"purchases.arrivals.self.delete", "purchases.arrivals.others.delete", "purchases.arrivals.rests.delete"};
        /** 配件入库单-提交撤回 */
        public static final String[] PURCHASES_ARRIVALS_SUBMITRECALL = new String[]{"purchases.arrivals.self.submitRecall", "purchases.arrivals.others.submitRecall", "purchases.arrivals.rests.submitRecall"};
        /** 配件入库单-提交 */
        public static final String[] PURCHASES_ARRIVALS_SUBMIT = new String[]{"purchases.arrivals.self.submit", "purchases.arrivals.others.submit", "purchases.arrivals.rests.submit"};
        /** 配件入库单-结算入库 */
        public static final String[] PURCHASES_ARRIVALS_SETTLESTOCKIN = new String[]{"purchases.arrivals.self.settleStockIn", "purchases.arrivals.others.settleStockIn", "purchases.arrivals.rests.settleStockIn"};
        /** 配件入库单-结算 */
        public static final String[] PURCHASES_ARRIVALS_SETTLE = new String[]{"purchases.arrivals.self.settle", "purchases.arrivals.others.settle", "purchases.arrivals.rests.settle"};
        /** 配件入库单-打印 */
        public static final String[] PURCHASES_ARRIVALS_PRINT = new String[]{"purchases.arrivals.self.print", "purchases.arrivals.others.print", "purchases.arrivals.rests.print"};

        /* -- 急采 -- */
        /** 急采-订单确认及入库-查询 */
        public static final String[] PURCHASES_URGENTS_CONFIRMANDCREATE_READ = new String[]{"purchases.urgents.confirmAndCreate.our.read", "purchases.urgents.confirmAndCreate.rests.read"};
        /** 急采-订单确认及入库-订单确认 */
        public static final String[] PURCHASES_URGENTS_CONFIRMANDCREATE_CONFIRM = new String[]{"purchases.urgents.confirmAndCreate.our.confirm", "purchases.urgents.confirmAndCreate.rests.confirm"};
        /** 急采-订单确认及入库-库存冲减 */
        public static final String[] PURCHASES_URGENTS_CONFIRMANDCREATE_STOCKWRITEDOWN = new String[]{"purchases.urgents.confirmAndCreate.our.stockWriteDown", "purchases.urgents.confirmAndCreate.rests.stockWriteDown"};
        /** 急采-结算-查询 */
        public static final String[] PURCHASES_URGENTS_SETTLE_READ = new String[]{"purchases.urgents.settle.self.read", "purchases.urgents.settle.others.read", "purchases.urgents.settle.rests.read"};
        /** 急采-查询 */
        public static final String[] PURCHASES_URGENTS_READ = mergeArray(PURCHASES_URGENTS_CONFIRMANDCREATE_READ, PURCHASES_URGENTS_SETTLE_READ);
        /** 急采-结算-删除 */
        public static final String[] PURCHASES_URGENTS_SETTLE_DELETE = new String[]{"purchases.urgents.settle.self.delete", "purchases.urgents.settle.others.delete", "purchases.urgents.settle.rests.update"};
        /** 急采-结算-修改 */
        public static final String[] PURCHASES_URGENTS_SETTLE_UPDATE = new String[]{"purchases.urgents.settle.self.update", "purchases.urgents.settle.others.update", "purchases.urgents.settle.rests.update"};
        /** 急采-结算-拆单 */
        public static final String[] PURCHASES_URGENTS_SETTLE_SPLIT = new String[]{"purchases.urgents.settle.self.split", "purchases.urgents.settle.others.split", "purchases.urgents.settle.rests.split"};
        /** 急采-结算-结算入库 */
        public static final String[] PURCHASES_URGENTS_SETTLE_SETTLESTOCKIN = new String[]{"purchases.urgents.settle.self.settleStockIn", "purchases.urgents.settle.others.settleStockIn", "purchases.urgents.settle.rests.settleStockIn"};
        /** 急采-结算-打印 */
        public static final String[] PURCHASES_URGENTS_SETTLE_PRINT = new String[]{"purchases.urgents.settle.self.print", "purchases.urgents.settle.others.print", "purchases.urgents.settle.rests.print"};

        /* 设置 */
        /** 在线人员-查询 */
        public static final String[] SYSTEM_ONLINESTAFF_READ = new String[]{"system.onlineStaff.our.read", "system.onlineStaff.rests.read"};
        /** 在线人员-强制离线 */
        public static final String[] SYSTEM_ONLINESTAFF_FORCELOGOUT = new String[]{"system.onlineStaff.our.forceLogout", "system.onlineStaff.rests.forceLogout"};

        /* 报价篮 */
        /** 报价篮-查询 */
        public static final String[] SALES_QUOTATIONBASKETS_READ = new String[]{"sales.quotationBaskets.self.read", "sales.quotationBaskets.others.read"};
        /** 报价篮-修改 */
        public static final String[] SALES_QUOTATIONBASKETS_UPDATE = new String[]{"sales.quotationBaskets.self.update", "sales.quotationBaskets.others.update"};
        /** 报价篮-删除 */
        public static final String[] SALES_QUOTATIONBASKETS_DELETE = new String[]{"sales.quotationBaskets.self.delete", "sales.quotationBaskets.others.delete"};

        /* 销售订单、销售单-个人-创建 */
        public static final String[] SALES_SELF_CREATE = new String[]{"sales.orders.self.create", "sales.sales.self.create"};

        /** 配件销售订单-修改 */
        public static final String[] SALES_ORDERS_UPDATE = new String[]{"sales.orders.self.update", "sales.orders.others.update", "sales.orders.rests.update"};
        /** 配件销售订单-提交 */
        public static final String[] SALES_ORDERS_SUBMIT = new String[]{"sales.orders.self.submit", "sales.orders.others.submit", "sales.orders.rests.submit"};

        /* 维修-综合信息-质检单 */
        /** 车辆质检单-查询 */
        public static final String[] REPAIRS_COMPREHENSIVE_CHECKREPORT_READ = new String[]{"repairs.comprehensive.checkReport.our.read", "repairs.comprehensive.checkReport.rests.read"};
        /** 所有维修单-创建 */
        public static final String[] REPAIRS_CREATE = new String[]{"repairs.bill.our.create", "repairs.washing.bill.self.create"};
        /**  维修单-查询 */
        public static final String[] REPAIRS_BILL_READ = new String[]{"repairs.bill.self.read", "repairs.bill.others.read"};
        /**  维修单-修改 */
        public static final String[] REPAIRS_BILL_UPDATE = new String[]{"repairs.bill.self.update", "repairs.bill.others.update"};
        /**  维修单-删除 */
        public static final String[] REPAIRS_BILL_DELETE = new String[]{"repairs.bill.self.delete", "repairs.bill.others.delete"};
        /**  维修单-复检 */
        public static final String[] REPAIRS_BILL_REINSPECT = new String[]{"repairs.bill.self.reinspect", "repairs.bill.others.reinspect"};
        /**  维修单-报价确认 */
        public static final String[] REPAIRS_BILL_OFFERCONFIRM = new String[]{"repairs.bill.self.offerConfirm", "repairs.bill.others.offerConfirm"};
        /**  维修单-结算确认 */
        public static final String[] REPAIRS_BILL_SETTLECONFIRM = new String[]{"repairs.bill.self.settleConfirm", "repairs.bill.others.settleConfirm"};
        /**  维修工时单-结算确认 */
        public static final String[] REPAIRS_BILL_UPDATEITEMSETTLECONFIRM = new String[]{"repairs.bill.self.updateItemSettleConfirm", "repairs.bill.others.updateItemSettleConfirm"};
        /**  维修配件单-结算确认 */
        public static final String[] REPAIRS_BILL_UPDATEPARTSETTLECONFIRM = new String[]{"repairs.bill.self.updatePartSettleConfirm", "repairs.bill.others.updatePartSettleConfirm"};
        /**  维修费用单-结算确认 */
        public static final String[] REPAIRS_BILL_UPDATEEXTRAFEESETTLECONFIRM = new String[]{"repairs.bill.self.updateExtraFeeSettleConfirm", "repairs.bill.others.updateExtraFeeSettleConfirm"};

        /* 洗美单 */
        /**  洗美单-查询 */
        public static final String[] REPAIRS_WASHING_BILL_READ = new String[]{"repairs.washing.bill.self.read", "repairs.washing.bill.others.read"};
        /**  洗美单-删除 */
        public static final String[] REPAIRS_WASHING_BILL_DELETE = new String[]{"repairs.washing.bill.self.delete", "repairs.washing.bill.others.delete"};
        /**  洗美单-修改 */
        public static final String[] REPAIRS_WASHING_BILL_UPDATE = new String[]{"repairs.washing.bill.self.update", "repairs.washing.bill.others.update"};
        /**  洗美单-开始施工 */
        public static final String[] REPAIRS_WASHING_BILL_START = new String[]{"repairs.washing.bill.self.start", "repairs.washing.bill.others.start"};
        /**  洗美单-开单结算 */
        public static final String[] REPAIRS_WASHING_BILL_SETTLE = new String[]{"repairs.washing.bill.self.settle", "repairs.washing.bill.others.settle"};

        /* 特批查看 */
        /**  特批查看 零售价 */
        public static final String[] SPECIALS_PRICESREAD_RETAILPRICE = new String[]{"specials.pricesRead.our.retailPrice", "specials.pricesRead.rests.retailPrice"};
        /**  特批查看 平台价 */
        public static final String[] SPECIALS_PRICESREAD_PLATFORMPRICE = new String[]{"specials.pricesRead.our.platformPrice", "specials.pricesRead.rests.platformPrice"};
        /**  特批查看 调拨价 */
        public static final String[] SPECIALS_PRICESREAD_TRANSFERPRICE = new String[]{"specials.pricesRead.our.transferPrice", "specials.pricesRead.rests.transferPrice"};
        /**  特批查看 批发价 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE = new String[]{"specials.pricesRead.our.wholeSalePrice", "specials.pricesRead.rests.wholeSalePrice"};
        /**  特批查看 批发价 1 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE1 = new String[]{"specials.pricesRead.our.wholeSalePrice1", "specials.pricesRead.rests.wholeSalePrice1"};
        /**  特批查看 批发价 2 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE2 = new String[]{"specials.pricesRead.our.wholeSalePrice2", "specials.pricesRead.rests.wholeSalePrice2"};
        /**  特批查看 批发价 3 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE3 = new String[]{"specials.pricesRead.our.wholeSalePrice3", "specials.pricesRead.rests.wholeSalePrice3"};
        /**  特批查看 批发价 4 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE4 = new String[]{"specials.pricesRead.our.wholeSalePrice4", "specials.pricesRead.rests.wholeSalePrice4"};
    }

}
