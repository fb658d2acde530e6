/*
 * Holds one sale order as a plain mutable bean. Its private fields have paired getters and setters
 * that read or assign them directly, with no validation, defaults or derived values. Ids are
 * primitive long and status, mode and the counts are int, so anything never set reads as 0 or
 * false rather than null. Quantities, money, rates and timestamps are kept as String, so any sum,
 * comparison or date logic has to parse them first. Each List field starts null, and its accessors
 * store and return the caller's own list object, so an edit made through either side is seen by
 * both.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.util.List;

public class SaleOrder {
    /**
     * Zero stands for "not set" here and in every other long field, since a primitive cannot hold
     * null; a missing id and a real id of 0 look the same.
     */
    private long id;
    private String billNo;
    /** 核算公司 */
    private long accountSetId;
    private long companyId;

    /**
     * setStatus accepts any int. The class keeps no set of allowed codes, and the value is 0 until
     * it is first assigned.
     */
    private int status;  //审核过程中的订单状态
    /**
     * Kept as raw text exactly as set. Nothing here parses or checks its format, and the same
     * holds for arrivalDate and every timestamp field ending in At.
     */
    private String billDate;
    /**
     * Unlike the String quantity fields further down, this is an int, so it needs no parsing but
     * cannot carry a fractional value.
     */
    private int recordNum; // 整单数量
    /**
     * Only setPrintCount changes this value. There is no increment helper, so raising it means
     * reading the count and setting a new one.
     */
    private int printCount;//"打印次数
    private String platformKey;
    private String platformOrderNo;
    private String platformName;

    /**
     * orderId and orderNo further down are independent fields; setting one leaves the other as it
     * was.
     */
    private long orderId;
    private long cooperatorId; // 服务商：客户id
    private long businessManId; // 业务员id
    private long logisticsCompanyId; // 物流对象id
    /**
     * settlementType and enhancedSettlementType are separate values, and neither setter touches
     * the other.
     */
    private String settlementType;  //结算类型
    private String enhancedSettlementType; //增强结算方式
    private String invoiceType; //发票类型
    /**
     * Held as String rather than a number, so it must be parsed before it can enter any
     * calculation.
     */
    private String taxRate; //税率
    /**
     * Uses the same String form as the amount fields. freightPayer is stored beside it, but no
     * code here links the two.
     */
    private String freight; // 运费
    private String freightPayer; // 谁付物流费

    /**
     * Each id/name pair, such as commissionId with commissionName or stockingManId with
     * stockingManName, is stored separately, so changing the id never refreshes the name.
     */
    private long commissionId; // 提佣人员 委托
    private String commissionName; // 提佣人员 委托
    private long stockingManId; // 备货员

    private String transportMethod; //运输方式
    private String packMethod;  //包装方式
    private String pickMethod;  //领货方式
    private String arrivalDate; //要求到货日期
    private String receiverName; //收货人
    private String receiverPhone; //收货人手机号
    /**
     * No code here relates this single id to receiverAreaIds and receiverAreaNames at the end of
     * the class, and no setter keeps the three in step.
     */
    private long receiverAreaId; //收货地址
    private String receiverAddress; //收货地址详细
    private String logisticsCompanyName;

    /**
     * From here on, every quantity and amount is a String set on its own. For example, setting
     * taxedAmount to "113" leaves untaxedAmount and taxAmount unchanged, so keeping them
     * consistent is up to whoever fills the object.
     */
    private String bookQty; //订货数量
    private String terminatedQty; //终止数量
    private String taxedAmount; //订单金额
    private String untaxedAmount; //不含税订单金额
    private String taxAmount; //订单税额
    private String preDiscountTaxedAmount; //订单原金额
    private String preDiscountUntaxedAmount; //订单不含税原金额
    private String cancelQty; //已红冲数量
    private String stockoutQty; //总出库数量
    private String stockoutTaxedAmount; //总出库订单金额
    private String stockoutUntaxedAmount; //总出库不含税订单金额
    private String billAmount; //本次开票金额

    /**
     * A plain long like the other ids, holding 0 until it is assigned.
     */
    private long settlementBy; //结算对象id
    private long submitBy; //提交人
    private String submitAt; //提交时间
    /**
     * submitByName and submitName are two distinct fields, each with its own getter and setter, so
     * a value written to one is not visible through the other.
     */
    private String submitByName; //提交人姓名
    private String submitName; //提交人姓名
    private long warehouseAuditBy; //仓库审核人
    private String warehouseAuditAt; //仓库审核时间
    /**
     * warehouseAuditByName and warehouseAuditName are duplicated in the same way and are set and
     * read separately.
     */
    private String warehouseAuditByName; //仓库审核人
    private String warehouseAuditName; //仓库审核人
    private long financialAuditBy; //财务审核人
    private String financialAuditAt; //财务审核时间
    /**
     * financialAuditByName and financialAuditName are likewise two unlinked fields.
     */
    private String financialAuditByName; //财务审核人姓名
    private String financialAuditName; //财务审核人姓名
    private long financialConfirmBy; //财务已经被确认人
    private String financialConfirmName; //财务已经被确认人名字
    private String financialConfirmAt; //财务已经被确认时间

    private String remark;
    private long createdBy; //创建人
    private String createdAt; //创建日期
    /**
     * createdByName and createdName are also two unlinked fields.
     */
    private String createdByName; //创建人姓名
    private String createdName; //创建人姓名
    private long updatedBy; //更新人
    private String updatedAt; //更新日期
    /**
     * updatedByName and updatedName are two unlinked fields as well.
     */
    private String updatedByName; //更新人姓名
    private String updatedName; //更新人姓名
    /**
     * An int with no range check, reading 0 until it is set.
     */
    private int mode;
    private String dueAmount; //应收金额
    private String paidAmount; //已收金额
    private String discountAmount; //减免金额
    private String plateNumber; //车牌号
    /**
     * Stored exactly as given; nothing here computes it from dueAmount, paidAmount or
     * settleAmount.
     */
    private String unsettledAmount; //未结算金额
    private String orderNo; //关联销售订单
    private String cooperatorName; //客户名字
    private String contactName; //联系人
    private String groupName; //客户分组
    private String contactPhone; //联系人手机号
    private String businessManName; //业务员姓名
    private String stockingManName; //备货员
    /**
     * Null until setBelongs is called, unlike the lists in SaleOrderFilter, which start empty;
     * readers need a null check.
     */
    private List<String> belongs;

    private String retailAmount; // 零售金额
    private String sourceType; // 订单类型
    /**
     * Defaults to false, so an order whose flag was never set reads as not printable.
     */
    private boolean canPrint; // 是否可以打印
    /**
     * settleAmount and brokerageAmount are Strings stored as given, with no link to the other
     * amount fields.
     */
    private String settleAmount; // 已经结算的金额
    private String brokerageAmount; // 佣金金额
    //支付方式
    private List<String> paymentTypes;
    //多级收货地址
    private List<Long> receiverAreaIds;
    /**
     * receiverAreaIds and receiverAreaNames are two separate lists; nothing here checks that they
     * have the same length or matching order.
     */
    private List<String> receiverAreaNames;

    /**
     * Returns 0 when setId was never called.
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

    /**
     * Returns 0 when the count was never set, because the field is a primitive int.
     */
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

    /**
     * Returns the raw string, which is null if never set, so a caller turning it into a number has
     * to handle null and non-numeric text.
     */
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

    /**
     * Returns the stored text with no fallback; an unset amount comes back as null, not "0".
     */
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

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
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
     * getBillType and setBillType use billType, which is declared below them. Field order inside a
     * class does not matter to methods, so it behaves like any other field.
     */
    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    /**
     * Declared here rather than with the other fields, and starts null like every other String
     * field.
     */
    private String billType; // 单据类型

    public String getRetailAmount() {
        return retailAmount;
    }

    public void setRetailAmount(String retailAmount) {
        this.retailAmount = retailAmount;
    }


    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Uses the is prefix instead of get, the JavaBeans form for a primitive boolean property.
     */
    public boolean isCanPrint() {
        return canPrint;
    }

    public void setCanPrint(boolean canPrint) {
        this.canPrint = canPrint;
    }

    public String getSettleAmount() {
        return settleAmount;
    }

    public void setSettleAmount(String settleAmount) {
        this.settleAmount = settleAmount;
    }

    public String getBrokerageAmount() {
        return brokerageAmount;
    }

    public void setBrokerageAmount(String brokerageAmount) {
        this.brokerageAmount = brokerageAmount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this order's belongs.
     */
    public List<String> getBelongs() {
        return belongs;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * up here; passing null restores the unset state.
     */
    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }

    public String getEnhancedSettlementType() {
        return enhancedSettlementType;
    }

    public void setEnhancedSettlementType(String enhancedSettlementType) {
        this.enhancedSettlementType = enhancedSettlementType;
    }

    /**
     * Shares its list like getBelongs: the result is the field's own object, or null if it was
     * never set.
     */
    public List<String> getPaymentTypes() {
        return paymentTypes;
    }

    /**
     * Stores the given list object without copying it.
     */
    public void setPaymentTypes(List<String> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    /**
     * Returns the stored id list or null; the element type is Long, so individual entries may also
     * be null.
     */
    public List<Long> getReceiverAreaIds() {
        return receiverAreaIds;
    }

    /**
     * Makes no length check against receiverAreaNames when this list is set.
     */
    public void setReceiverAreaIds(List<Long> receiverAreaIds) {
        this.receiverAreaIds = receiverAreaIds;
    }

    /**
     * Returns the stored names list as is, which is null until set.
     */
    public List<String> getReceiverAreaNames() {
        return receiverAreaNames;
    }

    /**
     * Stores the given list reference; nothing aligns it with receiverAreaIds.
     */
    public void setReceiverAreaNames(List<String> receiverAreaNames) {
        this.receiverAreaNames = receiverAreaNames;
    }
}
