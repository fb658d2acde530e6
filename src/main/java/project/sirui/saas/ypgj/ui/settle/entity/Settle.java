/*
 * Carries one settlement bill as a flat bean. Ids are long, counts and codes are int, and amounts,
 * quantities and dates are String, alongside lists of payment types, area ids, area names and
 * belongs values. Each field has a getter and setter that read or write it directly, with no
 * checks, parsing or derived values, so fields read 0, false or null until set. Related fields,
 * such as the single area id and the area id list, or the several name fields for one role, are
 * stored separately and nothing here keeps them in step.
 */
package project.sirui.saas.ypgj.ui.settle.entity;

import java.util.List;

public class Settle {
    /**
     * Primitive id fields like this read 0 when never set, so a missing id cannot be told apart
     * from a real 0.
     */
    private long id;
    private long accountSetId;
    private long companyId;
    /**
     * The two credit figures are independent strings; no remaining credit is worked out here, so a
     * caller needing it must parse both and subtract.
     */
    private String creditAmount; // 单据信用使用额
    private String usedCreditAmount; // 单据已使用信用额
    private String billNo;
    private String billDate;
    /**
     * recordNum and printCount are plain int values set from outside; nothing in this class
     * increments printCount.
     */
    private int recordNum;
    private int printCount;
    private String platformKey; // 对接平台key
    private String platformOrderNo; // 对接平台订单号
    private String platformName; // 对接平台名称
    private long orderId;
    /**
     * status is a raw int with no named values in this class, and reads 0 when unset.
     */
    private int status;
    private long cooperatorId;
    private long businessManId;
    /**
     * settlementType, invoiceType and taxRate are held as text with no check against any list of
     * allowed values.
     */
    private String settlementType; // 结算方式
    private String invoiceType; // 发票类型
    private String taxRate; // 税率
    private String freight; // 运费
    private String freightPayer; // 运费支付方
    private String transportMethod; // 运输方式
    private long logisticsCompanyId; // 物流公司
    private String packMethod; // 包装方式
    private String pickMethod; // 提货方式
    private String arrivalDate; // 到货日期
    private String receiverName; // 收货人
    private String receiverPhone; // 收货电话
    /**
     * receiverAreaId keeps one area id while receiverAreaIds and receiverAreaNames hold lists; the
     * three are set independently and can disagree.
     */
    private long receiverAreaId; // 收货地址
    private String receiverAddress; // 收货详细地址
    private String logisticsCompanyName; // 物流公司
    /**
     * Quantities are strings like the amounts, so they can carry decimals but must be parsed
     * before comparing or adding.
     */
    private String bookQty; // 已开单数量
    private String terminatedQty; // 终止数量
    /**
     * taxedAmount, untaxedAmount and taxAmount are stored as given; the class never checks that
     * untaxed plus tax equals taxed.
     */
    private String taxedAmount; // 含税总额
    private String untaxedAmount; // 不含税总额
    private String taxAmount; // 税额
    private String preDiscountTaxedAmount; // 优惠前含税总额
    private String preDiscountUntaxedAmount; // 优惠前不含税总额
    private String stockoutQty; // 实开数量
    private String stockoutTaxedAmount; // 实开含税金额
    private String stockoutUntaxedAmount; // 实开不含税金额
    /**
     * commissionId goes with commissionName and needCommission below; the id reads 0 when no
     * commission item has been set.
     */
    private long commissionId; // 佣金项
    private String billAmount; // 票据金额
    private long settlementBy; // 结算人
    private long stockingManId; // 备货人
    private long submitBy; // 创建人
    private String submitAt; // 创建时间
    /**
     * Each audit step keeps an id as long and a time as String, with name fields further down; the
     * ids read 0 until set.
     */
    private long warehouseAuditBy;
    private String warehouseAuditAt;
    private long financialAuditBy;
    private String financialAuditAt;
    /**
     * submitByName sits beside submitName further down, and the audit names likewise have By and
     * non-By variants. Each pair is separate storage, so setting one leaves the other as it was.
     */
    private String submitByName;
    private String warehouseAuditByName;
    private String financialAuditByName;
    private String remark;
    /**
     * createdBy and updatedBy are separate from submitBy, and each has its own name fields; none
     * of them is filled from another.
     */
    private long createdBy; // 创建人
    private String createdAt; // 创建时间
    private long updatedBy; // 更新人
    private String updatedAt; // 更新时间
    /**
     * mode is a raw int with no named values here, and reads 0 when unset.
     */
    private int mode; // 模式
    private String createdByName;
    private String updatedByName;
    /**
     * dueAmount, paidAmount, discountAmount and unsettledAmount are independent strings; no
     * balance between them is computed or enforced in this class.
     */
    private String dueAmount; // 应收款
    private String paidAmount; // 已收款
    private String discountAmount; // 优惠金额
    private String unsettledAmount; // 未销账金额
    private String orderNo;
    private String cancelQty;
    private String cooperatorName; // 客户/供应商
    private String contactName; // 联系人
    private String groupName; // 客户分组
    private String contactPhone; // 联系电话
    private String businessManName; // 业务员
    private String submitName; // 创建人
    private String createdName;
    private String updatedName;
    private String warehouseAuditName; // 审核人
    private String financialAuditName; // 财务审核
    /**
     * The financial confirmation step follows the same id, name and time pattern as the audit
     * steps above.
     */
    private long financialConfirmBy; // 财务确认人ID
    private String financialConfirmName; // 财务确认人
    private String financialConfirmAt; // 确认时间
    private String stockingManName; // 备货人
    private String commissionName; // 佣金项
    /**
     * needCommission is a primitive boolean, so it reads false until set.
     */
    private boolean needCommission; //是否为劳务结算使用
    private String billType;//票据类型
    private String retailAmount; //零售金额
    private String enhancedSettlementType;//本期结算类型
    /**
     * Like every other amount in this class, amount is text, so it keeps whatever scale or format
     * the setter was given.
     */
    private String amount;//本期结算金额
    private String rejectedReason;//驳回原因
    /**
     * The three list fields start null, not empty, so callers must check for null before
     * iterating.
     */
    private List<String> paymentTypes;//付款方式
    private List<Long> receiverAreaIds;//receiverArea放转数组
    private List<String> receiverAreaNames;//receiverArea放转数组

