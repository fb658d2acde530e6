/*
 * Lists the account names found for one phone number; the list is null when absent.
 */
package project.sirui.saas.ypgj.ui.login.entity;

import java.util.List;

/**
 * 手机号下的账号
 */
public class AccountByPhone {

    private List<String> accounts;

    public List<String> getAccounts() {
        return accounts;
    }
}
