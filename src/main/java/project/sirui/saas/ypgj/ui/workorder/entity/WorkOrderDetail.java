/*
 * Holds the full record of one repair work order, parsed reflectively from JSON like the list row,
 * with nested Flags and Vehicle objects for the order's switches and its car. The whole object
 * graph implements Serializable, so a parsed instance can be put into an Intent or Bundle and
 * rebuilt on the other side. Only vehicleId and checkReportStatus have setters; every other value
 * stays as parsed for the object's life.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A repair work order (GET repairs/bills/{id}). The header fields carry the same JSON names as
 * OrderHeaderInfoParams, which is copied from it field by field.
 */
public class WorkOrderDetail implements Serializable {
    /**
     * Ids are plain longs, so an id absent from the JSON reads as 0 rather than null.
     */
    private long id;
    private long bookingId;
    private long companyId;
    private long accountSetId;
    private long cooperatorId;
    /**
     * List fields stay null when the JSON omits them; the getters hand out the field itself, so a
     * caller that changes the list changes this object.
     */
    private List<String> belongs;
    private long vehicleId;
    private String billNo;
    private String billType;
    private String status;
    private String createdAt;
    private String checkReportStatus;
    /**
     * Money amounts, discounts and the tax rate are kept as the text received, so no
     * floating-point conversion alters their digits; callers that compute with them must parse
     * them first.
     */
    private String dueAmount;
    private String totalAmount;
    private String memberDiscountItem;
    private String memberDiscountPart;
    private String memberDiscountSet;
    private String settlementType;
    private List<String> paymentTypes;
    private String invoiceType;
    private String taxRate;
    private String cooperatorName;
    private long businessCategoryId;
    private String businessCategoryName;
    /**
     * Oil degree and mileage are text too, so an absent reading stays null instead of turning into
     * zero.
     */
    private String oilDegree;
    private String mileage;
    private String contactsName;
    private String contactsPhone;
    private String contactsCertNumber;
    private String contactsRemark;
    /**
     * receptionMan is a numeric id; its display name is kept apart in receptionManName.
     */
    private long receptionMan;
    private String receptionManName;
    private String receptionTime;
    private String receptionRemark;
    private String nextMaintenanceMileage;
    private String nextMaintenanceDate;
    private String expectedDeliveryTime;
    private long insuranceCompanyId;
    private String insuranceCompanyName;
    private String insuranceNo;
    private String insuranceDeductionRate;
    /**
     * Both nested objects are null when the JSON has no such key, so callers of getFlags and
     * getVehicle must check before reading them.
     */
    private Flags flags;
    private Vehicle vehicle;

    public long getId() {
        return id;
    }

    public long getCompanyId() {
        return companyId;
    }

    public long getAccountSetId() {
        return accountSetId;
    }

    public long getCooperatorId() {
        return cooperatorId;
    }

    public List<String> getBelongs() {
        return belongs;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    /**
     * Changing vehicleId after parsing leaves the nested vehicle and its plateNumber as they were.
     */
    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillType() {
        return billType;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCheckReportStatus() {
        return checkReportStatus;
    }

    /**
     * The only other value that may be replaced after parsing.
     */
    public void setCheckReportStatus(String checkReportStatus) {
        this.checkReportStatus = checkReportStatus;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getMemberDiscountItem() {
        return memberDiscountItem;
    }

    public String getMemberDiscountPart() {
        return memberDiscountPart;
    }

    public String getMemberDiscountSet() {
        return memberDiscountSet;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public List<String> getPaymentTypes() {
        return paymentTypes;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getCooperatorName() {
        return cooperatorName;
    }

    public String getBusinessCategoryName() {
        return businessCategoryName;
    }

    public String getOilDegree() {
        return oilDegree;
    }

    public String getMileage() {
        return mileage;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getContactsCertNumber() {
        return contactsCertNumber;
    }

    public String getContactsRemark() {
        return contactsRemark;
    }

    public String getReceptionManName() {
        return receptionManName;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public String getReceptionRemark() {
        return receptionRemark;
    }

    public String getNextMaintenanceMileage() {
        return nextMaintenanceMileage;
    }

    public String getNextMaintenanceDate() {
        return nextMaintenanceDate;
    }

    public String getExpectedDeliveryTime() {
        return expectedDeliveryTime;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public String getInsuranceDeductionRate() {
        return insuranceDeductionRate;
    }

    public Flags getFlags() {
        return flags;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * Switches of the order; each boolean is false when its key is missing. It must be
     * Serializable because the enclosing object holds it in a non-transient field, and writing the
     * outer object would fail otherwise.
     */
    public static class Flags implements Serializable {
        private boolean needDispatch;
        private boolean needStartAndComplete;
        private boolean customerOfferConfirmed;
        private boolean customerSettleConfirmed;
        private boolean customerPaied;
        private boolean uploadedHealth;
        private boolean wash;
        private boolean recovery;

        public boolean isNeedDispatch() {
            return needDispatch;
        }

        public boolean isNeedStartAndComplete() {
            return needStartAndComplete;
        }

        public boolean isWash() {
            return wash;
        }

        public boolean isRecovery() {
            return recovery;
        }
    }

    /**
     * The car on the order; it carries its own cooperatorName and cooperatorPhone beside the
     * order-level cooperatorName, and must be Serializable for the same reason as Flags.
     */
    public static class Vehicle implements Serializable {
        private String plateNumber;
        private String vin;
        private String vehBrand;
        private String facBrand;
        private String vehicleGroup;
        private String vehBrandPhotoLink;
        private String cooperatorName;
        private String cooperatorPhone;
        /**
         * vehicleLevelId reads 0 when absent, while vehicleLevelName then stays null.
         */
        private long vehicleLevelId;
        private String vehicleLevelName;
        private String vehicleTypeName;

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getVin() {
            return vin;
        }

        public String getVehBrand() {
            return vehBrand;
        }

        public String getFacBrand() {
            return facBrand;
        }

        public String getVehicleGroup() {
            return vehicleGroup;
        }

        /**
         * The brand photo link is returned as given in the JSON; nothing here checks or loads it.
         */
        public String getVehBrandPhotoLink() {
            return vehBrandPhotoLink;
        }

        public String getCooperatorName() {
            return cooperatorName;
        }

        public String getCooperatorPhone() {
            return cooperatorPhone;
        }

        public long getVehicleLevelId() {
            return vehicleLevelId;
        }

        public String getVehicleLevelName() {
            return vehicleLevelName;
        }

        public String getVehicleTypeName() {
            return vehicleTypeName;
        }
    }
}
