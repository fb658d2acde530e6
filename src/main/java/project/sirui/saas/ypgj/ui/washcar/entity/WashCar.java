/*
 * Carries the data of one record as a serializable bean: ids, bill numbers, contact, vehicle,
 * settlement and amount fields, plus nested types for statistics, member grade and cards, item
 * counts and a list of washers. No method computes anything. Each getter returns its field and
 * each setter overwrites it, so every total, rate and status is exactly what the caller stored.
 * Object fields start as null and primitive fields as 0 or false until a setter runs, and no call
 * order is required. To serialize a whole record, every object reachable from its fields must also
 * be serializable, including the nested types and the list instances.
 */
package project.sirui.saas.ypgj.ui.washcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the whole object graph be written with Java serialization. No
 * serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and data serialized before the change will not
 * read back.
 */
public class WashCar implements Serializable {

    /**
     * Id fields are primitive longs, so an unset id reads as 0 rather than null. Nothing in this
     * object can tell an absent id from a real 0.
     */
    private long id;
    private long accountSetId;
    private long companyId;
    private long cooperatorId;
    /**
     * Text fields like this stay null until set; no getter replaces null with a default.
     */
    private String billNo;
    private String sourceBillType;
    /**
     * sourceBillType, sourceBillId and sourceBillNo are independent fields. Nothing here keeps
     * them consistent with each other or with sourceType, sourceName and sourceId below.
     */
    private long sourceBillId;
    private String sourceBillNo;
    private long vehicleId;
    private long vehicleSnapshotId;
    /**
     * status and type are free-form strings with no enum or validation here, so any value a caller
     * or deserializer supplies is kept unchanged.
     */
    private String status;
    private String type;
    private String contactsName;
    private String contactsPhone;
    /**
     * Because of the underscore, the accessors getLaundry_time and setLaundry_time give a bean
     * property named laundry_time rather than a camelCase name. Tools that derive names from
     * fields or accessors see that exact key.
     */
    private String laundry_time;
    /**
     * receptionMan holds a numeric id and receptionManName a separate string. Setting one does not
     * update the other, and the same holds for settleBy and settleByName.
     */
    private long receptionMan;
    private String receptionManName;
    private String receptionTime;
    /**
     * Money-like values such as amount are stored as String, so this class does no arithmetic or
     * rounding. Callers must parse them, for example new BigDecimal("12.50"), and handle null or
     * non-numeric text themselves.
     */
    private String amount;
    private String remark;
    /**
     * customerPaid is a primitive boolean, so a record that never had it set reads as false. Its
     * accessor uses the is prefix, which JavaBeans maps to the property customerPaid.
     */
    private boolean customerPaid;
    /**
     * goodsId, sourceType and sourceId are int while most ids are long, so they cannot hold values
     * above 2147483647. Widening them to long also changes their accessor signatures.
     */
    private int goodsId;
    private int sourceType;
    private String sourceName;
    private String cardNo;
    private int sourceId;
    private String settlementType;
    private String invoiceType;
    /**
     * taxRate is text, and nothing here checks that the taxed, untaxed and tax amounts agree with
     * it. Taxed 113, untaxed 100 and tax 13 only match because the caller stored them that way.
     */
    private String taxRate;
    private String invoiceNumber;
    private String dueAmount;
    private String untaxedDueAmount;
    private String taxedAmount;
    private String untaxedAmount;
    private String taxAmount;
    private long settleBy;
    private String settleByName;
    /**
     * settleAt, createdAt and updatedAt are strings, so ordering or comparing them needs parsing,
     * and no format is enforced here.
     */
    private String settleAt;
    private long createdBy;
    private String createdAt;
    private long updatedBy;
    private String updatedAt;
    private String customerName;
    private String customerPhone;
    /**
     * Customer and vehicle text fields are held directly on this record. Setting them does not
     * change vehicleId or vehicleSnapshotId, nor the reverse.
     */
    private String plateNumber;
    private String vehBrand;
    private String facBrand;
    private String vehicleGroup;
    /**
     * Vehicle descriptors such as year and displacement are text, so no numeric range is enforced.
     */
    private String year;
    private String displacement;
    private String engine;
    private String transmission;
    private String salesModel;
    /**
     * Each id here and its matching name field are stored separately, so an id and a name can
     * disagree if only one is set.
     */
    private long vehicleLevelId;
    private long vehicleTypeId;
    private String vehicleLevelName;
    private String vehicleTypeName;
    private String insuranceCompanyName;
    /**
     * Both credit values are strings, with no check here that the used part stays within the
     * credit amount.
     */
    private String creditAmount;
    private String usedCreditAmount;
    /**
     * settleAccountId and settleAccountName are set independently; an unset id reads as 0 even
     * when a name is present.
     */
    private long settleAccountId;
    private String settleAccountName;
    private String settleRemark;
    /**
     * Stays null until setStatistic runs, so code reading nested statistics must check for null
     * first.
     */
    private Statistic statistic;
    private String vehBrandPhotoLink;
    /**
     * Null until setMember runs; reading member.getGrade() on a record without a member throws
     * NullPointerException.
     */
    private Member member;
    /**
     * The list has no element rules, so duplicates and null entries are kept as given.
     */
    private List<String> paymentTypes;
    /**
     * Here the simple name Washers resolves to the nested WashCar.Washers, because a member class
     * shadows the top-level Washers class of the same package.
     */
    private List<Washers> washers;
    /**
     * Cost, gross profit and rate fields are stored, not computed. Nothing here derives gross
     * profit from amount minus cost, so changing an amount leaves these values as they were.
     */
    private String taxedCostAmount;
    private String untaxedCostAmount;
    private String taxedGrossProfit;
    private String untaxedGrossProfit;
    private String taxedGrossProfitRate;
    private String untaxedGrossProfitRate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountSetId() {
        return accountSetId;
    }

