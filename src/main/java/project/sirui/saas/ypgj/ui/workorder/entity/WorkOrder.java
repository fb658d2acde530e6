/*
 * Holds one work order summary parsed from JSON. Every field is private, with no setter or
 * constructor, so values can only arrive by reflection, such as Gson parsing through
 * GsonUtils.fromJson, and are read back through plain getters. A field missing from the JSON keeps
 * its Java default: 0 for the id and counts, null for the strings.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * One row of the work order list (GET repairs/bills/repairs).
 */
public class WorkOrder {
    private long id;
    private String billNo;
    private String status;
    private String receptionTime;
    private String plateNumber;
    private String businessCategoryName;
    /**
     * The order's items, parts, suggestions and extra fees arrive only as counts here, not as
     * lists.
     */
    private int itemCount;
    private int partCount;
    private int suggestionCount;
    private int extraFeeCount;
    private String contactsName;
    private String contactsPhone;
    private String cooperatorName;
    private String cooperatorPhone;
    private String receptionRemark;

    public long getId() {
        return id;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getStatus() {
        return status;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getBusinessCategoryName() {
        return businessCategoryName;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getPartCount() {
        return partCount;
    }

    public int getSuggestionCount() {
        return suggestionCount;
    }

    public int getExtraFeeCount() {
        return extraFeeCount;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getCooperatorName() {
        return cooperatorName;
    }

    public String getCooperatorPhone() {
        return cooperatorPhone;
    }

    public String getReceptionRemark() {
        return receptionRemark;
    }
}
