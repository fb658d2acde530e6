/*
 * Plain data holder for one stock-take bill, covering bill number and date, warehouse names,
 * quantities, profit-loss amount, status, workflow value, remark and a list of strings. It also
 * records who created the bill and who handled its warehouse and financial steps, with their names
 * and times. Every accessor only reads or writes its field, with no validation or conversion.
 * Quantities, amounts and times are kept as strings exactly as they were set.
 */
package project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity;

import java.util.List;

public class StockTake {

    /**
     * Primitive id fields such as this one and the three staff ids read 0 when never set, never
     * null.
     */
    private long takingId;
    private String billNo;
    private String billDate;
    private String warehouseNames;
    /**
     * The book, real and profit-loss quantities are strings, so nothing here can compare or add
     * them without parsing first.
     */
    private String bookQty;
    private String realQty;
    private String profitLossQty;
    private String profitLossTaxedAmount;
    /**
     * Backs getStatus and setStatus; the setter assigns it without "this." because the parameter
     * name differs in case.
     */
    private int Status;
    private long createdBy;
    private String createdByName;
    private long warehouseBy;
    private String warehouseByName;
    /**
     * The warehouse and financial times are stored as given; no date parsing or formatting happens
     * in this class.
     */
    private String warehouseAt;
    private long financialBy;
    private String financialByName;
    private String financialAt;
    private String remark;
    private int workFlow;
    /**
     * The setter keeps the caller's list and the getter hands back that same reference, so later
     * changes to it show up on both sides.
     */
    private List<String> belongs;

    public long getTakingId() {
        return takingId;
    }

    public void setTakingId(long takingId) {
        this.takingId = takingId;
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

    public String getWarehouseNames() {
        return warehouseNames;
    }

    public void setWarehouseNames(String warehouseNames) {
        this.warehouseNames = warehouseNames;
    }

    public String getBookQty() {
        return bookQty;
    }

    public void setBookQty(String bookQty) {
        this.bookQty = bookQty;
    }

    public String getRealQty() {
        return realQty;
    }

    public void setRealQty(String realQty) {
        this.realQty = realQty;
    }

    public String getProfitLossQty() {
        return profitLossQty;
    }

    public void setProfitLossQty(String profitLossQty) {
        this.profitLossQty = profitLossQty;
    }

    public String getProfitLossTaxedAmount() {
        return profitLossTaxedAmount;
    }

    public void setProfitLossTaxedAmount(String profitLossTaxedAmount) {
        this.profitLossTaxedAmount = profitLossTaxedAmount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public long getWarehouseBy() {
        return warehouseBy;
    }

    public void setWarehouseBy(long warehouseBy) {
        this.warehouseBy = warehouseBy;
    }

    public String getWarehouseByName() {
        return warehouseByName;
    }

    public void setWarehouseByName(String warehouseByName) {
        this.warehouseByName = warehouseByName;
    }

    public String getWarehouseAt() {
        return warehouseAt;
    }

    public void setWarehouseAt(String warehouseAt) {
        this.warehouseAt = warehouseAt;
    }

    public long getFinancialBy() {
        return financialBy;
    }

    public void setFinancialBy(long financialBy) {
        this.financialBy = financialBy;
    }

    public String getFinancialByName() {
        return financialByName;
    }

    public void setFinancialByName(String financialByName) {
        this.financialByName = financialByName;
    }

    public String getFinancialAt() {
        return financialAt;
    }

    public void setFinancialAt(String financialAt) {
        this.financialAt = financialAt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getWorkFlow() {
        return workFlow;
    }

    public void setWorkFlow(int workFlow) {
        this.workFlow = workFlow;
    }

    public List<String> getBelongs() {
        return belongs;
    }

    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }

}
