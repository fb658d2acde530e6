/*
 * Holds the model recognised from a VIN: the vin itself, its brandCode and vmid, and values, a
 * list of model description items. The class is Serializable, so it can be passed with
 * putSerializable.
 */
package project.sirui.epclib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * VIN码识别出的车型：values 为车型描述各项
 */
public class EpcVin implements Serializable {

    private String vin;
    private String brandCode;
    private String vmid;
    private List<String> values;

    public String getVin() {
        return vin;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getVmid() {
        return vmid;
    }

    public List<String> getValues() {
        return values;
    }
}
