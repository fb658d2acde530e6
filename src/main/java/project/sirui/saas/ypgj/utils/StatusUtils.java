/*
 * Maps backend status codes to Chinese display labels and to text colors, with a label method and
 * usually a color method per document kind. Every method compares with constant.equals(status), so
 * a null or unknown code never throws and falls through to a fallback: 其它 for labels, an empty
 * string for fee properties and colorWarning for colors. Labels and colors are mapped separately,
 * so a code can have its own label yet share the fallback color; for example toFinancialConfirm
 * shows 待结算确认 in colorWarning.
 */
package project.sirui.saas.ypgj.utils;

import project.sirui.saas.ypgj.R;

/**
 * 单据/项目状态的文字和颜色. Completed states use colorStatus1, states in progress colorStatus2,
 * states waiting for someone colorWarning.
 */
public class StatusUtils {

    private StatusUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 工单状态 (RepairConstants.WorkOrderStatus)
     */
    public static String getWorkOrderStatus(String status) {
        if ("recepting".equals(status)) {
            return "接待中";
        } else if ("repairing".equals(status)) {
            return "施工中";
        } else if ("toFinancialConfirm".equals(status)) {
            return "待结算确认";
        } else if ("toFinancial".equals(status)) {
            return "待收款交车";
        } else if ("completed".equals(status)) {
            return "已完成";
        }
        return "其它";
    }

    /**
     * recepting uses the theme color rather than one of the status colors; toFinancialConfirm and
     * toFinancial fall through to colorWarning.
     */
    public static int getWorkOrderStatusColor(String status) {
        if ("recepting".equals(status)) {
            return ColorUtils.getColor(R.color.colorTheme);
        } else if ("repairing".equals(status)) {
            return ColorUtils.getColor(R.color.colorStatus2);
        } else if ("completed".equals(status)) {
            return ColorUtils.getColor(R.color.colorStatus1);
        }
        return ColorUtils.getColor(R.color.colorWarning);
    }

    /**
     * 维修项目状态 (RepairConstants.RepairProjectStatus)
     */
    public static String getRepairProjectStatus(String status) {
        if ("toGrab".equals(status)) {
            return "待抢单";
        } else if ("toDispatch".equals(status)) {
            return "待派工";
        } else if ("toStart".equals(status)) {
            return "待开工";
        } else if ("repairing".equals(status) || "repairingNoOperate".equals(status)) {
            return "施工中";
        } else if ("reworking".equals(status)) {
            return "返工中";
        } else if ("completed".equals(status)) {
            return "已完工";
        }
        return "其它";
    }

    public static int getRepairProjectStatusColor(String status) {
        // reworking gets the in-progress color even though its label differs; toGrab, toDispatch
        // and toStart fall through to colorWarning.
        if ("repairing".equals(status) || "repairingNoOperate".equals(status) || "reworking".equals(status)) {
            return ColorUtils.getColor(R.color.colorStatus2);
        } else if ("completed".equals(status)) {
            return ColorUtils.getColor(R.color.colorStatus1);
        }
        return ColorUtils.getColor(R.color.colorWarning);
    }

    /**
     * 收费属性 (RepairConstants.FeeProperty)
     */
    public static String getFeePropertyStatus(String feeProperty) {
        if ("self".equals(feeProperty)) {
            return "自费";
        } else if ("free".equals(feeProperty)) {
            return "免费";
        } else if ("guarantee".equals(feeProperty)) {
            return "保修";
        } else if ("rework".equals(feeProperty)) {
            return "返工";
        } else if ("insurance".equals(feeProperty)) {
            return "保险";
        } else if ("paid".equals(feeProperty)) {
            return "已购";
        }
        // An unknown or null fee property gives empty text rather than 其它, so nothing is shown.
        return "";
    }

    /**
     * 洗车单状态: the status is already display text (待清洗/待结算/已完成).
     */
    public static int getWashCarStatusColor(String status) {
        // Compares Chinese display text, not codes; 待清洗 and any other text get colorWarning.
        if ("已完成".equals(status)) {
            return ColorUtils.getColor(R.color.colorStatus1);
        } else if ("待结算".equals(status)) {
            return ColorUtils.getColor(R.color.colorStatus2);
        }
        return ColorUtils.getColor(R.color.colorWarning);
    }

    /**
     * 采购单状态
     */
    public static String getPurchaseOrderStatus(int status) {
        // Numeric codes 0 to 4; 3 means both the warehouse and finance still have to act.
        if (status == 0) {
            return "待提交";
        } else if (status == 1) {
            return "待仓库处理";
        } else if (status == 2) {
            return "待财务处理";
        } else if (status == 3) {
            return "待仓库/财务处理";
        } else if (status == 4) {
            return "已完成";
        }
        return "其它";
    }

    public static int getPurchaseOrderStatusColor(int status) {
        if (status == 0) {
            return ColorUtils.getColor(R.color.colorTheme);
        } else if (status == 1 || status == 2 || status == 3) {
            return ColorUtils.getColor(R.color.colorStatus2);
        } else if (status == 4) {
            return ColorUtils.getColor(R.color.colorStatus1);
        }
        return ColorUtils.getColor(R.color.colorWarning);
    }

    /**
     * 急件到货单状态
     */
    public static String getPurchaseArrivalStatus(int status) {
        // Only 2 and 3 are named; 0, 1 and every other value show 其它 in colorWarning.
        if (status == 2) {
            return "待结算入库";
        } else if (status == 3) {
            return "已完成";
        }
        return "其它";
    }

    public static int getPurchaseArrivalStatusColor(int status) {
        if (status == 2) {
            return ColorUtils.getColor(R.color.colorStatus2);
        } else if (status == 3) {
            return ColorUtils.getColor(R.color.colorStatus1);
        }
        return ColorUtils.getColor(R.color.colorWarning);
    }
}
