/*
 * Holds five int counters, one per work-order status name (recepting, repairing,
 * toFinancialConfirm, toFinancial, completed), each defaulting to 0 and set independently through
 * its setter.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * No total is kept or derived, so a sum across statuses must be built from the five getters.
 * Nothing here stops a negative value being stored, and the class does not implement Serializable.
 */
public class WorkOrderStatusCount {
    private int receptingCount;
    private int repairingCount;
    private int toFinancialConfirmCount;
    private int toFinancialCount;
    private int completedCount;

    public int getReceptingCount() {
        return receptingCount;
    }

    public void setReceptingCount(int receptingCount) {
        this.receptingCount = receptingCount;
    }

    public int getRepairingCount() {
        return repairingCount;
    }

    public void setRepairingCount(int repairingCount) {
        this.repairingCount = repairingCount;
    }

    public int getToFinancialConfirmCount() {
        return toFinancialConfirmCount;
    }

    public void setToFinancialConfirmCount(int toFinancialConfirmCount) {
        this.toFinancialConfirmCount = toFinancialConfirmCount;
    }

    public int getToFinancialCount() {
        return toFinancialCount;
    }

    public void setToFinancialCount(int toFinancialCount) {
        this.toFinancialCount = toFinancialCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }
}
