/*
 * Read-only record of one allocation bill for a part, with quantity and price kept as text. There
 * are no setters, so every field stays null unless filled from outside, and code can only read it.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

/**
 * One allocation bill of a part. type is the bill type code (RD/KT in, KD/RT out).
 */
public class PartBillHistory {
    private String relatedCompanyName;
    private String type;
    private String qty;
    private String price;
    private String billNo;
    private String billDate;

    public String getRelatedCompanyName() {
        return relatedCompanyName;
    }

    public String getType() {
        return type;
    }

    public String getQty() {
        return qty;
    }

    public String getPrice() {
        return price;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillDate() {
        return billDate;
    }
}
