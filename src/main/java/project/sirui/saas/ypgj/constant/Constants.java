/*
 * Gathers the app's shared constants in nested static classes: query-type codes, price and cost
 * keys, error codes, cooperator kinds, SMS purposes, dictionary kinds, event and request codes,
 * and preference keys. Nearly all are final strings or ints; RefreshCode alone holds mutable
 * static flags that one screen can set and another read while the process lives. SmsStatus and
 * DictsType limit annotated String parameters to the Sms and Dicts values through lint checks.
 * SharePreferenceKey builds per-account keys by putting the stored account value, read through
 * SPUtils, in front of a fixed suffix.
 */
package project.sirui.saas.ypgj.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import project.sirui.saas.ypgj.utils.SPUtils;

public class Constants {
    public static class Other {
    }

    /**
     * Its one value is 1000 * 60, which is 60,000.
     */
    public static class CountDown {
        /** 验证码 */
        public static final int VERIFY_CODE = 1000 * 60;
    }

    /**
     * Each value is the same two uppercase letters as its constant's name, and no two are equal,
     * so each can serve as its own switch case label.
     */
    public static class QueryType {
        /** 维修方案 */
        public static final String CD = "CD";
        /** 库存 */
        public static final String KC = "KC";
        /** 开单 */
        public static final String KB = "KB";
        /** 可销 */
        public static final String KX = "KX";
        /** 机加 */
        public static final String JJ = "JJ";
        public static final String CG = "CG";
        /** 喷漆 */
        public static final String PC = "PC";
        /** 外修 */
        public static final String WX = "WX";
        /** 在途 */
        public static final String XD = "XD";
        /** 在修 */
        public static final String XC = "XC";
        /** 销售 */
        public static final String XS = "XS";
    }

    /** 销售价格 */
    public static class SalePrices {
        /** 零售价 */
        public static final String RETAIL = "retail";
        /** 平台调拨 */
        public static final String PLATFORM = "platform";
        /** 集团内调拨价 */
        public static final String ALLOT = "allot";
        /** 批发价1~4 */
        public static final String WHOLESALE = "wholesale";
        /**
         * Each numbered key is the base WHOLESALE value with the tier digit appended, for example
         * tier 3 is "wholesale" + "3", giving "wholesale3".
         */
        public static final String WHOLESALE1 = "wholesale1";
        public static final String WHOLESALE2 = "wholesale2";
        public static final String WHOLESALE3 = "wholesale3";
        public static final String WHOLESALE4 = "wholesale4";
    }

    /** 成本 */
    public static class CostPrices {
        /** 未税单价 */
        public static final String UNTAXED = "untaxed";
        /** 含税单价 */
        public static final String TAXED = "taxed";
        /** 税率 */
        public static final String TAX_RATE = "taxRate";
        /** 运费 */
        public static final String FREIGHT = "freight";
    }

    public static class IntentName {
    }

    /**
     * Except ERROR_TIP, which is a message text, the values come in two spellings, hyphenated
     * lowercase codes and camelCase codes; string comparison is exact, so a code only matches the
     * constant with the same spelling and case.
     */
    public static class ErrorCode {
        /** 错误提示 */
        public static final String ERROR_TIP = "当前客户已停止使用，可前往电脑端往来单位启用";
        /** 多账号 */
        public static final String MULTI_USER = "multi-user";
        /** Token过期 */
        public static final String TOKEN_ERR = "token-err";
        /** 账号停用 */
        public static final String COOPERATOR_DISABLED = "cooperator-disabled";
        /** 没有账号 */
        public static final String NO_LOGIN = "no-login";
        /** 前端版本不对 */
        public static final String DATA_NOT_MATCH_ERR = "data-not-match-err";
        /** 重复详单 */
        public static final String DUPLICATE_DETAIL_ERR = "duplicate-detail-err";
        /** 已结账 */
        public static final String NO_BILL = "no-bill";
        /** 合并选项 */
        public static final String MERGE_OPTION = "merge-option";
        /** 信用额度 */
        public static final String CREDIT_ERR = "credit-err";
        /** 盘点操作 */
        public static final String STOCK_TAKING_ERR = "stock-taking-err";

