/*
 * Carries one purchase bill as read for a list row: number, date, status code, supplier and
 * contact, invoice and settlement terms, line count, totals and the people on the bill. It exposes
 * getters only, so nothing in the class assigns a field.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

/**
 * One row of the purchase bill list.
 */
public class PurchaseOrder {
    /**
     * Primitive long, so a value that was never filled reads as 0, the same as a real id 0.
     */
    private long id;
    private String billNo;
    private String billDate;
    private int status;
    private String cooperatorName;
    private String contactName;
    private String contactPhone;
    private String invoiceType;
    private String taxRate;
    private String enhancedSettlementType;
    private String pickMethod;
    private int recordNum;
    /**
     * Quantity and taxed amount are text, not numbers; parse them before adding or comparing.
     */
    private String qty;
    private String taxedAmount;
    private String businessManName;
    private String createdByName;

    public long getId() {
        return id;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public int getStatus() {
        return status;
    }

    public String getCooperatorName() {
        return cooperatorName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getEnhancedSettlementType() {
        return enhancedSettlementType;
    }

    public String getPickMethod() {
        return pickMethod;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public String getQty() {
        return qty;
    }

    public String getTaxedAmount() {
        return taxedAmount;
    }

    public String getBusinessManName() {
        return businessManName;
    }

    public String getCreatedByName() {
        return createdByName;
    }
}
