/*
 * Plain holder for stock quantities, prices, a default warehouse and position, and two price maps,
 * with one getter and setter per field and no logic of its own. Quantities and prices are kept as
 * strings, so the text received is stored as it is.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

import java.util.Map;

public class BillSingleQuery {
    /**
     * The five quantity fields are Strings and stay null until set, so any numeric comparison
     * needs parsing first.
     */
    private String qty;
    private String dynaQty;
    private String lockedQty;
    private String purchaseQtyInTransit;
    private String purchaseQtyInOrdering;
    /**
     * The price fields are Strings too, and the last price has separate taxed and untaxed
     * variants.
     */
    private String defaultPrice;
    private String lastTaxedPrice;
    private String lastUntaxedPrice;
    /**
     * Ids are primitive longs, so an unset id reads as 0 rather than null; each id has a matching
     * name String.
     */
    private long defaultWarehouseId;
    private String defaultWarehouseName;
    private long defaultPositionId;
    private String defaultPositionName;
    /**
     * Both price maps map String to String and stay null until set. The getters return the stored
     * map itself, so changes made through it show in this object.
     */
    private Map<String,String> costPrices;
    private Map<String,String> salePrices;

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDynaQty() {
        return dynaQty;
    }

    public void setDynaQty(String dynaQty) {
        this.dynaQty = dynaQty;
    }

    public String getLockedQty() {
        return lockedQty;
    }

    public void setLockedQty(String lockedQty) {
        this.lockedQty = lockedQty;
    }

    public String getPurchaseQtyInTransit() {
        return purchaseQtyInTransit;
    }

    public void setPurchaseQtyInTransit(String purchaseQtyInTransit) {
        this.purchaseQtyInTransit = purchaseQtyInTransit;
    }

    public String getPurchaseQtyInOrdering() {
        return purchaseQtyInOrdering;
    }

    public void setPurchaseQtyInOrdering(String purchaseQtyInOrdering) {
        this.purchaseQtyInOrdering = purchaseQtyInOrdering;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getLastTaxedPrice() {
        return lastTaxedPrice;
    }

    public void setLastTaxedPrice(String lastTaxedPrice) {
        this.lastTaxedPrice = lastTaxedPrice;
    }

    public String getLastUntaxedPrice() {
        return lastUntaxedPrice;
    }

    public void setLastUntaxedPrice(String lastUntaxedPrice) {
        this.lastUntaxedPrice = lastUntaxedPrice;
    }

    public long getDefaultWarehouseId() {
        return defaultWarehouseId;
    }

    public void setDefaultWarehouseId(long defaultWarehouseId) {
        this.defaultWarehouseId = defaultWarehouseId;
    }

    public String getDefaultWarehouseName() {
        return defaultWarehouseName;
    }

    public void setDefaultWarehouseName(String defaultWarehouseName) {
        this.defaultWarehouseName = defaultWarehouseName;
    }

    public long getDefaultPositionId() {
        return defaultPositionId;
    }

    public void setDefaultPositionId(long defaultPositionId) {
        this.defaultPositionId = defaultPositionId;
    }

    public String getDefaultPositionName() {
        return defaultPositionName;
    }

    public void setDefaultPositionName(String defaultPositionName) {
        this.defaultPositionName = defaultPositionName;
    }

    public Map<String, String> getCostPrices() {
        return costPrices;
    }

    public void setCostPrices(Map<String, String> costPrices) {
        this.costPrices = costPrices;
    }

    public Map<String, String> getSalePrices() {
        return salePrices;
    }

    public void setSalePrices(Map<String, String> salePrices) {
        this.salePrices = salePrices;
    }
}
