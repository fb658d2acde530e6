/*
 * Read-only record of one sale line in which taxedPrice and billPrice are two independent text
 * fields, neither derived from the other. With no setters, every field stays null unless filled
 * from outside.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

/**
 * One sale of a part: the customer, quantity, sale price and billed price.
 */
public class SaleHistory {
    private String cooperatorName;
    private String qty;
    private String taxedPrice;
    private String billPrice;
    private String billNo;
    private String billDate;

    public String getCooperatorName() {
        return cooperatorName;
    }

    public String getQty() {
        return qty;
    }

    public String getTaxedPrice() {
        return taxedPrice;
    }

    public String getBillPrice() {
        return billPrice;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillDate() {
        return billDate;
    }
}
