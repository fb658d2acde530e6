/*
 * Groups repair items under a category name. The outer class is not Serializable, while Rows and
 * its nested types are, so single rows can be serialized but writing a whole category with Java
 * serialization throws NotSerializableException. Rows is read-only except findPrice, a writable
 * slot of the same Prices type that nothing here relates to the prices list.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Repair items of one category (GET repairs/items/by-category-group).
 */
public class ProjectCategory {
    private String categoryName;
    private List<Rows> rows;

    public String getCategoryName() {
        return categoryName;
    }

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * Serializable with its nested Prices and Flags; all three must keep that for a row to
     * serialize.
     */
    public static class Rows implements Serializable {
        private long id;
        private String name;
        private String code;
        /**
         * Plain text kept as received.
         */
        private String mnemonic;
        private String categoryName;
        private String remark;
        /**
         * One entry per vehicle level. Choosing the entry for a vehicle is left to callers, who
         * must handle a null list or no match.
         */
        private List<Prices> prices;
        /**
         * Null until set or filled from data. Setting it does not check that it is one of the
         * prices entries.
         */
        private Prices findPrice;
        private Flags flags;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getMnemonic() {
            return mnemonic;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getRemark() {
            return remark;
        }

        public List<Prices> getPrices() {
            return prices;
        }

        public Prices getFindPrice() {
            return findPrice;
        }

        public void setFindPrice(Prices findPrice) {
            this.findPrice = findPrice;
        }

        public Flags getFlags() {
            return flags;
        }

        /**
         * Same shape as EquityPaidGoods.Item.Prices but a separate type, so the two are not
         * interchangeable.
         */
        public static class Prices implements Serializable {
            private long vehicleLevel;
            private String chargeManHour;
            private String manHourPrice;

            public long getVehicleLevel() {
                return vehicleLevel;
            }

            public String getChargeManHour() {
                return chargeManHour;
            }

            public String getManHourPrice() {
                return manHourPrice;
            }
        }

        /**
         * status is text, while discount and commonUse are booleans that default to false.
         */
        public static class Flags implements Serializable {
            private boolean discount;
            private boolean commonUse;
            private String status;

            public boolean isDiscount() {
                return discount;
            }

            public boolean isCommonUse() {
                return commonUse;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
