/*
 * Read-only extra fee line with a nested Flags object. Both are Serializable, so the whole line
 * can be written with Java serialization.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;

/**
 * One extra fee line of a work order (GET repairs/bills/extra-fees).
 */
public class OtherCost implements Serializable {
    private long id;
    private String name;
    /**
     * price, qty and amount are separate strings; nothing here computes amount from price and qty
     * or checks them against each other.
     */
    private String price;
    private String qty;
    private String unit;
    private String amount;
    private String feeProperty;
    private String discountRate;
    /**
     * A long, unlike the text fields around it; 0 when absent.
     */
    private long chargeMan;
    private String remark;
    private Flags flags;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getUnit() {
        return unit;
    }

    public String getAmount() {
        return amount;
    }

    public String getFeeProperty() {
        return feeProperty;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public long getChargeMan() {
        return chargeMan;
    }

    public String getRemark() {
        return remark;
    }

    public Flags getFlags() {
        return flags;
    }

    /**
     * Must stay Serializable, or serializing an OtherCost with non-null flags throws
     * NotSerializableException.
     */
    public static class Flags implements Serializable {
        private boolean lockPrice;
        private boolean lockSettlePrice;
        /**
         * All three flags default to false when absent.
         */
        private boolean notQty;

        public boolean isLockPrice() {
            return lockPrice;
        }

        public boolean isLockSettlePrice() {
            return lockSettlePrice;
        }

        public boolean isNotQty() {
            return notQty;
        }
    }
}
