package project.sirui.saas.ypgj.utils;

/**
 * Holder for the permission key tree. Each key is a dot-separated path whose first segment is a
 * top-level module. A child key is always its parent key plus "." plus one segment, so
 * "storage.basic.setting.create" sits under "storage.basic.setting", which sits under
 * "storage.basic" and then "storage". Constant names are the path uppercased, with dots turned
 * into underscores.
 */
public final class PermsTreeUtils {
    /**
     * 定义权限key 字段
     */
    public final static class Permission {
        // 一级权限
        public final static String TRANSACTION = "transaction";
        /**
         * Every field here is a static final String set from a literal, so each is a compile-time
         * constant. Java copies such values into the classes that read them, so after a value
         * changes, every user must be recompiled or it keeps the old string. Being constants, they
         * can also serve as switch case labels and annotation values.
         */
        public final static String SPECIALS = "specials";
        public final static String STORAGE = "storage";
        public final static String SYSTEM = "system";

        // storage.*
        public final static String STORAGE_STOCKCENTER = "storage.stockCenter";
        public final static String STORAGE_BASIC = "storage.basic";
        public final static String STORAGE_MANAGER = "storage.manager";
        /**
         * Keys match as exact, case-sensitive strings, and the lower-case "m" in "stockmoving" is
         * part of the key. As a plain string, "storage.stockmoving" is also a prefix of
         * "storage.stockmovingSearch.self", so a subtree test must check for the key plus "." and
         * not the bare key.
         */
        public final static String STORAGE_STOCKMOVING = "storage.stockmoving";
        public final static String STORAGE_BILLASSIGNMENTS = "storage.billAssignments";
        public final static String STORAGE_STOCKSEARCH = "storage.stockSearch";
        /**
         * This node has the three branches self, others and rests (see the *.* block below), where
         * most other nodes split only into our and rests.
         */
        public final static String STORAGE_STOCKMOVINGSEARCH = "storage.stockmovingSearch";
        public final static String STORAGE_STOCKTAKINGSEARCH = "storage.stocktakingSearch";
        public final static String STORAGE_STOCKINOUTDETAILS = "storage.stockInOutDetails";
        public final static String STORAGE_LOGISTICSREGISTRATION = "storage.logisticsRegistration";
        public final static String STORAGE_PARTSTOCKTAKING = "storage.partStocktaking";

        // specials.*
        public final static String SPECIALS_EPC = "specials.ePC";
        /**
         * The children of pricesRead form two mirrored branches, our and rests, and the *.* block
         * below gives each branch the same nine leaf names.
         */
        public final static String SPECIALS_PRICESREAD = "specials.pricesRead";

        // sales.*
        public final static String SALES_STOCKSPRICES = "sales.stocksPrices";

        // system.*
        public final static String SYSTEM_ROLES = "system.roles";
        public final static String SYSTEM_ONLINESTAFF = "system.onlineStaff";
        public final static String SYSTEM_LOGINSTRATEGIES = "system.loginStrategies";
        public final static String SYSTEM_PARAMS = "system.params";
        public final static String SYSTEM_DATAINIT = "system.dataInit";

        // sales.stocksPrices.*
        public final static String SALES_STOCKSPRICES_OUR = "sales.stocksPrices.our";
        /**
         * Under our and rests, each branch carries the same two leaves, salePrices and
         * purchasesPrices, defined in the sales.stocksPrices.*.* block.
         */
        public final static String SALES_STOCKSPRICES_RESTS = "sales.stocksPrices.rests";

        // storage.basic.*
        public final static String STORAGE_BASIC_ASSIGNMENT = "storage.basic.assignment";
        /**
         * storage.basic has two intermediate nodes, assignment and setting. Only the leaves under
         * them name actions, such as assign, read or create.
         */
        public final static String STORAGE_BASIC_ASSIGNMENT_ASSIGN = "storage.basic.assignment.assign";
        public final static String STORAGE_BASIC_ASSIGNMENT_READ = "storage.basic.assignment.read";
        public final static String STORAGE_BASIC_SETTING = "storage.basic.setting";
        public final static String STORAGE_BASIC_SETTING_CREATE = "storage.basic.setting.create";
        public final static String STORAGE_BASIC_SETTING_DELETE = "storage.basic.setting.delete";
        public final static String STORAGE_BASIC_SETTING_DISABLEENABLE = "storage.basic.setting.disableEnable";
        public final static String STORAGE_BASIC_SETTING_MANAGECHILDREN = "storage.basic.setting.manageChildren";
        public final static String STORAGE_BASIC_SETTING_READ = "storage.basic.setting.read";
        public final static String STORAGE_BASIC_SETTING_UPDATE = "storage.basic.setting.update";

