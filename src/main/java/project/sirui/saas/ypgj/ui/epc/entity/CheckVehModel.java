/*
 * Describes one vehicle model that a part fits, using brand, factory brand, group, model year,
 * engine, displacement and transmission text. Every field is read-only here and is null when
 * absent.
 */
package project.sirui.saas.ypgj.ui.epc.entity;

/**
 * 配件适用车型
 */
public class CheckVehModel {

    private String vehBrand;
    private String facBrand;
    private String vehGroup;
    private String modeYear;
    private String engine;
    private String displacement;
    private String transmission;

    public String getVehBrand() {
        return vehBrand;
    }

    public String getFacBrand() {
        return facBrand;
    }

    public String getVehGroup() {
        return vehGroup;
    }

    public String getModeYear() {
        return modeYear;
    }

    public String getEngine() {
        return engine;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getTransmission() {
        return transmission;
    }
}
