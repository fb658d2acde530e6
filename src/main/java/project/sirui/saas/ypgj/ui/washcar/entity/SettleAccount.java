/*
 * Wraps a list of fund accounts that is null when absent. The list itself has no setter.
 */
package project.sirui.saas.ypgj.ui.washcar.entity;

import java.util.List;

/**
 * Fund accounts a bill can be settled into (POST financials/company_fund_accounts/list-for-settle).
 */
public class SettleAccount {
    private List<Accounts> accounts;

    public List<Accounts> getAccounts() {
        return accounts;
    }

    /**
     * Each account has setters, so an instance can be built or edited locally. ReceiveAccount
     * stores one by reference, so edits show through there.
     */
    public static class Accounts {
        private long id;
        private String fundAccountName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getFundAccountName() {
            return fundAccountName;
        }

        public void setFundAccountName(String fundAccountName) {
            this.fundAccountName = fundAccountName;
        }
    }
}
