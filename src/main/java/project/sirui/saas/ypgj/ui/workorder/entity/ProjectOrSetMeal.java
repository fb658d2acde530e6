/*
 * Holds one repair line as plain fields, with nested Technician, Flags and Item objects for the
 * assigned staff, the line's own flags and the catalog item's flags. Almost every field is
 * read-only here. Only status and checked have setters, so these two are all that client code can
 * change after the object is filled. The whole object graph is Serializable, so each nested type
 * implements it too, and any nested type added later must do the same.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One repair item line of a work order (GET repairs/bills/items); checked is the list's own
 * selection.
 */
public class ProjectOrSetMeal implements Serializable {
    private long id;
    /**
     * id, setId and chargeMan are primitive longs, so each reads 0 when the payload leaves it out,
     * and a 0 cannot be told apart from a missing value.
     */
    private long setId;
    private String setName;
    private String itemName;
    private String itemCode;
    private String itemCategory;
    private String status;
    private String feeProperty;
    /**
     * Hours, price, rate, amount and quantity are kept as Strings, so any arithmetic must parse
     * them first, and parsing fails on a null or blank value.
     */
    private String chargeManHour;
    private String manHourPrice;
    private String discountRate;
    private String amount;
    private String qty;
    private String remark;
    private long chargeMan;
    private String chargeManName;
    private String technicianGroupName;
    /**
     * Inside this class, Technician and Flags refer to the nested types below, not to the
     * top-level Technician entity in this package, which the nested one hides. Code here that
     * needs the top-level type must use its full name.
     */
    private Technician technician;
    private Flags flags;
    private Item item;
    /**
     * A primitive boolean, so it starts false on every new instance and changes only through
     * setChecked.
     */
    private boolean checked;

    public long getId() {
        return id;
    }

    public long getSetId() {
        return setId;
    }

    public String getSetName() {
        return setName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeeProperty() {
        return feeProperty;
    }

    public String getChargeManHour() {
        return chargeManHour;
    }

    public String getManHourPrice() {
        return manHourPrice;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public String getAmount() {
        return amount;
    }

    public String getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public long getChargeMan() {
        return chargeMan;
    }

    public String getChargeManName() {
        return chargeManName;
    }

    public String getTechnicianGroupName() {
        return technicianGroupName;
    }

    public Technician getTechnician() {
        return technician;
    }

    public Flags getFlags() {
        return flags;
    }

    public Item getItem() {
        return item;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The assigned staff, as one major name plus a list. The inner Technicians holds only a name,
     * so it is a different type from the top-level Technician.Technicians even though the simple
     * names match.
     */
    public static class Technician implements Serializable {
        private String majorTechnicianName;
        private List<Technicians> technicians;

        public String getMajorTechnicianName() {
            return majorTechnicianName;
        }

        public List<Technicians> getTechnicians() {
            return technicians;
        }

        public static class Technicians implements Serializable {
            private String technicianName;

            public String getTechnicianName() {
                return technicianName;
            }
        }
    }

    public static class Flags implements Serializable {
        private boolean notDiscount;
        private boolean lockPrice;
        private boolean lockSettlePrice;
        private boolean notChargeManHour;
        private boolean lockFeeProperty;

        public boolean isNotDiscount() {
            return notDiscount;
        }

        public boolean isLockPrice() {
            return lockPrice;
        }

        public boolean isLockSettlePrice() {
            return lockSettlePrice;
        }

        public boolean isNotChargeManHour() {
            return notChargeManHour;
        }

        public boolean isLockFeeProperty() {
            return lockFeeProperty;
        }
    }

    public static class Item implements Serializable {
        private String remark;
        private Flags flags;

        public String getRemark() {
            return remark;
        }

        public Flags getFlags() {
            return flags;
        }

        /**
         * Item.Flags is a separate type from the outer Flags. Its status is a read-only String
         * kept apart from the line's own status field, which has a setter, so changing one leaves
         * the other as it was.
         */
        public static class Flags implements Serializable {
            private boolean commonUse;
            private String status;

            public boolean isCommonUse() {
                return commonUse;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
