/*
 * Describes a package as header fields plus two detail lists, one of labor items and one of parts,
 * each wrapping a nested catalog record. All fields are read-only here, so the object only carries
 * what was loaded. Amounts, hours and quantities are Strings and must be parsed before any sum.
 * Nothing in this class checks the details against amount.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A repair package (GET repairs/sets/normal, repairs/sets/tree).
 */
public class SetMealNormal implements Serializable {
    private long id;
    private String name;
    private String code;
    private String amount;
    private String remark;
    private String type;
    /**
     * Nothing here initialises the two detail lists, so each stays null unless filled. Item
     * details and part details have different shapes, so each list must be walked separately,
     * after a null check.
     */
    private List<SetItemDetails> setItemDetails;
    private List<SetPartDetails> setPartDetails;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public List<SetItemDetails> getSetItemDetails() {
        return setItemDetails;
    }

    public List<SetPartDetails> getSetPartDetails() {
        return setPartDetails;
    }

    public static class SetItemDetails implements Serializable {
        private String amount;
        private String chargeManHour;
        private Item item;

        public String getAmount() {
            return amount;
        }

        public String getChargeManHour() {
            return chargeManHour;
        }

        public Item getItem() {
            return item;
        }

        /**
         * SetItemDetails.Item and SetPartDetails.Part are nested types local to their detail
         * classes. They are distinct from the types with the same simple names in ProjectOrSetMeal
         * and RepairsBillView.
         */
        public static class Item implements Serializable {
            private String name;
            private String code;
            private String categoryName;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getCategoryName() {
                return categoryName;
            }
        }
    }

    public static class SetPartDetails implements Serializable {
        private String qty;
        private String amount;
        private Part part;

        public String getQty() {
            return qty;
        }

        public String getAmount() {
            return amount;
        }

        public Part getPart() {
            return part;
        }

        public static class Part implements Serializable {
            private String code;
            private String name;
            private String brand;
            private String productionPlace;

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
        }
    }
}
