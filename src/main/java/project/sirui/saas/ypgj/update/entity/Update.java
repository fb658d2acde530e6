/*
 * Carries the answer of the version check, parsed reflectively from JSON and Serializable so it
 * can travel in an Intent or Bundle; upgrade and force default to false when their keys are
 * absent.
 */
package project.sirui.saas.ypgj.update.entity;

import java.io.Serializable;

/**
 * 版本更新信息 (GET app-versions/check)
 */
public class Update implements Serializable {
    /**
     * a newer version exists
     */
    private boolean upgrade;
    /**
     * the update cannot be skipped
     */
    private boolean force;
    private String versionName;
    private String changeLog;
    private String apkUrl;

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isForce() {
        return force;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
