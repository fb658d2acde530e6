/*
 * Holds one stock record of a part as plain Java-serializable fields with getters and setters and
 * no checks. It carries identifiers of the stock, company, supplier, warehouse and position, and
 * their display names. Quantities and the purchase price are kept as strings, positions as an id
 * list, and sale prices as a map. Unset long fields read as 0 and unset object fields as null.
 */
package project.sirui.saas.ypgj.ui.sales.querypart.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PartDetailStocksStock implements Serializable {

    private long stockId; // 库存ID
    private long ownerCompanyId; // 所属公司ID
    private String batchNo; // 批次号
    private long supplierId; // 供应商ID
    private long warehouseId; // 仓库ID
    private String ownerCompanyName; // 所属公司名称
    private String warehouseName; // 仓库名称
    private long positionId; // 库位ID
    private String positionName; // 库位名称
    private String property; // 库存属性
    /**
     * Quantities are strings, so any arithmetic needs the caller to parse them and to handle null.
     */
    private String qty; // 库存数量
    private String dynaQty; // 动态库存
    /**
     * Position ids as a list. The getter returns the stored list itself, which stays null until
     * set.
     */
    private List<Long> position; // 配件位置
    /**
     * Sale prices keyed by string. The getter and setter hand over the map reference itself, so
     * edits made through either side show up in this record.
     */
    private Map<String, String> salePrices;

    private String taxedPurchasePrice; // 含税进货价

    public long getStockId() {
        return stockId;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
    }

    public long getOwnerCompanyId() {
        return ownerCompanyId;
    }

    public void setOwnerCompanyId(long ownerCompanyId) {
        this.ownerCompanyId = ownerCompanyId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    /**
     * An int overload of the setter. The value widens to long and is stored in the same field, so
     * both overloads give the same result for values in int range.
     */
    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getOwnerCompanyName() {
        return ownerCompanyName;
    }

    public void setOwnerCompanyName(String ownerCompanyName) {
        this.ownerCompanyName = ownerCompanyName;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDynaQty() {
        return dynaQty;
    }

    public void setDynaQty(String dynaQty) {
        this.dynaQty = dynaQty;
    }

    public List<Long> getPosition() {
        return position;
    }

    public void setPosition(List<Long> position) {
        this.position = position;
    }

    public Map<String, String> getSalePrices() {
        return salePrices;
    }

    public void setSalePrices(Map<String, String> salePrices) {
        this.salePrices = salePrices;
    }

    public String getTaxedPurchasePrice() {
        return taxedPurchasePrice;
    }

    public void setTaxedPurchasePrice(String taxedPurchasePrice) {
        this.taxedPurchasePrice = taxedPurchasePrice;
    }
}
