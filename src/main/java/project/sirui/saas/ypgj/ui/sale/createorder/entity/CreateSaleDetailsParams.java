/*
 * Carries the parameters for creating one sale detail line. These are a Details block for the
 * part, its stock location, prices, quantity and optional sub-blocks, a Demand quantity, and two
 * flags. The getters for details, demand, urgent and negative create an empty object on first
 * access, so a caller can write params.getDetails().getUrgent().setQty("2") with no null checks;
 * the two list getters do not do this. Callers fill the tree through these chained getters before
 * it is sent or stored.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Each nested class implements Serializable too. Java serialization throws
 * NotSerializableException for any reachable object whose class does not, so a new nested type
 * added here needs the same.
 */
public class CreateSaleDetailsParams implements Serializable {
    private Details details;
    private Demand demand;
    /**
     * Both flags default to false when never set.
     */
    private boolean skipCreditLine;
    private boolean verifyDuplicate;

    /**
     * Calling this getter, even only to read, leaves details non-null from then on.
     * setDetails(null) followed by a get yields a fresh empty Details, and any values set before
     * are gone.
     */
    public Details getDetails() {
        if (details == null) {
            details = new Details();
        }
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * Same lazy rule as getDetails: the first read creates an empty Demand whose qty stays null
     * until set.
     */
    public Demand getDemand() {
        if (demand == null) {
            demand = new Demand();
        }
        return demand;
    }

    public void setDemand(Demand demand) {
        this.demand = demand;
    }

    public boolean isSkipCreditLine() {
        return skipCreditLine;
    }

    public void setSkipCreditLine(boolean skipCreditLine) {
        this.skipCreditLine = skipCreditLine;
    }

    public boolean isVerifyDuplicate() {
        return verifyDuplicate;
    }

    public void setVerifyDuplicate(boolean verifyDuplicate) {
        this.verifyDuplicate = verifyDuplicate;
    }

    /**
     * Ids are primitives, so an unset id reads as 0 rather than null. Prices, remark, arrival date
     * and quantity are strings stored as given, with no parsing, rounding or format check in this
     * class.
     */
    public static class Details implements Serializable {
        private long partId;
        private String property;
        private long warehouseId;
        private long positionId;
        private long stockId;
        private long ownerCompanyId;
        private String preDiscountTaxedPrice;
        private String billPrice;
        private String remark;
        private String arrivalDate;
        private String bookQty;

        /**
         * urgent and negative are created lazily like the outer fields. saleVehModel and others
         * stay null until set, so their getters can return null and callers must check before
         * iterating.
         */
        private Urgent urgent;
        private Negative negative;
        private List<String> saleVehModel;
        private List<Others> others;

        public long getPartId() {
            return partId;
        }

        public void setPartId(long partId) {
            this.partId = partId;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public long getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(long warehouseId) {
            this.warehouseId = warehouseId;
        }

        public long getPositionId() {
            return positionId;
        }

        public void setPositionId(long positionId) {
            this.positionId = positionId;
        }

        public long getStockId() {
            return stockId;
        }

        public void setStockId(long stockId) {
            this.stockId = stockId;
        }

        public long getOwnerCompanyId() {
            return ownerCompanyId;
        }

        public void setOwnerCompanyId(long ownerCompanyId) {
            this.ownerCompanyId = ownerCompanyId;
        }

        public String getPreDiscountTaxedPrice() {
            return preDiscountTaxedPrice;
        }

        public void setPreDiscountTaxedPrice(String preDiscountTaxedPrice) {
            this.preDiscountTaxedPrice = preDiscountTaxedPrice;
        }

        public String getBillPrice() {
            return billPrice;
        }

        public void setBillPrice(String billPrice) {
            this.billPrice = billPrice;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getArrivalDate() {
            return arrivalDate;
        }

        public void setArrivalDate(String arrivalDate) {
            this.arrivalDate = arrivalDate;
        }

        public String getBookQty() {
            return bookQty;
        }

        public void setBookQty(String bookQty) {
            this.bookQty = bookQty;
        }

        /**
         * Whether urgent ends up null or an empty object depends only on whether this getter or
         * the setter was ever called, not on whether any value was put in it.
         */
        public Urgent getUrgent() {
            if (urgent == null) {
                urgent = new Urgent();
            }
            return urgent;
        }

        public void setUrgent(Urgent urgent) {
            this.urgent = urgent;
        }

        public Negative getNegative() {
            if (negative == null) {
                negative = new Negative();
            }
            return negative;
        }

        public void setNegative(Negative negative) {
            this.negative = negative;
        }

        public List<String> getSaleVehModel() {
            return saleVehModel;
        }

        public void setSaleVehModel(List<String> saleVehModel) {
            this.saleVehModel = saleVehModel;
        }

        public List<Others> getOthers() {
            return others;
        }

        public void setOthers(List<Others> others) {
            this.others = others;
        }

        /**
         * Urgent holds a supplier id, a taxed purchase price kept as text, a warehouse id and a
         * quantity. One created by getUrgent and left untouched has 0 ids and null strings.
         */
        public static class Urgent implements Serializable {
            private long supplierId;
            private String taxedPurchasePrice;
            private long warehouseId;
            private String qty;

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public long getSupplierId() {
                return supplierId;
            }

            public void setSupplierId(long supplierId) {
                this.supplierId = supplierId;
            }

            public String getTaxedPurchasePrice() {
                return taxedPurchasePrice;
            }

            public void setTaxedPurchasePrice(String taxedPurchasePrice) {
                this.taxedPurchasePrice = taxedPurchasePrice;
            }

            public long getWarehouseId() {
                return warehouseId;
            }

            public void setWarehouseId(long warehouseId) {
                this.warehouseId = warehouseId;
            }
        }

        /**
         * Negative pairs a warehouse id with a quantity string. Like Urgent, it exists as soon as
         * getNegative has been called once.
         */
        public static class Negative implements Serializable {
            private long warehouseId;
            private String qty;

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public long getWarehouseId() {
                return warehouseId;
            }

            public void setWarehouseId(long warehouseId) {
                this.warehouseId = warehouseId;
            }
        }

        /**
         * Each Others entry carries its own warehouse, position and stock ids, a quantity and the
         * same two price strings as the main Details line. The ids default to 0 and the strings to
         * null in each entry.
         */
        public static class Others implements Serializable {
            private long warehouseId;
            private long positionId;
            private long stockId;
            private String bookQty;
            private String preDiscountTaxedPrice;
            private String billPrice;

            public long getWarehouseId() {
                return warehouseId;
            }

            public void setWarehouseId(long warehouseId) {
                this.warehouseId = warehouseId;
            }

            public long getPositionId() {
                return positionId;
            }

            public void setPositionId(long positionId) {
                this.positionId = positionId;
            }

            public long getStockId() {
                return stockId;
            }

            public void setStockId(long stockId) {
                this.stockId = stockId;
            }

            public String getBookQty() {
                return bookQty;
            }

            public void setBookQty(String bookQty) {
                this.bookQty = bookQty;
            }

            public String getPreDiscountTaxedPrice() {
                return preDiscountTaxedPrice;
            }

            public void setPreDiscountTaxedPrice(String preDiscountTaxedPrice) {
                this.preDiscountTaxedPrice = preDiscountTaxedPrice;
            }


            public String getBillPrice() {
                return billPrice;
            }

            public void setBillPrice(String billPrice) {
                this.billPrice = billPrice;
            }
        }
    }

    /**
     * Demand only wraps a quantity string, which is held as text like the other quantities.
     */
    public static class Demand implements Serializable {
        private String qty;

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }
    }
}
