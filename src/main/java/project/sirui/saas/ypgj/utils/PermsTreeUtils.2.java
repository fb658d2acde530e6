package project.sirui.saas.ypgj.utils;

/**
 * Final holder class, so it cannot be subclassed. The keys live in the nested Permission class.
 */
public final class PermsTreeUtils {

    /**
     * Each constant is a compile-time String constant, so Java copies its text into every class
     * that reads it. After changing a value, recompile every user, or it keeps comparing against
     * the old text. Values form a tree: a child's value is its parent's value plus "." and one
     * more segment. For example, "basics.supplierParts" plus ".our" plus ".read" gives
     * "basics.supplierParts.our.read".
     */
    public static final class Permission {

        // 供应商件维护
        public static final String BASICS_SUPPLIERPARTS = "basics.supplierParts";
        /**
         * Below a module, the scope segment comes before the action.
         * "basics.supplierParts.our.read" has four segments: group, module, scope, action.
         */
        public static final String BASICS_SUPPLIERPARTS_OUR = "basics.supplierParts.our";
        public static final String BASICS_SUPPLIERPARTS_OUR_READ = "basics.supplierParts.our.read";
        public static final String BASICS_SUPPLIERPARTS_OUR_CREATE = "basics.supplierParts.our.create";
        public static final String BASICS_SUPPLIERPARTS_OUR_DELETE = "basics.supplierParts.our.delete";
        public static final String BASICS_SUPPLIERPARTS_OUR_UPDATE = "basics.supplierParts.our.update";
        public static final String BASICS_SUPPLIERPARTS_RESTS = "basics.supplierParts.rests";
        public static final String BASICS_SUPPLIERPARTS_RESTS_READ = "basics.supplierParts.rests.read";
        public static final String BASICS_SUPPLIERPARTS_RESTS_CREATE = "basics.supplierParts.rests.create";
        public static final String BASICS_SUPPLIERPARTS_RESTS_DELETE = "basics.supplierParts.rests.delete";
        public static final String BASICS_SUPPLIERPARTS_RESTS_UPDATE = "basics.supplierParts.rests.update";
        /**
         * The value segment is "toOur" in camel case, while the constant name is all upper case.
         * String.equals is case-sensitive, so "basics.supplierParts.toour.read" would match none
         * of these keys. Always use the constant rather than retyping the text.
         */
        public static final String BASICS_SUPPLIERPARTS_TOOUR = "basics.supplierParts.toOur";
        public static final String BASICS_SUPPLIERPARTS_TOOUR_READ = "basics.supplierParts.toOur.read";
        public static final String BASICS_SUPPLIERPARTS_TOOUR_CREATE = "basics.supplierParts.toOur.create";
        public static final String BASICS_SUPPLIERPARTS_TOOUR_DELETE = "basics.supplierParts.toOur.delete";
        public static final String BASICS_SUPPLIERPARTS_TOOUR_UPDATE = "basics.supplierParts.toOur.update";

        // 零件管理
        public static final String BASICS_PARTS = "basics.parts";
        /**
         * Parts actions sit directly under "basics.parts" with no scope segment, so each key has
         * three segments, e.g. "basics.parts.batchDelete". The batch actions are their own leaves,
         * separate from "delete" and "update".
         */
        public static final String BASICS_PARTS_CREATE = "basics.parts.create";
        public static final String BASICS_PARTS_DELETE = "basics.parts.delete";
        public static final String BASICS_PARTS_BATCHDELETE = "basics.parts.batchDelete";
        public static final String BASICS_PARTS_UPDATE = "basics.parts.update";
        public static final String BASICS_PARTS_BATCHUPDATE = "basics.parts.batchUpdate";
        public static final String BASICS_PARTS_MERGE = "basics.parts.merge";
        public static final String BASICS_PARTS_READ = "basics.parts.read";
        public static final String BASICS_PARTS_IMPORT = "basics.parts.import";
        public static final String BASICS_PARTS_EXPORT = "basics.parts.export";

        // 配件对应
        public static final String BASICS_REPLACEMENTS = "basics.replacements";
        /**
         * Same shape as parts: the action follows the module with no scope segment.
         */
        public static final String BASICS_REPLACEMENTS_READ = "basics.replacements.read";
        public static final String BASICS_REPLACEMENTS_CREATE = "basics.replacements.create";
        public static final String BASICS_REPLACEMENTS_DELETE = "basics.replacements.delete";
        public static final String BASICS_REPLACEMENTS_UPDATE = "basics.replacements.update";