        // storage.billAssignments.*
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER = "storage.billAssignments.register";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE = "storage.billAssignments.performance";

        // storage.stockSearch.*
        public final static String STORAGE_STOCKSEARCH_READ = "storage.stockSearch.read";

        // storage.stockmovingSearch.*
        public final static String STORAGE_STOCKMOVINGSEARCH_SELF = "storage.stockmovingSearch.self";
        public final static String STORAGE_STOCKMOVINGSEARCH_OTHERS = "storage.stockmovingSearch.others";
        public final static String STORAGE_STOCKMOVINGSEARCH_RESTS = "storage.stockmovingSearch.rests";

        // storage.stocktakingSearch.*
        public final static String STORAGE_STOCKTAKINGSEARCH_SELF = "storage.stocktakingSearch.self";
        public final static String STORAGE_STOCKTAKINGSEARCH_OTHERS = "storage.stocktakingSearch.others";
        public final static String STORAGE_STOCKTAKINGSEARCH_RESTS = "storage.stocktakingSearch.rests";

        // storage.stockInOutDetails.*
        public final static String STORAGE_STOCKINOUTDETAILS_OURSTORAGECOMPANIES = "storage.stockInOutDetails.ourStorageCompanies";
        /**
         * These keys have five segments, so key depth is not fixed. Code that splits a key on "."
         * cannot assume a set number of segments.
         */
        public final static String STORAGE_STOCKINOUTDETAILS_OURSTORAGECOMPANIES_EXPORT = "storage.stockInOutDetails.ourStorageCompanies.export";
        public final static String STORAGE_STOCKINOUTDETAILS_OURSTORAGECOMPANIES_READ = "storage.stockInOutDetails.ourStorageCompanies.read";
        public final static String STORAGE_STOCKINOUTDETAILS_MANAGEDWAREHOUSES = "storage.stockInOutDetails.managedWarehouses";
        public final static String STORAGE_STOCKINOUTDETAILS_MANAGEDWAREHOUSES_EXPORT = "storage.stockInOutDetails.managedWarehouses.export";
        public final static String STORAGE_STOCKINOUTDETAILS_MANAGEDWAREHOUSES_READ = "storage.stockInOutDetails.managedWarehouses.read";
        public final static String STORAGE_STOCKINOUTDETAILS_RESTSSTORAGECOMPANIES = "storage.stockInOutDetails.restsStorageCompanies";
        public final static String STORAGE_STOCKINOUTDETAILS_RESTSSTORAGECOMPANIES_EXPORT = "storage.stockInOutDetails.restsStorageCompanies.export";
        public final static String STORAGE_STOCKINOUTDETAILS_RESTSSTORAGECOMPANIES_READ = "storage.stockInOutDetails.restsStorageCompanies.read";

        // storage.logisticsRegistration.*
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE = "storage.logisticsRegistration.receive";
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND = "storage.logisticsRegistration.send";

        // storage.manager.*
        public final static String STORAGE_MANAGER_OUR = "storage.manager.our";
        /**
         * Both the our and rests branches of storage.manager carry the same two leaves, read and
         * update.
         */
        public final static String STORAGE_MANAGER_OUR_READ = "storage.manager.our.read";
        public final static String STORAGE_MANAGER_OUR_UPDATE = "storage.manager.our.update";
        public final static String STORAGE_MANAGER_RESTS = "storage.manager.rests";
        public final static String STORAGE_MANAGER_RESTS_READ = "storage.manager.rests.read";
        public final static String STORAGE_MANAGER_RESTS_UPDATE = "storage.manager.rests.update";

        // storage.stockCenter.*
        public final static String STORAGE_STOCKCENTER_IN = "storage.stockCenter.in";
        /**
         * The in and out nodes of stockCenter each carry the same two leaves, action and read.
         */
        public final static String STORAGE_STOCKCENTER_IN_ACTION = "storage.stockCenter.in.action";
        public final static String STORAGE_STOCKCENTER_IN_READ = "storage.stockCenter.in.read";
        public final static String STORAGE_STOCKCENTER_OUT = "storage.stockCenter.out";
        public final static String STORAGE_STOCKCENTER_OUT_ACTION = "storage.stockCenter.out.action";
        public final static String STORAGE_STOCKCENTER_OUT_READ = "storage.stockCenter.out.read";

