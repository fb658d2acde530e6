/*
 * Holds one work order's summary fields as a plain mutable bean, with one getter and one setter
 * per field and no checks or derived values. Times, mileage, oil degree and the amount are kept as
 * strings exactly as they were set, and the four counts are ints.
 */
package project.sirui.saas.ypgj.ui.servicebill.entity;

/**
 * No setter checks its input, so any string field can hold null or an empty string, and code that
 * formats these values must handle both.
 */
public class WorkOrderResume {
    /**
     * The id is a primitive long, so an instance whose setId was never called reports 0 rather
     * than null.
     */
    private long id;
    private String billNo;
    private String status;
    private String companyName;
    private String businessCategoryName;
    private String receptionManName;
    /**
     * The time is stored as text and never parsed here, so sorting or reformatting it is up to
     * whoever reads it.
     */
    private String receptionTime;
    private String receptionRemark;
    private String oilDegree;
    private String mileage;
    private String contactsName;
    private String contactsPhone;
    /**
     * The amount is kept as a string, so no rounding or arithmetic happens here, and summing
     * amounts needs an explicit numeric conversion by the caller.
     */
    private String dueAmount;
    /**
     * The count fields are primitive ints that default to 0, so a count that was never set looks
     * the same as a real zero.
     */
    private int itemCount;
    private int partCount;
    private int extraFeeCount;
    private int suggestionCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessCategoryName() {
        return businessCategoryName;
    }

    public void setBusinessCategoryName(String businessCategoryName) {
        this.businessCategoryName = businessCategoryName;
    }

    public String getReceptionManName() {
        return receptionManName;
    }

    public void setReceptionManName(String receptionManName) {
        this.receptionManName = receptionManName;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public void setReceptionTime(String receptionTime) {
        this.receptionTime = receptionTime;
    }

    public String getReceptionRemark() {
        return receptionRemark;
    }

    public void setReceptionRemark(String receptionRemark) {
        this.receptionRemark = receptionRemark;
    }

    public String getOilDegree() {
        return oilDegree;
    }

    public void setOilDegree(String oilDegree) {
        this.oilDegree = oilDegree;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public int getExtraFeeCount() {
        return extraFeeCount;
    }

    public void setExtraFeeCount(int extraFeeCount) {
        this.extraFeeCount = extraFeeCount;
    }

    public int getSuggestionCount() {
        return suggestionCount;
    }

    public void setSuggestionCount(int suggestionCount) {
        this.suggestionCount = suggestionCount;
    }
}