        /** 被挤登 */
        public static final String ERR_MSG_FORCE_LOG_OUT = "errMsgForceLogOut";
        /** 补丁更新 */
        public static final String ERR_MSG_PATCH_LOG_OUT = "errMsgPatchLogOut";
        /** 登录过期 */
        public static final String ERR_LOGIN_EXPIRE = "errLoginExpire";
        /** 帐号在其它设备登录 */
        public static final String ERR_MSG_LOGIN_OTHER_DEVICE = "errMsgLoginOtherDevice";

        /** 超过最大登录数 */
        public static final String BEYOND_MAX_LOGIN_NUMBER = "beyondMaxLoginNumber";
        /** 登陆时间限制 */
        public static final String LOGIN_TIME_LIMIT_ERR = "login-time-limit-err";
    }

    /**
     * Values are single lowercase words except INSURANCE_COMPANY, which is camelCase, so compare
     * them with equals and not with a case change.
     */
    public static class CooperatorType {
        /** 客户 */
        public static final String CUSTOMER = "customer";
        /** 供应商 */
        public static final String SUPPLIER = "supplier";
        /** 保险公司 */
        public static final String INSURANCE_COMPANY = "insuranceCompany";
        /** 物流 */
        public static final String LOGISTICE = "logistics";
        /** 仓储 */
        public static final String STORAGE = "storage";
    }

    /**
     * Every value here is listed in SmsStatus below, so a parameter annotated with it accepts
     * exactly these nine constants.
     */
    public static class Sms {
        /** 注册 */
        public static final String REGISTER = "register";
        /** 重置密码 */
        public static final String RESET_PASSWORD = "resetPassword";
        /** 登录 */
        public static final String LOGIN = "login";
        /** 检查手机号 */
        public static final String CHECK_PHONE = "checkPhone";
        /** 更改手机号 */
        public static final String CHANGE_PHONE = "changePhone";
        /** 注册工号 */
        public static final String BIZ_CODE_CHECK= "bizCodeCheck";
        /** 新增员工 */
        public static final String ADD_STAFF= "addStaff";
        /** 微信公众号绑定 */
        public static final String OFFIACCOUNT_BIND = "offiaccountBind";
        /** 微信绑定 */
        public static final String WECHAT_BIND = "wechatBind";
    }

    /**
     * 短信类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Sms.REGISTER, Sms.RESET_PASSWORD, Sms.LOGIN, Sms.CHECK_PHONE, Sms.CHANGE_PHONE, Sms.BIZ_CODE_CHECK,
            Sms.ADD_STAFF, Sms.OFFIACCOUNT_BIND, Sms.WECHAT_BIND})
    public @interface SmsStatus{}

    /**
     * All nineteen values here are listed in DictsType, so any of them passes the annotation check
     * and no other string constant does.
     */
    public static class Dicts {
        /** 货币 */
        public static final String CURRENCY = "currency";
        /** 单位 */
        public static final String UNIT = "unit";
        /** 品类 */
        public static final String CATEGORY = "category";
        /** 车辆级别 */
        public static final String VEHICLE_LEVEL = "vehicleLevel";
        /** 车辆类型 */
        public static final String VEHICLE_TYPE = "vehicleType";
        /** 车型 */
        public static final String VEH_MODEL = "vehModel";
        /** 结算方式 */
        public static final String SETTLEMENT_TYPE = "settlementType";
        /** 发货类型 */
        public static final String DELIVERY_TYPE = "deliveryType";
        /** 发票类型 */
        public static final String INVOICE_TYPE = "invoiceType";
        /** 物流运输方式 */
        public static final String TRANSPORT_TYPE = "transportType";
        /** 财务运费支付方式 */
        public static final String FREIGHT_PAYER = "freightPayer";
        /** 配件品牌 */
        public static final String PART_BRAND = "partBrand";
        /** 产地 */
        public static final String PRODUCTION_PLACE = "productionPlace";
        /** 包装情况 */
        public static final String PACKING_WAY = "packingWay";
        /** 公司类型 */
        public static final String COMPANY_TYPE = "companyType";
        /** 性质 */
        public static final String PROPERTY = "property";
        /** 增强结算方式 */
        public static final String ENHANCED_SETTLEMENT_TYPE = "enhancedSettlementType";
        /** 维修业务 */
        public static final String REPAIR_BUSINESS_CATEGORY = "repairBusinessCategory";
        /** 维修项目 */
        public static final String REPAIR_PROJECT_CATEGORY = "repairProjectCategory";
    }

