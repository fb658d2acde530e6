/*
 * Serializable tree for one held good. The top level carries type, source, expiry, remaining
 * quantity and platform identifiers, and part, item or set holds the detail. Every class in the
 * tree implements Serializable so a whole instance can go through Java serialization; a nested
 * type that dropped it would make that throw. Nothing assigns the fields, so absent keys stay null
 * or 0. Nothing enforces that only the object matching type is filled, so callers should pick by
 * type and still check for null.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A prepaid part (type 0), item (1) or package (2) the customer still holds (GET
 * platforms/apis/goods/paid).
 */
public class EquityPaidGoods implements Serializable {
    /**
     * Only 0, 1 and 2 are described, but no other value is rejected here, so a switch on it needs
     * a default branch.
     */
    private int type;
    /**
     * A bare int with no mapping defined in this class.
     */
    private int sourceType;
    private String sourceName;
    /**
     * endDate and remainQty are text, so comparing expiry or doing quantity arithmetic needs
     * parsing by the caller.
     */
    private String endDate;
    private String remainQty;
    private String price;
    private String property;
    /**
     * Three identifiers kept as received; nothing here combines or checks them.
     */
    private long platformGoodsId;
    private String platformKey;
    private String platformBatch;
    /**
     * part, item and set are filled independently, and any missing from the response stays null.
     */
    private Part part;
    private Item item;
    private Set set;

    public int getType() {
        return type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRemainQty() {
        return remainQty;
    }

    public String getPrice() {
        return price;
    }

    public String getProperty() {
        return property;
    }

    public long getPlatformGoodsId() {
        return platformGoodsId;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public String getPlatformBatch() {
        return platformBatch;
    }

    public Part getPart() {
        return part;
    }

    public Item getItem() {
        return item;
    }

    /**
     * The return type is this class's nested Set. Inside this file it hides java.util.Set, so any
     * code here that needs the collection interface must use its full name.
     */
    public Set getSet() {
        return set;
    }

    /**
     * Must be Serializable because it is reachable from the outer object. Without it, serializing
     * an EquityPaidGoods whose part is non-null throws NotSerializableException.
     */
    public static class Part implements Serializable {
        private String code;
        private String name;
        private String brand;
        private String productionPlace;
        private String unit;
        private String partType;
        private String avaVehModel;
        private String model;
        private String remark;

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

    /**
     * Full item description, distinct from the slimmer Set.Items.Item further down.
     */
    public static class Item implements Serializable {
        private String name;
        private String code;
        private String categoryName;
        private String remark;
        /**
         * Holds one entry per vehicle level, but nothing here picks the entry for a given level.
         * Callers must search the list and handle both a null list and a level with no match.
         */
        private List<Prices> prices;
        private Flags flags;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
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

        public Flags getFlags() {
            return flags;
        }

        /**
         * Read-only level, hours and price; hours and price stay text.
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
         * status is text, while the other two flags are booleans that default to false.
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

    /**
     * Package with its own total amount; nothing here checks that amount against the sum of its
     * line amounts.
     */
    public static class Set implements Serializable {
        private String name;
        private String code;
        private String amount;
        private String remark;
        private List<Items> items;
        private List<Parts> parts;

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

        public List<Items> getItems() {
            return items;
        }

        public List<Parts> getParts() {
            return parts;
        }

        /**
         * One item line despite the plural name. It wraps its own three-field Item rather than the
         * top-level one.
         */
        public static class Items implements Serializable {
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
             * Inside Items this shadows EquityPaidGoods.Item, so a bare Item there means this
             * three-field version.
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

        /**
         * One part line with quantity and amount as text. Nothing here derives one from the other.
         */
        public static class Parts implements Serializable {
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

            /**
             * Likewise shadows EquityPaidGoods.Part inside Parts, and carries only code, name,
             * brand and production place.
             */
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
}
