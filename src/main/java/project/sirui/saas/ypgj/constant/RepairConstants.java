/*
 * Holds string constants for repair work: work-order statuses, repair-item statuses, the actions
 * on repair items, and fee categories. Status and fee values are camelCase codes, while
 * RepairProjectManager values are Chinese action labels, so comparing against those means
 * comparing display text. Each group is a nested static class of final strings and has no behavior
 * of its own.
 */
package project.sirui.saas.ypgj.constant;

public class RepairConstants {
    /**
     * REPAIRING and COMPLETED have the same values as the same-named constants in
     * RepairProjectStatus, so a bare string cannot show which of the two groups it belongs to.
     */
    public static class WorkOrderStatus {
        /** 接车 */
        public static final String RECEPTING = "recepting";
        /** 维修中 */
        public static final String REPAIRING = "repairing";
        /** 待财务确认 */
        public static final String TO_FINANCIAL = "toFinancial";
        /** 待财务接收单（老数据，后台默认状态是待财务确认) */
        public static final String TO_FINANCIAL_CONFIRM = "toFinancialConfirm";
        /** 已完成 */
        public static final String COMPLETED = "completed";
    }

    /** 工单项目状态 */
    public static class RepairProjectStatus {
        /** 待抢单 */
        public static final String TO_GRAB = "toGrab";
        /** 待派工 */
        public static final String TO_DISPATCH = "toDispatch";
        /** 待开工 */
        public static final String TO_START = "toStart";
        /** 维修中 (有返工按钮) */
        public static final String REPAIRING = "repairing";
        /** 维修中(无返工按钮) */
        public static final String REPAIRING_NO_OPERATE = "repairingNoOperate";
        /** 返工中 */
        public static final String REWORKING = "reworking";
        /** 已完成 */
        public static final String COMPLETED = "completed";
    }

    /** 工单项目状态相关操作 */
    public static class RepairProjectManager {
        /** 派工 */
        public static final String DISPATCH = "派工";
        /** 发布抢单 */
        public static final String RELEASE_GRAB = "发布抢单";
        /** 取消抢单 */
        public static final String CANCEL_GRAB = "取消抢单";
        /** 开工 */
        public static final String START = "开工";
        /** 完工 */
        public static final String COMPLETED = "完工";
        /** 返工 */
        public static final String REWORK = "返工";
    }

    /** 费用类别 */
    public static class FeeProperty {
        /** 自费 */
        public static final String SELF = "self";
        /** 免费 */
        public static final String FREE = "free";
        /** 保修 */
        public static final String GUARANTEE = "guarantee";
        /** 返工 */
        public static final String REWORK = "rework";
        /** 保险 */
        public static final String INSURANCE = "insurance";
        /** 已结算 */
        public static final String PAID = "paid";
    }

}