    /**
     * Source retention means the annotation is discarded when compiling; it only guides lint on
     * constant arguments and does nothing to check strings built at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Dicts.CURRENCY, Dicts.UNIT, Dicts.CATEGORY, Dicts.VEHICLE_LEVEL, Dicts.VEHICLE_TYPE, Dicts.VEH_MODEL, Dicts.SETTLEMENT_TYPE,
            Dicts.DELIVERY_TYPE, Dicts.INVOICE_TYPE, Dicts.TRANSPORT_TYPE, Dicts.FREIGHT_PAYER, Dicts.PART_BRAND, Dicts.PRODUCTION_PLACE,
            Dicts.PACKING_WAY, Dicts.COMPANY_TYPE, Dicts.PROPERTY, Dicts.ENHANCED_SETTLEMENT_TYPE, Dicts.REPAIR_BUSINESS_CATEGORY, Dicts.REPAIR_PROJECT_CATEGORY})
    public @interface DictsType{}

    /** 刷新销售单、预下订单列表 */
    public static class RefreshCode {
        /** 正常销售单 */
        public static boolean REFRESH_SALE_ORDER_LIST = false;
        /** 预下订单单 */
        public static boolean REFRESH_WORK_ORDER_LIST = false;
        /** 采购单、请购单、退货单 */
        public static boolean REFRESH_PURCHASE_ORDER_LIST = false;
    }

    /**
     * Codes run from 1000 to 1011 with no value repeated, so each event is told apart by its code
     * alone.
     */
    public static class EventCode {
        /** 刷新销售单 */
        public static final int REFRESH_SALE_ORDER = 1000;
        /** 工单车辆快照图片 */
        public static final int WORK_ORDER_VEHICLE_SNAPSHOT = 1001;
        /** 车身快照图片 */
        public static final int WASH_CAR_VEHICLE_SNAPSHOT = 1002;
        /** 刷新采购单 */
        public static final int REFRESH_PURCHASE_ORDER = 1003;
        /** 刷新销售单详情 */
        public static final int REFRESH_SALE_ORDER_DETAIL = 1004;
        /** 刷新采购单详情 */
        public static final int REFRESH_PURCHASE_ORDER_DETAIL = 1005;
        /** 新建紧急到货 */
        public static final int CREATE_URGENT_ARRIVAL = 1006;
        /** 编辑紧急到货 */
        public static final int EDIT_URGENT_ARRIVAL = 1007;
        /** 删除紧急到货 */
        public static final int DELETE_URGENT_ARRIVAL = 1008;
        /** 拆分紧急到货 */
        public static final int SPLIT_URGENT_ARRIVAL = 1009;
        /** 紧急到货转入库 */
        public static final int TRANSIT_URGENT_ARRIVAL = 1010;
        /** 紧急到货结算 */
        public static final int SETTLE_URGENT_ARRIVAL = 1011;
    }