    /**
     * Returns the stored list itself, so edits made through the result change this object.
     */
    public List<String> getBelongs() {
        return belongs;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }

    /**
     * Declared after its accessors; field order has no effect in Java, so it behaves the same as
     * the fields listed above.
     */
    private List<String> belongs;

    public long getId() {
        return id;
    }

    /**
     * Setters store the value as given with no range or null check, so zero or negative ids are
     * accepted.
     */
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

    public String getCreditAmount() {
        return creditAmount;
    }

    /**
     * Amount setters accept any string, including null or text that is not a number; parsing
     * problems surface only where a caller converts the value.
     */
    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getUsedCreditAmount() {
        return usedCreditAmount;
    }

    public void setUsedCreditAmount(String usedCreditAmount) {
        this.usedCreditAmount = usedCreditAmount;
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

    public String getPlatformKey() {
        return platformKey;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public void setPlatformOrderNo(String platformOrderNo) {
        this.platformOrderNo = platformOrderNo;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the raw status code; any meaning for its values lives outside this class.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCooperatorId() {
        return cooperatorId;
    }

    public void setCooperatorId(long cooperatorId) {
        this.cooperatorId = cooperatorId;
    }

    public long getBusinessManId() {
        return businessManId;
    }

    public void setBusinessManId(long businessManId) {
        this.businessManId = businessManId;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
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

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getFreightPayer() {
        return freightPayer;
    }

    public void setFreightPayer(String freightPayer) {
        this.freightPayer = freightPayer;
    }

    public String getTransportMethod() {
        return transportMethod;
    }

    public void setTransportMethod(String transportMethod) {
        this.transportMethod = transportMethod;
    }

    public long getLogisticsCompanyId() {
        return logisticsCompanyId;
    }

    public void setLogisticsCompanyId(long logisticsCompanyId) {
        this.logisticsCompanyId = logisticsCompanyId;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public String getPickMethod() {
        return pickMethod;
    }

    public void setPickMethod(String pickMethod) {
        this.pickMethod = pickMethod;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    /**
     * Returns only the single area id; the list form is read through getReceiverAreaIds.
     */
    public long getReceiverAreaId() {
        return receiverAreaId;
    }

    public void setReceiverAreaId(long receiverAreaId) {
        this.receiverAreaId = receiverAreaId;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public String getBookQty() {
        return bookQty;
    }

    public void setBookQty(String bookQty) {
        this.bookQty = bookQty;
    }

    public String getTerminatedQty() {
        return terminatedQty;
    }

    public void setTerminatedQty(String terminatedQty) {
        this.terminatedQty = terminatedQty;
    }

    public String getTaxedAmount() {
        return taxedAmount;
    }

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

    public String getPreDiscountTaxedAmount() {
        return preDiscountTaxedAmount;
    }

    public void setPreDiscountTaxedAmount(String preDiscountTaxedAmount) {
        this.preDiscountTaxedAmount = preDiscountTaxedAmount;
    }

    public String getPreDiscountUntaxedAmount() {
        return preDiscountUntaxedAmount;
    }

    public void setPreDiscountUntaxedAmount(String preDiscountUntaxedAmount) {
        this.preDiscountUntaxedAmount = preDiscountUntaxedAmount;
    }

    public String getStockoutQty() {
        return stockoutQty;
    }

    public void setStockoutQty(String stockoutQty) {
        this.stockoutQty = stockoutQty;
    }

    public String getStockoutTaxedAmount() {
        return stockoutTaxedAmount;
    }

    public void setStockoutTaxedAmount(String stockoutTaxedAmount) {
        this.stockoutTaxedAmount = stockoutTaxedAmount;
    }

    public String getStockoutUntaxedAmount() {
        return stockoutUntaxedAmount;
    }

    public void setStockoutUntaxedAmount(String stockoutUntaxedAmount) {
        this.stockoutUntaxedAmount = stockoutUntaxedAmount;
    }

    public long getCommissionId() {
        return commissionId;
    }

    public void setCommissionId(long commissionId) {
        this.commissionId = commissionId;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public long getSettlementBy() {
        return settlementBy;
    }

    public void setSettlementBy(long settlementBy) {
        this.settlementBy = settlementBy;
    }

    public long getStockingManId() {
        return stockingManId;
    }

    public void setStockingManId(long stockingManId) {
        this.stockingManId = stockingManId;
    }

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

    public String getSubmitByName() {
        return submitByName;
    }

    public void setSubmitByName(String submitByName) {
        this.submitByName = submitByName;
    }

    public String getWarehouseAuditByName() {
        return warehouseAuditByName;
    }

    public void setWarehouseAuditByName(String warehouseAuditByName) {
        this.warehouseAuditByName = warehouseAuditByName;
    }

    public String getFinancialAuditByName() {
        return financialAuditByName;
    }

    public void setFinancialAuditByName(String financialAuditByName) {
        this.financialAuditByName = financialAuditByName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public long getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(long updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the raw mode code, 0 if it was never set.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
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

    public void setUnsettledAmount(String unsettledAmount) {
        this.unsettledAmount = unsettledAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCancelQty() {
        return cancelQty;
    }

    public void setCancelQty(String cancelQty) {
        this.cancelQty = cancelQty;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getBusinessManName() {
        return businessManName;
    }

    public void setBusinessManName(String businessManName) {
        this.businessManName = businessManName;
    }

    public String getSubmitName() {
        return submitName;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }

    public String getCreatedName() {
        return createdName;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public String getUpdatedName() {
        return updatedName;
    }

    public void setUpdatedName(String updatedName) {
        this.updatedName = updatedName;
    }

    public String getWarehouseAuditName() {
        return warehouseAuditName;
    }

    public void setWarehouseAuditName(String warehouseAuditName) {
        this.warehouseAuditName = warehouseAuditName;
    }

    public String getFinancialAuditName() {
        return financialAuditName;
    }

    public void setFinancialAuditName(String financialAuditName) {
        this.financialAuditName = financialAuditName;
    }

    public long getFinancialConfirmBy() {
        return financialConfirmBy;
    }

    public void setFinancialConfirmBy(long financialConfirmBy) {
        this.financialConfirmBy = financialConfirmBy;
    }

    public String getFinancialConfirmName() {
        return financialConfirmName;
    }

    public void setFinancialConfirmName(String financialConfirmName) {
        this.financialConfirmName = financialConfirmName;
    }

    public String getFinancialConfirmAt() {
        return financialConfirmAt;
    }

    public void setFinancialConfirmAt(String financialConfirmAt) {
        this.financialConfirmAt = financialConfirmAt;
    }

    public String getStockingManName() {
        return stockingManName;
    }

    public void setStockingManName(String stockingManName) {
        this.stockingManName = stockingManName;
    }

    public String getCommissionName() {
        return commissionName;
    }

    public void setCommissionName(String commissionName) {
        this.commissionName = commissionName;
    }

    /**
     * The boolean getter uses the is prefix instead of get.
     */
    public boolean isNeedCommission() {
        return needCommission;
    }

    public void setNeedCommission(boolean needCommission) {
        this.needCommission = needCommission;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getRetailAmount() {
        return retailAmount;
    }

    public void setRetailAmount(String retailAmount) {
        this.retailAmount = retailAmount;
    }

    public String getEnhancedSettlementType() {
        return enhancedSettlementType;
    }

    public void setEnhancedSettlementType(String enhancedSettlementType) {
        this.enhancedSettlementType = enhancedSettlementType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    /**
     * Follows the same rules as getBelongs: the caller gets the stored list, or null if none was
     * set.
     */
    public List<String> getPaymentTypes() {
        return paymentTypes;
    }

    /**
     * Stores the list reference without copying, as the other list setters do.
     */
    public void setPaymentTypes(List<String> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    /**
     * Returns the stored id list itself; it is not derived from receiverAreaId.
     */
    public List<Long> getReceiverAreaIds() {
        return receiverAreaIds;
    }

    public void setReceiverAreaIds(List<Long> receiverAreaIds) {
        this.receiverAreaIds = receiverAreaIds;
    }

    /**
     * Returns the stored name list; nothing here checks that it has as many entries as the id
     * list.
     */
    public List<String> getReceiverAreaNames() {
        return receiverAreaNames;
    }

    public void setReceiverAreaNames(List<String> receiverAreaNames) {
        this.receiverAreaNames = receiverAreaNames;
    }
}