        // storage.stockmoving.*
        public final static String STORAGE_STOCKMOVING_COMMIT = "storage.stockmoving.commit";
        public final static String STORAGE_STOCKMOVING_CONFIRM = "storage.stockmoving.confirm";
        public final static String STORAGE_STOCKMOVING_CREATE = "storage.stockmoving.create";
        public final static String STORAGE_STOCKMOVING_DELETE = "storage.stockmoving.delete";
        public final static String STORAGE_STOCKMOVING_PRINT = "storage.stockmoving.print";
        public final static String STORAGE_STOCKMOVING_READ = "storage.stockmoving.read";
        public final static String STORAGE_STOCKMOVING_REVOKE = "storage.stockmoving.revoke";
        public final static String STORAGE_STOCKMOVING_UPDATE = "storage.stockmoving.update";

        // specials.ePC.*
        public final static String SPECIALS_EPC_USE = "specials.ePC.use";

        // specials.pricesRead.*
        public final static String SPECIALS_PRICESREAD_RESTS = "specials.pricesRead.rests";
        public final static String SPECIALS_PRICESREAD_OUR = "specials.pricesRead.our";

        // storage.partStocktaking.*
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING = "storage.partStocktaking.stocktaking";
        /**
         * The leaves of partStocktaking hang under the extra node "stocktaking", so they are four
         * segments deep, not three.
         */
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_COMMIT = "storage.partStocktaking.stocktaking.commit";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_CREATE = "storage.partStocktaking.stocktaking.create";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_DELETE = "storage.partStocktaking.stocktaking.delete";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_EXPORT = "storage.partStocktaking.stocktaking.export";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_FINANCIALAUDIT = "storage.partStocktaking.stocktaking.financialAudit";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_PRINT = "storage.partStocktaking.stocktaking.print";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_READ = "storage.partStocktaking.stocktaking.read";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_REVOKE = "storage.partStocktaking.stocktaking.revoke";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_UPDATE = "storage.partStocktaking.stocktaking.update";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_WAREHOUSEAUDIT = "storage.partStocktaking.stocktaking.warehouseAudit";

        // system.loginStrategies.* / system.params.*
        public final static String SYSTEM_LOGINSTRATEGIES_WRITE = "system.loginStrategies.write";
        /**
         * One heading covers two parents. The loginStrategies and params keys each have a read and
         * a write leaf, declared in different orders.
         */
        public final static String SYSTEM_LOGINSTRATEGIES_READ = "system.loginStrategies.read";
        public final static String SYSTEM_PARAMS_READ = "system.params.read";
        public final static String SYSTEM_PARAMS_WRITE = "system.params.write";

        // system.roles.*
        public final static String SYSTEM_ROLES_CREATE = "system.roles.create";
        public final static String SYSTEM_ROLES_UPDATE = "system.roles.update";
        public final static String SYSTEM_ROLES_DELETE = "system.roles.delete";
        public final static String SYSTEM_ROLES_READ = "system.roles.read";

        // system.onlineStaff.*
        public final static String SYSTEM_ONLINESTAFF_OUR = "system.onlineStaff.our";
        /**
         * The our and rests branches of onlineStaff mirror each other, each with forceLogout and
         * read.
         */
        public final static String SYSTEM_ONLINESTAFF_OUR_FORCELOGOUT = "system.onlineStaff.our.forceLogout";
        public final static String SYSTEM_ONLINESTAFF_OUR_READ = "system.onlineStaff.our.read";
        public final static String SYSTEM_ONLINESTAFF_RESTS = "system.onlineStaff.rests";
        public final static String SYSTEM_ONLINESTAFF_RESTS_FORCELOGOUT = "system.onlineStaff.rests.forceLogout";
        public final static String SYSTEM_ONLINESTAFF_RESTS_READ = "system.onlineStaff.rests.read";

