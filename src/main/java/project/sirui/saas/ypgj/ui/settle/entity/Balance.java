/*
 * Holds two prepaid balances, common and special, as strings with plain accessors; both stay null
 * until set.
 */
package project.sirui.saas.ypgj.ui.settle.entity;

public class Balance {
    private String commonBalance; // 普通预收款
    private String specialBalance; // 特殊预收款

    public String getCommonBalance() {
        return commonBalance;
    }

    public void setCommonBalance(String commonBalance) {
        this.commonBalance = commonBalance;
    }

    public String getSpecialBalance() {
        return specialBalance;
    }

    public void setSpecialBalance(String specialBalance) {
        this.specialBalance = specialBalance;
    }

}
