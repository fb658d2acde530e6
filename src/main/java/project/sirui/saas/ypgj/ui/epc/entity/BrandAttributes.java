/*
 * Holds a brand's vehicle attributes for filtering step by step. Sub-brand, group and series are
 * lists of named Vehicle entries, the years are a plain array, and OtherAttribute gives engine,
 * displacement and transmission text. Every field has only a getter, so each value reads as null
 * when absent.
 */
package project.sirui.saas.ypgj.ui.epc.entity;

import java.util.List;

/**
 * 品牌下的车型属性（逐级筛选）
 */
public class BrandAttributes {

    private List<Vehicle> subBrand;
    private List<Vehicle> vehicleGroup;
    private List<Vehicle> vehicleSys;
    /**
     * The getter returns this same array, so writing into it changes this object.
     */
    private String[] year;
    private List<OtherAttribute> otherAttribute;

    public List<Vehicle> getSubBrand() {
        return subBrand;
    }

    public List<Vehicle> getVehicleGroup() {
        return vehicleGroup;
    }

    public List<Vehicle> getVehicleSys() {
        return vehicleSys;
    }

    public String[] getYear() {
        return year;
    }

    public List<OtherAttribute> getOtherAttribute() {
        return otherAttribute;
    }

    public static class Vehicle {

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class OtherAttribute {

        private String engine;
        private String displacement;
        private String transmission;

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
}
