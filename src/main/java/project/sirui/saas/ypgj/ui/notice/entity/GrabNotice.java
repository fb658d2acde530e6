/*
 * Describes a notice for an order item that can be grabbed, with the item, grab man, quantity,
 * amount and update time. Quantity and amount come as text, so parse them before doing arithmetic.
 * Compare status as a string with equals, not ==.
 */
package project.sirui.saas.ypgj.ui.notice.entity;

/**
 * 抢单通知
 */
public class GrabNotice {

    private long id;
    /**
     * toGrab 待抢，robbed 已抢
     */
    private String status;
    private long grabManId;
    private String itemName;
    private String updatedAt;
    private String qty;
    private String amount;

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public long getGrabManId() {
        return grabManId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getQty() {
        return qty;
    }

    public String getAmount() {
        return amount;
    }
}
