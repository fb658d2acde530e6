/*
 * Carries a customer's credit position for an order. The limit, alarm percentage, unsettled amount
 * and this order's amount are held as Strings, alongside flags for alarm, over-limit, whether to
 * continue, and completion. The flags are set by the caller and are not derived from the amounts
 * in this class. CreateSaleOrder inherits all of these fields.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.io.Serializable;

public class Credit implements Serializable {
    /**
     * The amounts and the percentage are Strings that stay null until set. Any comparison, such as
     * unsettledAmount plus currentAmount against creditLine, needs parsing and null checks first.
     */
    private String creditLine; // 信用额度
    private String creditAlarmPercent; // 信用报警比例
    private String unsettledAmount; // 欠款金额
    private String currentAmount; // 本单金额
    private boolean overCreditAlarm; // 信用报警
    private boolean overCreditLine; // 超过信用额度
    /**
     * Defaults to false, like the other flags, and is independent of overCreditAlarm and
     * overCreditLine.
     */
    private boolean creditCanContinue;
    /**
     * Defaults to false, so a new instance reads as not done until setDone(true) is called.
     */
    private boolean done; // 是否获取完毕

    public String getCreditLine() {
        return creditLine;
    }

    public void setCreditLine(String creditLine) {
        this.creditLine = creditLine;
    }

    public String getCreditAlarmPercent() {
        return creditAlarmPercent;
    }

    public void setCreditAlarmPercent(String creditAlarmPercent) {
        this.creditAlarmPercent = creditAlarmPercent;
    }

    public String getUnsettledAmount() {
        return unsettledAmount;
    }

    public void setUnsettledAmount(String unsettledAmount) {
        this.unsettledAmount = unsettledAmount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public boolean isOverCreditAlarm() {
        return overCreditAlarm;
    }

    public void setOverCreditAlarm(boolean overCreditAlarm) {
        this.overCreditAlarm = overCreditAlarm;
    }

    public boolean isOverCreditLine() {
        return overCreditLine;
    }

    public void setOverCreditLine(boolean overCreditLine) {
        this.overCreditLine = overCreditLine;
    }

    public boolean isCreditCanContinue() {
        return creditCanContinue;
    }

    public void setCreditCanContinue(boolean creditCanContinue) {
        this.creditCanContinue = creditCanContinue;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
