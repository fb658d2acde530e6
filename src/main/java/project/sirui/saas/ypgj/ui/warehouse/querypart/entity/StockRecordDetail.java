/*
 * One warehouse name with its list of counted positions, both read-only.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.entity;

import java.util.List;

/**
 * One warehouse of a stock-take record, with the positions counted in it.
 */
public class StockRecordDetail {
    /**
     * Snake-case names carry through to the getters, unlike the camelCase used in the other
     * entities here.
     */
    private String warehouse_name;
    /**
     * Null when absent, so check before iterating.
     */
    private List<StockRecordDetailPosition> position_detail;

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public List<StockRecordDetailPosition> getPosition_detail() {
        return position_detail;
    }
}