        // 站点管理
        public static final String BASICS_STATION = "basics.station";
        /**
         * Station actions end in "edit", not "update". A key built as "basics.station.our.update"
         * equals none of these values.
         */
        public static final String BASICS_STATION_OUR = "basics.station.our";
        public static final String BASICS_STATION_OUR_READ = "basics.station.our.read";
        public static final String BASICS_STATION_OUR_CREATE = "basics.station.our.create";
        public static final String BASICS_STATION_OUR_DELETE = "basics.station.our.delete";
        public static final String BASICS_STATION_OUR_EDIT = "basics.station.our.edit";
        public static final String BASICS_STATION_RESTS = "basics.station.rests";
        public static final String BASICS_STATION_RESTS_READ = "basics.station.rests.read";
        public static final String BASICS_STATION_RESTS_CREATE = "basics.station.rests.create";
        public static final String BASICS_STATION_RESTS_DELETE = "basics.station.rests.delete";
        public static final String BASICS_STATION_RESTS_EDIT = "basics.station.rests.edit";

        // 商品管理
        public static final String BASICS_ITEM = "basics.item";
        public static final String BASICS_ITEM_DELETE = "basics.item.delete";
        public static final String BASICS_ITEM_UPDATE = "basics.item.update";
        public static final String BASICS_ITEM_CREATE = "basics.item.create";
        public static final String BASICS_ITEM_READ = "basics.item.read";
        public static final String BASICS_ITEM_EXPORT = "basics.item.export";

        // 套餐管理
        public static final String BASICS_SET = "basics.set";
        public static final String BASICS_SET_DELETE = "basics.set.delete";
        public static final String BASICS_SET_UPDATE = "basics.set.update";
        public static final String BASICS_SET_CREATE = "basics.set.create";
        public static final String BASICS_SET_READ = "basics.set.read";

        // 检查项目管理
        public static final String BASICS_VEHICLECHECK = "basics.vehicleCheck";
        /**
         * These keys have one segment more than most modules, because "item" or "template" comes
         * before the scope. That gives five segments, e.g. "basics.vehicleCheck.item.our.read" and
         * "basics.vehicleCheck.template.our.read".
         */
        public static final String BASICS_VEHICLECHECK_ITEM_OUR = "basics.vehicleCheck.item.our";
        public static final String BASICS_VEHICLECHECK_ITEM_OUR_READ = "basics.vehicleCheck.item.our.read";
        public static final String BASICS_VEHICLECHECK_ITEM_OUR_CREATE = "basics.vehicleCheck.item.our.create";
        public static final String BASICS_VEHICLECHECK_ITEM_OUR_DELETE = "basics.vehicleCheck.item.our.delete";
        public static final String BASICS_VEHICLECHECK_ITEM_OUR_UPDATE = "basics.vehicleCheck.item.our.update";

        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR = "basics.vehicleCheck.template.our";
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR_READ = "basics.vehicleCheck.template.our.read";
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR_CREATE = "basics.vehicleCheck.template.our.create";
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR_DELETE = "basics.vehicleCheck.template.our.delete";
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR_UPDATE = "basics.vehicleCheck.template.our.update";

        // 车辆管理
        public static final String BASICS_VEHICLE = "basics.vehicle";
        /**
         * Vehicle actions also follow the module directly, e.g. "basics.vehicle.delete".
         */
        public static final String BASICS_VEHICLE_READ = "basics.vehicle.read";
        public static final String BASICS_VEHICLE_CREATE = "basics.vehicle.create";
        public static final String BASICS_VEHICLE_UPDATE = "basics.vehicle.update";
        public static final String BASICS_VEHICLE_DELETE = "basics.vehicle.delete";

        // 初期数据导入
        public static final String BASICS_INITIALDATAIMPORT_STOCK = "basics.initialDataImport.stock";
        public static final String BASICS_INITIALDATAIMPORT_SALE = "basics.initialDataImport.sale";
        public static final String BASICS_INITIALDATAIMPORT_SALERETURN = "basics.initialDataImport.saleReturn";
        public static final String BASICS_INITIALDATAIMPORT_REPAIRVEHICLE = "basics.initialDataImport.repairVehicle";

