/*
 * Read-only record of one suggestion from the service history. Nothing here assigns the fields, so
 * missing keys leave strings null, ids 0 and the flag false.
 */
package project.sirui.saas.ypgj.ui.servicebill.entity;

/**
 * One suggestion of the vehicle's service history (GET repairs/bills/resumes/suggestions).
 */
public class SuggestionResume {
    private long itemId;
    private String itemName;
    private String itemCode;
    /**
     * setId is 0 when the key is absent, and callers cannot tell that apart from a real id of 0.
     */
    private long setId;
    private String setName;
    private String setCode;
    private String setType;
    private String billNo;
    private String receptionTime;
    private String remark;
    /**
     * Defaults to false when the key is absent; the getter follows the is-prefix rule for
     * booleans.
     */
    private boolean itemDiscount;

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

    public String getSetCode() {
        return setCode;
    }

    public String getSetType() {
        return setType;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isItemDiscount() {
        return itemDiscount;
    }
}
