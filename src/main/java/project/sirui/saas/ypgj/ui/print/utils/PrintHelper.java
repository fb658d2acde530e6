/*
 * Holds a static lookup table that maps a print source key, a path-like string such as
 * "Sales/Out", to a small map of string attributes describing how that document is printed, and
 * reads one attribute from it. The table is built once when the class loads. getValue2 is the only
 * reader here and does a two-level lookup, first by source key and then by attribute name. The
 * KEY1_ constants name some of the outer keys and the KEY2_ constants name inner attribute keys,
 * so callers can pass them instead of repeating literals.
 */
package project.sirui.saas.ypgj.ui.print.utils;

import java.util.HashMap;
import java.util.Map;

public class PrintHelper {

    /**
     * Outer keys of DATA_TYPES. Each value equals the literal key of one table entry, so
     * getValue2(KEY1_SALES_OUT, ...) finds the "Sales/Out" entry whether that entry was added with
     * the constant or with the literal.
     */
    public static final String KEY1_PURCHASE_RECEIVE = "Purchase/Receive";
    public static final String KEY1_PURCHASE_DISPATCHARRIVAL = "Purchase/DispatchArrival";
    public static final String KEY1_SALES_OUT = "Sales/Out";
    public static final String KEY1_REPAIR_BILLCONFIRM = "repair/billConfirm";
    public static final String KEY1_REPAIR_BILLSETTLE = "repair/billSettle";
    /**
     * Inner attribute keys; they match the "type" and "printType" strings that every entry of the
     * table contains.
     */
    public static final String KEY2_TYPE = "type";
    public static final String KEY2_PRINT_TYPE = "printType";