        // storage.billAssignments.register.in.*
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN = "storage.billAssignments.register.in";
        /**
         * register splits into the in and out nodes, and each holds the same five leaves: read,
         * check, print, stock and audit.
         */
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_READ = "storage.billAssignments.register.in.read";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_CHECK = "storage.billAssignments.register.in.check";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_PRINT = "storage.billAssignments.register.in.print";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_STOCK = "storage.billAssignments.register.in.stock";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_AUDIT = "storage.billAssignments.register.in.audit";
        // storage.billAssignments.register.out.*
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT = "storage.billAssignments.register.out";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_READ = "storage.billAssignments.register.out.read";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_CHECK = "storage.billAssignments.register.out.check";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_PRINT = "storage.billAssignments.register.out.print";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_STOCK = "storage.billAssignments.register.out.stock";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_AUDIT = "storage.billAssignments.register.out.audit";

        // storage.billAssignments.performance.*
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_OUR = "storage.billAssignments.performance.our";
        /**
         * Both performance branches, our and rests, hold read and export leaves.
         */
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_OUR_READ = "storage.billAssignments.performance.our.read";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_OUR_EXPORT = "storage.billAssignments.performance.our.export";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_RESTS = "storage.billAssignments.performance.rests";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_RESTS_READ = "storage.billAssignments.performance.rests.read";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_RESTS_EXPORT = "storage.billAssignments.performance.rests.export";

        // storage.stockmovingSearch.*.*
        public final static String STORAGE_STOCKMOVINGSEARCH_SELF_READ = "storage.stockmovingSearch.self.read";
        /**
         * Each of the three stockmovingSearch branches gets a read and an export leaf, six keys in
         * all.
         */
        public final static String STORAGE_STOCKMOVINGSEARCH_SELF_EXPORT = "storage.stockmovingSearch.self.export";
        public final static String STORAGE_STOCKMOVINGSEARCH_OTHERS_READ = "storage.stockmovingSearch.others.read";
        public final static String STORAGE_STOCKMOVINGSEARCH_OTHERS_EXPORT = "storage.stockmovingSearch.others.export";
        public final static String STORAGE_STOCKMOVINGSEARCH_RESTS_READ = "storage.stockmovingSearch.rests.read";
        public final static String STORAGE_STOCKMOVINGSEARCH_RESTS_EXPORT = "storage.stockmovingSearch.rests.export";

        // storage.stockSearch.*
        public final static String STORAGE_STOCKSEARCH_DELETE = "storage.stockSearch.delete";
        /**
         * This is a second block for storage.stockSearch. With the read key declared earlier, the
         * node has five leaves in all.
         */
        public final static String STORAGE_STOCKSEARCH_EXPORT = "storage.stockSearch.export";
        public final static String STORAGE_STOCKSEARCH_LABELPRINT = "storage.stockSearch.labelPrint";
        public final static String STORAGE_STOCKSEARCH_UPDATE = "storage.stockSearch.update";

        // storage.stocktakingSearch.*.*
        public final static String STORAGE_STOCKTAKINGSEARCH_SELF_READ = "storage.stocktakingSearch.self.read";
        public final static String STORAGE_STOCKTAKINGSEARCH_SELF_EXPORT = "storage.stocktakingSearch.self.export";
        /**
         * These mirror the stockmovingSearch leaves: self, others and rests, each with read and
         * export.
         */
        public final static String STORAGE_STOCKTAKINGSEARCH_OTHERS_READ = "storage.stocktakingSearch.others.read";
        public final static String STORAGE_STOCKTAKINGSEARCH_OTHERS_EXPORT = "storage.stocktakingSearch.others.export";
        public final static String STORAGE_STOCKTAKINGSEARCH_RESTS_READ = "storage.stocktakingSearch.rests.read";
        public final static String STORAGE_STOCKTAKINGSEARCH_RESTS_EXPORT = "storage.stocktakingSearch.rests.export";

        // storage.logisticsRegistration.*.*
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_READ = "storage.logisticsRegistration.send.read";
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_REGISTER = "storage.logisticsRegistration.send.register";
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_UPDATE = "storage.logisticsRegistration.send.update";
        /**
         * The send branch has six leaves, including labelPrint. The receive branch below has five.
         */
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_LABELPRINT = "storage.logisticsRegistration.send.labelPrint";
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_SIGN = "storage.logisticsRegistration.send.sign";
        /**
         * The literal is the key that gets matched, so keep its segment spelling exactly as it
         * stands. Renaming only the constant changes nothing at runtime, but editing the string
         * changes the key itself.
         */
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_COFIRM = "storage.logisticsRegistration.send.cofirm";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_READ = "storage.logisticsRegistration.receive.read";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_REGISTER = "storage.logisticsRegistration.receive.register";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_UPDATE = "storage.logisticsRegistration.receive.update";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_SIGN = "storage.logisticsRegistration.receive.sign";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_COFIRM = "storage.logisticsRegistration.receive.cofirm";

