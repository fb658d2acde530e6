/*
 * Describes a remote printer with an id, name and nickname, a status string and a local checked
 * flag. Compare status using equals against the listed strings. checked starts false and changes
 * only through setChecked.
 */
package project.sirui.saas.ypgj.ui.print.entity;

import java.io.Serializable;

/**
 * A remote printer. status is "ready", "offline", "outline" or "notfound"; checked is local.
 */
public class Printer implements Serializable {
    private long id;
    private String name;
    private String nickName;
    private String status;
    private boolean checked;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
