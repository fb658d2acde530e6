/*
 * Holds the detail of one part: identity and description fields, total quantities, a set of price
 * texts and per-warehouse stock groups. Only imageUrls can be replaced through a setter, and every
 * other field stays at its default (0 for id, null otherwise) unless filled from outside. Stock is
 * nested two levels deep: stocks holds PartDetailStocks groups, and each group names a warehouse
 * and holds its own lines.
 */
package project.sirui.saas.ypgj.ui.sales.querypart.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Summary detail of one part: basic fields, prices as text and its stock grouped by warehouse.
 */
public class PartDetail implements Serializable {
    private long id;
    private String code;
    private String name;
    private String enName;
    private String brand;
    private String model;
    private String vehModel;
    private String avaVehModel;
    private String productionPlace;
    private String productionCode;
    private String categoryName;
    private String posCode;
    private String barCode;
    private String engineNo;
    private String unit;
    private String insurCertType;
    /**
     * sumQty and sumDynaQty are text totals stored as given; nothing here computes them from
     * stocks.
     */
    private String sumQty;
    private String sumDynaQty;
    private List<String> imageUrls;
    /**
     * Ten independent price texts run from retailPrice to untaxedPurchasePrice. None is derived
     * from another here; for example, the untaxed purchase price is not computed from the taxed
     * one.
     */
    private String retailPrice;
    private String transferPrice;
    private String platformPrice;
    private String wholeSalePrice;
    private String wholeSalePrice1;
    private String wholeSalePrice2;
    private String wholeSalePrice3;
    private String wholeSalePrice4;
    private String taxedPurchasePrice;
    private String untaxedPurchasePrice;
    /**
     * Serializing a PartDetail also serializes this list, each PartDetailStocks and each of its
     * stock lines, so all of them must be serializable for the write to succeed.
     */
    private List<PartDetailStocks> stocks;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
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

    public String getAvaVehModel() {
        return avaVehModel;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public String getProductionCode() {
        return productionCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPosCode() {
        return posCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getUnit() {
        return unit;
    }

    public String getInsurCertType() {
        return insurCertType;
    }

    public String getSumQty() {
        return sumQty;
    }

    public String getSumDynaQty() {
        return sumDynaQty;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Replaces the list reference as given, without copying it.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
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

    public String getTaxedPurchasePrice() {
        return taxedPurchasePrice;
    }

    public String getUntaxedPurchasePrice() {
        return untaxedPurchasePrice;
    }

    public List<PartDetailStocks> getStocks() {
        return stocks;
    }
}
