/*
 * Represents one account in a user group: its id, user name and account, company and account set,
 * and whether it is the session currently logged in. Everything is read-only. When absent,
 * currentLogin reads false and id reads 0.
 */
package project.sirui.saas.ypgj.ui.my.usermanage.entity;

/**
 * 用户组里的账号
 */
public class UserGroup {

    private long id;
    private String userName;
    private String userAccount;
    private String companyName;
    private String accountSetName;
    private boolean currentLogin;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAccountSetName() {
        return accountSetName;
    }

    public boolean isCurrentLogin() {
        return currentLogin;
    }
}
