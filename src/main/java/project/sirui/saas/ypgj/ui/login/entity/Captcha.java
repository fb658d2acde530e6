/*
 * Holds a captcha's id and its image text; both are read-only and null when absent.
 */
package project.sirui.saas.ypgj.ui.login.entity;

/**
 * 图形验证码，image 为 base64 图片
 */
public class Captcha {

    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
