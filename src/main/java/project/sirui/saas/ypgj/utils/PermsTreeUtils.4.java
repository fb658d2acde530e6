package project.sirui.saas.ypgj.utils;

/**
 * Holds permission keys as string constants only; this class and the nested Permission class are
 * both final, and every field here is a public static final String.
 */
public final class PermsTreeUtils {

    /**
     * 权限标识
     */
    public static final class Permission {
        /**
         * 采购
         */
        public static final String PURCHASES = "purchases";
        /**
         * Keys are dotted paths running from general to specific: module, then resource, then
         * often a scope, then an action. For example, "purchases.orders.self.read" splits into
         * purchases, orders, self and read. Every key in a branch begins with its parent key plus
         * a dot.
         */
        public static final String PURCHASES_INQUIRE = "purchases.inquire";

        /**
         * The inquire branch has no scope segment, so read and enquiry sit directly under
         * purchases.inquire and each key has three segments.
         */
        public static final String PURCHASES_INQUIRE_READ = "purchases.inquire.read";
        public static final String PURCHASES_INQUIRE_ENQUIRY = "purchases.inquire.enquiry";

        /**
         * The string value is the identifier, and the constant name only mirrors it, upper-cased
         * with dots turned into underscores. A camelCase segment such as purchasesSearch therefore
         * becomes PURCHASESSEARCH in the name but keeps its mixed case in the value.
         */
        public static final String PURCHASES_PURCHASESSEARCH = "purchases.purchasesSearch";

        /**
         * Each of the three search scopes (rests, others and self) has the same two actions, read
         * and export, and nothing else.
         */
        public static final String PURCHASES_PURCHASESSEARCH_RESTS = "purchases.purchasesSearch.rests";

        public static final String PURCHASES_PURCHASESSEARCH_RESTS_READ = "purchases.purchasesSearch.rests.read";
        public static final String PURCHASES_PURCHASESSEARCH_RESTS_EXPORT = "purchases.purchasesSearch.rests.export";

        public static final String PURCHASES_PURCHASESSEARCH_OTHERS = "purchases.purchasesSearch.others";

        public static final String PURCHASES_PURCHASESSEARCH_OTHERS_READ = "purchases.purchasesSearch.others.read";
        public static final String PURCHASES_PURCHASESSEARCH_OTHERS_EXPORT = "purchases.purchasesSearch.others.export";

        public static final String PURCHASES_PURCHASESSEARCH_SELF = "purchases.purchasesSearch.self";

        public static final String PURCHASES_PURCHASESSEARCH_SELF_READ = "purchases.purchasesSearch.self.read";
        public static final String PURCHASES_PURCHASESSEARCH_SELF_EXPORT = "purchases.purchasesSearch.self.export";

        /**
         * Carts have only the self and others scopes, with no rests branch, and both scopes carry
         * read, delete and update.
         */
        public static final String PURCHASES_CARTS = "purchases.carts";

        public static final String PURCHASES_CARTS_SELF = "purchases.carts.self";

        public static final String PURCHASES_CARTS_SELF_READ = "purchases.carts.self.read";
        public static final String PURCHASES_CARTS_SELF_DELETE = "purchases.carts.self.delete";
        public static final String PURCHASES_CARTS_SELF_UPDATE = "purchases.carts.self.update";

        public static final String PURCHASES_CARTS_OTHERS = "purchases.carts.others";

        public static final String PURCHASES_CARTS_OTHERS_READ = "purchases.carts.others.read";
        public static final String PURCHASES_CARTS_OTHERS_DELETE = "purchases.carts.others.delete";
        public static final String PURCHASES_CARTS_OTHERS_UPDATE = "purchases.carts.others.update";

        /**
         * Orders have three scopes with different action sets. Only self has create and import.
         * Transfer exists under self and others but not under rests. A new action must be added to
         * each scope that should have it.
         */
        public static final String PURCHASES_ORDERS = "purchases.orders";

        public static final String PURCHASES_ORDERS_SELF = "purchases.orders.self";

