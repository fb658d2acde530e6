/*
 * Pairs a device id with its serial string and, unlike most sibling entities, does not implement
 * Serializable.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * A check device (GET repairs/devices/list).
 */
public class RepairDevice {
    private long id;
    private String snNumber;

    public long getId() {
        return id;
    }

    public String getSnNumber() {
        return snNumber;
    }
}
