/*
 * Holds a commission amount as text and a wash count as an int; both are read-only and are null or
 * 0 when absent.
 */
package project.sirui.saas.ypgj.ui.workbench.entity;

/**
 * 洗车绩效
 */
public class WashCarPerformance {

    private String commissionAmount;
    private int times;

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public int getTimes() {
        return times;
    }
}
