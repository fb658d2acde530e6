/*
 * Groups stock lines under one warehouse name for PartDetail.stocks; both fields are read-only
 * here and null unless filled from outside.
 */
package project.sirui.saas.ypgj.ui.sales.querypart.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The stock lines of one warehouse.
 */
public class PartDetailStocks implements Serializable {
    private String warehouseName;
    private List<PartDetailStocksStock> stock;

    public String getWarehouseName() {
        return warehouseName;
    }

    public List<PartDetailStocksStock> getStock() {
        return stock;
    }
}
