/*
 * Holds one health check record as read-only fields. checkTime is a String, so sorting or
 * comparing by time needs parsing, unless the text order matches the time order.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;

/**
 * A device health check record (GET repairs/check-healths/list).
 */
public class VehicleHealth implements Serializable {
    private long id;
    private String billNo;
    private String snNumber;
    private String checkTime;

    public long getId() {
        return id;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getSnNumber() {
        return snNumber;
    }

    public String getCheckTime() {
        return checkTime;
    }
}
