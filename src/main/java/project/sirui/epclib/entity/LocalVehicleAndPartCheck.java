/*
 * Records one vehicle found by a VIN or OE-code lookup, for reuse as a result or a history entry.
 * It holds the code that was searched, brand code, model id, logo, vehicle name, the VIN lookup
 * object and the chosen OE-search child row. Because it is Serializable, both nested objects must
 * also be serializable whenever they are non-null.
 */
package project.sirui.epclib.entity;

import java.io.Serializable;

/**
 * 通过vin或者oe码查询完车型的类或者历史记录
 */

public class LocalVehicleAndPartCheck implements Serializable {
    /**
     * 类型，默认 -1
     */
    private int type = -1;
    /**
     * vin or oe
     */
    private String vin;
    /**
     * 品牌编码
     */
    private String brandCode;
    /**
     * 车型 id
     */
    private String vmid;
    /**
     * 品牌 logo
     */
    private String logo;
    /**
     * 品牌名称
     */
    private String vehicle;
    /**
     * epcvin
     */
    private EpcVin epcVin;
    /**
     * epcOeSearch child
     */
    private EpcOeSearchVehicleSeries.Rows.ChildRows childRow;

    /**
     * Returns -1 until setType is called, which marks a record whose type was never assigned.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getVmid() {
        return vmid;
    }

    public void setVmid(String vmid) {
        this.vmid = vmid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public EpcVin getEpcVin() {
        return epcVin;
    }

    public void setEpcVin(EpcVin epcVin) {
        this.epcVin = epcVin;
    }

    public EpcOeSearchVehicleSeries.Rows.ChildRows getChildRow() {
        return childRow;
    }

    public void setChildRow(EpcOeSearchVehicleSeries.Rows.ChildRows childRow) {
        this.childRow = childRow;
    }
}
