/*
 * Carries one part line as a mutable bean holding the part's identity and description and the
 * stock it is drawn from. The stock side is the owner company, stock, warehouse, position and
 * batch, and the line's own fields are qty, dynaQty, property, remark and the negative flag.
 * Nearly every field has a setter and getters return exactly what was last set; nothing here
 * validates or links fields. It shares many field names with SaleOrderDetail.Rows but has no
 * price, amount, type or billId fields and adds qty and dynaQty. Nothing here converts between the
 * two.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The part line being added to or edited in a bill: the part, the stock it comes from and the
 * line's own fields. Passed to the stock-shortage screen as an extra.
 */
public class SalePartOrder implements Serializable {
    /**
     * detailId and partId default to 0, so a new instance reports 0 for both until they are set.
     */
    private long detailId;
    private long partId;
    private String code;
    private String name;
    private String brand;
    private String model;
    private String vehModel;
    private String productionPlace;
    /**
     * Both list setters keep the reference passed in rather than a copy, so later changes to that
     * list show through here. Serializing this object also writes these lists, so their runtime
     * types must be serializable.
     */
    private List<String> imageUrls;
    private List<String> replacementCodes;
    private String partRemark;
    /**
     * The owner company, warehouse and position are each an id and name pair with independent
     * setters. Set both halves together, since nothing here keeps them matched.
     */
    private long ownerCompanyId;
    private String ownerCompanyName;
    private long stockId;
    private long warehouseId;
    private String warehouseName;
    private long positionId;
    private String positionName;
    private String batchNo;
    /**
     * qty and dynaQty are independent text fields, neither computed from the other. Parse them
     * before comparing, since as strings "9.5" orders after "10".
     */
    private String qty;
    private String dynaQty;
    private String property;
    private String remark;
    /**
     * negative stays false until setNegative is called.
     */
    private boolean negative;
    /**
     * belongs has a setter but no getter, so its value can't be read back through this class; only
     * code that reads the field itself sees it.
     */
    private List<String> belongs;

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public long getPartId() {
        return partId;
    }

    public void setPartId(long partId) {
        this.partId = partId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVehModel() {
        return vehModel;
    }

    public void setVehModel(String vehModel) {
        this.vehModel = vehModel;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public void setProductionPlace(String productionPlace) {
        this.productionPlace = productionPlace;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getReplacementCodes() {
        return replacementCodes;
    }

    public void setReplacementCodes(List<String> replacementCodes) {
        this.replacementCodes = replacementCodes;
    }

    public String getPartRemark() {
        return partRemark;
    }

    public void setPartRemark(String partRemark) {
        this.partRemark = partRemark;
    }

    public long getOwnerCompanyId() {
        return ownerCompanyId;
    }

    public void setOwnerCompanyId(long ownerCompanyId) {
        this.ownerCompanyId = ownerCompanyId;
    }

    public String getOwnerCompanyName() {
        return ownerCompanyName;
    }

    public void setOwnerCompanyName(String ownerCompanyName) {
        this.ownerCompanyName = ownerCompanyName;
    }

    public long getStockId() {
        return stockId;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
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

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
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

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isNegative() {
        return negative;
    }

    public void setNegative(boolean negative) {
        this.negative = negative;
    }

    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }
}
