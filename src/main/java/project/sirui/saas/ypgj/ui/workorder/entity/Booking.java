/*
 * Booking record that implements Serializable. All of its fields are primitives or strings, so
 * Java serialization of it needs no extra types.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;

/**
 * A customer booking (GET repairs/bookings/list).
 */
public class Booking implements Serializable {
    private long id;
    private long typeId;
    private String typeName;
    /**
     * Text, unlike the int status of StockTakeOrder, and no values are defined here.
     */
    private String status;
    /**
     * Date and times stay as text; nothing here checks that the start comes before the end.
     */
    private String arrivalDate;
    private String startTime;
    private String endTime;
    private String remark;

    public long getId() {
        return id;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getStatus() {
        return status;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }
}