        // 财务
        public static final String FINANCIALS = "financials";

        // 科目管理
        public static final String FINANCIALS_FUNDCATEGORY = "financials.fundCategory";
        /**
         * "updateStatus" is a single segment and a different value from
         * "financials.fundCategory.update".
         */
        public static final String FINANCIALS_FUNDCATEGORY_CREATE = "financials.fundCategory.create";
        public static final String FINANCIALS_FUNDCATEGORY_READ = "financials.fundCategory.read";
        public static final String FINANCIALS_FUNDCATEGORY_UPDATE = "financials.fundCategory.update";
        public static final String FINANCIALS_FUNDCATEGORY_UPDATESTATUS = "financials.fundCategory.updateStatus";
        public static final String FINANCIALS_FUNDCATEGORY_DELETE = "financials.fundCategory.delete";

        // 资金账户管理
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS = "financials.companyFundAccounts";
        /**
         * Each scope of fund accounts carries the same action list, so a full key is group,
         * module, scope and action: "financials.companyFundAccounts.our.confirm".
         */
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR = "financials.companyFundAccounts.our";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_READ = "financials.companyFundAccounts.our.read";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_CREATE = "financials.companyFundAccounts.our.create";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_CONFIRM = "financials.companyFundAccounts.our.confirm";
        /**
         * "deleteDisable" is one segment, not two actions joined.
         */
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_DELETEDISABLE = "financials.companyFundAccounts.our.deleteDisable";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_UPDATE = "financials.companyFundAccounts.our.update";
        /**
         * "balanceRead" is a separate leaf from "read" under the same scope, with its own value.
         */
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_BALANCEREAD = "financials.companyFundAccounts.our.balanceRead";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR = "financials.companyFundAccounts.byOur";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_READ = "financials.companyFundAccounts.byOur.read";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_CREATE = "financials.companyFundAccounts.byOur.create";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_CONFIRM = "financials.companyFundAccounts.byOur.confirm";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_DELETEDISABLE = "financials.companyFundAccounts.byOur.deleteDisable";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_UPDATE = "financials.companyFundAccounts.byOur.update";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_BALANCEREAD = "financials.companyFundAccounts.byOur.balanceRead";

        /**
         * Same six actions as the "our" and "byOur" scopes above, with only the scope segment
         * changed to "rests".
         */
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS = "financials.companyFundAccounts.rests";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_READ = "financials.companyFundAccounts.rests.read";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_CREATE = "financials.companyFundAccounts.rests.create";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_CONFIRM = "financials.companyFundAccounts.rests.confirm";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_DELETEDISABLE = "financials.companyFundAccounts.rests.deleteDisable";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_UPDATE = "financials.companyFundAccounts.rests.update";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_BALANCEREAD = "financials.companyFundAccounts.rests.balanceRead";

        // 公司财务设置
        public static final String FINANCIALS_COMPANYSETTINGS = "financials.companySettings";
        public static final String FINANCIALS_COMPANYSETTINGS_OUR = "financials.companySettings.our";
        public static final String FINANCIALS_COMPANYSETTINGS_OUR_READ = "financials.companySettings.our.read";
        /**
         * Settings use the two actions read and write instead of create, update and delete. The
         * scope segment works as in the other modules, e.g.
         * "financials.companySettings.byOur.write".
         */
        public static final String FINANCIALS_COMPANYSETTINGS_OUR_WRITE = "financials.companySettings.our.write";
        public static final String FINANCIALS_COMPANYSETTINGS_BYOUR = "financials.companySettings.byOur";
        public static final String FINANCIALS_COMPANYSETTINGS_BYOUR_READ = "financials.companySettings.byOur.read";
        public static final String FINANCIALS_COMPANYSETTINGS_BYOUR_WRITE = "financials.companySettings.byOur.write";
        public static final String FINANCIALS_COMPANYSETTINGS_RESTS = "financials.companySettings.rests";
        public static final String FINANCIALS_COMPANYSETTINGS_RESTS_READ = "financials.companySettings.rests.read";
        public static final String FINANCIALS_COMPANYSETTINGS_RESTS_WRITE = "financials.companySettings.rests.write";

        // 汇款管理
        public static final String FINANCIALS_MANULS = "financials.manuls";