        public static final String PURCHASES_ORDERS_SELF_READ = "purchases.orders.self.read";
        public static final String PURCHASES_ORDERS_SELF_EXPORT = "purchases.orders.self.export";
        public static final String PURCHASES_ORDERS_SELF_AUDIT = "purchases.orders.self.audit";
        public static final String PURCHASES_ORDERS_SELF_TRANSFER = "purchases.orders.self.transfer";
        public static final String PURCHASES_ORDERS_SELF_SUBMIT = "purchases.orders.self.submit";
        public static final String PURCHASES_ORDERS_SELF_CANCEL = "purchases.orders.self.cancel";
        public static final String PURCHASES_ORDERS_SELF_DELETE = "purchases.orders.self.delete";
        public static final String PURCHASES_ORDERS_SELF_CREATE = "purchases.orders.self.create";
        public static final String PURCHASES_ORDERS_SELF_SUBMITRECALL = "purchases.orders.self.submitRecall";
        public static final String PURCHASES_ORDERS_SELF_IMPORT = "purchases.orders.self.import";
        public static final String PURCHASES_ORDERS_SELF_UPDATE = "purchases.orders.self.update";
        public static final String PURCHASES_ORDERS_SELF_PRINT = "purchases.orders.self.print";
        public static final String PURCHASES_ORDERS_SELF_DEPOSITAUDIT = "purchases.orders.self.depositAudit";

        /**
         * These constants are not in alphabetical order, so look up a key by its value rather than
         * by its position in the file.
         */
        public static final String PURCHASES_ORDERS_RESTS = "purchases.orders.rests";

        public static final String PURCHASES_ORDERS_RESTS_SUBMITRECALL = "purchases.orders.rests.submitRecall";
        public static final String PURCHASES_ORDERS_RESTS_DELETE = "purchases.orders.rests.delete";
        public static final String PURCHASES_ORDERS_RESTS_SUBMIT = "purchases.orders.rests.submit";
        public static final String PURCHASES_ORDERS_RESTS_UPDATE = "purchases.orders.rests.update";
        public static final String PURCHASES_ORDERS_RESTS_DEPOSITAUDIT = "purchases.orders.rests.depositAudit";
        public static final String PURCHASES_ORDERS_RESTS_AUDIT = "purchases.orders.rests.audit";
        public static final String PURCHASES_ORDERS_RESTS_PRINT = "purchases.orders.rests.print";
        public static final String PURCHASES_ORDERS_RESTS_CANCEL = "purchases.orders.rests.cancel";
        public static final String PURCHASES_ORDERS_RESTS_READ = "purchases.orders.rests.read";
        public static final String PURCHASES_ORDERS_RESTS_EXPORT = "purchases.orders.rests.export";

        public static final String PURCHASES_ORDERS_OTHERS = "purchases.orders.others";

        public static final String PURCHASES_ORDERS_OTHERS_PRINT = "purchases.orders.others.print";
        public static final String PURCHASES_ORDERS_OTHERS_SUBMIT = "purchases.orders.others.submit";
        public static final String PURCHASES_ORDERS_OTHERS_TRANSFER = "purchases.orders.others.transfer";
        public static final String PURCHASES_ORDERS_OTHERS_DEPOSITAUDIT = "purchases.orders.others.depositAudit";
        public static final String PURCHASES_ORDERS_OTHERS_CANCEL = "purchases.orders.others.cancel";
        public static final String PURCHASES_ORDERS_OTHERS_SUBMITRECALL = "purchases.orders.others.submitRecall";
        public static final String PURCHASES_ORDERS_OTHERS_DELETE = "purchases.orders.others.delete";
        public static final String PURCHASES_ORDERS_OTHERS_READ = "purchases.orders.others.read";
        public static final String PURCHASES_ORDERS_OTHERS_AUDIT = "purchases.orders.others.audit";
        public static final String PURCHASES_ORDERS_OTHERS_EXPORT = "purchases.orders.others.export";
        public static final String PURCHASES_ORDERS_OTHERS_UPDATE = "purchases.orders.others.update";

        /**
         * Arrivals follow the same pattern as orders: create and import appear only under self.
         * The stock actions are split into stockIn, settle and the combined settleStockIn, which
         * are three separate keys.
         */
        public static final String PURCHASES_ARRIVALS = "purchases.arrivals";

