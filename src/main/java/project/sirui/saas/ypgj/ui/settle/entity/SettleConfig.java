/*
 * Holds one settlement configuration: a list of allowed settlement types plus on/off flags for
 * discount, prepaid, transferred prepaid, partial settle, unsettle and card-service use in and
 * out. Every member is a plain field with a direct getter and setter, with no checks and no link
 * between flags, so any combination can be set. The flags read false and the list null until set.
 */
package project.sirui.saas.ypgj.ui.settle.entity;

import java.util.List;

public class SettleConfig {
    private String cn;
    /**
     * The list reference is stored and returned as is, so it starts null rather than empty.
     */
    private List<String> allowSettlementTypes; //所设置的结算方式
    private boolean allowDiscount; //是否允许使用优惠方式
    private boolean allowPrepayed; //使用预收款
    private boolean allowTransPrepayed; //使用转预收款
    private boolean allowPartSettle; //是否允许部分销账
    private boolean allowUnsettle; //是否允许挂账
    /**
     * The In and Out flags share one description but are separate fields, each set and read on its
     * own.
     */
    private boolean allowCardServiceSettleIn; //是否允许使用会员服务结算
    private boolean allowCardServiceSettleOut; //是否允许使用会员服务结算

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this configuration.
     */
    public List<String> getAllowSettlementTypes() {
        return allowSettlementTypes;
    }

    public void setAllowSettlementTypes(List<String> allowSettlementTypes) {
        this.allowSettlementTypes = allowSettlementTypes;
    }

    public boolean isAllowDiscount() {
        return allowDiscount;
    }

    public void setAllowDiscount(boolean allowDiscount) {
        this.allowDiscount = allowDiscount;
    }

    public boolean isAllowPrepayed() {
        return allowPrepayed;
    }

    public void setAllowPrepayed(boolean allowPrepayed) {
        this.allowPrepayed = allowPrepayed;
    }

    public boolean isAllowTransPrepayed() {
        return allowTransPrepayed;
    }

    public void setAllowTransPrepayed(boolean allowTransPrepayed) {
        this.allowTransPrepayed = allowTransPrepayed;
    }

    public boolean isAllowPartSettle() {
        return allowPartSettle;
    }

    public void setAllowPartSettle(boolean allowPartSettle) {
        this.allowPartSettle = allowPartSettle;
    }

    public boolean isAllowUnsettle() {
        return allowUnsettle;
    }

    public void setAllowUnsettle(boolean allowUnsettle) {
        this.allowUnsettle = allowUnsettle;
    }

    public boolean isAllowCardServiceSettleIn() {
        return allowCardServiceSettleIn;
    }

    public void setAllowCardServiceSettleIn(boolean allowCardServiceSettleIn) {
        this.allowCardServiceSettleIn = allowCardServiceSettleIn;
    }

    public boolean isAllowCardServiceSettleOut() {
        return allowCardServiceSettleOut;
    }

    public void setAllowCardServiceSettleOut(boolean allowCardServiceSettleOut) {
        this.allowCardServiceSettleOut = allowCardServiceSettleOut;
    }
}
