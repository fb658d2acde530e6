/*
 * Describes one vehicle model in full: brand, series, model, chassis number, body, market, drive
 * location, grade and config, all as strings. The class has only getters and no constructor sets
 * the fields, so every field stays null unless filled from outside.
 */
package project.sirui.epclib.entity;

/**
 * 车型详情
 */
public class EpcVehicleModelAll {

    private String brand;
    private String series;
    private String model;
    private String chassisNo;
    private String body;
    private String market;
    private String driveLocation;
    private String grade;
    private String config;

    public String getBrand() {
        return brand;
    }

    public String getSeries() {
        return series;
    }

    public String getModel() {
        return model;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public String getBody() {
        return body;
    }

    public String getMarket() {
        return market;
    }

    public String getDriveLocation() {
        return driveLocation;
    }

    public String getGrade() {
        return grade;
    }

    public String getConfig() {
        return config;
    }
}
