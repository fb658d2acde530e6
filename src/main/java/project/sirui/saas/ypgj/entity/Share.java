/*
 * Holds the link a share request returns; url is null when absent.
 */
package project.sirui.saas.ypgj.entity;

/**
 * 分享结果 (POST shares)
 */
public class Share {
    private String url;

    public String getUrl() {
        return url;
    }
}
