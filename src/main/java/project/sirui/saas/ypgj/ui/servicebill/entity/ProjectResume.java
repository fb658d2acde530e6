/*
 * Read-only record of one repair line from the service history. Every field is private and nothing
 * in the class assigns it, so values can only arrive through reflective filling such as a JSON
 * parser. Any key missing from the response keeps Java's default: null, 0 or false.
 */
package project.sirui.saas.ypgj.ui.servicebill.entity;

import java.util.List;

/**
 * One repair item line of the vehicle's service history (GET repairs/bills/resumes/items).
 */
public class ProjectResume {
    private long itemId;
    private String itemName;
    private String itemCode;
    private long setId;
    private String setName;
    private String billNo;
    /**
     * Kept as the raw string; nothing here parses it or applies a time zone.
     */
    private String receptionTime;
    private String businessCategoryName;
    private String feeProperty;
    /**
     * Hours, price, rate and amount stay as text, so callers that add or compare them must parse
     * them first and handle null.
     */
    private String chargeManHour;
    private String manHourPrice;
    private String discountRate;
    private String amount;
    private String remark;
    private String technicianGroupName;
    private boolean discount;
    /**
     * Null rather than empty when the key is absent, so check for null before iterating.
     */
    private List<Technicians> technicians;

    public long getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public long getSetId() {
        return setId;
    }

    public String getSetName() {
        return setName;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public String getBusinessCategoryName() {
        return businessCategoryName;
    }

    public String getFeeProperty() {
        return feeProperty;
    }

    public String getChargeManHour() {
        return chargeManHour;
    }

    public String getManHourPrice() {
        return manHourPrice;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getTechnicianGroupName() {
        return technicianGroupName;
    }

    public boolean isDiscount() {
        return discount;
    }

    public List<Technicians> getTechnicians() {
        return technicians;
    }

    /**
     * Static nested class, so it can be created without an enclosing ProjectResume. Each entry
     * carries only a technician name.
     */
    public static class Technicians {
        private String technicianName;

        public String getTechnicianName() {
            return technicianName;
        }
    }
}
