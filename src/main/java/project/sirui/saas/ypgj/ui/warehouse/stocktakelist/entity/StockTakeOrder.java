/*
 * Read-only stock-take bill: a Header object and a list of Details lines, each a static nested
 * class.
 */
package project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity;

import java.util.List;

/**
 * One stock-take bill: its header and the counted lines.
 */
public class StockTakeOrder {
    /**
     * Null when absent, so check before reading bill number or status.
     */
    private Header header;
    private List<Details> details;

    public Header getHeader() {
        return header;
    }

    public List<Details> getDetails() {
        return details;
    }

    public static class Header {
        private String billNo;
        private String billDate;
        private String remark;
        /**
         * A bare int; no meaning for its values is defined here.
         */
        private int status;

        public String getBillNo() {
            return billNo;
        }

        public String getBillDate() {
            return billDate;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * One counted line; its quantities and amounts are text, and names stand in place of ids.
     */
    public static class Details {
        private String code;
        private String name;
        private String brand;
        private String productionPlace;
        private String property;
        /**
         * Kept as text, so summing the lines needs parsing by the caller.
         */
        private String profitLossQty;
        private String profitLossTaxedAmount;
        /**
         * Warehouse and position are repeated by name on each line rather than referenced by id.
         */
        private String warehouseName;
        private String positionName;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
        }

        public String getProductionPlace() {
            return productionPlace;
        }

        public String getProperty() {
            return property;
        }

        public String getProfitLossQty() {
            return profitLossQty;
        }

        public String getProfitLossTaxedAmount() {
            return profitLossTaxedAmount;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public String getPositionName() {
            return positionName;
        }
    }
}