        // specials.pricesRead.*.*
        public final static String SPECIALS_PRICESREAD_RESTS_TRANSFERPRICE = "specials.pricesRead.rests.transferPrice";
        /**
         * As a plain string, "specials.pricesRead.rests.wholeSalePrice" is a prefix of the four
         * numbered keys that follow. Prefix tests must therefore compare whole segments.
         */
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE = "specials.pricesRead.rests.wholeSalePrice";
        public final static String SPECIALS_PRICESREAD_RESTS_RETAILPRICE = "specials.pricesRead.rests.retailPrice";
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE1 = "specials.pricesRead.rests.wholeSalePrice1";
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE2 = "specials.pricesRead.rests.wholeSalePrice2";
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE3 = "specials.pricesRead.rests.wholeSalePrice3";
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE4 = "specials.pricesRead.rests.wholeSalePrice4";
        public final static String SPECIALS_PRICESREAD_RESTS_PURCHASEDPRICE = "specials.pricesRead.rests.purchasedPrice";
        public final static String SPECIALS_PRICESREAD_RESTS_PLATFORMPRICE = "specials.pricesRead.rests.platformPrice";
        public final static String SPECIALS_PRICESREAD_OUR_TRANSFERPRICE = "specials.pricesRead.our.transferPrice";
        /**
         * "specials.pricesRead.our.wholeSalePrice" is likewise a plain-string prefix of
         * "…our.wholeSalePrice1" to "…our.wholeSalePrice4".
         */
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE = "specials.pricesRead.our.wholeSalePrice";
        public final static String SPECIALS_PRICESREAD_OUR_RETAILPRICE = "specials.pricesRead.our.retailPrice";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE1 = "specials.pricesRead.our.wholeSalePrice1";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE2 = "specials.pricesRead.our.wholeSalePrice2";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE3 = "specials.pricesRead.our.wholeSalePrice3";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE4 = "specials.pricesRead.our.wholeSalePrice4";
        public final static String SPECIALS_PRICESREAD_OUR_PURCHASEDPRICE = "specials.pricesRead.our.purchasedPrice";
        public final static String SPECIALS_PRICESREAD_OUR_PLATFORMPRICE = "specials.pricesRead.our.platformPrice";

        // sales.sales.self.*
        public final static String SALES_SALES_SELF_READ = "sales.sales.self.read";
        /**
         * Every key under "sales.sales.self" is four segments deep. settle and settleStockOut are
         * separate keys, and the first is a plain-string prefix of the second.
         */
        public final static String SALES_SALES_SELF_URGENTSALE = "sales.sales.self.urgentSale";
        public final static String SALES_SALES_SELF_UPDATE = "sales.sales.self.update";
        public final static String SALES_SALES_SELF_SUBMIT = "sales.sales.self.submit";
        public final static String SALES_SALES_SELF_SUBMITRECALL = "sales.sales.self.submitRecall";
        public final static String SALES_SALES_SELF_SELLBELOWCOST = "sales.sales.self.sellBelowCost";
        public final static String SALES_SALES_SELF_STOCKOUT = "sales.sales.self.stockOut";
        public final static String SALES_SALES_SELF_PRINT = "sales.sales.self.print";
        public final static String SALES_SALES_SELF_SETTLE = "sales.sales.self.settle";
        public final static String SALES_SALES_SELF_SETTLESTOCKOUT = "sales.sales.self.settleStockOut";
        public final static String SALES_SALES_SELF_UPDATEURGENTPRICE = "sales.sales.self.updateUrgentPrice";

        // sales.stocksPrices.*.*
        public final static String SALES_STOCKSPRICES_OUR_SALEPRICES = "sales.stocksPrices.our.salePrices";
        /**
         * Both the our and rests branches of stocksPrices carry salePrices and purchasesPrices.
         * The segment spelling differs between the two leaves and must stay as written.
         */
        public final static String SALES_STOCKSPRICES_OUR_PURCHASESPRICES = "sales.stocksPrices.our.purchasesPrices";
        public final static String SALES_STOCKSPRICES_RESTS_SALEPRICES = "sales.stocksPrices.rests.salePrices";
        public final static String SALES_STOCKSPRICES_RESTS_PURCHASESPRICES = "sales.stocksPrices.rests.purchasesPrices";
    }
}
