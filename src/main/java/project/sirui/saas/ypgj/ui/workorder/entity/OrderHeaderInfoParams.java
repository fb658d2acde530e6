/*
 * Carries the header data of a work order as a serializable bean. It holds long ids for the
 * booking, company, vehicle, business category, reception person and insurance company, text for
 * readings, contacts, reception, maintenance and insurance details, a list of belongs strings and
 * a nested Flags holder. Accessors pass values straight through without parsing or validation,
 * except getFlags, which creates an all-false Flags on first use so callers can read or set a flag
 * without a null check. Unset ids read as 0, and unset strings and the list read as null.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes all instance fields, including the belongs list and the Flags
 * holder, so the stored list implementation must be serializable too.
 */
public class OrderHeaderInfoParams implements Serializable {
    /**
     * Like the other long ids it defaults to 0, so an id that was never set cannot be told apart
     * from a real 0.
     */
    private long id;
    private long bookingId;
    private long companyId;
    /**
     * The list reference is stored and returned as given, not copied, so changes the caller makes
     * after setBelongs show up here; it stays null until set.
     */
    private List<String> belongs;
    private long vehicleId;
    private long businessCategoryId;
    private String businessCategoryName;
    /**
     * Readings such as oil degree and mileage are kept as text, so units and number format are
     * whatever the caller supplies.
     */
    private String oilDegree;
    private String mileage;
    private String contactsName;
    private String contactsPhone;
    private String contactsCertNumber;
    private String contactsRemark;
    private long receptionMan;
    private String receptionManName;
    /**
     * Times and dates here are unparsed strings; no format is checked, nor any order between
     * reception, expected delivery and next maintenance.
     */
    private String receptionTime;
    private String receptionRemark;
    private String nextMaintenanceMileage;
    private String nextMaintenanceDate;
    private String expectedDeliveryTime;
    private long insuranceCompanyId;
    private String insuranceCompanyName;
    private String insuranceNo;
    /**
     * The rate is stored as text, and this class fixes neither its scale nor its range.
     */
    private String insuranceDeductionRate;
    /**
     * May be null after construction or after setFlags(null); getFlags hides that by creating a
     * new holder.
     */
    private Flags flags;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public long getBusinessCategoryId() {
        return businessCategoryId;
    }

    public void setBusinessCategoryId(long businessCategoryId) {
        this.businessCategoryId = businessCategoryId;
    }

    public String getBusinessCategoryName() {
        return businessCategoryName;
    }

    public void setBusinessCategoryName(String businessCategoryName) {
        this.businessCategoryName = businessCategoryName;
    }

    public String getOilDegree() {
        return oilDegree;
    }

    public void setOilDegree(String oilDegree) {
        this.oilDegree = oilDegree;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getContactsCertNumber() {
        return contactsCertNumber;
    }

    public void setContactsCertNumber(String contactsCertNumber) {
        this.contactsCertNumber = contactsCertNumber;
    }

    public String getContactsRemark() {
        return contactsRemark;
    }

    public void setContactsRemark(String contactsRemark) {
        this.contactsRemark = contactsRemark;
    }

    public long getReceptionMan() {
        return receptionMan;
    }

    public void setReceptionMan(long receptionMan) {
        this.receptionMan = receptionMan;
    }

    public String getReceptionManName() {
        return receptionManName;
    }

    public void setReceptionManName(String receptionManName) {
        this.receptionManName = receptionManName;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public void setReceptionTime(String receptionTime) {
        this.receptionTime = receptionTime;
    }

    public String getReceptionRemark() {
        return receptionRemark;
    }

    public void setReceptionRemark(String receptionRemark) {
        this.receptionRemark = receptionRemark;
    }

    public String getNextMaintenanceMileage() {
        return nextMaintenanceMileage;
    }

    public void setNextMaintenanceMileage(String nextMaintenanceMileage) {
        this.nextMaintenanceMileage = nextMaintenanceMileage;
    }

    public String getNextMaintenanceDate() {
        return nextMaintenanceDate;
    }

    public void setNextMaintenanceDate(String nextMaintenanceDate) {
        this.nextMaintenanceDate = nextMaintenanceDate;
    }

    public String getExpectedDeliveryTime() {
        return expectedDeliveryTime;
    }

    public void setExpectedDeliveryTime(String expectedDeliveryTime) {
        this.expectedDeliveryTime = expectedDeliveryTime;
    }

    public long getInsuranceCompanyId() {
        return insuranceCompanyId;
    }

    public void setInsuranceCompanyId(long insuranceCompanyId) {
        this.insuranceCompanyId = insuranceCompanyId;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public void setInsuranceNo(String insuranceNo) {
        this.insuranceNo = insuranceNo;
    }

    public String getInsuranceDeductionRate() {
        return insuranceDeductionRate;
    }

    public void setInsuranceDeductionRate(String insuranceDeductionRate) {
        this.insuranceDeductionRate = insuranceDeductionRate;
    }

    /**
     * Lazily creates the holder, so a fresh object returns a Flags with every field false, and
     * later calls return that same instance. After setFlags(null), the next call allocates a new
     * all-false holder, dropping any flag values set on the old one.
     */
    public Flags getFlags() {
        if (flags == null) {
            flags = new Flags();
        }
        return flags;
    }

    public void setFlags(Flags flags) {
        this.flags = flags;
    }

    public long getBookingId() {
        return bookingId;
    }

    public void setBookingId(long bookingId) {
        this.bookingId = bookingId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public List<String> getBelongs() {
        return belongs;
    }

    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }

    /**
     * Eight independent booleans that all start false. Nothing here ties one flag to another, so,
     * for example, customerPaied can be true while customerSettleConfirmed is false.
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

        public boolean isWash() {
            return wash;
        }

        public void setWash(boolean wash) {
            this.wash = wash;
        }

        public boolean isRecovery() {
            return recovery;
        }

        public void setRecovery(boolean recovery) {
            this.recovery = recovery;
        }

        public boolean isNeedDispatch() {
            return needDispatch;
        }

        public void setNeedDispatch(boolean needDispatch) {
            this.needDispatch = needDispatch;
        }

        public boolean isNeedStartAndComplete() {
            return needStartAndComplete;
        }

        public void setNeedStartAndComplete(boolean needStartAndComplete) {
            this.needStartAndComplete = needStartAndComplete;
        }

        public boolean isCustomerOfferConfirmed() {
            return customerOfferConfirmed;
        }

        public void setCustomerOfferConfirmed(boolean customerOfferConfirmed) {
            this.customerOfferConfirmed = customerOfferConfirmed;
        }

        public boolean isCustomerSettleConfirmed() {
            return customerSettleConfirmed;
        }

        public void setCustomerSettleConfirmed(boolean customerSettleConfirmed) {
            this.customerSettleConfirmed = customerSettleConfirmed;
        }

        public boolean isCustomerPaied() {
            return customerPaied;
        }

        public void setCustomerPaied(boolean customerPaied) {
            this.customerPaied = customerPaied;
        }

        public boolean isUploadedHealth() {
            return uploadedHealth;
        }

        public void setUploadedHealth(boolean uploadedHealth) {
            this.uploadedHealth = uploadedHealth;
        }
    }
}
