package project.sirui.saas.ypgj.utils;

/**
 * Holds only string constants; nothing here reads or builds a tree, so any tree over these keys is
 * implied by the dotted values alone, with each segment one level deeper.
 */
public final class PermsTreeUtils {

    /**
     * Permission keys for the purchases and repairs modules.
     */
    public static final class Permission {
        /**
         * Each constant name is its key upper-cased with dots turned into underscores. For
         * example, "purchases.urgents.confirmAndCreate.our.stockWriteDown" becomes
         * PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_STOCKWRITEDOWN. The mapping cannot be run
         * backwards, because the camel-case letters inside a segment are lost in the name.
         */
        public static final String PURCHASES_RETURNS_SELF_READ = "purchases.returns.self.read";
        public static final String PURCHASES_RETURNS_SELF_UPDATE = "purchases.returns.self.update";
        public static final String PURCHASES_RETURNS_SELF_SUBMIT = "purchases.returns.self.submit";
        /**
         * The keys are compared as exact strings. The capital letters in "submitRecall",
         * "stockOut" and "settleStockOut" are part of the key, so lower-casing a key gives a
         * different key.
         */
        public static final String PURCHASES_RETURNS_SELF_SUBMITRECALL = "purchases.returns.self.submitRecall";
        public static final String PURCHASES_RETURNS_SELF_STOCKOUT = "purchases.returns.self.stockOut";
        public static final String PURCHASES_RETURNS_SELF_SETTLE = "purchases.returns.self.settle";
        public static final String PURCHASES_RETURNS_SELF_SETTLESTOCKOUT = "purchases.returns.self.settleStockOut";
        /**
         * The two branches do not offer the same actions. The "our" branch has create, while the
         * "rests" branch has only read, confirm and stockWriteDown. Check a branch's own constants
         * before assuming it has an action.
         */
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_READ = "purchases.urgents.confirmAndCreate.our.read";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_CONFIRM = "purchases.urgents.confirmAndCreate.our.confirm";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_CREATE = "purchases.urgents.confirmAndCreate.our.create";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_STOCKWRITEDOWN = "purchases.urgents.confirmAndCreate.our.stockWriteDown";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_RESTS_READ = "purchases.urgents.confirmAndCreate.rests.read";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_RESTS_CONFIRM = "purchases.urgents.confirmAndCreate.rests.confirm";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_RESTS_STOCKWRITEDOWN = "purchases.urgents.confirmAndCreate.rests.stockWriteDown";
        /**
         * The settle subtree repeats the same six actions under each of self, rests and others. A
         * new action added to one of these usually needs its own constant in each of the three.
         */
        public static final String PURCHASES_URGENTS_SETTLE_SELF_READ = "purchases.urgents.settle.self.read";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_UPDATE = "purchases.urgents.settle.self.update";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_SPLIT = "purchases.urgents.settle.self.split";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_PRINT = "purchases.urgents.settle.self.print";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_DELETE = "purchases.urgents.settle.self.delete";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_SETTLESTOCKIN = "purchases.urgents.settle.self.settleStockIn";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_READ = "purchases.urgents.settle.rests.read";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_UPDATE = "purchases.urgents.settle.rests.update";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_SPLIT = "purchases.urgents.settle.rests.split";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_PRINT = "purchases.urgents.settle.rests.print";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_DELETE = "purchases.urgents.settle.rests.delete";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_SETTLESTOCKIN = "purchases.urgents.settle.rests.settleStockIn";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_READ = "purchases.urgents.settle.others.read";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_UPDATE = "purchases.urgents.settle.others.update";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_SPLIT = "purchases.urgents.settle.others.split";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_PRINT = "purchases.urgents.settle.others.print";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_DELETE = "purchases.urgents.settle.others.delete";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_SETTLESTOCKIN = "purchases.urgents.settle.others.settleStockIn";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_READ = "purchases.salePriceSettings.our.read";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_EXPORT = "purchases.salePriceSettings.our.export";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_IMPORT = "purchases.salePriceSettings.our.import";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_UPDATESTOCKS = "purchases.salePriceSettings.our.updateStocks";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_UPDATE = "purchases.salePriceSettings.our.update";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_DELETE = "purchases.salePriceSettings.our.delete";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_CREATE = "purchases.salePriceSettings.our.create";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_READ = "purchases.salePriceSettings.rests.read";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_EXPORT = "purchases.salePriceSettings.rests.export";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_IMPORT = "purchases.salePriceSettings.rests.import";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_UPDATESTOCKS = "purchases.salePriceSettings.rests.updateStocks";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_UPDATE = "purchases.salePriceSettings.rests.update";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_DELETE = "purchases.salePriceSettings.rests.delete";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_CREATE = "purchases.salePriceSettings.rests.create";
        /**
         * These are the inner nodes whose children appear above. Declaration order carries no
         * meaning, since the nesting comes only from the dotted values, so parents and leaves may
         * be regrouped freely.
         */
        public static final String PURCHASES_URGENTS = "purchases.urgents";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE = "purchases.urgents.confirmAndCreate";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR = "purchases.urgents.confirmAndCreate.our";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_RESTS = "purchases.urgents.confirmAndCreate.rests";
        public static final String PURCHASES_URGENTS_SETTLE = "purchases.urgents.settle";
        public static final String PURCHASES_URGENTS_SETTLE_SELF = "purchases.urgents.settle.self";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS = "purchases.urgents.settle.rests";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS = "purchases.urgents.settle.others";
        /**
         * This key has no self, our, rests or others segment. It is a direct child of
         * "purchases.salePriceSettings", a sibling of the "our" and "rests" nodes rather than a
         * leaf under either.
         */
        public static final String PURCHASES_SALEPRICESETTINGS_UPDATEPRIORITY = "purchases.salePriceSettings.updatePriority";
        public static final String PURCHASES_SALEPRICESETTINGS = "purchases.salePriceSettings";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR = "purchases.salePriceSettings.our";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS = "purchases.salePriceSettings.rests";
        /**
         * These "self" and "others" bill actions sit apart from the rest of their subtrees, which
         * start further down. Search by value, not by position, when looking for every key under
         * "repairs.bill.self" or "repairs.bill.others".
         */
        public static final String REPAIRS_BILL_SELF_OFFERCONFIRM = "repairs.bill.self.offerConfirm";
        public static final String REPAIRS_BILL_SELF_UPDATEPARTSETTLECONFIRM = "repairs.bill.self.updatePartSettleConfirm";
        public static final String REPAIRS_BILL_SELF_UPDATEITEMSETTLECONFIRM = "repairs.bill.self.updateItemSettleConfirm";
        public static final String REPAIRS_BILL_SELF_UPDATEEXTRAFEESETTLECONFIRM = "repairs.bill.self.updateExtraFeeSettleConfirm";
        public static final String REPAIRS_BILL_SELF_SETTLECONFIRM = "repairs.bill.self.settleConfirm";
        public static final String REPAIRS_BILL_OTHERS_DELETE = "repairs.bill.others.delete";
        public static final String REPAIRS_BILL_OTHERS_OFFERCONFIRM = "repairs.bill.others.offerConfirm";
        public static final String REPAIRS_BILL_OTHERS_UPDATEPARTSETTLECONFIRM = "repairs.bill.others.updatePartSettleConfirm";
        public static final String REPAIRS_BILL_OTHERS_UPDATEITEMSETTLECONFIRM = "repairs.bill.others.updateItemSettleConfirm";
        public static final String REPAIRS_BILL_OTHERS_UPDATEEXTRAFEESETTLECONFIRM = "repairs.bill.others.updateExtraFeeSettleConfirm";
        public static final String REPAIRS_BILL_OTHERS_SETTLECONFIRM = "repairs.bill.others.settleConfirm";
        /**
         * These keys share the "repairs.comprehensive.bill" prefix with the read keys declared
         * further down. Their parent nodes are also declared further down.
         */
        public static final String REPAIRS_COMPREHENSIVE_BILL_RESTS_PRINT = "repairs.comprehensive.bill.rests.print";
        public static final String REPAIRS_COMPREHENSIVE_BILL_RESTS_EXPORT = "repairs.comprehensive.bill.rests.export";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_UPLOADHEALTH = "repairs.comprehensive.bill.others.uploadHealth";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_REWORK = "repairs.comprehensive.bill.others.rework";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_PRINT = "repairs.comprehensive.bill.others.print";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_EXPORT = "repairs.comprehensive.bill.others.export";
        /**
         * "repairs.comprehensive.billReturn" is a separate subtree from "repairs.billReturn". The
         * two share a final segment name but have different parents and different action sets.
         */
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_SELF_EXPORT = "repairs.comprehensive.billReturn.self.export";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_RESTS_EXPORT = "repairs.comprehensive.billReturn.rests.export";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_OTHERS_EXPORT = "repairs.comprehensive.billReturn.others.export";
        public static final String REPAIRS_BOOKING_BILL_OUR_CANCEL = "repairs.booking.bill.our.cancel";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_RESTS_EXPORT = "repairs.achievementStatistics.technician.rests.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_OUR_EXPORT = "repairs.achievementStatistics.washer.our.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_RESTS_EXPORT = "repairs.achievementStatistics.washer.rests.export";
        /**
         * This is the only top-level key in the file. The purchases keys have no constant for
         * their root segment.
         */
        public static final String REPAIRS = "repairs";
        /**
         * A plain prefix test on "repairs.bill" also matches "repairs.billPick" and
         * "repairs.billReturn". Children of this node can be told apart only by testing up to and
         * including the following dot.
         */
        public static final String REPAIRS_BILL = "repairs.bill";
        public static final String REPAIRS_BILL_OUR = "repairs.bill.our";
        public static final String REPAIRS_BILL_OUR_CREATE = "repairs.bill.our.create";
        public static final String REPAIRS_BILL_OUR_INSPECT = "repairs.bill.our.inspect";
        public static final String REPAIRS_BILL_OUR_DISPATCH = "repairs.bill.our.dispatch";
        public static final String REPAIRS_BILL_OUR_REWORK = "repairs.bill.our.rework";
        public static final String REPAIRS_BILL_OUR_PRINT = "repairs.bill.our.print";
        public static final String REPAIRS_BILL_OUR_SETTLE = "repairs.bill.our.settle";
        public static final String REPAIRS_BILL_OUR_PUBLISHGRAB = "repairs.bill.our.publishGrab";
        public static final String REPAIRS_BILL_OUR_STARTCOMPLETE = "repairs.bill.our.startComplete";
        /**
         * The self node's full action set is split between this block and the keys declared near
         * the top of the repairs keys.
         */
        public static final String REPAIRS_BILL_SELF = "repairs.bill.self";
        public static final String REPAIRS_BILL_SELF_READ = "repairs.bill.self.read";
        public static final String REPAIRS_BILL_SELF_REINSPECT = "repairs.bill.self.reinspect";
        public static final String REPAIRS_BILL_SELF_UPDATE = "repairs.bill.self.update";
        public static final String REPAIRS_BILL_SELF_DELETE = "repairs.bill.self.delete";
        public static final String REPAIRS_BILL_OTHERS = "repairs.bill.others";
        public static final String REPAIRS_BILL_OTHERS_READ = "repairs.bill.others.read";
        public static final String REPAIRS_BILL_OTHERS_REINSPECT = "repairs.bill.others.reinspect";
        public static final String REPAIRS_BILL_OTHERS_UPDATE = "repairs.bill.others.update";
        public static final String REPAIRS_COMPREHENSIVE = "repairs.comprehensive";
        public static final String REPAIRS_COMPREHENSIVE_BILL = "repairs.comprehensive.bill";
        public static final String REPAIRS_COMPREHENSIVE_BILL_RESTS = "repairs.comprehensive.bill.rests";
        public static final String REPAIRS_COMPREHENSIVE_BILL_RESTS_READ = "repairs.comprehensive.bill.rests.read";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS = "repairs.comprehensive.bill.others";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_READ = "repairs.comprehensive.bill.others.read";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_SELF_READ = "repairs.comprehensive.billReturn.self.read";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_RESTS_READ = "repairs.comprehensive.billReturn.rests.read";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_OTHERS_READ = "repairs.comprehensive.billReturn.others.read";
        /**
         * The self, rests and others nodes under this parent each carry read and export only.
         */
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN = "repairs.comprehensive.billReturn";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_SELF = "repairs.comprehensive.billReturn.self";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_RESTS = "repairs.comprehensive.billReturn.rests";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_OTHERS = "repairs.comprehensive.billReturn.others";
        /**
         * This branch goes straight from "repairs.billPick" to "our". Its actions are read, return
         * and receive.
         */
        public static final String REPAIRS_BILLPICK_OUR = "repairs.billPick.our";
        public static final String REPAIRS_BILLPICK_OUR_READ = "repairs.billPick.our.read";
        public static final String REPAIRS_BILLPICK_OUR_RETURN = "repairs.billPick.our.return";
        public static final String REPAIRS_BILLPICK_OUR_RECEIVE = "repairs.billPick.our.receive";
        /**
         * Under "repairs.billReturn", only the self node has create. The self, rests and others
         * nodes each share read, update, delete, settle and print.
         */
        public static final String REPAIRS_BILLRETURN = "repairs.billReturn";
        public static final String REPAIRS_BILLRETURN_SELF = "repairs.billReturn.self";
        public static final String REPAIRS_BILLRETURN_SELF_CREATE = "repairs.billReturn.self.create";
        public static final String REPAIRS_BILLRETURN_SELF_READ = "repairs.billReturn.self.read";
        public static final String REPAIRS_BILLRETURN_SELF_UPDATE = "repairs.billReturn.self.update";
        public static final String REPAIRS_BILLRETURN_SELF_DELETE = "repairs.billReturn.self.delete";
        public static final String REPAIRS_BILLRETURN_SELF_SETTLE = "repairs.billReturn.self.settle";
        public static final String REPAIRS_BILLRETURN_SELF_PRINT = "repairs.billReturn.self.print";
        public static final String REPAIRS_BILLRETURN_RESTS = "repairs.billReturn.rests";
        public static final String REPAIRS_BILLRETURN_RESTS_READ = "repairs.billReturn.rests.read";
        public static final String REPAIRS_BILLRETURN_RESTS_UPDATE = "repairs.billReturn.rests.update";
        public static final String REPAIRS_BILLRETURN_RESTS_DELETE = "repairs.billReturn.rests.delete";
        public static final String REPAIRS_BILLRETURN_RESTS_SETTLE = "repairs.billReturn.rests.settle";
        public static final String REPAIRS_BILLRETURN_RESTS_PRINT = "repairs.billReturn.rests.print";
        public static final String REPAIRS_BILLRETURN_OTHERS = "repairs.billReturn.others";
        public static final String REPAIRS_BILLRETURN_OTHERS_READ = "repairs.billReturn.others.read";
        public static final String REPAIRS_BILLRETURN_OTHERS_UPDATE = "repairs.billReturn.others.update";
        public static final String REPAIRS_BILLRETURN_OTHERS_DELETE = "repairs.billReturn.others.delete";
        public static final String REPAIRS_BILLRETURN_OTHERS_SETTLE = "repairs.billReturn.others.settle";
        public static final String REPAIRS_BILLRETURN_OTHERS_PRINT = "repairs.billReturn.others.print";
        public static final String REPAIRS_BOOKING = "repairs.booking";
        /**
         * Booking keys nest a "bill" or "setting" segment before the scope, so their leaves sit
         * five segments deep.
         */
        public static final String REPAIRS_BOOKING_BILL_OUR = "repairs.booking.bill.our";
        public static final String REPAIRS_BOOKING_BILL_OUR_CREATE = "repairs.booking.bill.our.create";
        public static final String REPAIRS_BOOKING_BILL_OUR_READ = "repairs.booking.bill.our.read";
        public static final String REPAIRS_BOOKING_BILL_OUR_UPDATE = "repairs.booking.bill.our.update";
        public static final String REPAIRS_BOOKING_BILL_OUR_TRANS = "repairs.booking.bill.our.trans";
        public static final String REPAIRS_BOOKING_SETTING_OUR = "repairs.booking.setting.our";
        public static final String REPAIRS_BOOKING_SETTING_OUR_READ = "repairs.booking.setting.our.read";
        public static final String REPAIRS_BOOKING_SETTING_OUR_UPDATE = "repairs.booking.setting.our.update";
        /**
         * The three roles, reception, technician and washer, each split into "our" and "rests"
         * nodes. Each of those nodes has read and export leaves.
         */
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS = "repairs.achievementStatistics";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_OUR_READ = "repairs.achievementStatistics.reception.our.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_OUR_EXPORT = "repairs.achievementStatistics.reception.our.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_RESTS_READ = "repairs.achievementStatistics.reception.rests.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_RESTS_EXPORT = "repairs.achievementStatistics.reception.rests.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_OUR_READ = "repairs.achievementStatistics.technician.our.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_OUR_EXPORT = "repairs.achievementStatistics.technician.our.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_RESTS_READ = "repairs.achievementStatistics.technician.rests.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_OUR_READ = "repairs.achievementStatistics.washer.our.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_RESTS_READ = "repairs.achievementStatistics.washer.rests.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION = "repairs.achievementStatistics.reception";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_OUR = "repairs.achievementStatistics.reception.our";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_RESTS = "repairs.achievementStatistics.reception.rests";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN = "repairs.achievementStatistics.technician";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_OUR = "repairs.achievementStatistics.technician.our";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_RESTS = "repairs.achievementStatistics.technician.rests";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER = "repairs.achievementStatistics.washer";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_OUR = "repairs.achievementStatistics.washer.our";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_RESTS = "repairs.achievementStatistics.washer.rests";
    }
}