        public static final String PURCHASES_ARRIVALS_SELF = "purchases.arrivals.self";

        public static final String PURCHASES_ARRIVALS_SELF_READ = "purchases.arrivals.self.read";
        public static final String PURCHASES_ARRIVALS_SELF_EXPORT = "purchases.arrivals.self.export";
        public static final String PURCHASES_ARRIVALS_SELF_IMPORT = "purchases.arrivals.self.import";
        public static final String PURCHASES_ARRIVALS_SELF_SETTLESTOCKIN = "purchases.arrivals.self.settleStockIn";
        public static final String PURCHASES_ARRIVALS_SELF_CREATE = "purchases.arrivals.self.create";
        public static final String PURCHASES_ARRIVALS_SELF_PRINT = "purchases.arrivals.self.print";
        public static final String PURCHASES_ARRIVALS_SELF_DELETE = "purchases.arrivals.self.delete";
        public static final String PURCHASES_ARRIVALS_SELF_SETTLE = "purchases.arrivals.self.settle";
        public static final String PURCHASES_ARRIVALS_SELF_STOCKIN = "purchases.arrivals.self.stockIn";
        public static final String PURCHASES_ARRIVALS_SELF_SUBMIT = "purchases.arrivals.self.submit";
        public static final String PURCHASES_ARRIVALS_SELF_SUBMITRECALL = "purchases.arrivals.self.submitRecall";
        public static final String PURCHASES_ARRIVALS_SELF_UPDATE = "purchases.arrivals.self.update";

        public static final String PURCHASES_ARRIVALS_RESTS = "purchases.arrivals.rests";

        public static final String PURCHASES_ARRIVALS_RESTS_DELETE = "purchases.arrivals.rests.delete";
        public static final String PURCHASES_ARRIVALS_RESTS_STOCKIN = "purchases.arrivals.rests.stockIn";
        public static final String PURCHASES_ARRIVALS_RESTS_SUBMIT = "purchases.arrivals.rests.submit";
        public static final String PURCHASES_ARRIVALS_RESTS_SUBMITRECALL = "purchases.arrivals.rests.submitRecall";
        public static final String PURCHASES_ARRIVALS_RESTS_UPDATE = "purchases.arrivals.rests.update";
        public static final String PURCHASES_ARRIVALS_RESTS_READ = "purchases.arrivals.rests.read";
        public static final String PURCHASES_ARRIVALS_RESTS_PRINT = "purchases.arrivals.rests.print";
        public static final String PURCHASES_ARRIVALS_RESTS_SETTLE = "purchases.arrivals.rests.settle";
        public static final String PURCHASES_ARRIVALS_RESTS_SETTLESTOCKIN = "purchases.arrivals.rests.settleStockIn";
        public static final String PURCHASES_ARRIVALS_RESTS_EXPORT = "purchases.arrivals.rests.export";

        public static final String PURCHASES_ARRIVALS_OTHERS = "purchases.arrivals.others";

        public static final String PURCHASES_ARRIVALS_OTHERS_READ = "purchases.arrivals.others.read";
        public static final String PURCHASES_ARRIVALS_OTHERS_PRINT = "purchases.arrivals.others.print";
        public static final String PURCHASES_ARRIVALS_OTHERS_SUBMIT = "purchases.arrivals.others.submit";
        public static final String PURCHASES_ARRIVALS_OTHERS_SETTLE = "purchases.arrivals.others.settle";
        public static final String PURCHASES_ARRIVALS_OTHERS_SUBMITRECALL = "purchases.arrivals.others.submitRecall";
        public static final String PURCHASES_ARRIVALS_OTHERS_UPDATE = "purchases.arrivals.others.update";
        public static final String PURCHASES_ARRIVALS_OTHERS_DELETE = "purchases.arrivals.others.delete";
        public static final String PURCHASES_ARRIVALS_OTHERS_SETTLESTOCKIN = "purchases.arrivals.others.settleStockIn";
        public static final String PURCHASES_ARRIVALS_OTHERS_EXPORT = "purchases.arrivals.others.export";
        public static final String PURCHASES_ARRIVALS_OTHERS_STOCKIN = "purchases.arrivals.others.stockIn";

