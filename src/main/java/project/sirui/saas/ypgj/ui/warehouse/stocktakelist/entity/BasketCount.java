/*
 * Holds a single long count, 0 when the field is absent.
 */
package project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity;

/**
 * Number of parts in the quotation basket.
 */
public class BasketCount {
    private long count;

    public long getCount() {
        return count;
    }
}