        // 本站佣金签单管理
        public static final String FINANCIALS_COMMISSION = "financials.commission";
        /**
         * Each commission scope declares only a read action.
         */
        public static final String FINANCIALS_COMMISSION_OUR = "financials.commission.our";
        public static final String FINANCIALS_COMMISSION_OUR_READ="financials.commission.our.read";
        public static final String FINANCIALS_COMMISSION_BYOUR = "financials.commission.byOur";
        public static final String FINANCIALS_COMMISSION_BYOUR_READ="financials.commission.byOur.read";
        public static final String FINANCIALS_COMMISSION_RESTS = "financials.commission.rests";
        public static final String FINANCIALS_COMMISSION_RESTS_READ="financials.commission.rests.read";

        // 汇款核对 汇款审核
        public static final String FINANCIALS_LGSTATEMENTS = "financials.lGStatements";
        /**
         * The segment is spelled "lGStatements", with a lower-case "l" and an upper-case "G".
         * Every key in this block keeps that exact casing, and the constant name does not show it.
         */
        public static final String FINANCIALS_LGSTATEMENTS_OUR = "financials.lGStatements.our";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_READ = "financials.lGStatements.our.read";
        /**
         * "createSubmit", "submitRecall" and "confirmRecall" are each one segment, and their
         * values differ from "confirm".
         */
        public static final String FINANCIALS_LGSTATEMENTS_OUR_CREATESUBMIT = "financials.lGStatements.our.createSubmit";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_SUBMITRECALL = "financials.lGStatements.our.submitRecall";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_CONFIRM = "financials.lGStatements.our.confirm";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_CONFIRMRECALL = "financials.lGStatements.our.confirmRecall";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_DELETE = "financials.lGStatements.our.delete";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_UPDATE = "financials.lGStatements.our.update";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_PRINT = "financials.lGStatements.our.print";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_SUPPLEMENT = "financials.lGStatements.our.supplement";

        /**
         * Same ten actions as the "our" block, with only the scope segment changed to "byOur".
         */
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR = "financials.lGStatements.byOur";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_READ = "financials.lGStatements.byOur.read";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_CREATESUBMIT = "financials.lGStatements.byOur.createSubmit";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_SUBMITRECALL = "financials.lGStatements.byOur.submitRecall";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_CONFIRM = "financials.lGStatements.byOur.confirm";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_CONFIRMRECALL = "financials.lGStatements.byOur.confirmRecall";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_DELETE = "financials.lGStatements.byOur.delete";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_UPDATE = "financials.lGStatements.byOur.update";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_PRINT = "financials.lGStatements.byOur.print";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_SUPPLEMENT = "financials.lGStatements.byOur.supplement";

        /**
         * Same ten actions again, with the scope segment "rests".
         */
        public static final String FINANCIALS_LGSTATEMENTS_RESTS = "financials.lGStatements.rests";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_READ = "financials.lGStatements.rests.read";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_CREATESUBMIT = "financials.lGStatements.rests.createSubmit";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_SUBMITRECALL = "financials.lGStatements.rests.submitRecall";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_CONFIRM = "financials.lGStatements.rests.confirm";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_CONFIRMRECALL = "financials.lGStatements.rests.confirmRecall";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_DELETE = "financials.lGStatements.rests.delete";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_UPDATE = "financials.lGStatements.rests.update";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_PRINT = "financials.lGStatements.rests.print";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_SUPPLEMENT = "financials.lGStatements.rests.supplement";

        // 汇款单汇总统计
        public static final String FINANCIALS_LGSUMMARY = "financials.lGSummary";
        /**
         * The value segment is "lGSummary", with the same mixed casing as "lGStatements" above.
         */
        public static final String FINANCIALS_LGSUMMARY_OUR = "financials.lGSummary.our";
        public static final String FINANCIALS_LGSUMMARY_OUR_READ = "financials.lGSummary.our.read";
        public static final String FINANCIALS_LGSUMMARY_OUR_EXPORT = "financials.lGSummary.our.export";
        public static final String FINANCIALS_LGSUMMARY_BYOUR = "financials.lGSummary.byOur";
        public static final String FINANCIALS_LGSUMMARY_BYOUR_READ = "financials.lGSummary.byOur.read";
        public static final String FINANCIALS_LGSUMMARY_BYOUR_EXPORT = "financials.lGSummary.byOur.export";
        public static final String FINANCIALS_LGSUMMARY_RESTS = "financials.lGSummary.rests";
        public static final String FINANCIALS_LGSUMMARY_RESTS_READ = "financials.lGSummary.rests.read";
        public static final String FINANCIALS_LGSUMMARY_RESTS_EXPORT = "financials.lGSummary.rests.export";