    /**
     * Codes run from 6000 to 6042, but REFRESH_SALES_ORDER reuses 6010, the value of
     * REFRESH_PURCHASE_ORDER, so a result handler cannot tell those two apart by code, and a
     * switch cannot list both as separate case labels.
     */
    public static class RequestCode {
        /** 客户 */
        public static final int CUSTOMER = 6000;
        /** 新增往来单位 */
        public static final int ADD_COOPERATORS = 6002;
        /** 编辑往来单位 */
        public static final int EDIT_COOPERATORS = 6001;
        /** 扫一扫 */
        public static final int CAMERA = 6003;
        /** 选择图片 */
        public static final int PHOTO = 6004;
        /** 销售单过滤 */
        public static final int SALE_ORDER_FILTER = 6005;
        /** 零配件编辑 */
        public static final int EDIT_PART = 6006;
        /** 其它仓库 */
        public static final int OTHER_STOCK = 6007;
        /** 供应商 */
        public static final int SUPPLIER = 6008;
        /** 物流 */
        public static final int LOGISTICS = 6009;
        /** 采购单、请购单、退货单刷新 */
        public static final int REFRESH_PURCHASE_ORDER = 6010;
        /** 刷新销售单列表 */
        public static final int REFRESH_SALES_ORDER_LIST = 6011;
        /** 销售单编辑配件 */
        public static final int EDIT_SALE_ORDER_PART = 6012;
        /** 销售单添加配件 */
        public static final int ADD_SALE_ORDER_PART = 6013;
        /** 销售单添加配件自动搜索 */
        public static final int ADD_PART_AUTO_SEARCH = 6014;
        /** 扫描车牌 */
        public static final int SCAN_PLATE = 6015;
        /** 扫描VIN */
        public static final int SCAN_VIN = 6016;
        /** 客户保险公司 */
        public static final int INSURANCE_COMPANY = 6017;
        /** 全局扫码 */
        public static final int SCAN_ALL = 6018;
        /** 添加车辆 */
        public static final int ADD_VEHICLE_DETAIL = 6019;
        /** 编辑车辆 */
        public static final int EDIT_VEHICLE_DETAIL = 6020;
        /** 刷新预下订单 */
        public static final int REFRESH_WORK_ORDER = 6021;
        /** 选择洗车人 */
        public static final int SELECT_WASHERS = 6022;
        /** 选择车辆检测状态 */
        public static final int VEHICLE_DETECTION_STATUS = 6023;
        /** 选择车辆检测状态过滤 */
        public static final int VEHICLE_HEALTH_FILTER = 6024;
        /** 刷新预下订单列表 */
        public static final int REFRESH_WORK_ORDER_LIST = 6025;
        /** 刷新洗车单列表 */
        public static final int REFRESH_WASH_CAR_LIST = 6026;
        /** 选择车辆健康 */
        public static final int VEHICLE_HEALTH = 6027;
        /** 刷新洗车单详情 */
        public static final int REFRESH_WASH_CAR_DETAIL = 6028;
        /** 删除项目或套餐 */
        public static final int DELETE_PROJECT_OR_SET = 6029;
        /** 删除机加配件 */
        public static final int DELETE_MACHINE_PART = 6030;
        /** 删除机加+其它 */
        public static final int DELETE_OTHER_COST = 6031;
        /** 选择指驾、技师 */
        public static final int SELECT_TECHNICIANS = 6032;
        /** 已收款 */
        public static final int REFRESH_PAID_PROJECT_SET = 6033;
        /** 售后环检异常车辆 */
        public static final int AFTER_CHECK_EXCEPTION = 6034;
        /** 已收款配件 */
        public static final int REFRESH_PAID_PART = 6035;
        /** 编辑地址 */
        public static final int EDIT_ADDRESS = 6036;
        /** 新建地址 */
        public static final int CREATE_ADDRESS = 6037;
        /** 用户地址 */
        public static final int ADDRESS = 6038;
        /** 添加用户 */
        public static final int ADD_USER = 6039;
        /** 忘记密码 */
        public static final int FORGET_PWD = 6040;
        /** WebView */
        public static final int WEB_VIEW = 6041;
        /** 刷新销售单 */
        public static final int REFRESH_SALES_ORDER = 6010;
        /** 紧急到货状态筛选*/
        public static final int PURCHASE_URGENT_FILTER = 6042;
    }

    /**
     * Holds two kinds of preference keys: fixed constants shared by every account on the device,
     * and getters that join the current account with a fixed suffix so each account keeps its own
     * history and settings.
     */
    public static class SharePreferenceKey {
        public static final String BASE = "base";