        /**
         * The self scope of returns carries only create, print, delete and export. The rests and
         * others scopes carry the fuller set, including stockOut and settleStockOut.
         */
        public static final String PURCHASES_RETURNS = "purchases.returns";

        public static final String PURCHASES_RETURNS_SELF = "purchases.returns.self";

        public static final String PURCHASES_RETURNS_SELF_CREATE = "purchases.returns.self.create";
        public static final String PURCHASES_RETURNS_SELF_PRINT = "purchases.returns.self.print";
        public static final String PURCHASES_RETURNS_SELF_DELETE = "purchases.returns.self.delete";
        public static final String PURCHASES_RETURNS_SELF_EXPORT = "purchases.returns.self.export";

        public static final String PURCHASES_RETURNS_RESTS = "purchases.returns.rests";

        public static final String PURCHASES_RETURNS_RESTS_SUBMITRECALL = "purchases.returns.rests.submitRecall";
        public static final String PURCHASES_RETURNS_RESTS_DELETE = "purchases.returns.rests.delete";
        public static final String PURCHASES_RETURNS_RESTS_SETTLE = "purchases.returns.rests.settle";
        public static final String PURCHASES_RETURNS_RESTS_SETTLESTOCKOUT = "purchases.returns.rests.settleStockOut";
        public static final String PURCHASES_RETURNS_RESTS_SUBMIT = "purchases.returns.rests.submit";
        public static final String PURCHASES_RETURNS_RESTS_UPDATE = "purchases.returns.rests.update";
        public static final String PURCHASES_RETURNS_RESTS_READ = "purchases.returns.rests.read";
        public static final String PURCHASES_RETURNS_RESTS_STOCKOUT = "purchases.returns.rests.stockOut";
        public static final String PURCHASES_RETURNS_RESTS_PRINT = "purchases.returns.rests.print";
        public static final String PURCHASES_RETURNS_RESTS_EXPORT = "purchases.returns.rests.export";

        public static final String PURCHASES_RETURNS_OTHERS = "purchases.returns.others";

        public static final String PURCHASES_RETURNS_OTHERS_PRINT = "purchases.returns.others.print";
        public static final String PURCHASES_RETURNS_OTHERS_SETTLE = "purchases.returns.others.settle";
        public static final String PURCHASES_RETURNS_OTHERS_SUBMIT = "purchases.returns.others.submit";
        public static final String PURCHASES_RETURNS_OTHERS_SUBMITRECALL = "purchases.returns.others.submitRecall";
        public static final String PURCHASES_RETURNS_OTHERS_READ = "purchases.returns.others.read";
        public static final String PURCHASES_RETURNS_OTHERS_DELETE = "purchases.returns.others.delete";
        public static final String PURCHASES_RETURNS_OTHERS_UPDATE = "purchases.returns.others.update";
        public static final String PURCHASES_RETURNS_OTHERS_SETTLESTOCKOUT = "purchases.returns.others.settleStockOut";
        public static final String PURCHASES_RETURNS_OTHERS_EXPORT = "purchases.returns.others.export";
        public static final String PURCHASES_RETURNS_OTHERS_STOCKOUT = "purchases.returns.others.stockOut";

        /**
         * Demands use the scopes rests and our instead of self and others, so there is no
         * purchases.demands.self key.
         */
        public static final String PURCHASES_DEMANDS = "purchases.demands";

        public static final String PURCHASES_DEMANDS_RESTS = "purchases.demands.rests";

        public static final String PURCHASES_DEMANDS_RESTS_UPDATE = "purchases.demands.rests.update";
        public static final String PURCHASES_DEMANDS_RESTS_READ = "purchases.demands.rests.read";

        public static final String PURCHASES_DEMANDS_OUR = "purchases.demands.our";

        public static final String PURCHASES_DEMANDS_OUR_READ = "purchases.demands.our.read";
        public static final String PURCHASES_DEMANDS_OUR_UPDATE = "purchases.demands.our.update";

        /**
         * The tran action exists under self and others but not under rests. It is kept as the
         * literal segment "tran".
         */
        public static final String PURCHASES_AFTER = "purchases.after";

        public static final String PURCHASES_AFTER_SELF = "purchases.after.self";

