/*
 * Flat record of one vehicle file: identity, cooperator, classification, specification, insurance
 * and owner fields, each with a getter and setter and no logic or checks. It implements
 * Serializable and holds only long and String fields, so the whole object can go through Java
 * serialization as is.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and older serialized copies will then fail to read.
 */
public class VehicleDetail implements Serializable {

    /**
     * Id fields are primitive longs, so an unset id reads 0, not null. Checks for a missing id
     * must compare with 0.
     */
    private long id;
    /**
     * The cooperator is held as an id plus a name and phone. The setters are independent, so
     * callers keep the three in step.
     */
    private long cooperatorId;
    private String cooperatorName;
    private String cooperatorPhone;
    private String plateNumber;
    /**
     * Level and type each appear twice, as an id and as a display name below. Nothing here links
     * them, so both must be set together.
     */
    private long vehicleLevelId;
    private long vehicleTypeId;
    private String vehicleLevelName;
    private String vehicleTypeName;
    private String vin;
    private String facBrand;
    private String vehBrand;
    private String vehicleGroup;
    /**
     * The year stays a string; sorting or comparing years needs parsing first.
     */
    private String year;
    private String bodyColor;
    private String displacementEngine;
    private String transmission;
    private String gearboxModel;
    private String tireSpec;
    /**
     * Free text, stored as given.
     */
    private String remark;
    /**
     * Same id-plus-name pairing as level and type.
     */
    private long insuranceCompanyId;
    private String insuranceCompanyName;
    private String commercialInsurance;
    /**
     * Expiry and deduction rate are text, and no date or number parsing happens here. Callers must
     * parse them before any date or arithmetic work.
     */
    private String insuranceExpiry;
    private String deductionRate;
    /**
     * The owner id pairs with ownerName and ownerPhone in the same way as the cooperator fields.
     */
    private long vehicleOwnerId;
    private String ownerName;
    private String ownerPhone;
    /**
     * Certificate type and number are plain strings, with no format check on set.
     */
    private String certType;
    private String certNumber;
    private String vehBrandPhotoLink;

    public long getId() {
        return id;
    }

    /**
     * Overwrites the id with no check for zero or negative values.
     */
    public void setId(long id) {
        this.id = id;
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

    public String getCooperatorPhone() {
        return cooperatorPhone;
    }

    public void setCooperatorPhone(String cooperatorPhone) {
        this.cooperatorPhone = cooperatorPhone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public long getVehicleLevelId() {
        return vehicleLevelId;
    }

    public void setVehicleLevelId(long vehicleLevelId) {
        this.vehicleLevelId = vehicleLevelId;
    }

    public long getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(long vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleLevelName() {
        return vehicleLevelName;
    }

    public void setVehicleLevelName(String vehicleLevelName) {
        this.vehicleLevelName = vehicleLevelName;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getFacBrand() {
        return facBrand;
    }

    public void setFacBrand(String facBrand) {
        this.facBrand = facBrand;
    }

    public String getVehBrand() {
        return vehBrand;
    }

    public void setVehBrand(String vehBrand) {
        this.vehBrand = vehBrand;
    }

    public String getVehicleGroup() {
        return vehicleGroup;
    }

    public void setVehicleGroup(String vehicleGroup) {
        this.vehicleGroup = vehicleGroup;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBodyColor() {
        return bodyColor;
    }

    public void setBodyColor(String bodyColor) {
        this.bodyColor = bodyColor;
    }

    public String getDisplacementEngine() {
        return displacementEngine;
    }

    public void setDisplacementEngine(String displacementEngine) {
        this.displacementEngine = displacementEngine;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getGearboxModel() {
        return gearboxModel;
    }

    public void setGearboxModel(String gearboxModel) {
        this.gearboxModel = gearboxModel;
    }

    public String getTireSpec() {
        return tireSpec;
    }

    public void setTireSpec(String tireSpec) {
        this.tireSpec = tireSpec;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns 0 when no insurance company id was set.
     */
    public long getInsuranceCompanyId() {
        return insuranceCompanyId;
    }

    public void setInsuranceCompanyId(long insuranceCompanyId) {
        this.insuranceCompanyId = insuranceCompanyId;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getCommercialInsurance() {
        return commercialInsurance;
    }

    public void setCommercialInsurance(String commercialInsurance) {
        this.commercialInsurance = commercialInsurance;
    }

    public String getInsuranceExpiry() {
        return insuranceExpiry;
    }

    public void setInsuranceExpiry(String insuranceExpiry) {
        this.insuranceExpiry = insuranceExpiry;
    }

    public String getDeductionRate() {
        return deductionRate;
    }

    public void setDeductionRate(String deductionRate) {
        this.deductionRate = deductionRate;
    }

    /**
     * Returns 0 when no owner id was set.
     */
    public long getVehicleOwnerId() {
        return vehicleOwnerId;
    }

    public void setVehicleOwnerId(long vehicleOwnerId) {
        this.vehicleOwnerId = vehicleOwnerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNumber() {
        return certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    /**
     * Returns the link as stored, or null if it was never set. Nothing here loads or checks it.
     */
    public String getVehBrandPhotoLink() {
        return vehBrandPhotoLink;
    }

    public void setVehBrandPhotoLink(String vehBrandPhotoLink) {
        this.vehBrandPhotoLink = vehBrandPhotoLink;
    }
}
