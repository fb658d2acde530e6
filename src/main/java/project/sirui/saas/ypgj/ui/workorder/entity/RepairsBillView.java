/*
 * Carries an offer or settlement sheet as header amounts, payment and invoice settings, a member
 * discount choice, and four sections: Item lines, Part lines, ExtraFee lines and a Total
 * breakdown. Each section has its own nested Rows type, with an amount and a due amount per line
 * plus section totals. Total then gives the item, part and extra fee sums, both overall and per
 * fee property. The fields with setters are invoice type, tax rate, customer signature, the six
 * member discount fields, the item and part sections, and line discount rates. All money and
 * quantity values are Strings, and nothing here recomputes a total after a change.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Offer or settlement sheet of a work order (POST repairs/bills/{offers|settles}/view).
 */
public class RepairsBillView implements Serializable {
    private String type;
    /**
     * totalAmount, amount and discountAmount are Strings kept as given. Nothing here checks them
     * against each other or derives one from the others, so each must be parsed before any
     * arithmetic.
     */
    private String totalAmount;
    private String amount;
    private String discountAmount;
    /**
     * The two credit figures are separate Strings. Any figure derived from them must be parsed and
     * computed by the caller, because this class derives nothing.
     */
    private String customerCreditAmount;
    private String customerUsedCreditAmount;
    private String settlementType;
    /**
     * Nothing here initialises paymentTypes and it has no setter, so it stays null unless it is
     * filled; check for null before iterating.
     */
    private List<String> paymentTypes;
    /**
     * invoiceType and taxRate each have a setter but are independent Strings. Changing one leaves
     * the other and every amount on the sheet unchanged.
     */
    private String invoiceType;
    private String taxRate;
    private String invoiceNumber;
    private String remark;
    private String customerSignPic;
    /**
     * The six memberDiscount fields match MemberDiscountOptions field for field, and each has its
     * own setter. To apply an option, copy all six values. Nothing ties them together, so a
     * partial copy leaves a mix of two choices.
     */
    private String memberDiscountType;
    private String memberDiscountName;
    private String memberDiscountItem;
    private String memberDiscountPart;
    private String memberDiscountSet;
    /**
     * A primitive long, so it reads 0 both when absent and when set to 0.
     */
    private long memberDiscountCardId;
    private List<MemberDiscountOptions> memberDiscountOptions;
    /**
     * setItem and setPart replace a whole section, rows and totals included. Total has no setter,
     * so it keeps its old figures after a section is replaced, and the two can then disagree.
     */
    private Item item;
    private Part part;
    private ExtraFee extraFee;
    private Total total;

