/*
 * Shared constants grouped into nested holder classes. They cover home-page titles and the label
 * arrays for its statistic cards, server error-code strings, request codes, EventBus message
 * codes, preference keys, permission codes, cooperator types, dictionary type names and SMS
 * verification scenes. Two source-retained @StringDef annotations let lint check that a String
 * argument is one of the Dicts or Sms values. The only members with behavior are one key getter
 * and one mutable flag.
 */
package project.sirui.saas.ypgj.oldversion;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only holds nested classes and annotations, with no state or instances of its own.
 */
public class Constants {

    /**
     * 其他
     */
    public static class Other {
        //父子fragment
        public static final String HOME_PAGE_TITLE = "云管家";
        /**
         * Titles for the role-specific home pages, paired with the label arrays below.
         */
        public static final String HOME_PAGE_TITLE_ADMIN = "管理员";
        public static final String HOME_PAGE_TITLE_PURCHASE = "采购";
        public static final String HOME_PAGE_TITLE_SALE = "销售";
        public static final String HOME_PAGE_TITLE_FINANCIAL = "财务";
        public static final String HOME_PAGE_TITLE_INVENTORY = "库房";
        /**
         * Scale factors kept as float, e.g. 1.2F makes text 20% larger than its base size.
         */
        public static final float TXT_SIZE = 1.2F;
        public static final float NUM_SIZE = 1.2F;
        /**
         * Each ADMIN_ array lists labels in display order, so its length equals the number of
         * figures that page shows.
         */
        public static final String[] ADMIN_CAPITAL = new String[]{"账户余额(￥)", "今日收入(￥)", "今日支出(￥)"};
        public static final String[] ADMIN_INVENTORY = new String[]{"库存金额(￥)", "今日新增品种", "今日入库(￥)", "今日出库(￥)"};
        public static final String[] ADMIN_PURCHASE = new String[]{"今日采购(￥)", "到货单数"};
        public static final String[] ADMIN_SHOULD_PAY = new String[]{"应收总账(￥)", "应付总账(￥)", "今日应收(￥)", "今日应付(￥)"};
        public static final String[] ADMIN_SALE = new String[]{"今日销售(￥)", "毛利(￥)", "毛利率", "出库单数"};

        /**
         * PURCHASE_SALE_ELSE is shared by the purchase and sale pages, which use the same three
         * labels.
         */
        public static final String[] PURCHASE_TOTAL = new String[]{"采购业绩(￥)"};//一条
        public static final String[] PURCHASE_SALE_ELSE = new String[]{"单据数", "未完成", "总金额(￥)"};//两条
        public static final String[] SALE_TOTAL = new String[]{"销售业绩(￥)"};//一条
        public static final String[] FINANCIAL_TOTAL = new String[]{"应收总账(￥)", "应付总账(￥)", "今日应收(￥)", "今日应付(￥)"};//一条
        /**
         * The trailing empty label gives this array four entries, the same length as
         * FINANCIAL_TOTAL.
         */
        public static final String[] FINANCIAL_ELSE = new String[]{"账户余额(￥)", "今日收入(￥)", "今日支出(￥)", ""};//两条
        public static final String[] INVENTORY = new String[]{"单据数", "品种数", "配件数量"};//两条
    }


    /**
     * Codes compared against the error field returned by the server. Mixed naming styles such as
     * beyondMaxLoginNumber must stay exactly as written to match.
     */
    public static class ErrorCode {
        public static final String COOPERATOR_DISABLED = "cooperator-disabled";
        public static final String BEYOND_MAX_LOGIN_NUMBER = "beyondMaxLoginNumber";
        public static final String LOGIN_TIME_LIMIT_ERR = "login-time-limit-err";
        public static final String DATA_NOT_MATCH_ERR = "data-not-match-err";
        public static final String TOKEN_ERR = "token-err";
        public static final String NO_LOGIN = "no-login";
        public static final String NO_BILL = "no-bill";
        public static final String CREDIT_ERR = "credit-err";
        public static final String STOCK_TAKING_ERR = "stock-taking-err";
    }

    /**
     * 请求码
     */
    public static class RequestCode {
        /**
         * Request codes run from 6000 upward and stay apart from PermissionCode (3000s) and
         * EventCode (10000s), so a single result handler can tell them apart.
         */
        public static final int REFRESH_QUERY = 6000;//刷新查询找配件页面
        public static final int REFRESH_PART_DETAIL = 6001;//刷新配件详情
        public static final int CAMERA = 6002;//打开相机
        public static final int GALLERY = 6003;//打开相册
        public static final int SEARCH_CLIENT = 6004;//查询客户(搜索)
        public static final int CLIENT_ORDER_STATUS = 6005;//选择工单状态
        public static final int SALES_ORDER_STATUS = 6006;//选择销售单状态
        public static final int REFRESH_SALES_ORDER = 6007;//刷新销售单据
        public static final int FILTER_SEARCH_NAME = 6008;//刷新诊断单及接待单
    }

