/*
 * Represents one entry of the version update log. It is fixed after construction because it has no
 * setters. It is Serializable, so entries can be serialized together.
 */
package project.sirui.saas.ypgj.ui.my.about.entity;

import java.io.Serializable;

/**
 * 版本更新日志
 */
public class FeaturesLog implements Serializable {

    private String version;
    private String date;
    private String log;

    public FeaturesLog(String version, String date, String log) {
        this.version = version;
        this.date = date;
        this.log = log;
    }

    public String getVersion() {
        return version;
    }

    public String getDate() {
        return date;
    }

    public String getLog() {
        return log;
    }
}