        /**
         * Table built with double-brace initialization: each new HashMap<...>() {{ ... }} is an
         * anonymous HashMap subclass whose instance initializer runs the put calls, so all entries
         * exist as soon as the class is initialized. The field is public, static and not final,
         * and the maps are ordinary HashMaps, so any code that writes to them or reassigns the
         * field changes what every later getValue2 call sees. Every entry carries "name", "type"
         * and "printType"; the remaining keys vary by entry.
         */
        public static Map<String, Map<String, String>> DATA_TYPES = new HashMap<String, Map<String, String>>() {{
            // Entries from here through "repair/billSettle" also carry "billType". For most of
            // them printType and billType hold the same two-letter code, and "name" is the display
            // title.
            put("Purchase/Normal", new HashMap<String, String>() {{
                put("name", "订货计划单");
                put("type", "orderPlan");
                put("printType", "CD");
                put("billType", "CD");
            }});
            put("Purchase/Receive", new HashMap<String, String>() {{
                put("name", "采购到货单");
                put("type", "orderArrival");
                put("printType", "CG");
                put("billType", "CG");
            }});
            put("Purchase/Return", new HashMap<String, String>() {{
                put("name", "采购退货单");
                put("type", "orderReturn");
                put("printType", "CT");
                put("billType", "CT");
            }});
            put(KEY1_PURCHASE_DISPATCHARRIVAL, new HashMap<String, String>() {{
                put("name", "急件到货单");
                put("type", "dispatchArrival");
                put("printType", "JJ");
                put("billType", "JJ");
            }});
            put("Sales/Normal", new HashMap<String, String>() {{
                put("name", "客户订单");
                put("type", "customerOrder");
                put("printType", "XD");
                put("billType", "XD");
            }});
            put(KEY1_SALES_OUT, new HashMap<String, String>() {{
                put("name", "销售单");
                put("type", "saleOut");
                put("printType", "XS");
                put("billType", "XS");
            }});
            put("Sales/Return", new HashMap<String, String>() {{
                put("name", "销售退货单");
                put("type", "saleReturn");
                put("printType", "XT");
                put("billType", "XT");
            }});
            put("Store/Take", new HashMap<String, String>() {{
                put("name", "盘点单");
                put("type", "storeTake");
                put("printType", "PD");
                put("billType", "PD");
            }});
            put("Store/Move", new HashMap<String, String>() {{
                put("name", "移仓单");
                put("type", "storeMove");
                put("printType", "YC");
                put("billType", "YC");
            }});
            put("Store/RegisterIn", new HashMap<String, String>() {{
                put("name", "入库单");
                put("type", "storeRegisterIn");
                put("printType", "RK");
                put("billType", "RK");
            }});
            put("Store/RegisterOut", new HashMap<String, String>() {{
                put("name", "出库单");
                put("type", "storeRegisterOut");
                put("printType", "CK");
                put("billType", "CK");
            }});
            put("PaymentStatements/Detail", new HashMap<String, String>() {{
                put("name", "应收应付对账单");
                put("type", "stetementList");
                put("printType", "DZ");
                put("billType", "DZ");
            }});
            put("CollectionStatements/Detail", new HashMap<String, String>() {{
                put("name", "代收对账单");
                put("type", "collectionStetementList");
                put("printType", "DS");
                put("billType", "DS");
            }});
            put("Transfer/Apply", new HashMap<String, String>() {{
                put("name", "调拨申请单");
                put("type", "transferApply");
                put("printType", "QD");
                put("billType", "QD");
            }});
            put("Transfer/Out", new HashMap<String, String>() {{
                put("name", "调拨出库单");
                put("type", "transferOut");
                put("printType", "KD");
                put("billType", "KD");
            }});
            put("Transfer/OutReturn", new HashMap<String, String>() {{
                put("name", "调拨出库退货单");
                put("type", "transferOutReturn");
                put("printType", "KT");
                put("billType", "KT");
            }});
            put("Transfer/Storage", new HashMap<String, String>() {{
                put("name", "调拨入库单");
                put("type", "transferStorage");
                put("printType", "RD");
                put("billType", "RD");
            }});
            put("Transfer/StorageReturn", new HashMap<String, String>() {{
                put("name", "调拨入库退货单");
                put("type", "transferStorageReturn");
                put("printType", "RT");
                put("billType", "RT");
            }});
            put("statements-db/print", new HashMap<String, String>() {{
                put("name", "调拨对账单");
                put("type", "transferList");
                put("printType", "DD");
                put("billType", "DD");
            }});

            put("repair/insurance", new HashMap<String, String>() {{
                put("name", "保险申请单");
                put("type", "insurance");
                put("printType", "BL");
                put("billType", "BL");
            }});
            put("repair/pick", new HashMap<String, String>() {{
                put("name", "领料单");
                put("type", "pick");
                put("printType", "LL");
                put("billType", "LL");
            }});
            put("repair/returnPart", new HashMap<String, String>() {{
                put("name", "退料单");
                put("type", "returnPart");
                put("printType", "TL");
                put("billType", "TL");
            }});
            // Unlike the entries above, printType here repeats the type value instead of a
            // two-letter code, and billType "WX" is shared with "repair/billSettle", so the two
            // entries cannot be told apart by billType alone.
            put(KEY1_REPAIR_BILLCONFIRM, new HashMap<String, String>() {{
                put("name", "维修报价单");
                put("type", "billConfirm");
                put("printType", "billConfirm");
                put("billType", "WX");
            }});
            put("repair/billReturn", new HashMap<String, String>() {{
                put("name", "维修退工单");
                put("type", "billReturn");
                put("printType", "TG");
                put("billType", "TG");
            }});
            put(KEY1_REPAIR_BILLSETTLE, new HashMap<String, String>() {{
                put("name", "维修结算确认单");
                put("type", "billSettle");
                put("printType", "billSettle");
                put("billType", "WX");
            }});

            // Label entries from here on carry no "billType", so getValue2(key, "billType")
            // returns null for them, not the empty string returned for an unknown outer key.
            put("Label/Part", new HashMap<String, String>(){{
                put("name", "配件标签");
                put("type", "partLabel");
                put("printType", "purchaseArrivalLabel");
            }});

            put("Label/Part/Late", new HashMap<String, String>(){{
                put("name", "补打配件标签");
                put("type", "partLabelLate");
                put("printType", "partLabel");
            }});

            put("Label/urgentPart", new HashMap<String, String>(){{
                put("name", "急件配件标签");
                put("type", "urgentPartLabel");
                put("printType", "urgentPartLabel");
            }});

            // Same name, type and printType as "Label/Part/Late"; it differs only by the extra
            // "params" value.
            put("Part/Late", new HashMap<String, String>() {{
                put("name", "补打配件标签");
                put("type", "partLabelLate");
                put("params", "KD");
                put("printType", "partLabel");
            }});

            // The ShippingLabel entries share name and type and are told apart by "params", which
            // repeats the key's suffix, for example "Logistics" for "ShippingLabel/Logistics".
            put("ShippingLabel/KD", new HashMap<String, String>(){{
                put("name", "发货单");
                put("type", "shippingLabel");
                put("params", "KD");
                put("printType", "partLabel");
            }});
            put("ShippingLabel/Logistics", new HashMap<String, String>(){{
                put("name", "发货单");
                put("type", "shippingLabel");
                put("params", "Logistics");
                put("printType", "shippingLabel");
            }});
            put("ShippingLabel/RT", new HashMap<String, String>(){{
                put("name", "发货单");
                put("type", "shippingLabel");
                put("params", "RT");
                put("printType", "shippingLabel");
            }});
            put("ShippingLabel/CT", new HashMap<String, String>(){{
                put("name", "发货单");
                put("type", "shippingLabel");
                put("params", "CT");
                put("printType", "shippingLabel");
            }});

            put("ShippingLabel/XS", new HashMap<String, String>(){{
                put("name", "发货单");
                put("type", "shippingLabel");
                put("params", "XS");
                put("printType", "shippingLabel");
            }});
        }};
        /**
         * Two-level lookup that returns attribute key2 of the entry stored under key1. An unknown
         * key1 gives "", while a known key1 with a missing key2 gives null from HashMap.get, so
         * callers must handle both. Examples: getValue2(KEY1_SALES_OUT, KEY2_PRINT_TYPE) returns
         * "XS", getValue2(KEY1_REPAIR_BILLSETTLE, KEY2_TYPE) returns "billSettle", and
         * getValue2("Label/Part", "billType") returns null. A null key1 also yields "", since
         * HashMap accepts a null key and none is stored.
         */
        public static String getValue2(String key1, String key2){
            Map<String, String> values2 = DATA_TYPES.get(key1);
            if(values2!=null){
                return values2.get(key2);
            }
            return "";
        }

}