        public static final String PURCHASES_AFTER_SELF_CANCEL = "purchases.after.self.cancel";
        public static final String PURCHASES_AFTER_SELF_SETTLE = "purchases.after.self.settle";
        public static final String PURCHASES_AFTER_SELF_TRAN = "purchases.after.self.tran";
        public static final String PURCHASES_AFTER_SELF_READ = "purchases.after.self.read";
        public static final String PURCHASES_AFTER_SELF_EXPORT = "purchases.after.self.export";

        public static final String PURCHASES_AFTER_RESTS = "purchases.after.rests";
        public static final String PURCHASES_AFTER_RESTS_READ = "purchases.after.rests.read";
        public static final String PURCHASES_AFTER_RESTS_CANCEL = "purchases.after.rests.cancel";
        public static final String PURCHASES_AFTER_RESTS_SETTLE = "purchases.after.rests.settle";
        public static final String PURCHASES_AFTER_RESTS_EXPORT = "purchases.after.rests.export";

        public static final String PURCHASES_AFTER_OTHERS = "purchases.after.others";

        /**
         * The others scope of after-sales has cancel, tran, settle, read and export. It does not
         * include the update or delete actions that other purchase branches have.
         */
        public static final String PURCHASES_AFTER_OTHERS_CANCEL = "purchases.after.others.cancel";


        public static final String PURCHASES_AFTER_OTHERS_TRAN = "purchases.after.others.tran";

        public static final String PURCHASES_AFTER_OTHERS_SETTLE = "purchases.after.others.settle";
        public static final String PURCHASES_AFTER_OTHERS_READ = "purchases.after.others.read";
        public static final String PURCHASES_AFTER_OTHERS_EXPORT = "purchases.after.others.export";

        /*********************************个人中心******************************************/
        /**
         * 公司
         */
        public static final String PERSONNEL_COMPANYLIST_UPDATEOTHERINFO = "personnel.companyList.updateOtherInfo";
        /**
         * The companyList keys have no parent constant. updateOtherInfo and updateWxPayInfo also
         * appear under personnel.company, and because the second segment differs, these are
         * separate strings that never equal each other.
         */
        public static final String PERSONNEL_COMPANYLIST_UPDATEWXPAYINFO = "personnel.companyList.updateWxPayInfo";

        /**
         * Company keys have no scope segment and no parent constant of their own, so each is three
         * segments long.
         */
        public static final String PERSONNEL_COMPANY_READ = "personnel.company.read";
        public static final String PERSONNEL_COMPANY_WRITE = "personnel.company.write";
        public static final String PERSONNEL_COMPANY_UPDATEEMBLEM = "personnel.company.updateEmblem";
        public static final String PERSONNEL_COMPANY_UPDATEOTHERINFO = "personnel.company.updateOtherInfo";

        /**
         * Invoice information is split into separate read and update keys, and so are the licence
         * picture and WeChat Pay information below.
         */
        public static final String PERSONNEL_COMPANY_UPDATECONTACTINFO = "personnel.company.updateContactInfo";
        public static final String PERSONNEL_COMPANY_READINVOICEINFO = "personnel.company.readInvoiceInfo";
        public static final String PERSONNEL_COMPANY_UPDATEINVOICEINFO = "personnel.company.updateInvoiceInfo";

        public static final String PERSONNEL_COMPANY_READLICENCESPIC = "personnel.company.readLicencesPic";
        public static final String PERSONNEL_COMPANY_UPDATELICENCESPIC = "personnel.company.updateLicencesPic";

        public static final String PERSONNEL_COMPANY_READWXPAYINFO = "personnel.company.readWxPayInfo";
        public static final String PERSONNEL_COMPANY_UPDATEWXPAYINFO = "personnel.company.updateWxPayInfo";
        /**
         * 部门
         */
        public static final String PERSONNEL_DEPARTMENTS = "personnel.departments";

        /**
         * Departments use the scopes our and rests, and their change action is edit rather than
         * update.
         */
        public static final String PERSONNEL_DEPARTMENTS_OUR = "personnel.departments.our";

