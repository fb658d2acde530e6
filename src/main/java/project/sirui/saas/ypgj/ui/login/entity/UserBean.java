/*
 * Holds one user's profile and device and authorization flags as a plain Serializable bean. Each
 * of its eleven private fields has one getter and one setter that read or write the field
 * directly, with no validation, defaults or derived values, so whatever is set is what is later
 * read back.
 */
package project.sirui.saas.ypgj.ui.login.entity;

import java.io.Serializable;

// 用户信息

public class UserBean implements Serializable {
    /**
     * Primitive fields stay at 0 or false until a setter runs, so an unset id reads as 0, never
     * null, while the String fields start as null.
     */
    private long id;
    private String phone;
    private String account;
    private String name;
    private boolean deviceAuthored;
    private String authPhone;
    private boolean otherDeviceOnline;
    /**
     * The number is stored and returned exactly as given; this class puts no range or meaning on
     * it.
     */
    private int authMode;
    private boolean hasCompany;
    private boolean hasErp;
    private boolean passwordCheck;

    /**
     * The is prefix makes bean-style tools see this boolean property as hasCompany, and likewise
     * hasErp below.
     */
    public boolean isHasCompany() {
        return hasCompany;
    }

    public void setHasCompany(boolean hasCompany) {
        this.hasCompany = hasCompany;
    }

    public boolean isHasErp() {
        return hasErp;
    }

    public void setHasErp(boolean hasErp) {
        this.hasErp = hasErp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDeviceAuthored() {
        return deviceAuthored;
    }

    public void setDeviceAuthored(boolean deviceAuthored) {
        this.deviceAuthored = deviceAuthored;
    }

    public String getAuthPhone() {
        return authPhone;
    }

    public void setAuthPhone(String authPhone) {
        this.authPhone = authPhone;
    }

    public boolean isOtherDeviceOnline() {
        return otherDeviceOnline;
    }

    public void setOtherDeviceOnline(boolean otherDeviceOnline) {
        this.otherDeviceOnline = otherDeviceOnline;
    }

    public int getAuthMode() {
        return authMode;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public boolean isPasswordCheck() {
        return passwordCheck;
    }

    public void setPasswordCheck(boolean passwordCheck) {
        this.passwordCheck = passwordCheck;
    }
}
