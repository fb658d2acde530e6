/*
 * Holds the login-window reply read by the time-limit checks. isWhitelist exempts the user from
 * the countdown. leftTime is treated as whole seconds, because callers multiply it by 1000 for a
 * CountDownTimer; zero or less triggers logout.
 */
package project.sirui.saas.ypgj.ui.im.entity;

public class LoginTimeLimitInfo {
    private String startedAt;
    private String finishedAt;
    private boolean isWhitelist;
    private String applyFinishedAt;
    private long leftTime;
    private String adminPhone;

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(String finishedAt) {
        this.finishedAt = finishedAt;
    }

    public boolean isWhitelist() {
        return isWhitelist;
    }

    public void setWhitelist(boolean whitelist) {
        isWhitelist = whitelist;
    }

    public String getApplyFinishedAt() {
        return applyFinishedAt;
    }

    public void setApplyFinishedAt(String applyFinishedAt) {
        this.applyFinishedAt = applyFinishedAt;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public String getAdminPhone() {
        return adminPhone;
    }

    public void setAdminPhone(String adminPhone) {
        this.adminPhone = adminPhone;
    }
}