    public void setAccountSetId(long accountSetId) {
        this.accountSetId = accountSetId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getCooperatorId() {
        return cooperatorId;
    }

    public void setCooperatorId(long cooperatorId) {
        this.cooperatorId = cooperatorId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getSourceBillType() {
        return sourceBillType;
    }

    public void setSourceBillType(String sourceBillType) {
        this.sourceBillType = sourceBillType;
    }

    public long getSourceBillId() {
        return sourceBillId;
    }

    public void setSourceBillId(long sourceBillId) {
        this.sourceBillId = sourceBillId;
    }

    public String getSourceBillNo() {
        return sourceBillNo;
    }

    public void setSourceBillNo(String sourceBillNo) {
        this.sourceBillNo = sourceBillNo;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public long getVehicleSnapshotId() {
        return vehicleSnapshotId;
    }

    public void setVehicleSnapshotId(long vehicleSnapshotId) {
        this.vehicleSnapshotId = vehicleSnapshotId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getLaundry_time() {
        return laundry_time;
    }

    public void setLaundry_time(String laundry_time) {
        this.laundry_time = laundry_time;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isCustomerPaid() {
        return customerPaid;
    }

    public void setCustomerPaid(boolean customerPaid) {
        this.customerPaid = customerPaid;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getUntaxedDueAmount() {
        return untaxedDueAmount;
    }

    public void setUntaxedDueAmount(String untaxedDueAmount) {
        this.untaxedDueAmount = untaxedDueAmount;
    }

    public String getTaxedAmount() {
        return taxedAmount;
    }

    public void setTaxedAmount(String taxedAmount) {
        this.taxedAmount = taxedAmount;
    }

    public String getUntaxedAmount() {
        return untaxedAmount;
    }

    public void setUntaxedAmount(String untaxedAmount) {
        this.untaxedAmount = untaxedAmount;
    }

    public String getTaxedCostAmount() {
        return taxedCostAmount;
    }

    public void setTaxedCostAmount(String taxedCostAmount) {
        this.taxedCostAmount = taxedCostAmount;
    }

    public String getUntaxedCostAmount() {
        return untaxedCostAmount;
    }

    public void setUntaxedCostAmount(String untaxedCostAmount) {
        this.untaxedCostAmount = untaxedCostAmount;
    }

    public String getTaxedGrossProfit() {
        return taxedGrossProfit;
    }

    public void setTaxedGrossProfit(String taxedGrossProfit) {
        this.taxedGrossProfit = taxedGrossProfit;
    }

    public String getUntaxedGrossProfit() {
        return untaxedGrossProfit;
    }

    public void setUntaxedGrossProfit(String untaxedGrossProfit) {
        this.untaxedGrossProfit = untaxedGrossProfit;
    }

    public String getTaxedGrossProfitRate() {
        return taxedGrossProfitRate;
    }

    public void setTaxedGrossProfitRate(String taxedGrossProfitRate) {
        this.taxedGrossProfitRate = taxedGrossProfitRate;
    }

    public String getUntaxedGrossProfitRate() {
        return untaxedGrossProfitRate;
    }

    public void setUntaxedGrossProfitRate(String untaxedGrossProfitRate) {
        this.untaxedGrossProfitRate = untaxedGrossProfitRate;
    }

    public long getSettleBy() {
        return settleBy;
    }

    public void setSettleBy(long settleBy) {
        this.settleBy = settleBy;
    }

    public String getSettleByName() {
        return settleByName;
    }

    public void setSettleByName(String settleByName) {
        this.settleByName = settleByName;
    }

    public String getSettleAt() {
        return settleAt;
    }

    public void setSettleAt(String settleAt) {
        this.settleAt = settleAt;
    }

    public long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(long createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(long updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getVehBrand() {
        return vehBrand;
    }

    public void setVehBrand(String vehBrand) {
        this.vehBrand = vehBrand;
    }

    public String getFacBrand() {
        return facBrand;
    }

    public void setFacBrand(String facBrand) {
        this.facBrand = facBrand;
    }

    public String getVehicleGroup() {
        return vehicleGroup;
    }

    public void setVehicleGroup(String vehicleGroup) {
        this.vehicleGroup = vehicleGroup;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getSalesModel() {
        return salesModel;
    }

    public void setSalesModel(String salesModel) {
        this.salesModel = salesModel;
    }

    public long getVehicleLevelId() {
        return vehicleLevelId;
    }

    public void setVehicleLevelId(long vehicleLevelId) {
        this.vehicleLevelId = vehicleLevelId;
    }

    public long getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(long vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleLevelName() {
        return vehicleLevelName;
    }

    public void setVehicleLevelName(String vehicleLevelName) {
        this.vehicleLevelName = vehicleLevelName;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getUsedCreditAmount() {
        return usedCreditAmount;
    }

    public void setUsedCreditAmount(String usedCreditAmount) {
        this.usedCreditAmount = usedCreditAmount;
    }

    public long getSettleAccountId() {
        return settleAccountId;
    }

    public void setSettleAccountId(long settleAccountId) {
        this.settleAccountId = settleAccountId;
    }

    public String getSettleAccountName() {
        return settleAccountName;
    }

    public void setSettleAccountName(String settleAccountName) {
        this.settleAccountName = settleAccountName;
    }

    public String getSettleRemark() {
        return settleRemark;
    }

    public void setSettleRemark(String settleRemark) {
        this.settleRemark = settleRemark;
    }

    /**
     * Returns the stored nested object itself, so changes made through it are visible in this
     * record.
     */
    public Statistic getStatistic() {
        return statistic;
    }

    /**
     * Stores the reference given; passing null removes the statistics from the record.
     */
    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public String getVehBrandPhotoLink() {
        return vehBrandPhotoLink;
    }

    public void setVehBrandPhotoLink(String vehBrandPhotoLink) {
        this.vehBrandPhotoLink = vehBrandPhotoLink;
    }

    public Member getMember() {
        return member;
    }

    /**
     * Replaces the whole member object. Grade, item counts and cards are not merged with any
     * earlier value.
     */
    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * Returns the field's list itself, not a copy, so adding or removing entries through it
     * changes this record.
     */
    public List<Washers> getWashers() {
        return washers;
    }

    /**
     * Stores the caller's list reference. Later changes the caller makes to that list show up
     * here, and passing null clears the field.
     */
    public void setWashers(List<Washers> washers) {
        this.washers = washers;
    }

    /**
     * May return null; it does not return an empty list when nothing was set.
     */
    public List<String> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(List<String> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    /**
     * Being static, Statistic holds no hidden reference to an enclosing WashCar and can be created
     * and serialized on its own. It must stay Serializable because it is written along with the
     * outer object.
     */
    public static class Statistic implements Serializable{

        /**
         * count is the only numeric field here. The dates, mileages and averages below are text,
         * so comparing or averaging them needs parsing by the caller.
         */
        private int count;
        private String firstComeDate;
        private String firstComeMileage;
        private String lastLeaveDate;
        private String lastLeaveMileage;
        /**
         * mileageAvg and monthAvg are stored values; nothing here recomputes them from the first
         * and last dates or mileages.
         */
        private String mileageAvg;
        private String monthAvg;
        private String nextMaintenanceDate;
        private String nextMaintenanceMileage;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getFirstComeDate() {
            return firstComeDate;
        }

        public void setFirstComeDate(String firstComeDate) {
            this.firstComeDate = firstComeDate;
        }

        public String getFirstComeMileage() {
            return firstComeMileage;
        }

        public void setFirstComeMileage(String firstComeMileage) {
            this.firstComeMileage = firstComeMileage;
        }

        public String getLastLeaveDate() {
            return lastLeaveDate;
        }

        public void setLastLeaveDate(String lastLeaveDate) {
            this.lastLeaveDate = lastLeaveDate;
        }

        public String getLastLeaveMileage() {
            return lastLeaveMileage;
        }

        public void setLastLeaveMileage(String lastLeaveMileage) {
            this.lastLeaveMileage = lastLeaveMileage;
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

        public String getMonthAvg() {
            return monthAvg;
        }

        public void setMonthAvg(String monthAvg) {
            this.monthAvg = monthAvg;
        }

        public String getMileageAvg() {
            return mileageAvg;
        }

        public void setMileageAvg(String mileageAvg) {
            this.mileageAvg = mileageAvg;
        }
    }

    /**
     * Groups a grade, item counts and a card list. Any of the three may be null, and the card list
     * keeps its order and duplicates as given.
     */
    public static class Member implements Serializable{

        private Grade grade;
        private ItemCount itemCount;
        private List<Cards> cards;

        /**
         * Returns null when no grade was set.
         */
        public Grade getGrade() {
            return grade;
        }

        public void setGrade(Grade grade) {
            this.grade = grade;
        }

        public ItemCount getItemCount() {
            return itemCount;
        }

        public void setItemCount(ItemCount itemCount) {
            this.itemCount = itemCount;
        }

        /**
         * Returns the stored list reference, so editing it changes this member's cards.
         */
        public List<Cards> getCards() {
            return cards;
        }

        public void setCards(List<Cards> cards) {
            this.cards = cards;
        }

        /**
         * Grade and Cards declare the same four fields but are distinct types. A Grade cannot be
         * used where a Cards is expected without copying each field.
         */
        public static class Grade implements Serializable{

            private String name;
            /**
             * Discount values are text with no range or format check, so their scale is set by
             * whatever filled them.
             */
            private String partDiscount;
            private String itemDiscount;
            private String setDiscount;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPartDiscount() {
                return partDiscount;
            }

            public void setPartDiscount(String partDiscount) {
                this.partDiscount = partDiscount;
            }

            public String getItemDiscount() {
                return itemDiscount;
            }

            public void setItemDiscount(String itemDiscount) {
                this.itemDiscount = itemDiscount;
            }

            public String getSetDiscount() {
                return setDiscount;
            }

            public void setSetDiscount(String setDiscount) {
                this.setDiscount = setDiscount;
            }
        }

        /**
         * Holds four values as strings rather than ints, so an empty or non-numeric value is kept
         * instead of rejected.
         */
        public static class ItemCount implements Serializable{

            private String part;
            private String item;
            private String set;
            private String washing;

            public String getPart() {
                return part;
            }

            public void setPart(String part) {
                this.part = part;
            }

            public String getItem() {
                return item;
            }

            public void setItem(String item) {
                this.item = item;
            }

            public String getSet() {
                return set;
            }

            public void setSet(String set) {
                this.set = set;
            }

            public String getWashing() {
                return washing;
            }

            public void setWashing(String washing) {
                this.washing = washing;
            }
        }

        /**
         * Each card keeps its own discount strings, which are independent of the grade's values,
         * and nothing here chooses between them.
         */
        public static class Cards implements Serializable{

            private String name;
            private String partDiscount;
            private String itemDiscount;
            private String setDiscount;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPartDiscount() {
                return partDiscount;
            }

            public void setPartDiscount(String partDiscount) {
                this.partDiscount = partDiscount;
            }

            public String getItemDiscount() {
                return itemDiscount;
            }

            public void setItemDiscount(String itemDiscount) {
                this.itemDiscount = itemDiscount;
            }

            public String getSetDiscount() {
                return setDiscount;
            }

            public void setSetDiscount(String setDiscount) {
                this.setDiscount = setDiscount;
            }
        }
    }

    /**
     * This nested class has the same simple name as the top-level Washers in this package. Outside
     * WashCar it must be written WashCar.Washers to get this type.
     */
    public static class Washers implements Serializable {
        /**
         * staffId is long while technicianId is int, so the two ids have different ranges and
         * cannot be swapped without conversion.
         */
        private long staffId;
        private String staffName;
        private int technicianId;
        private String levelName;
        /**
         * weight is text, with no numeric check, so parsing it and handling null is left to the
         * caller.
         */
        private String weight;
        /**
         * washingCount is a primitive int and reads as 0 when never set.
         */
        private int washingCount;
        /**
         * checked defaults to false, and its is-prefixed getter gives the bean property checked.
         */
        private boolean checked;

        public long getStaffId() {
            return staffId;
        }

        public void setStaffId(long staffId) {
            this.staffId = staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public int getTechnicianId() {
            return technicianId;
        }

        public void setTechnicianId(int technicianId) {
            this.technicianId = technicianId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public int getWashingCount() {
            return washingCount;
        }

        public void setWashingCount(int washingCount) {
            this.washingCount = washingCount;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * belongs is declared after the nested classes but is an ordinary WashCar instance field,
     * serialized with the others. A null list and an empty list stay distinct.
     */
    private List<String> belongs;

    public List<String> getBelongs() {
        return belongs;
    }

    /**
     * Stores the caller's list reference directly, with no copy and no null check.
     */
    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }
}
