/*
 * Carries one urgent-arrival bill for a list row: bill id and number, date, status code plus
 * sub-status code and its text, supplier and contact, invoice and settlement terms, counts and the
 * taxed total. Every field is read-only.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

/**
 * One row of the urgent-arrival bill list (急件到货单). billId opens the bill.
 */
public class PurchaseUrgentArrival {
    /**
     * Primitive; reads 0 when never filled.
     */
    private long billId;
    private String billNo;
    private String billDate;
    /**
     * status is an int code while subStatus is text; subStatusCN is kept alongside it and nothing
     * here derives one from the other.
     */
    private int status;
    private String subStatus;
    private String subStatusCN;
    private String cooperatorName;
    private String contactName;
    private String contactPhone;
    private String invoiceType;
    private String taxRate;
    private String enhancedSettlementType;
    /**
     * recordNum is an int, while partCount is text and must be parsed.
     */
    private int recordNum;
    private String partCount;
    private String taxedAmount;
    private String createdByName;

    public long getBillId() {
        return billId;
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

    public String getSubStatus() {
        return subStatus;
    }

    public String getSubStatusCN() {
        return subStatusCN;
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

    public int getRecordNum() {
        return recordNum;
    }

    public String getPartCount() {
        return partCount;
    }

    public String getTaxedAmount() {
        return taxedAmount;
    }

    public String getCreatedByName() {
        return createdByName;
    }
}
