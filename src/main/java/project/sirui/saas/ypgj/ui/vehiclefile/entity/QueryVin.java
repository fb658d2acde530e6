/*
 * Plain data holder of vehicle attributes, mostly strings, with one getter and setter per field
 * and no checks or conversion.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.entity;

public class QueryVin {

    /**
     * Every String field reads null until its setter runs. Setters store the value as given,
     * without trimming or validation.
     */
    private String vinCode;
    //品牌group
    private String brandClass;
    //车厂
    private String maker;
    //变速箱
    private String transmission;
    //排量
    private String displacement;
    //年份
    private String year;
    private String vehicleChn;
    //车辆车系
    private String vehicleGroup;
    //发动机
    private String engine;
    //底盘编号
    private String chassisNo;
    //驱动类型
    private String driverType;
    //排气量
    private String displacementEngine;
    //选配码
    private String optionCode;
    private String prefix;
    /**
     * The only primitive field, so it reads false until set rather than null.
     */
    private boolean exact;
    /**
     * Stored as plain text; nothing here checks that it forms a URL.
     */
    private String logoUrl;

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getBrandClass() {
        return brandClass;
    }

    public void setBrandClass(String brandClass) {
        this.brandClass = brandClass;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getDisplacement() {
        return displacement;
    }

    /**
     * Separate from displacementEngine; each setter updates only its own field.
     */
    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    /**
     * The year is text, not a number, so comparing or sorting years needs parsing first.
     */
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVehicleChn() {
        return vehicleChn;
    }

    public void setVehicleChn(String vehicleChn) {
        this.vehicleChn = vehicleChn;
    }

    public String getVehicleGroup() {
        return vehicleGroup;
    }

    public void setVehicleGroup(String vehicleGroup) {
        this.vehicleGroup = vehicleGroup;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getDriverType() {
        return driverType;
    }

    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    public String getDisplacementEngine() {
        return displacementEngine;
    }

    public void setDisplacementEngine(String displacementEngine) {
        this.displacementEngine = displacementEngine;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Named with the is prefix, so JavaBeans-style tools see this as the boolean property exact.
     */
    public boolean isExact() {
        return exact;
    }

    public void setExact(boolean exact) {
        this.exact = exact;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