        /** 是否同意应用权限协议和隐私政策 */
        public static final String IS_AGREEMENT = "isAgreement";
        public static final String PRINT = "localPrint";
        /**
         * Fixed keys such as these are not prefixed with the account, so one stored value is seen
         * by whoever logs in next on the same device.
         */
        public static final String NAME = "name";
        public static final String ACCOUNT = "account";
        public static final String PHONE = "phone";
        public static final String AREA_ID = "areaId";
        public static final String AREA = "area";

        public static final String CHECK_NOTIFICATION_DATE = "check_notification_date";

        /** 登录状态 */
        public static final String IS_LOGIN = "isLoginV2";
        /**
         * COOKIES and the deprecated COOKIE are different keys, so data written under one is not
         * found when reading the other.
         */
        public static final String COOKIES = "cookies";
        /** 登录成功后的cookie，退出登录需重置 */
        @Deprecated
        public static final String COOKIE = "cookie";

        public static final String CONFIG_BEAN = "configBean";
        /** 是否分页显示 */
        public static final String PAGE_BY_VALUE = "pageByValue";
        public static final String FILTER_ZERO = "filterZero";
        public static final String SETTING_PARAMS_BASE = "settingParamsBase";

        private static String getPhone() {
            return SPUtils.getString(PHONE);
        }

        /**
         * Read fresh on each call, so every per-account key below follows an account switch
         * without any cached state.
         */
        private static String getAccount() {
            return SPUtils.getString(ACCOUNT);
        }

        /** 零件搜索记录 */
        public static String getSearchHistory() {
            // The account and suffix are joined with no separator, for example account "u1" gives
            // "u1search_history"; the exact characters of the stored account therefore decide
            // which saved history is found.
            return getAccount() + "search_history";
        }

        /** 往来单位搜索*/
        public static String getCooperator(){
            return getAccount() + "cooperator";
        }

        /** 车辆快速查询 */
        public static String getEpcHistory() {
            return getAccount() + "epc_history";
        }

        /** vin、产品号历史搜索 */
        public static String getVinKeyHistory() {
            return getAccount() + "vin_key_history";
        }

        /** 是否要打开"请选择零件/服务，添加到销售单"tip */
        public static String getIsNotAccountSet() {
            return getAccount() + "is_not_account_set";
        }

        /** 是否要打开点击图片高亮零件tip */
        public static String getIsNotImagePartClickTip() {
            return getAccount() + "is_not_image_part_click_tip";
        }

        /** 零件精确查询 */
        public static String getPreciseQuery() {
            return getAccount() + "precise_query";
        }

        /** VIN查询 */
        public static String getVinQuery() {
            return getAccount() + "vin_query";
        }

        /** 标准车型查询 */
        public static String getStandardVehQuery() {
            return getAccount() + "standard_veh_query";
        }

        /** 是否过滤负数、零件 */
        public static String getIsFilterNegativeZero() {
            // The suffix mixes upper and lower case, and preference lookups are exact, so the key
            // must come from this getter rather than be retyped.
            return getAccount() + "IS_filter_negative_zero";
        }

        /** 缺货采购默认种类 */
        public static String getStockLackDefaultType() {
            return getAccount() + "stock_lack_default_type";
        }

        /** 默认模式 */
        @Deprecated
        public static String getDefaultMode() {
            // Its key differs from the sale and purchase mode keys below, so values saved under it
            // are not read by those getters.
            return getAccount() + "default_mode";
        }

        /** 默认销售模式 */
        public static String getDefaultSaleMode() {
            return getAccount() + "default_sale_mode";
        }

        /** 默认采购模式 */
        public static String getDefaultPurchaseMode() {
            return getAccount() + "default_purchase_mode";
        }

        /** 默认商家-账户组-企业集合 */
        public static String getDefaultAccountSetsCompanyIds() {
            return getAccount() + "default_account_sets_companyIds";
        }
    }
}
