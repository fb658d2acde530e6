/*
 * A read-only receiving address: the receiver, their phone, the street text, the province, city
 * and area names for areaId, and whether it is the default. isDefault is a plain field, so Gson
 * fills it only from a JSON key named isDefault.
 */
package project.sirui.saas.ypgj.ui.address.entity;

import java.io.Serializable;

/**
 * A receiving address (GET addresses).
 */
public class Address implements Serializable {
    private long id;
    private long areaId;
    private String receiver;
    private String phone;
    private String address;
    private String provinceName;
    private String cityName;
    private String areaName;
    private boolean isDefault;

    public long getId() {
        return id;
    }

    public long getAreaId() {
        return areaId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
