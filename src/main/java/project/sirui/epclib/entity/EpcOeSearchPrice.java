/*
 * Holds one price entry from an OE search: the factory brand, purchase and sale prices each with
 * and without tax, and a remark. All values are strings kept exactly as set.
 */
package project.sirui.epclib.entity;

public class EpcOeSearchPrice {

    private String factoryBrand;
    /**
     * No tax is calculated between the taxed and untaxed price pairs, so each of the four prices
     * must be set on its own.
     */
    private String taxedPurchasePrice;
    private String untaxedPurchasePrice;
    private String taxedSalePrice;
    private String untaxedSalePrice;
    private String remark;

    public String getFactoryBrand() {
        return factoryBrand;
    }

    public void setFactoryBrand(String factoryBrand) {
        this.factoryBrand = factoryBrand;
    }

    public String getTaxedPurchasePrice() {
        return taxedPurchasePrice;
    }

    public void setTaxedPurchasePrice(String taxedPurchasePrice) {
        this.taxedPurchasePrice = taxedPurchasePrice;
    }

    public String getUntaxedPurchasePrice() {
        return untaxedPurchasePrice;
    }

    public void setUntaxedPurchasePrice(String untaxedPurchasePrice) {
        this.untaxedPurchasePrice = untaxedPurchasePrice;
    }

    public String getTaxedSalePrice() {
        return taxedSalePrice;
    }

    public void setTaxedSalePrice(String taxedSalePrice) {
        this.taxedSalePrice = taxedSalePrice;
    }

    public String getUntaxedSalePrice() {
        return untaxedSalePrice;
    }

    public void setUntaxedSalePrice(String untaxedSalePrice) {
        this.untaxedSalePrice = untaxedSalePrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