        public static final String PERSONNEL_DEPARTMENTS_OUR_CREATE = "personnel.departments.our.create";
        public static final String PERSONNEL_DEPARTMENTS_OUR_DELETE = "personnel.departments.our.delete";
        public static final String PERSONNEL_DEPARTMENTS_OUR_EDIT = "personnel.departments.our.edit";

        public static final String PERSONNEL_DEPARTMENTS_RESTS = "personnel.departments.rests";

        public static final String PERSONNEL_DEPARTMENTS_RESTS_CREATE = "personnel.departments.rests.create";
        public static final String PERSONNEL_DEPARTMENTS_RESTS_DELETE = "personnel.departments.rests.delete";
        public static final String PERSONNEL_DEPARTMENTS_RESTS_EDIT = "personnel.departments.rests.edit";
        /**
         * The departments read key sits directly under personnel.departments with no scope
         * segment, so a single key covers reading in both scopes. This differs from staffs and
         * technicianGroup, which each have a read key per scope.
         */
        public static final String PERSONNEL_DEPARTMENTS_READ = "personnel.departments.read";

        /**
         * 员工
         */
        public static final String PERSONNEL_STAFFS = "personnel.staffs";

        /**
         * Staff scopes are our and rests, each with create, update, leave and audit.
         */
        public static final String PERSONNEL_STAFFS_OUR = "personnel.staffs.our";

        public static final String PERSONNEL_STAFFS_OUR_CREATE = "personnel.staffs.our.create";
        public static final String PERSONNEL_STAFFS_OUR_UPDATE = "personnel.staffs.our.update";
        public static final String PERSONNEL_STAFFS_OUR_LEAVE = "personnel.staffs.our.leave";
        public static final String PERSONNEL_STAFFS_OUR_AUDIT = "personnel.staffs.our.audit";

        public static final String PERSONNEL_STAFFS_RESTS = "personnel.staffs.rests";

        public static final String PERSONNEL_STAFFS_RESTS_CREATE = "personnel.staffs.rests.create";
        public static final String PERSONNEL_STAFFS_RESTS_AUDIT = "personnel.staffs.rests.audit";
        public static final String PERSONNEL_STAFFS_RESTS_UPDATE = "personnel.staffs.rests.update";
        public static final String PERSONNEL_STAFFS_RESTS_LEAVE = "personnel.staffs.rests.leave";

        /**
         * The staff read keys are declared after both scope groups, but they still belong to the
         * rests and our branches by their values.
         */
        public static final String PERSONNEL_STAFFS_RESTS_READ = "personnel.staffs.rests.read";
        public static final String PERSONNEL_STAFFS_OUR_READ = "personnel.staffs.our.read";

        /**
         * 技师团
         */
        public static final String PERSONNEL_TECHNICIANGROUP = "personnel.technicianGroup";

        /**
         * Technician groups use the scopes our and rests, each with create, delete, edit and read.
         * Here the read key is given per scope, unlike departments.
         */
        public static final String PERSONNEL_TECHNICIANGROUP_OUR = "personnel.technicianGroup.our";
        public static final String PERSONNEL_TECHNICIANGROUP_OUR_CREATE = "personnel.technicianGroup.our.create";
        public static final String PERSONNEL_TECHNICIANGROUP_OUR_DELETE = "personnel.technicianGroup.our.delete";
        public static final String PERSONNEL_TECHNICIANGROUP_OUR_EDIT = "personnel.technicianGroup.our.edit";
        public static final String PERSONNEL_TECHNICIANGROUP_OUR_READ = "personnel.technicianGroup.our.read";

        public static final String PERSONNEL_TECHNICIANGROUP_RESTS = "personnel.technicianGroup.rests";
        public static final String PERSONNEL_TECHNICIANGROUP_RESTS_CREATE = "personnel.technicianGroup.rests.create";
        public static final String PERSONNEL_TECHNICIANGROUP_RESTS_DELETE = "personnel.technicianGroup.rests.delete";
        public static final String PERSONNEL_TECHNICIANGROUP_RESTS_EDIT = "personnel.technicianGroup.rests.edit";
        public static final String PERSONNEL_TECHNICIANGROUP_RESTS_READ = "personnel.technicianGroup.rests.read";
    }
}
