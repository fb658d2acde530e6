/*
 * Holds a map of sale prices keyed by string and an int priority category, with plain getters and
 * setters.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

import java.util.Map;

public class PriceCalculate {
    private Map<String,String> salePrices;
    /**
     * Primitive int, so an unset category reads as 0.
     */
    private int priorityCategory;

    public Map<String, String> getSalePrices() {
        return salePrices;
    }

    public void setSalePrices(Map<String, String> salePrices) {
        this.salePrices = salePrices;
    }

    public int getPriorityCategory() {
        return priorityCategory;
    }

    public void setPriorityCategory(int priorityCategory) {
        this.priorityCategory = priorityCategory;
    }
}
