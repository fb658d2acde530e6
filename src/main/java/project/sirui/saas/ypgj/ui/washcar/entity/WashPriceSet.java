/*
 * One price as text, null when absent, so parse it before doing arithmetic.
 */
package project.sirui.saas.ypgj.ui.washcar.entity;

/**
 * Wash price for a vehicle level and type (GET repairs/washings/set).
 */
public class WashPriceSet {
    private String price;

    public String getPrice() {
        return price;
    }
}