    /**
     * EventBus消息码(用于grid开单)
     */
    public static class EventCode {
        /**
         * Integer message codes carried in EventBus events. Senders and receivers must use the
         * same constant.
         */
        public static final int REFRESH_BASKET_LIST = 10000;
        public static final int REFRESH_PART_DETAIL = 10001;
        public static final int REFRESH_BASKET_COUNT = 10002;
        public static final int REFRESH_STOCK_TAKE = 10003;
    }

    /**
     * 分享的数据Key
     */
    public static class SharePreferenceKey {
        //手机号
        public static final String PHONE = "phone";
        /**
         * Returned from a method rather than a field. The current result is always the fixed key
         * "search_history".
         */
        public static String getSearchHistory() {
            return "search_history";
        }
    }

    /**
     * 权限码
     */
    public static class PermissionCode {
        /**
         * Codes passed with runtime permission requests and matched in the permission result
         * callback.
         */
        public static final int CAMERA = 3000;
        public static final int STORAGE = 3001;
    }

    /**
     * 刷新码
     */
    public static class RefreshCode {
        /**
         * Public, static and non-final, so this is process-wide mutable state. Any code can set
         * it, and it persists until reset or the process ends.
         */
        public static boolean REFRESH_BASKET_LIST = false;
    }

    /**
     * 客户类型
     */
    public static class CooperatorType {
        //客户(销售、二手车等)
        public static final String CUSTOMER = "customer";
        //供应商(采购)
        public static final String SUPPLIER = "supplier";
        //物流(开单)
        public static final String LOGISTICE = "logistics";
        //仓库(开单)
        public static final String STORAGE = "storage";
    }

    /**
     * 字典类型
     */
    public static class Dicts {
        //调拨类型
        public static final String TRANSPORT_TYPE = "transportType";
        //包装方式
        public static final String PACKING_WAY = "packingWay";
        //公司性质
        public static final String COMPANY_TYPE = "companyType";
        //产地
        public static final String PRODUCTION_PLACE = "productionPlace";
        //性质
        public static final String PROPERTY = "property";
        //销售方式/采购方式
        public static final String SETTLEMENT_TYPE = "settlementType";
        //货币类型
        public static final String CURRENCY = "currency";
        //发票类型
        public static final String INVOICE_TYPE = "invoiceType";
        //物流运费承担方
        public static final String FREIGHT_PAYER = "freightPayer";
        //增强结算方式
        public static final String ENHANCED_SETTLEMENT_TYPE = "enhancedSettlementType";
        //送货方式
        public static final String DELIVERY_TYPE = "deliveryType";
    }

    /**
     * SOURCE retention means lint checks String parameters annotated with DictsType against the
     * Dicts constants, but nothing is kept at runtime.
     */
    @StringDef({Dicts.TRANSPORT_TYPE, Dicts.PACKING_WAY, Dicts.PACKING_WAY, Dicts.COMPANY_TYPE, Dicts.PRODUCTION_PLACE, Dicts.PROPERTY,
            Dicts.SETTLEMENT_TYPE, Dicts.CURRENCY, Dicts.INVOICE_TYPE, Dicts.FREIGHT_PAYER, Dicts.ENHANCED_SETTLEMENT_TYPE, Dicts.DELIVERY_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DictsType {

    }

    /**
     * 验证逻辑
     */
    public static class Sms {
        //注册
        public static final String REGISTER = "register";
        //登录
        public static final String LOGIN = "login";
        //修改密码
        public static final String RESET_PASSWORD = "resetPassword";
        //修改手机号 身份验证
        public static final String CHECK_PHONE = "checkPhone";
        //修改手机号 绑定新手机号
        public static final String CHANGE_PHONE = "changePhone";
        //微信解绑
        public static final String WECHAT_BIND = "wechatBind";
        //公众号扫码绑定
        public static final String OFFIACCOUNT_BIND = "offiaccountBind";
        //验证已被注册
        public static final String BIZ_CODE_CHECK = "bizCodeCheck";
        //添加员工
        public static final String ADD_STAFF = "addStaff";
    }

    /**
     * Annotating a String parameter with SmsStatus lets lint flag any value that is not one of the
     * Sms scene constants.
     */
    @StringDef({Sms.REGISTER, Sms.LOGIN, Sms.RESET_PASSWORD, Sms.CHECK_PHONE,
            Sms.CHANGE_PHONE, Sms.WECHAT_BIND, Sms.OFFIACCOUNT_BIND, Sms.BIZ_CODE_CHECK, Sms.ADD_STAFF})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SmsStatus {

    }
}
