/*
 * The reply to creating a company carries only the expiry date, as text.
 */
package project.sirui.saas.ypgj.ui.login.entity;

/**
 * 创建公司结果
 */
public class CreateCompany {

    private String expiredDate;

    public String getExpiredDate() {
        return expiredDate;
    }
}
