/*
 * Models one urgent-arrival bill as a Header plus its Details lines. The header is Serializable so
 * a screen can pass it on as an extra, and it has setters for sub-status, supplier, salesman,
 * invoice, tax and settlement fields. Lines can change only their status text; everything else on
 * a line is read-only. Each line carries its own fixed set of price fields rather than a keyed
 * map, plus the source bill number, customer and creation time.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An urgent-arrival bill with its header and lines.
 */
public class PurchaseUrgentArrivalDetail {
    /**
     * Null until set or filled from outside; getHeader hands out this same object.
     */
    private Header header;
    /**
     * No setter; null when never filled, otherwise getDetails returns this very list.
     */
    private List<Details> details;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public List<Details> getDetails() {
        return details;
    }

    /**
     * Bill header; passed to the header editor as an extra. subStatus "transit" means in transit.
     */
    public static class Header implements Serializable {
        /**
         * Primitive ids read 0 when never filled.
         */
        private long id;
        private long accountSetId;
        private long companyId;
        private String billNo;
        private String billType;
        private String billDate;
        /**
         * Header status is an int code, while subStatus and line status are text.
         */
        private int status;
        private String subStatus;
        private String subStatusCN;
        private int recordNum;
        private String qty;
        private String taxedAmount;
        private long cooperatorId;
        private String cooperatorName;
        private String contactName;
        private String contactPhone;
        private long businessManId;
        private String businessManName;
        private String settlementType;
        /**
         * Serializing the header also writes this list and belongs, so the list objects held must
         * themselves be serializable.
         */
        private List<String> paymentTypes;
        private String enhancedSettlementType;
        private String invoiceType;
        private String taxRate;
        /**
         * Read-only text, like remark here; neither has a setter on this header.
         */
        private String peerOrderNo;
        private String remark;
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

        public String getBillNo() {
            return billNo;
        }

        public String getBillType() {
            return billType;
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

        /**
         * Sets only the code; subStatusCN keeps its old text until setSubStatusCN is also called,
         * so changing state takes both calls or the text and code disagree.
         */
        public void setSubStatus(String subStatus) {
            this.subStatus = subStatus;
        }

        public String getSubStatusCN() {
            return subStatusCN;
        }

        public void setSubStatusCN(String subStatusCN) {
            this.subStatusCN = subStatusCN;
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

        public long getCooperatorId() {
            return cooperatorId;
        }

        /**
         * Sets only the supplier id; the name has a separate setter and is not refreshed.
         */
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

        /**
         * Salesman id and name are likewise set separately and never synced.
         */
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

        /**
         * Writable, while settlementType and paymentTypes stay read-only.
         */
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

        /**
         * Stored as given text; not parsed or checked.
         */
        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getPeerOrderNo() {
            return peerOrderNo;
        }

        public String getRemark() {
            return remark;
        }

        public List<String> getBelongs() {
            return belongs;
        }
    }

    /**
     * One part line. status "transit" means the line is in transit.
     */
    public static class Details {
        private long id;
        /**
         * billId is stored per line; nothing here checks that it equals the header id.
         */
        private long billId;
        private long partId;
        /**
         * Text, unlike the header's int status; setStatus is the only setter on a line.
         */
        private String status;
        private String code;
        private String name;
        private String brand;
        private String model;
        private String vehModel;
        private List<String> saleVehModel;
        private String productionPlace;
        /**
         * List fields are null when never filled; check before iterating.
         */
        private List<String> imageUrls;
        private List<String> labels;
        private String remark;
        private String property;
        private long warehouseId;
        private String warehouseName;
        private long positionId;
        private String positionName;
        /**
         * Quantities are text; stockQty and dynaQty are stored values, not computed here from qty.
         */
        private String qty;
        private String stockQty;
        private String dynaQty;
        /**
         * Prices and amounts are text; taxedAmount is stored as given and never derived here from
         * qty and taxedPrice.
         */
        private String taxedPrice;
        private String taxAmount;
        private String taxedAmount;
        private String taxedSalePrice;
        /**
         * Each price kind has its own field here, whereas a purchase-bill line holds its sale
         * prices in a keyed map; code moving between the two must map fields by hand.
         */
        private String retailPrice;
        private String transferPrice;
        private String platformPrice;
        private String wholeSalePrice;
        private String wholeSalePrice1;
        private String wholeSalePrice2;
        private String wholeSalePrice3;
        private String wholeSalePrice4;
        /**
         * Reads false when never filled; nothing here compares any prices to set it.
         */
        private boolean purchasePriceGreater;
        private String companyName;
        /**
         * Source fields are read-only text; sourceCreatedAt is kept as text, not a date type.
         */
        private String sourceBillNo;
        private String sourceCustomerName;
        private String sourceCreatedAt;
        private List<String> belongs;

        public long getId() {
            return id;
        }

        public long getBillId() {
            return billId;
        }

        public long getPartId() {
            return partId;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Changes only this line; header subStatus is not touched, so the two can differ until the
         * caller updates both.
         */
        public void setStatus(String status) {
            this.status = status;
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

        public List<String> getSaleVehModel() {
            return saleVehModel;
        }

        public String getProductionPlace() {
            return productionPlace;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public List<String> getLabels() {
            return labels;
        }

        public String getRemark() {
            return remark;
        }

        public String getProperty() {
            return property;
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

        public String getQty() {
            return qty;
        }

        public String getStockQty() {
            return stockQty;
        }

        public String getDynaQty() {
            return dynaQty;
        }

        public String getTaxedPrice() {
            return taxedPrice;
        }

        public String getTaxAmount() {
            return taxAmount;
        }

        public String getTaxedAmount() {
            return taxedAmount;
        }

        public String getTaxedSalePrice() {
            return taxedSalePrice;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public String getTransferPrice() {
            return transferPrice;
        }

        public String getPlatformPrice() {
            return platformPrice;
        }

        public String getWholeSalePrice() {
            return wholeSalePrice;
        }

        public String getWholeSalePrice1() {
            return wholeSalePrice1;
        }

        public String getWholeSalePrice2() {
            return wholeSalePrice2;
        }

        public String getWholeSalePrice3() {
            return wholeSalePrice3;
        }

        public String getWholeSalePrice4() {
            return wholeSalePrice4;
        }

        public boolean isPurchasePriceGreater() {
            return purchasePriceGreater;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getSourceBillNo() {
            return sourceBillNo;
        }

        public String getSourceCustomerName() {
            return sourceCustomerName;
        }

        public String getSourceCreatedAt() {
            return sourceCreatedAt;
        }

        public List<String> getBelongs() {
            return belongs;
        }
    }
}