        /**
         * Only the "byOur" scope is declared under "financials.manulsSummary". It has read and
         * export actions.
         */
        public static final String FINANCIALS_MANULSSUMMARY = "financials.manulsSummary";
        public static final String FINANCIALS_MANULSSUMMARY_BYOUR = "financials.manulsSummary.byOur";
        public static final String FINANCIALS_MANULSSUMMARY_BYOUR_READ = "financials.manulsSummary.byOur.read";
        public static final String FINANCIALS_MANULSSUMMARY_BYOUR_EXPORT = "financials.manulsSummary.byOur.export";

        /**
         * "financials.alloc" is declared ahead of the comment for its block. Only the "our" scope
         * follows it, with seven actions including "returned" and "supplement".
         */
        public static final String FINANCIALS_ALLOC = "financials.alloc";

        // 业务支付单
        public static final String FINANCIALS_ALLOC_OUR = "financials.alloc.our";
        public static final String FINANCIALS_ALLOC_OUR_READ = "financials.alloc.our.read";
        public static final String FINANCIALS_ALLOC_OUR_CREATE = "financials.alloc.our.create";
        public static final String FINANCIALS_ALLOC_OUR_DELETE = "financials.alloc.our.delete";
        public static final String FINANCIALS_ALLOC_OUR_UPDATE = "financials.alloc.our.update";
        public static final String FINANCIALS_ALLOC_OUR_RETURNED = "financials.alloc.our.returned";
        public static final String FINANCIALS_ALLOC_OUR_PRINT = "financials.alloc.our.print";
        public static final String FINANCIALS_ALLOC_OUR_SUPPLEMENT = "financials.alloc.our.supplement";

        /**
         * Invoice keys use the "our" and "rests" scopes only, each with create, read and invalid
         * actions.
         */
        public static final String FINANCIALS_INVOICEOUT = "financials.invoiceOut";
        public static final String FINANCIALS_INVOICEOUT_OUR = "financials.invoiceOut.our";
        public static final String FINANCIALS_INVOICEOUT_OUR_CREATE = "financials.invoiceOut.our.create";
        public static final String FINANCIALS_INVOICEOUT_OUR_READ = "financials.invoiceOut.our.read";
        public static final String FINANCIALS_INVOICEOUT_OUR_INVALID = "financials.invoiceOut.our.invalid";
        public static final String FINANCIALS_INVOICEOUT_RESTS = "financials.invoiceOut.rests";
        public static final String FINANCIALS_INVOICEOUT_RESTS_CREATE = "financials.invoiceOut.rests.create";
        public static final String FINANCIALS_INVOICEOUT_RESTS_READ = "financials.invoiceOut.rests.read";
        public static final String FINANCIALS_INVOICEOUT_RESTS_INVALID = "financials.invoiceOut.rests.invalid";

        /**
         * Same shape as the invoiceOut block. Only the module segment differs, e.g.
         * "financials.invoiceIn.our.read" against "financials.invoiceOut.our.read".
         */
        public static final String FINANCIALS_INVOICEIN = "financials.invoiceIn";
        public static final String FINANCIALS_INVOICEIN_OUR = "financials.invoiceIn.our";
        public static final String FINANCIALS_INVOICEIN_OUR_CREATE = "financials.invoiceIn.our.create";
        public static final String FINANCIALS_INVOICEIN_OUR_READ = "financials.invoiceIn.our.read";
        public static final String FINANCIALS_INVOICEIN_OUR_INVALID = "financials.invoiceIn.our.invalid";
        public static final String FINANCIALS_INVOICEIN_RESTS = "financials.invoiceIn.rests";
        public static final String FINANCIALS_INVOICEIN_RESTS_CREATE = "financials.invoiceIn.rests.create";
        public static final String FINANCIALS_INVOICEIN_RESTS_READ = "financials.invoiceIn.rests.read";
        public static final String FINANCIALS_INVOICEIN_RESTS_INVALID = "financials.invoiceIn.rests.invalid";

    }
}
