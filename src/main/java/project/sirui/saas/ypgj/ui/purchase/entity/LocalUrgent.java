/*
 * Gathers everything the urgent-line editor uses into one mutable object: part identity and
 * description, warehouse and position, several quantities, supplier, price and company. Every
 * setter stores its value as given, so lists are shared with the caller rather than copied.
 * Quantities and price are text, so arithmetic must parse them and cope with null or an empty
 * string. Ids are primitive longs, so an unset id reads as 0 and cannot be told apart from a real
 * 0.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

import java.util.List;

/**
 * The urgent-arrival line being added or edited, built from an urgent request or from a bill
 * line. urgentId is the request id when adding and the bill id when editing.
 */
public class LocalUrgent {
    /**
     * Its meaning depends on the mode, so check whether the line is being added or edited before
     * treating it as a request id or a bill id.
     */
    private long urgentId;
    /**
     * detailId is kept apart from urgentId and reads 0 until set.
     */
    private long detailId;
    /**
     * partId reads 0 until set.
     */
    private long partId;
    private String code;
    private String name;
    private String brand;
    private String model;
    private String vehModel;
    /**
     * The sales vehicle models are stored by reference and are null until set.
     */
    private List<String> saleVehModel;
    private String productionPlace;
    /**
     * The image URLs are stored by reference and are null until set, so check before iterating.
     */
    private List<String> imageUrls;
    private List<String> labels;
    /**
     * partRemark and remark are separate fields, and setting one leaves the other untouched.
     */
    private String partRemark;
    private String remark;
    private String property;
    /**
     * Warehouse and position each come as an id and a name set by separate calls, so only the
     * caller keeps each pair in step.
     */
    private long warehouseId;
    private String warehouseName;
    private long positionId;
    private String positionName;
    /**
     * applyQty, toPurchasedQty and qty are distinct quantities kept as text. For example, to
     * compare a qty of "10" with a toPurchasedQty of "5", parse both first, because string order
     * puts "10" before "5".
     */
    private String applyQty;
    private String toPurchasedQty;
    private String qty;
    /**
     * stockQty and dynaQty are separate stock figures, also kept as text.
     */
    private String stockQty;
    private String dynaQty;
    /**
     * companyId and cooperatorId are independent. cooperatorName is not derived from cooperatorId,
     * so set both when the supplier changes.
     */
    private long companyId;
    private long cooperatorId;
    private String cooperatorName;
    /**
     * The taxed purchase price is text and is null until set.
     */
    private String taxedPurchasePrice;
    /**
     * belongs is stored by reference like the other lists and is null until set.
     */
    private List<String> belongs;

    public long getUrgentId() {
        return urgentId;
    }

    public void setUrgentId(long urgentId) {
        this.urgentId = urgentId;
    }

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

    public List<String> getSaleVehModel() {
        return saleVehModel;
    }

    public void setSaleVehModel(List<String> saleVehModel) {
        this.saleVehModel = saleVehModel;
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

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setPartRemark(String partRemark) {
        this.partRemark = partRemark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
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

    public String getApplyQty() {
        return applyQty;
    }

    public void setApplyQty(String applyQty) {
        this.applyQty = applyQty;
    }

    public String getToPurchasedQty() {
        return toPurchasedQty;
    }

    public void setToPurchasedQty(String toPurchasedQty) {
        this.toPurchasedQty = toPurchasedQty;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getStockQty() {
        return stockQty;
    }

    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }

    public String getDynaQty() {
        return dynaQty;
    }

    public void setDynaQty(String dynaQty) {
        this.dynaQty = dynaQty;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getCooperatorId() {
        return cooperatorId;
    }

    public void setCooperatorId(long cooperatorId) {
        this.cooperatorId = cooperatorId;
    }

    public String getCooperatorName() {
        return cooperatorName;
    }

    public void setCooperatorName(String cooperatorName) {
        this.cooperatorName = cooperatorName;
    }

    public String getTaxedPurchasePrice() {
        return taxedPurchasePrice;
    }

    public void setTaxedPurchasePrice(String taxedPurchasePrice) {
        this.taxedPurchasePrice = taxedPurchasePrice;
    }

    public List<String> getBelongs() {
        return belongs;
    }

    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }
}
