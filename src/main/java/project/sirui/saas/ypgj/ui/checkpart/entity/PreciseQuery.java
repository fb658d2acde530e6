/*
 * Collects the fields of the precise part search. Each condition is a String except hasImage and
 * the warehouse id. Every field has a getter and a setter except warehouseName, which can be set
 * but not read through this class. It is still a non-transient field, so it stays in the
 * serialized form.
 */
package project.sirui.saas.ypgj.ui.checkpart.entity;

import java.io.Serializable;

/**
 * The precise part search form. Saved in SharedPreferences so that "添加配件" can start from the
 * last search, and passed to the part editor as an extra. warehouseId 0 and null hasImage or
 * categoryId mean no condition.
 */
public class PreciseQuery implements Serializable {
    private String code;
    private String name;
    private String posCode;
    private String productionCode;
    private String customCode;
    private String avaVehModel;
    private String brand;
    private String productionPlace;
    private String model;
    private String property;
    private String categoryId;
    private String categoryName;
    /**
     * A boxed Boolean gives three states. A caller that unboxes it to boolean must check for null
     * first, or a NullPointerException follows.
     */
    private Boolean hasImage;
    /**
     * long defaults to 0, so a new PreciseQuery starts with no warehouse condition.
     */
    private long warehouseId;
    private String warehouseName;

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

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public String getProductionCode() {
        return productionCode;
    }

    public void setProductionCode(String productionCode) {
        this.productionCode = productionCode;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public String getAvaVehModel() {
        return avaVehModel;
    }

    public void setAvaVehModel(String avaVehModel) {
        this.avaVehModel = avaVehModel;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductionPlace() {
        return productionPlace;
    }

    public void setProductionPlace(String productionPlace) {
        this.productionPlace = productionPlace;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Boolean getHasImage() {
        return hasImage;
    }

    public void setHasImage(Boolean hasImage) {
        this.hasImage = hasImage;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
