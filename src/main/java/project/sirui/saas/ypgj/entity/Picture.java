/*
 * Tracks one picture through upload: the shown url, the address the upload returned, and whether
 * the upload succeeded. All three are set from outside through setters.
 */
package project.sirui.saas.ypgj.entity;

import java.io.Serializable;

/**
 * 图片: url is the local path or the remote address shown, uploadUrl the address returned by the
 * upload.
 */
public class Picture implements Serializable {
    private String url;
    private String uploadUrl;
    /**
     * Stays false until set, so a new picture counts as not yet uploaded.
     */
    private boolean uploadSuccess;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }
}
