/*
 * Holds one part line of a work order as a plain serializable bean. Identifiers and counters are
 * primitive longs; every quantity, price, rate, amount and timestamp is text; a nested Flags
 * holder, a chargeMan name and a PartResume part object complete the row. Each accessor only reads
 * or writes its own field, with no parsing, validation, rounding or cross-field calculation. The
 * relations between price, quantity, discount and the various amounts are therefore whatever the
 * caller puts in, and the order of setter calls does not matter.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;

import project.sirui.saas.ypgj.ui.servicebill.entity.PartResume;

/**
 * Default Java serialization writes every instance field of the row, so the nested Flags and the
 * part object are written along with it.
 */
public class MachinePart implements Serializable {
    /**
     * Primitive long ids default to 0 on a new instance, so an id that was never set reads back as
     * 0 and cannot be told apart from a real 0.
     */
    private long id;
    private long accountSetId;
    private long billId;
    private long batchNum;
    private long setId;
    private String setName;
    private long partId;
    private long partSnapshotId;
    private String partName;
    private String partCode;
    private String partMnemonic;
    private String feeProperty;//费用属性
    /**
     * Numeric values such as this price are kept as String, so the exact text given (for example
     * "12.50") comes back unchanged. Any arithmetic must parse it first, and a null stays null.
     */
    private String price;
    /**
     * pickedQty, toConfirmQty, urgentQty and qty are independent strings; no sum, ordering or
     * limit between them is checked here.
     */
    private String pickedQty;
    private String toConfirmQty;
    private String urgentQty;
    private String qty;
    /**
     * discountPrice and discountRate are stored separately, so changing one never adjusts the
     * other.
     */
    private String discountPrice;
    private String discountRate;//折扣率
    private String untaxedPrice;//未税单价
    /**
     * Taxed and untaxed variants sit side by side, and setting one never updates its counterpart.
     */
    private String taxedGrossProfitRate;
    private String untaxedGrossProfitRate;
    private String taxedGrossProfit;
    private String untaxedGrossProfit;
    /**
     * None of the amount fields is recalculated when price, qty or discountRate changes, so each
     * has to be set explicitly to stay consistent with them.
     */
    private String amount;//金额
    private String dueAmount;//应收金额
    private String untaxedDueAmount;//折后未税应付
    private String taxAmount;
    private String taxedAmount;
    private String untaxedAmount;
    private String taxedCostAmount;
    private String untaxedCostAmount;
    private String remark;
    private long chargeMan;
    /**
     * Timestamps are plain strings rather than date types, so their format is whatever was set.
     */
    private String createdAt;
    private long createdBy;
    private String updatedAt;
    private long updatedBy;
    /**
     * Stays null until setFlags is called. Unlike OrderHeaderInfoParams, getFlags here creates no
     * default, so callers must check for null before reading a flag.
     */
    private Flags flags;

    /**
     * Kept apart from the numeric chargeMan id; setting one does not change the other, so the two
     * can disagree if only one is updated.
     */
    private String chargeManName;
    /**
     * Default serialization writes this object too, so its type must be serializable for a
     * MachinePart to serialize without a NotSerializableException.
     */
    private PartResume.Part part;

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

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(long batchNum) {
        this.batchNum = batchNum;
    }

    public long getSetId() {
        return setId;
    }

    public void setSetId(long setId) {
        this.setId = setId;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public long getPartId() {
        return partId;
    }

    public void setPartId(long partId) {
        this.partId = partId;
    }

    public long getPartSnapshotId() {
        return partSnapshotId;
    }

    public void setPartSnapshotId(long partSnapshotId) {
        this.partSnapshotId = partSnapshotId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getPartMnemonic() {
        return partMnemonic;
    }

    public void setPartMnemonic(String partMnemonic) {
        this.partMnemonic = partMnemonic;
    }

    public String getFeeProperty() {
        return feeProperty;
    }

    public void setFeeProperty(String feeProperty) {
        this.feeProperty = feeProperty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getUntaxedPrice() {
        return untaxedPrice;
    }

    public void setUntaxedPrice(String untaxedPrice) {
        this.untaxedPrice = untaxedPrice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getPickedQty() {
        return pickedQty;
    }

    public void setPickedQty(String pickedQty) {
        this.pickedQty = pickedQty;
    }

    public String getUrgentQty() {
        return urgentQty;
    }

    public void setUrgentQty(String urgentQty) {
        this.urgentQty = urgentQty;
    }

    public long getPriceChangeSourceId() {
        return priceChangeSourceId;
    }

    public void setPriceChangeSourceId(long priceChangeSourceId) {
        this.priceChangeSourceId = priceChangeSourceId;
    }

    /**
     * Declared after its accessors, which Java allows; like the other long ids it reads 0 until
     * set.
     */
    private long priceChangeSourceId;

    public long getChargeMan() {
        return chargeMan;
    }

    public void setChargeMan(long chargeMan) {
        this.chargeMan = chargeMan;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Flags getFlags() {
        return flags;
    }

    public void setFlags(Flags flags) {
        this.flags = flags;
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

    public String getChargeManName() {
        return chargeManName;
    }

    public void setChargeManName(String chargeManName) {
        this.chargeManName = chargeManName;
    }

    /**
     * Returns the stored reference itself, so edits made through the returned part also change
     * this line's part.
     */
    public PartResume.Part getPart() {
        return part;
    }

    public void setPart(PartResume.Part part) {
        this.part = part;
    }

    public String getToConfirmQty() {
        return toConfirmQty;
    }

    public void setToConfirmQty(String toConfirmQty) {
        this.toConfirmQty = toConfirmQty;
    }

    /**
     * Five independent booleans, all false on a new instance. The holder only stores them; nothing
     * in this class consults them when prices, discounts, quantities or fee properties are set.
     */
    public static class Flags implements Serializable {
        private boolean lockPrice;
        private boolean notDiscount;
        private boolean notQty;
        private boolean lockFeeProperty;
        private boolean lockSettlePrice;

        public boolean isLockPrice() {
            return lockPrice;
        }

        public void setLockPrice(boolean lockPrice) {
            this.lockPrice = lockPrice;
        }

        public boolean isNotDiscount() {
            return notDiscount;
        }

        public void setNotDiscount(boolean notDiscount) {
            this.notDiscount = notDiscount;
        }

        public boolean isNotQty() {
            return notQty;
        }

        public void setNotQty(boolean notQty) {
            this.notQty = notQty;
        }

        public boolean isLockFeeProperty() {
            return lockFeeProperty;
        }

        public void setLockFeeProperty(boolean lockFeeProperty) {
            this.lockFeeProperty = lockFeeProperty;
        }

        public boolean isLockSettlePrice() {
            return lockSettlePrice;
        }

        public void setLockSettlePrice(boolean lockSettlePrice) {
            this.lockSettlePrice = lockSettlePrice;
        }
    }
}
