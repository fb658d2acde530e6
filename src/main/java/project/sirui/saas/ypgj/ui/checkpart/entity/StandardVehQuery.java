/*
 * Carries seven optional vehicle attributes as plain strings, each null until its setter runs;
 * nothing checks, trims or links the values. Its fields match AvaVehModel's in StorageStocksParams
 * except that AvaVehModel also keeps displacement and engine apart, so a field-by-field copy from
 * this class fills seven of AvaVehModel's nine fields and leaves those two null.
 */
package project.sirui.saas.ypgj.ui.checkpart.entity;

public class StandardVehQuery {
    private String vehBrand;
    private String facBrand;
    private String vehicleGroup;
    /**
     * Held as text, so a value such as "2015" is neither parsed nor range-checked.
     */
    private String year;
    private String displacementEngine;
    private String transmission;
    private String salesModel;

    public String getVehBrand() {
        return vehBrand;
    }

    public void setVehBrand(String vehBrand) {
        this.vehBrand = vehBrand;
    }

    public String getFacBrand() {
        return facBrand;
    }

    public void setFacBrand(String facBrand) {
        this.facBrand = facBrand;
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

    public String getSalesModel() {
        return salesModel;
    }

    public void setSalesModel(String salesModel) {
        this.salesModel = salesModel;
    }

}
