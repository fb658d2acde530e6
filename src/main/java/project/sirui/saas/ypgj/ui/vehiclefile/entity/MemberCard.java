/*
 * Read-only card record. Every value, including balance, discounts and washing count, is text, so
 * it can be displayed directly but needs parsing before arithmetic or comparison. Absent keys give
 * null.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.entity;

/**
 * A member card of the vehicle's customer (GET platforms/apis/members/cards).
 */
public class MemberCard {
    private String name;
    private String cardNo;
    private String balance;
    /**
     * Kept as received; nothing here checks or converts it.
     */
    private String color;
    /**
     * The three discount values are separate strings that nothing here parses or relates to one
     * another.
     */
    private String itemDiscount;
    private String partDiscount;
    private String setDiscount;
    private String washingCount;
    /**
     * Date kept as text; nothing here compares it with the current date.
     */
    private String discountEndDate;

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBalance() {
        return balance;
    }

    public String getColor() {
        return color;
    }

    public String getItemDiscount() {
        return itemDiscount;
    }

    public String getPartDiscount() {
        return partDiscount;
    }

    public String getSetDiscount() {
        return setDiscount;
    }

    public String getWashingCount() {
        return washingCount;
    }

    public String getDiscountEndDate() {
        return discountEndDate;
    }
}
