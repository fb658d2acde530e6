/*
 * Keeps the list filter as mutable fields, each with a getter and a setter. The class is
 * Serializable, so the whole filter can be stored or passed as one object.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;

/**
 * Filter of the health check record list, kept on the client.
 */
public class VehicleHealthFilter implements Serializable {
    /**
     * The dates are Strings. Nothing here checks that either is well formed or that startDate
     * comes before endDate, so callers must check these themselves.
     */
    private String startDate;
    private String endDate;
    private String plate;
    private String vin;
    private String deviceNo;
    /**
     * deviceId is a primitive long, so an unset filter holds 0, not null. Nothing keeps deviceNo
     * and deviceId in step: setting one leaves the other as it was.
     */
    private long deviceId;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }
}
