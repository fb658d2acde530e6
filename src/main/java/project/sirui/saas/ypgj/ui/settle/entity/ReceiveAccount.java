/*
 * Pairs an account from SettleAccount.Accounts with an amount. Both fields are plainly settable,
 * and the account is stored by reference, not copied. The amount is text that nothing here
 * validates.
 */
package project.sirui.saas.ypgj.ui.settle.entity;

import project.sirui.saas.ypgj.ui.washcar.entity.SettleAccount;

/**
 * One fund account row of the settlement form, with the amount paid into it.
 */
public class ReceiveAccount {
    private SettleAccount.Accounts account;
    private String amount;

    public SettleAccount.Accounts getAccount() {
        return account;
    }

    public void setAccount(SettleAccount.Accounts account) {
        this.account = account;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
