/*
 * Holds one urgent request as a list row: the part, the sale bill it came from, warehouse,
 * requested, current, stock and purchased quantities, supplier and prices, plus a local selection
 * flag. All data fields are read-only here; only checked can be changed, through setChecked.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

import java.util.List;

/**
 * One urgent purchase request (急件) raised by a sale line. status 0 waits for confirmation, 1 for
 * handling; checked is the list's local selection.
 */
public class PurchaseUrgent {
    /**
     * Ids are primitive and read 0 when never filled.
     */
    private long id;
    private long partId;
    private long sourceDetailId;
    private String sourceBillNo;
    private int status;
    private String code;
    private String name;
    private String brand;
    private String model;
    private String vehModel;
    /**
     * vehModel is one string while saleVehModel is a list; the list is null when never filled.
     */
    private List<String> saleVehModel;
    private String productionPlace;
    private List<String> imageUrls;
    private List<String> labels;
    private String remark;
    private String property;
    private long warehouseId;
    private String warehouseName;
    /**
     * The four quantities are text; parse them before comparing, for example purchasedQty with
     * applyQty.
     */
    private String applyQty;
    private String qty;
    private String stockQty;
    private String purchasedQty;
    private long companyId;
    private String companyName;
    private String customerName;
    private long supplierId;
    private String supplierName;
    /**
     * Purchase and sale prices are text and must be parsed before any arithmetic.
     */
    private String taxedPurchasePrice;
    private String taxedSalePrice;
    private String createdAt;
    /**
     * Reads false when never filled; there is no setter.
     */
    private boolean canStockWriteDown;
    private List<String> belongs;
    /**
     * Starts false on every new instance, so a selection does not survive rebuilding the row
     * objects.
     */
    private boolean checked;

    public long getId() {
        return id;
    }

    public long getPartId() {
        return partId;
    }

    public long getSourceDetailId() {
        return sourceDetailId;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getVehModel() {
        return vehModel;
    }

    public List<String> getSaleVehModel() {
        return saleVehModel;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getRemark() {
        return remark;
    }

    public String getProperty() {
        return property;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getApplyQty() {
        return applyQty;
    }

    public String getQty() {
        return qty;
    }

    public String getStockQty() {
        return stockQty;
    }

    public String getPurchasedQty() {
        return purchasedQty;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTaxedPurchasePrice() {
        return taxedPurchasePrice;
    }

    public String getTaxedSalePrice() {
        return taxedSalePrice;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isCanStockWriteDown() {
        return canStockWriteDown;
    }

    public List<String> getBelongs() {
        return belongs;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only mutator in the class; it changes the flag on this object and informs nobody, so a list
     * must redraw the row itself.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
