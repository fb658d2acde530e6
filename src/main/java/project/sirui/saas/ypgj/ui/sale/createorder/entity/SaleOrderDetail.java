/*
 * Holds a sale bill as a Serializable Header with the bill-level fields, a list of Rows with one
 * entry per part line, and two page counters. The outer object has only getters, so a bill is
 * edited through Header's setters and the setters on individual Rows. Header has setters for the
 * date, status, parties, settlement, delivery, receiver, remark and commission. Its own ids, bill
 * number, totals and audit fields have only getters. Every amount, price, rate and bookQty field
 * is a String, and Rows, unlike Header, does not implement Serializable.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A sale bill (销售单) with its header and one page of its lines.
 */
public class SaleOrderDetail {
    private Header header;
    /**
     * rows has no setter, so it stays null until filled from outside; iterate it only after a null
     * check, and change lines through the Rows objects it holds.
     */
    private List<Rows> rows;
    /**
     * totalPage and totalSize are ints with no setters, so an unfilled instance reports 0 for
     * both, the same as an empty result.
     */
    private int totalPage;
    private int totalSize;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Bill header. It is passed to the header editor as an extra and sent back as a map on save.
     */
    public static class Header implements Serializable {
        /**
         * id, accountSetId, companyId and orderId have getters but no setters. A Header built with
         * new keeps 0 in all four, and only an instance filled from outside carries real values.
         */
        private long id;
        private long accountSetId;
        private long companyId;
        private long orderId;
        private String billNo;
        private String billType;
        private String billDate;
        /**
         * status, flow, mode and recordNum are ints that default to 0; only status has a setter,
         * so it is the only one of them code can change on the header.
         */
        private int status;
        private int flow;
        private int mode;
        private int recordNum;
        /**
         * Totals and credit figures are Strings with getters only. Compare or add them after
         * parsing, for example with BigDecimal: as text, "9.5".compareTo("10") is positive because
         * '9' sorts after '1', although 9.5 is less than 10.
         */
        private String bookQty;
        private String taxedAmount;
        private String billAmount;
        private String creditAmount;
        private String usedCreditAmount;
        /**
         * cooperatorId and cooperatorName have separate setters and nothing ties them together.
         * Changing the cooperator means setting both, or the header keeps the new id beside the
         * old name; businessMan and commission pairs follow the same rule.
         */
        private long cooperatorId;
        private String cooperatorName;
        private String contactName;
        private String contactPhone;
        private long businessManId;
        private String businessManName;
        /**
         * settlementType and paymentTypes have getters only, while enhancedSettlementType has a
         * setter, so it is the only settlement field code can change here.
         */
        private String settlementType;
        private List<String> paymentTypes;
        private String enhancedSettlementType;
        private String invoiceType;
        /**
         * setTaxRate stores the string as given, with no parsing or range check, and no amount on
         * the header is recalculated from it.
         */
        private String taxRate;
        private String pickMethod;
        private String packMethod;
        private String transportMethod;
        /**
         * freight and freightPayer are plain settable text; setting freight updates neither
         * taxedAmount nor billAmount.
         */
        private String freight;
        private String freightPayer;
        /**
         * logisticsCompanyId has a setter but no getter, so once set it can't be read back through
         * this class; only code that reads the field itself sees it. Set it together with
         * logisticsCompanyName.
         */
        private long logisticsCompanyId;
        private String logisticsCompanyName;
        private String receiverName;
        private String receiverPhone;
        /**
         * receiverAreaId is likewise write-only through this class. It, receiverAreaIds and
         * receiverAreaNames are separate fields with separate setters, and setting one leaves the
         * others as they were.
         */
        private long receiverAreaId;
        /**
         * The two area lists are kept as the references passed in, not copied, and nothing here
         * keeps their lengths or order matched, so a caller changing the area replaces both.
         */
        private List<Long> receiverAreaIds;
        private List<String> receiverAreaNames;
        private String receiverAddress;
        private String remark;
        /**
         * platformKey, rejectedReason and financialAuditAt have getters only and stay null unless
         * filled from outside.
         */
        private String platformKey;
        private String rejectedReason;
        private String financialAuditAt;
        /**
         * needCommission has no setter and defaults to false, so a Header built with new reports
         * false.
         */
        private boolean needCommission;
        private long commissionId;
        private String commissionName;
        /**
         * Header, each Rows and PageByValue carry their own belongs lists; nothing here copies one
         * into another.
         */
        private List<String> belongs;

        public long getId() {
            return id;
        }

        public long getAccountSetId() {
            return accountSetId;
        }

