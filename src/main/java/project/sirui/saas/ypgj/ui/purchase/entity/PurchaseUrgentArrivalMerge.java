/*
 * Carries the data of one purchase bill as plain mutable fields, each reached through a getter and
 * setter pair with no logic, checks or conversion between them. Quantities, amounts, the tax rate
 * and every date or time are held as strings exactly as set, so any arithmetic or date handling
 * happens in the code that reads them; ids, counts and the status are numeric primitives. Nothing
 * here depends on call order: each setter overwrites one field and each getter returns it
 * unchanged.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

import java.util.List;

public class PurchaseUrgentArrivalMerge {

    /**
     * Numeric ids and user references are primitives, so an object whose setter was never called
     * reports 0 rather than null, and callers cannot tell an unset id from an id of 0 through
     * these getters.
     */
    private long id;
    private long accountSetId;
    private long companyId;
    private String billNo;
    private String billDate;
    /**
     * recordNum and printCount are plain ints with no range check; negative values are stored as
     * given.
     */
    private int recordNum;
    private int printCount;
    /**
     * cooperatorId is an int while the other ids here are long, so a long id must be narrowed by
     * the caller before it can be stored.
     */
    private int cooperatorId;
    /**
     * status is a bare int code; this class attaches no meaning to its values and accepts any int.
     */
    private int status;
    /**
     * Quantities and money values stay strings, so a value like "12.50" keeps its exact text and
     * is never rounded here; an unset one is null, not "0".
     */
    private String qty;
    private String settlementType;
    /**
     * Holds the payment type strings as one list value; it is null until setPaymentTypes is
     * called.
     */
    private List<String> paymentTypes;
    private String invoiceType;
    private String taxRate;
    /**
     * Each audit step (submit, warehouse, financial) keeps an id, a time string and a display name
     * as separate fields, and this class does not keep the three in step with each other.
     */
    private long submitBy;
    private String submitAt;
    private String submitByName;
    private long warehouseAuditBy;
    private String warehouseAuditAt;
    private String warehouseAuditByName;
    /**
     * The four now-pay and discount strings are independent; nothing here derives one from
     * another.
     */
    private String realNowPayAmount;
    private String realDiscountAmount;
    private String falseNowPayAmount;
    private String falseDiscountAmount;
    private long financialAuditBy;
    private String financialAuditAt;
    private String financialAuditByName;
    private String financialAuditRemark;
    private String financialCompletedDate;
    /**
     * taxedAmount, untaxedAmount and taxAmount are stored separately, and this class never checks
     * that untaxed plus tax equals taxed, so "100", "88.50" and "11.50" only agree if the caller
     * sets all three that way.
     */
    private String taxedAmount;
    private String untaxedAmount;
    private String taxAmount;
    private long createdBy;
    private String createdAt;
    private String returnQty;
    private String peerOrderNo;
    private long businessManId;
    private String businessManName;
    private String createdByName;
    private String updatedByName;
    /**
     * dueAmount, paidAmount, discountAmount and unsettledAmount are likewise independent; setting
     * paidAmount leaves unsettledAmount unchanged.
     */
    private String dueAmount;
    private String paidAmount;
    private String discountAmount;
    private String unsettledAmount;
    private String enhancedSettlementType;
    private String cooperatorName;
    private String contactName;
    private String contactPhone;

    /**
     * Returns the primitive id, which is 0 until setId is called.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountSetId() {
        return accountSetId;
    }

    public void setAccountSetId(long accountSetId) {
        this.accountSetId = accountSetId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public int getCooperatorId() {
        return cooperatorId;
    }

    /**
     * Takes an int, so a cooperator id must fit the int range before it can be stored.
     */
    public void setCooperatorId(int cooperatorId) {
        this.cooperatorId = cooperatorId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every later
     * reader of this object.
     */
    public List<String> getPaymentTypes() {
        return paymentTypes;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and accepts null.
     */
    public void setPaymentTypes(List<String> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * A result of 0 means setSubmitBy was never called or was called with 0.
     */
    public long getSubmitBy() {
        return submitBy;
    }

    public void setSubmitBy(long submitBy) {
        this.submitBy = submitBy;
    }

    public String getSubmitAt() {
        return submitAt;
    }

    public void setSubmitAt(String submitAt) {
        this.submitAt = submitAt;
    }

    public String getSubmitByName() {
        return submitByName;
    }

    public void setSubmitByName(String submitByName) {
        this.submitByName = submitByName;
    }

    public long getWarehouseAuditBy() {
        return warehouseAuditBy;
    }

    public void setWarehouseAuditBy(long warehouseAuditBy) {
        this.warehouseAuditBy = warehouseAuditBy;
    }

    public String getWarehouseAuditAt() {
        return warehouseAuditAt;
    }

    public void setWarehouseAuditAt(String warehouseAuditAt) {
        this.warehouseAuditAt = warehouseAuditAt;
    }

    public String getWarehouseAuditByName() {
        return warehouseAuditByName;
    }

    public void setWarehouseAuditByName(String warehouseAuditByName) {
        this.warehouseAuditByName = warehouseAuditByName;
    }

    public String getRealNowPayAmount() {
        return realNowPayAmount;
    }

    public void setRealNowPayAmount(String realNowPayAmount) {
        this.realNowPayAmount = realNowPayAmount;
    }

    public String getRealDiscountAmount() {
        return realDiscountAmount;
    }

    public void setRealDiscountAmount(String realDiscountAmount) {
        this.realDiscountAmount = realDiscountAmount;
    }

    public String getFalseNowPayAmount() {
        return falseNowPayAmount;
    }

    public void setFalseNowPayAmount(String falseNowPayAmount) {
        this.falseNowPayAmount = falseNowPayAmount;
    }

    public String getFalseDiscountAmount() {
        return falseDiscountAmount;
    }

    public void setFalseDiscountAmount(String falseDiscountAmount) {
        this.falseDiscountAmount = falseDiscountAmount;
    }

    public long getFinancialAuditBy() {
        return financialAuditBy;
    }

    public void setFinancialAuditBy(long financialAuditBy) {
        this.financialAuditBy = financialAuditBy;
    }

    public String getFinancialAuditAt() {
        return financialAuditAt;
    }

    public void setFinancialAuditAt(String financialAuditAt) {
        this.financialAuditAt = financialAuditAt;
    }

    public String getFinancialAuditByName() {
        return financialAuditByName;
    }

    public void setFinancialAuditByName(String financialAuditByName) {
        this.financialAuditByName = financialAuditByName;
    }

    public String getFinancialAuditRemark() {
        return financialAuditRemark;
    }

    public void setFinancialAuditRemark(String financialAuditRemark) {
        this.financialAuditRemark = financialAuditRemark;
    }

    public String getFinancialCompletedDate() {
        return financialCompletedDate;
    }

    public void setFinancialCompletedDate(String financialCompletedDate) {
        this.financialCompletedDate = financialCompletedDate;
    }

    public String getTaxedAmount() {
        return taxedAmount;
    }

    /**
     * Stores the string unchanged; the untaxed and tax amounts are not recomputed from it.
     */
    public void setTaxedAmount(String taxedAmount) {
        this.taxedAmount = taxedAmount;
    }

    public String getUntaxedAmount() {
        return untaxedAmount;
    }

    public void setUntaxedAmount(String untaxedAmount) {
        this.untaxedAmount = untaxedAmount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getReturnQty() {
        return returnQty;
    }

    public void setReturnQty(String returnQty) {
        this.returnQty = returnQty;
    }

    public String getPeerOrderNo() {
        return peerOrderNo;
    }

    public void setPeerOrderNo(String peerOrderNo) {
        this.peerOrderNo = peerOrderNo;
    }

    public long getBusinessManId() {
        return businessManId;
    }

    public void setBusinessManId(long businessManId) {
        this.businessManId = businessManId;
    }

    public String getBusinessManName() {
        return businessManName;
    }

    public void setBusinessManName(String businessManName) {
        this.businessManName = businessManName;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getUpdatedByName() {
        return updatedByName;
    }

    public void setUpdatedByName(String updatedByName) {
        this.updatedByName = updatedByName;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getUnsettledAmount() {
        return unsettledAmount;
    }

    /**
     * Stores the string unchanged; due, paid and discount amounts are not consulted.
     */
    public void setUnsettledAmount(String unsettledAmount) {
        this.unsettledAmount = unsettledAmount;
    }

    public String getEnhancedSettlementType() {
        return enhancedSettlementType;
    }

    public void setEnhancedSettlementType(String enhancedSettlementType) {
        this.enhancedSettlementType = enhancedSettlementType;
    }

    public String getCooperatorName() {
        return cooperatorName;
    }

    public void setCooperatorName(String cooperatorName) {
        this.cooperatorName = cooperatorName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * The phone is kept as a string with no format check, so leading zeros or a "+" prefix
     * survive.
     */
    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
