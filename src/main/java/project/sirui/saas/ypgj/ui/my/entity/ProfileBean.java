/*
 * Holds the user's profile name and phone; both are read-only and null when absent.
 */
package project.sirui.saas.ypgj.ui.my.entity;

/**
 * 个人信息
 */
public class ProfileBean {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