        public long getCompanyId() {
            return companyId;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getBillNo() {
            return billNo;
        }

        public String getBillType() {
            return billType;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getFlow() {
            return flow;
        }

        public int getMode() {
            return mode;
        }

        public int getRecordNum() {
            return recordNum;
        }

        public String getBookQty() {
            return bookQty;
        }

        public String getTaxedAmount() {
            return taxedAmount;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public String getCreditAmount() {
            return creditAmount;
        }

        public String getUsedCreditAmount() {
            return usedCreditAmount;
        }

        public long getCooperatorId() {
            return cooperatorId;
        }

        public void setCooperatorId(long cooperatorId) {
            this.cooperatorId = cooperatorId;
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

        public String getContactPhone() {
            return contactPhone;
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

        public String getSettlementType() {
            return settlementType;
        }

        public List<String> getPaymentTypes() {
            return paymentTypes;
        }

        public String getEnhancedSettlementType() {
            return enhancedSettlementType;
        }

        public void setEnhancedSettlementType(String enhancedSettlementType) {
            this.enhancedSettlementType = enhancedSettlementType;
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

        public String getPickMethod() {
            return pickMethod;
        }

        public void setPickMethod(String pickMethod) {
            this.pickMethod = pickMethod;
        }

        public String getPackMethod() {
            return packMethod;
        }

        public void setPackMethod(String packMethod) {
            this.packMethod = packMethod;
        }

        public String getTransportMethod() {
            return transportMethod;
        }

        public void setTransportMethod(String transportMethod) {
            this.transportMethod = transportMethod;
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

        public void setLogisticsCompanyId(long logisticsCompanyId) {
            this.logisticsCompanyId = logisticsCompanyId;
        }

        public String getLogisticsCompanyName() {
            return logisticsCompanyName;
        }

        public void setLogisticsCompanyName(String logisticsCompanyName) {
            this.logisticsCompanyName = logisticsCompanyName;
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

        public void setReceiverAreaId(long receiverAreaId) {
            this.receiverAreaId = receiverAreaId;
        }

        public List<Long> getReceiverAreaIds() {
            return receiverAreaIds;
        }

        public void setReceiverAreaIds(List<Long> receiverAreaIds) {
            this.receiverAreaIds = receiverAreaIds;
        }

        public List<String> getReceiverAreaNames() {
            return receiverAreaNames;
        }

        public void setReceiverAreaNames(List<String> receiverAreaNames) {
            this.receiverAreaNames = receiverAreaNames;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPlatformKey() {
            return platformKey;
        }

        public String getRejectedReason() {
            return rejectedReason;
        }

        public String getFinancialAuditAt() {
            return financialAuditAt;
        }

        public boolean isNeedCommission() {
            return needCommission;
        }

        public long getCommissionId() {
            return commissionId;
        }

        public void setCommissionId(long commissionId) {
            this.commissionId = commissionId;
        }

        public String getCommissionName() {
            return commissionName;
        }

        public void setCommissionName(String commissionName) {
            this.commissionName = commissionName;
        }

        public List<String> getBelongs() {
            return belongs;
        }
    }

    /**
     * One part line of the bill. type 1, 2 and 3 mark the line kinds the list tags.
     */
    public static class Rows {
        /**
         * billId, detailId and partId have getters only and default to 0; none is derived from
         * another here.
         */
        private long billId;
        private long detailId;
        private long partId;
        /**
         * type has no setter, so an unfilled line has type 0, which is none of 1, 2 or 3.
         */
        private int type;
        private String code;
        private String name;
        private String brand;
        private String model;
        private String vehModel;
        private String productionPlace;
        /**
         * imageUrls and replacementCodes are read-only lists that stay null unless filled from
         * outside; check for null before reading the first image or code.
         */
        private List<String> imageUrls;
        private List<String> replacementCodes;
        private String partRemark;
        private long ownerCompanyId;
        private String ownerCompanyName;
        /**
         * The stock location, made of stockId, the warehouse and position id and name pairs, and
         * batchNo, has getters only, so a line's stock can't be changed through Rows.
         */
        private long stockId;
        private long warehouseId;
        private String warehouseName;
        private long positionId;
        private String positionName;
        private String batchNo;
        private String property;
        private boolean negative;
        /**
         * bookQty, taxedPrice, billPrice and billAmount are the line's settable figures, all text.
         * Each setter stores only its own field and recomputes nothing, so billAmount keeps
         * whatever text was last set, however bookQty or billPrice change.
         */
        private String bookQty;
        private String taxedPrice;
        private String billPrice;
        private String billAmount;
        /**
         * setSaleVehModel keeps the caller's list reference, so later changes to that list show
         * through this line.
         */
        private List<String> saleVehModel;
        /**
         * arrivalDate and remark are settable text stored with no format check.
         */
        private String arrivalDate;
        private String remark;
        private List<String> belongs;

        public long getBillId() {
            return billId;
        }

        public long getDetailId() {
            return detailId;
        }

        public long getPartId() {
            return partId;
        }

        public int getType() {
            return type;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getVehModel() {
            return vehModel;
        }

        public String getProductionPlace() {
            return productionPlace;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public List<String> getReplacementCodes() {
            return replacementCodes;
        }

        public String getPartRemark() {
            return partRemark;
        }

        public long getOwnerCompanyId() {
            return ownerCompanyId;
        }

        public String getOwnerCompanyName() {
            return ownerCompanyName;
        }

        public long getStockId() {
            return stockId;
        }

        public long getWarehouseId() {
            return warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public long getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public String getProperty() {
            return property;
        }

        public boolean isNegative() {
            return negative;
        }

        public String getBookQty() {
            return bookQty;
        }

        public void setBookQty(String bookQty) {
            this.bookQty = bookQty;
        }

        public String getTaxedPrice() {
            return taxedPrice;
        }

        public void setTaxedPrice(String taxedPrice) {
            this.taxedPrice = taxedPrice;
        }

        public String getBillPrice() {
            return billPrice;
        }

        public void setBillPrice(String billPrice) {
            this.billPrice = billPrice;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public void setBillAmount(String billAmount) {
            this.billAmount = billAmount;
        }

        public List<String> getSaleVehModel() {
            return saleVehModel;
        }

        public void setSaleVehModel(List<String> saleVehModel) {
            this.saleVehModel = saleVehModel;
        }

        public String getArrivalDate() {
            return arrivalDate;
        }

        public void setArrivalDate(String arrivalDate) {
            this.arrivalDate = arrivalDate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<String> getBelongs() {
            return belongs;
        }
    }
}
