/*
 * Holds one service-history line for a part: bill number, reception time, price, amount, discount
 * rate, picked quantity and remark as text, plus a nested Part describing the part itself. Every
 * field is read-only here, so values come only from outside, and getPart() returns null until
 * then.
 */
package project.sirui.saas.ypgj.ui.servicebill.entity;

import java.io.Serializable;

/**
 * One part line of the vehicle's service history (GET repairs/bills/resumes/parts).
 */
public class PartResume {
    private String billNo;
    private String receptionTime;
    private String price;
    private String amount;
    /**
     * price, amount and discountRate are stored separately; nothing here derives amount from the
     * others.
     */
    private String discountRate;
    private String pickedQty;
    private String remark;
    /**
     * The outer class is not Serializable but Part is, so a Part can be written with Java
     * serialization on its own while a whole PartResume cannot.
     */
    private Part part;

    public String getBillNo() {
        return billNo;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getPickedQty() {
        return pickedQty;
    }

    public String getRemark() {
        return remark;
    }

    public Part getPart() {
        return part;
    }

    public static class Part implements Serializable {
        /**
         * partId has no setter and defaults to 0; the text fields that follow stay null unless
         * filled from outside.
         */
        private long partId;
        private String code;
        private String name;
        private String brand;
        private String productionPlace;
        private String unit;
        private String partType;
        private String avaVehModel;
        private String model;
        private String remark;

        public long getPartId() {
            return partId;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
        }

        public String getProductionPlace() {
            return productionPlace;
        }

        public String getUnit() {
            return unit;
        }

        public String getPartType() {
            return partType;
        }

        public String getAvaVehModel() {
            return avaVehModel;
        }

        public String getModel() {
            return model;
        }

        public String getRemark() {
            return remark;
        }
    }
}
