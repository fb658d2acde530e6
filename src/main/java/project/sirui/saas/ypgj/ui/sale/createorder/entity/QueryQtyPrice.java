/*
 * Holds the result of a quantity-and-price query. It covers the stock, locked and available
 * quantities; the latest taxed, untaxed and bill prices; a default taxed price; cost and sale
 * price maps; and a flag for hiding cost. Everything is a plain field with direct accessors, and
 * every quantity and price is a String that stays null until set. Unlike CreateSaleOrder, Credit
 * and CreateSaleOrderParams, this class does not implement Serializable.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.util.Map;

public class QueryQtyPrice {
    private String qty; // 结存库存量
    private String lockedQty; // 已锁量
    private String dynaQty; // 可用动态量
    private String lastTaxedPrice; // 最近分销售含税价
    private String lastUntaxedPrice; // 最近分销售无税价
    private String lastBillPrice; // 最近分销售纸面价
    private String defaultTaxedPrice; // 默认售价
    /**
     * Defaults to false. The class does not mask costPrices when the flag is true, so
     * getCostPrices returns whatever was set, whatever the flag's value.
     */
    private boolean hideCostPrice; // 成本不对外
    /**
     * Both maps default to null, and their setters keep the caller's map reference.
     */
    private Map<String, String> costPrices;
    private Map<String, String> salePrices;

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getLockedQty() {
        return lockedQty;
    }

    public void setLockedQty(String lockedQty) {
        this.lockedQty = lockedQty;
    }

    public String getDynaQty() {
        return dynaQty;
    }

    public void setDynaQty(String dynaQty) {
        this.dynaQty = dynaQty;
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

    public boolean isHideCostPrice() {
        return hideCostPrice;
    }

    public void setHideCostPrice(boolean hideCostPrice) {
        this.hideCostPrice = hideCostPrice;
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

    public String getLastBillPrice() {
        return lastBillPrice;
    }

    public void setLastBillPrice(String lastBillPrice) {
        this.lastBillPrice = lastBillPrice;
    }

    public String getDefaultTaxedPrice() {
        return defaultTaxedPrice;
    }

    public void setDefaultTaxedPrice(String defaultTaxedPrice) {
        this.defaultTaxedPrice = defaultTaxedPrice;
    }
}
