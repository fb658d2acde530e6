/*
 * Read-only record of one purchase line: supplier, quantity and taxed price as text, bill number
 * and date. No setters exist, so every field stays null unless filled from outside.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

/**
 * One purchase of a part.
 */
public class PurchaseHistory {
    private String supplierName;
    private String qty;
    private String taxedPrice;
    private String billNo;
    private String billDate;

    public String getSupplierName() {
        return supplierName;
    }

    public String getQty() {
        return qty;
    }

    public String getTaxedPrice() {
        return taxedPrice;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillDate() {
        return billDate;
    }
}
