/*
 * Models a full purchase bill as one Header and a list of Details lines. The header is the
 * editable part: it has setters for supplier, salesman, invoice, settlement, delivery, receiver
 * and remark fields, and is Serializable so a screen can hand it to another as an extra. The lines
 * have getters only, so a line cannot be changed through this class. Paired id and name fields
 * have separate setters that never update each other, so a caller must set both halves together.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A purchase bill (采购单) with its header and lines.
 */
public class PurchaseOrderDetail {
    /**
     * Null until set or filled from outside; getHeader returns this same object, so changes made
     * through its setters are seen by every holder of this detail.
     */
    private Header header;
    /**
     * No setter exists, so the line list comes only from outside filling; it is null when never
     * filled, not empty.
     */
    private List<Details> details;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this bill's lines.
     */
    public List<Details> getDetails() {
        return details;
    }

    /**
     * Bill header. It is passed to the header editor as an extra and sent back as a map on save.
     */
    public static class Header implements Serializable {
        /**
         * Primitive ids read 0 when never filled, and 0 cannot be told apart from a real id.
         */
        private long id;
        private long accountSetId;
        private long companyId;
        private String billNo;
        private String billType;
        private String billDate;
        private int status;
        /**
         * Read-only here alongside status; only status has a setter.
         */
        private int flow;
        private int recordNum;
        /**
         * Totals and amounts are text; nothing here recomputes them when setters change other
         * fields.
         */
        private String qty;
        private String taxedAmount;
        private long cooperatorId;
        private String cooperatorName;
        private String contactName;
        private String contactPhone;
        private long businessManId;
        private String businessManName;
        /**
         * Only readable; an editor changing settlement can write enhancedSettlementType but not
         * this field.
         */
        private String settlementType;
        /**
         * Serializing the header also serializes this list, so the list object held here must
         * itself be serializable or writing the extra fails.
         */
        private List<String> paymentTypes;
        private String enhancedSettlementType;
        private String invoiceType;
        private String taxRate;
        /**
         * Pick, pack and transport methods and the freight fields are text with setters that
         * accept any value without checking.
         */
        private String pickMethod;
        private String packMethod;
        private String transportMethod;
        private String freight;
        private String freightPayer;
        /**
         * Has a setter but no getter, so this id is never read back through the class.
         */
        private long logisticsCompanyId;
        private String logisticsCompanyName;
        private String receiverName;
        private String receiverPhone;
        private long receiverAddressId;
        private long receiverAreaId;
        private List<String> receiverAreaNames;
        private String receiverAddress;
        private String remark;
        private String platformKey;
        /**
         * Boolean fields read false when never filled, and neither flag has a setter.
         */
        private boolean canShareFreight;
        private boolean directCreate;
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

        /**
         * Stores the text as given; no date format is checked.
         */
        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Any int is accepted; no range is enforced.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getFlow() {
            return flow;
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
         * Sets only the id; cooperatorName keeps its old value until setCooperatorName is also
         * called, so switching supplier needs both calls.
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
         * Like the supplier pair, the salesman id and name are set separately and never synced.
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

        /**
         * Sets the id half of the logistics pair; the name is set through setLogisticsCompanyName.
         */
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

        public long getReceiverAddressId() {
            return receiverAddressId;
        }

        /**
         * Receiver address id, area id, area names and address text are set one by one; none of
         * these setters clears or fills the others.
         */
        public void setReceiverAddressId(long receiverAddressId) {
            this.receiverAddressId = receiverAddressId;
        }

        public long getReceiverAreaId() {
            return receiverAreaId;
        }

        public void setReceiverAreaId(long receiverAreaId) {
            this.receiverAreaId = receiverAreaId;
        }

        public List<String> getReceiverAreaNames() {
            return receiverAreaNames;
        }

        /**
         * Keeps the given list reference, so later changes to that list show here too.
         */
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

        public boolean isCanShareFreight() {
            return canShareFreight;
        }

        public boolean isDirectCreate() {
            return directCreate;
        }

        public List<String> getBelongs() {
            return belongs;
        }
    }

    /**
     * One part line of the bill. salePrices is keyed by price kind ("retail", "wholesale", "allot",
     * "platform", "wholesale1" to "wholesale4").
     */
    public static class Details {
        /**
         * Line fields are read-only through this class; Details has no setters.
         */
        private long id;
        private long partId;
        private String code;
        private String name;
        private String brand;
        private String model;
        private String vehModel;
        private String productionPlace;
        /**
         * List fields are null when never filled, so check before iterating.
         */
        private List<String> imageUrls;
        private List<String> replacementCodes;
        private long warehouseId;
        private String warehouseName;
        private long positionId;
        private String positionName;
        private String property;
        /**
         * Quantity, price, amount and freight are text; taxedAmount is stored as given, never
         * derived here from qty times taxedPrice.
         */
        private String qty;
        private String taxedPrice;
        private String taxedAmount;
        private String freight;
        private String arrivalDate;
        private String remark;
        private int priorityCode;
        /**
         * getSalePrices returns this map itself; a missing kind yields null from get, and the
         * whole map is null when never filled.
         */
        private Map<String, String> salePrices;
        private List<String> belongs;

        public long getId() {
            return id;
        }

        public long getPartId() {
            return partId;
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

        public String getProperty() {
            return property;
        }

        public String getQty() {
            return qty;
        }

        public String getTaxedPrice() {
            return taxedPrice;
        }

        public String getTaxedAmount() {
            return taxedAmount;
        }

        public String getFreight() {
            return freight;
        }

        public String getArrivalDate() {
            return arrivalDate;
        }

        public String getRemark() {
            return remark;
        }

        public int getPriorityCode() {
            return priorityCode;
        }

        public Map<String, String> getSalePrices() {
            return salePrices;
        }

        public List<String> getBelongs() {
            return belongs;
        }
    }
}
