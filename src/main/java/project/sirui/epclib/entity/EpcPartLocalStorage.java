/*
 * Describes one local stock line for a part. It holds identity fields (code, name, brand,
 * production place, model, vehicle model, production and custom codes), the warehouse that holds
 * the stock, and the stock and price figures. PartDetailLocalStorageFragment receives one page of
 * these per request, and every field is read-only here.
 */
package project.sirui.epclib.entity;

/**
 * 本地库存
 */
public class EpcPartLocalStorage {

    private String code;
    private String name;
    private String brandName;
    private String productionPlace;
    private String model;
    private String vehModel;
    private String productionCode;
    private String customCode;
    private String warehouseName;
    /**
     * The average taxed purchase price, both quantities and the retail price are all strings. Any
     * arithmetic or sorting on them must parse them first and handle null or non-numeric text.
     */
    private String avgTaxedPurchasePrice;
    private String qty;
    private String dynamicQty;
    private String property;
    private String retailPrice;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public String getModel() {
        return model;
    }

    public String getVehModel() {
        return vehModel;
    }

    public String getProductionCode() {
        return productionCode;
    }

    public String getCustomCode() {
        return customCode;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getAvgTaxedPurchasePrice() {
        return avgTaxedPurchasePrice;
    }

    public String getQty() {
        return qty;
    }

    public String getDynamicQty() {
        return dynamicQty;
    }

    public String getProperty() {
        return property;
    }

    public String getRetailPrice() {
        return retailPrice;
    }
}