    public String getType() {
        return type;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getCustomerCreditAmount() {
        return customerCreditAmount;
    }

    public String getCustomerUsedCreditAmount() {
        return customerUsedCreditAmount;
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

    public String getRemark() {
        return remark;
    }

    public String getCustomerSignPic() {
        return customerSignPic;
    }

    public void setCustomerSignPic(String customerSignPic) {
        this.customerSignPic = customerSignPic;
    }

    public String getMemberDiscountType() {
        return memberDiscountType;
    }

    public void setMemberDiscountType(String memberDiscountType) {
        this.memberDiscountType = memberDiscountType;
    }

    public String getMemberDiscountName() {
        return memberDiscountName;
    }

    public void setMemberDiscountName(String memberDiscountName) {
        this.memberDiscountName = memberDiscountName;
    }

    public String getMemberDiscountItem() {
        return memberDiscountItem;
    }

    public void setMemberDiscountItem(String memberDiscountItem) {
        this.memberDiscountItem = memberDiscountItem;
    }

    public String getMemberDiscountPart() {
        return memberDiscountPart;
    }

    public void setMemberDiscountPart(String memberDiscountPart) {
        this.memberDiscountPart = memberDiscountPart;
    }

    public String getMemberDiscountSet() {
        return memberDiscountSet;
    }

    public void setMemberDiscountSet(String memberDiscountSet) {
        this.memberDiscountSet = memberDiscountSet;
    }

    public long getMemberDiscountCardId() {
        return memberDiscountCardId;
    }

    public void setMemberDiscountCardId(long memberDiscountCardId) {
        this.memberDiscountCardId = memberDiscountCardId;
    }

    public List<MemberDiscountOptions> getMemberDiscountOptions() {
        return memberDiscountOptions;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    public ExtraFee getExtraFee() {
        return extraFee;
    }

    public Total getTotal() {
        return total;
    }

    /**
     * Item, Part and ExtraFee each pair a row list with totalAmount and totalDueAmount. The totals
     * are kept as given and are never summed from the rows here.
     */
    public static class Item implements Serializable {
        private List<Rows> rows;
        private String totalAmount;
        private String totalDueAmount;

        public List<Rows> getRows() {
            return rows;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalDueAmount() {
            return totalDueAmount;
        }

        /**
         * Item.Rows, Part.Rows, ExtraFee.Rows and Total.Rows are four distinct types that share a
         * simple name. Code outside must qualify them, as in RepairsBillView.Item.Rows.
         */
        public static class Rows implements Serializable {
            private long id;
            /**
             * id and setId are primitive longs and read 0 when absent, so a setId of 0 cannot be
             * told apart from a missing one.
             */
            private long setId;
            private String setName;
            private String itemName;
            private String itemCode;
            private String feeProperty;
            private String chargeManHour;
            private String manHourPrice;
            /**
             * discountRate is the only line field with a setter. It is a String, and changing it
             * does not update amount or dueAmount; the caller must recompute or refetch those.
             */
            private String discountRate;
            private String amount;
            private String dueAmount;
            /**
             * notDiscount is only read here. setDiscountRate never checks it, so a caller that
             * honours the flag must check it before setting a rate.
             */
            private boolean notDiscount;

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

            public void setDiscountRate(String discountRate) {
                this.discountRate = discountRate;
            }

            public String getAmount() {
                return amount;
            }

            public String getDueAmount() {
                return dueAmount;
            }

            public boolean isNotDiscount() {
                return notDiscount;
            }
        }
    }

    public static class Part implements Serializable {
        private List<Rows> rows;
        private String totalAmount;
        private String totalDueAmount;

        public List<Rows> getRows() {
            return rows;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalDueAmount() {
            return totalDueAmount;
        }

        public static class Rows implements Serializable {
            private long id;
            private long setId;
            private String setName;
            private String partName;
            private String partCode;
            private String price;
            private String qty;
            /**
             * Each part line keeps qty with dueQty and amount with dueAmount as separate Strings.
             * Nothing here links the two values in a pair, so changing one leaves the other as it
             * was.
             */
            private String dueQty;
            private String feeProperty;
            /**
             * As in Item.Rows, only discountRate is writable. Its setter ignores notDiscount and
             * leaves amount and dueAmount unchanged.
             */
            private String discountRate;
            private String amount;
            private String dueAmount;
            private boolean notDiscount;

            public long getId() {
                return id;
            }

            public long getSetId() {
                return setId;
            }

            public String getSetName() {
                return setName;
            }

            public String getPartName() {
                return partName;
            }

            public String getPartCode() {
                return partCode;
            }

            public String getPrice() {
                return price;
            }

            public String getQty() {
                return qty;
            }

            public String getDueQty() {
                return dueQty;
            }

            public String getFeeProperty() {
                return feeProperty;
            }

            public String getDiscountRate() {
                return discountRate;
            }

            public void setDiscountRate(String discountRate) {
                this.discountRate = discountRate;
            }

            public String getAmount() {
                return amount;
            }

            public String getDueAmount() {
                return dueAmount;
            }

            public boolean isNotDiscount() {
                return notDiscount;
            }
        }
    }

    public static class ExtraFee implements Serializable {
        private List<Rows> rows;
        private String totalAmount;
        private String totalDueAmount;

        public List<Rows> getRows() {
            return rows;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalDueAmount() {
            return totalDueAmount;
        }

        /**
         * Extra fee lines have no id, no discount rate, no notDiscount flag and no setters, so
         * this type offers no way to match them by id or to discount them again.
         */
        public static class Rows implements Serializable {
            private String name;
            private String unit;
            private String qty;
            private String dueQty;
            private String amount;
            private String dueAmount;

            public String getName() {
                return name;
            }

            public String getUnit() {
                return unit;
            }

            public String getQty() {
                return qty;
            }

            public String getDueQty() {
                return dueQty;
            }

            public String getAmount() {
                return amount;
            }

            public String getDueAmount() {
                return dueAmount;
            }
        }
    }

    /**
     * Total gives the sheet-wide sums for items, parts and extra fees, each as an amount and a due
     * amount. Its rows repeat the same split for each feeProperty value.
     */
    public static class Total implements Serializable {
        private List<Rows> rows;
        /**
         * Unlike its neighbours, this field is named itemAmount, and its getter is getItemAmount.
         */
        private String itemAmount;
        private String itemTotalDueAmount;
        private String partTotalAmount;
        private String partTotalDueAmount;
        private String extraFeeTotalAmount;
        private String extraFeeTotalDueAmount;
        private String totalAmount;
        private String totalDueAmount;

        public List<Rows> getRows() {
            return rows;
        }

        public String getItemAmount() {
            return itemAmount;
        }

        public String getItemTotalDueAmount() {
            return itemTotalDueAmount;
        }

        public String getPartTotalAmount() {
            return partTotalAmount;
        }

        public String getPartTotalDueAmount() {
            return partTotalDueAmount;
        }

        public String getExtraFeeTotalAmount() {
            return extraFeeTotalAmount;
        }

        public String getExtraFeeTotalDueAmount() {
            return extraFeeTotalDueAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalDueAmount() {
            return totalDueAmount;
        }

        public static class Rows implements Serializable {
            /**
             * Each row is keyed by feeProperty, the same String field that item and part lines
             * carry. Nothing here checks that the rows add up to the outer Total fields.
             */
            private String feeProperty;
            private String itemAmount;
            private String itemDueAmount;
            private String partAmount;
            private String partDueAmount;
            private String extraFeeAmount;
            private String extraFeeDueAmount;
            private String totalAmount;
            private String totalDueAmount;

            public String getFeeProperty() {
                return feeProperty;
            }

            public String getItemAmount() {
                return itemAmount;
            }

            public String getItemDueAmount() {
                return itemDueAmount;
            }

            public String getPartAmount() {
                return partAmount;
            }

            public String getPartDueAmount() {
                return partDueAmount;
            }

            public String getExtraFeeAmount() {
                return extraFeeAmount;
            }

            public String getExtraFeeDueAmount() {
                return extraFeeDueAmount;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public String getTotalDueAmount() {
                return totalDueAmount;
            }
        }
    }

    /**
     * Each option is read-only, and its six fields match the sheet's memberDiscount fields one for
     * one. Choosing an option therefore means calling the sheet's six setters with that option's
     * values.
     */
    public static class MemberDiscountOptions implements Serializable {
        private String memberDiscountType;
        private String memberDiscountName;
        private String memberDiscountItem;
        private String memberDiscountPart;
        private String memberDiscountSet;
        /**
         * Also a primitive long, so it reads 0 when absent, just as on the sheet.
         */
        private long memberDiscountCardId;

        public String getMemberDiscountType() {
            return memberDiscountType;
        }

        public String getMemberDiscountName() {
            return memberDiscountName;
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

        public long getMemberDiscountCardId() {
            return memberDiscountCardId;
        }
    }
}
