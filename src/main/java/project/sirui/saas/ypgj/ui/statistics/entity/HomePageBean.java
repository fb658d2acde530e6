/*
 * Holds the statistics home page data that Gson fills from JSON: a staff id, a role type, and five
 * section objects for management, purchase, sales, warehouse and financial figures. Field names
 * match the JSON keys as written, in snake_case. The two return fields are the exception and need
 * @SerializedName, because return is a Java keyword. Amounts are kept as Strings and counts as
 * ints, so callers parse or format amounts themselves. Blocks of the same shape are declared again
 * in each section as separate classes, so a block from one section cannot be assigned to another
 * section's field.
 */
package project.sirui.saas.ypgj.ui.statistics.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageBean {

    /**
     * staff_id : 3
     * role_type : 2
     * management : {"account_balance":{"found_account_name":"口袋存款","amount":"1","income":"2","expenditure":"0"},"store_amount":"0","new_varieties":1,"stock_in":"0","stock_out":"0","purchase":"0","arrivals":0,"total_receive_pay":{"receivable":"0","payable":"0"},"today_receive_pay":{"receivable":"0","payable":"0"},"today_sales":"0","gross_profit":"0","sale_receipts":0}
     * purchase : {"performance":"0","order":{"bills":0,"amount":"0","unfinished":0},"arrival":{"bills":0,"amount":"0","unfinished":0},"return":{"bills":0,"amount":"0","unfinished":0}}
     * sales : {"performance":"0","order":{"bills":0,"amount":"0","unfinished":0},"stock_out":{"bills":0,"amount":"0","unfinished":0},"return":{"bills":0,"amount":"0","unfinished":0}}
     * store_houses : {"stock_in":{"variety":0,"bills":0,"parts":"0"},"stock_out":{"variety":0,"bills":0,"parts":"0"},"stock_pick":{"variety":0,"bills":0,"parts":"0"},"stock_receive":{"variety":0,"bills":0,"parts":"0"}}
     * financial : {"total_receive_pay":{"receivable":"0","payable":"0"},"today_receive_pay":{"receivable":"0","payable":"0"},"account_balance":[{"found_account_name":"口袋存款","amount":"1","income":"2","expenditure":"0"}]}
     */

    private int staff_id;
    private int role_type;
    /**
     * Gson binds by field name through reflection. A section whose key is absent from the JSON
     * leaves its reference null, so callers must check it before reading nested values.
     */
    private ManagementBean management;
    private PurchaseBean purchase;
    private SalesBean sales;
    private StoreHousesBean store_houses;
    private FinancialBean financial;

    /**
     * A missing staff_id leaves the int at 0, which cannot be told apart from a real 0.
     */
    public int getStaff_id() {
        return staff_id;
    }

    /**
     * This setter, like every setter in these classes, only assigns the field, with no check or
     * conversion.
     */
    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    /**
     * The sample sends 2; the class stores the number as given and applies no rule to it.
     */
    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public ManagementBean getManagement() {
        return management;
    }

    public void setManagement(ManagementBean management) {
        this.management = management;
    }

    public PurchaseBean getPurchase() {
        return purchase;
    }

    public void setPurchase(PurchaseBean purchase) {
        this.purchase = purchase;
    }

    public SalesBean getSales() {
        return sales;
    }

    public void setSales(SalesBean sales) {
        this.sales = sales;
    }

    public StoreHousesBean getStore_houses() {
        return store_houses;
    }

    public void setStore_houses(StoreHousesBean store_houses) {
        this.store_houses = store_houses;
    }

    public FinancialBean getFinancial() {
        return financial;
    }

    public void setFinancial(FinancialBean financial) {
        this.financial = financial;
    }

    /**
     * Management summary: one account balance object, several String amounts, three int counts,
     * and separate total and today receivable and payable blocks.
     */
    public static class ManagementBean {
        /**
         * account_balance : {"found_account_name":"口袋存款","amount":"1","income":"2","expenditure":"0"}
         * store_amount : 0
         * new_varieties : 1
         * stock_in : 0
         * stock_out : 0
         * purchase : 0
         * arrivals : 0
         * total_receive_pay : {"receivable":"0","payable":"0"}
         * today_receive_pay : {"receivable":"0","payable":"0"}
         * today_sales : 0
         * gross_profit : 0
         * sale_receipts : 0
         */

        private AccountBalanceBean account_balance;
        /**
         * Amounts such as store_amount arrive as quoted strings like "0" and stay unparsed. A
         * missing key leaves null rather than "0".
         */
        private String store_amount;
        /**
         * new_varieties is an int count; the sample sends 1.
         */
        private int new_varieties;
        private String stock_in;
        private String stock_out;
        private String purchase;
        /**
         * arrivals and sale_receipts are ints while the fields around them are Strings, so their
         * JSON values must be numeric for the parse to succeed.
         */
        private int arrivals;
        /**
         * total_receive_pay and today_receive_pay have the same two String fields but are
         * different types, and also differ from the FinancialBean versions.
         */
        private TotalReceivePayBean total_receive_pay;
        private TodayReceivePayBean today_receive_pay;
        private String today_sales;
        /**
         * gross_profit is kept as sent; nothing here derives it from today_sales or any other
         * field.
         */
        private String gross_profit;
        private int sale_receipts;

        /**
         * Here the balance is a single object, whereas FinancialBean's account_balance is a list
         * of entries with the same keys.
         */
        public AccountBalanceBean getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(AccountBalanceBean account_balance) {
            this.account_balance = account_balance;
        }

        public String getStore_amount() {
            return store_amount;
        }

        public void setStore_amount(String store_amount) {
            this.store_amount = store_amount;
        }

        public int getNew_varieties() {
            return new_varieties;
        }

        public void setNew_varieties(int new_varieties) {
            this.new_varieties = new_varieties;
        }

        public String getStock_in() {
            return stock_in;
        }

        public void setStock_in(String stock_in) {
            this.stock_in = stock_in;
        }

        public String getStock_out() {
            return stock_out;
        }

        public void setStock_out(String stock_out) {
            this.stock_out = stock_out;
        }

        public String getPurchase() {
            return purchase;
        }

        public void setPurchase(String purchase) {
            this.purchase = purchase;
        }

        public int getArrivals() {
            return arrivals;
        }

        public void setArrivals(int arrivals) {
            this.arrivals = arrivals;
        }

        public TotalReceivePayBean getTotal_receive_pay() {
            return total_receive_pay;
        }

        public void setTotal_receive_pay(TotalReceivePayBean total_receive_pay) {
            this.total_receive_pay = total_receive_pay;
        }

        public TodayReceivePayBean getToday_receive_pay() {
            return today_receive_pay;
        }

        public void setToday_receive_pay(TodayReceivePayBean today_receive_pay) {
            this.today_receive_pay = today_receive_pay;
        }

        public String getToday_sales() {
            return today_sales;
        }

        public void setToday_sales(String today_sales) {
            this.today_sales = today_sales;
        }

        public String getGross_profit() {
            return gross_profit;
        }

        public void setGross_profit(String gross_profit) {
            this.gross_profit = gross_profit;
        }

        public int getSale_receipts() {
            return sale_receipts;
        }

        public void setSale_receipts(int sale_receipts) {
            this.sale_receipts = sale_receipts;
        }

        /**
         * One fund account: a name and three String amounts. The sample has amount "1", income "2"
         * and expenditure "0", and the class computes nothing from them.
         */
        public static class AccountBalanceBean {
            /**
             * found_account_name : 口袋存款
             * amount : 1
             * income : 2
             * expenditure : 0
             */

            private String found_account_name;
            private String amount;
            private String income;
            private String expenditure;

            public String getFound_account_name() {
                return found_account_name;
            }

            public void setFound_account_name(String found_account_name) {
                this.found_account_name = found_account_name;
            }

            /**
             * Returns the raw string; a caller adding balances must parse it and handle a null or
             * non-numeric value.
             */
            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public String getExpenditure() {
                return expenditure;
            }

            public void setExpenditure(String expenditure) {
                this.expenditure = expenditure;
            }
        }

        /**
         * Total receivable and payable for the management section, both as Strings.
         */
        public static class TotalReceivePayBean {
            /**
             * receivable : 0
             * payable : 0
             */

            private String receivable;
            private String payable;

            public String getReceivable() {
                return receivable;
            }

            public void setReceivable(String receivable) {
                this.receivable = receivable;
            }

            public String getPayable() {
                return payable;
            }

            public void setPayable(String payable) {
                this.payable = payable;
            }
        }

        /**
         * Same two keys as TotalReceivePayBean but bound to today_receive_pay; as a separate
         * class, neither can stand in for the other.
         */
        public static class TodayReceivePayBean {
            /**
             * receivable : 0
             * payable : 0
             */

            private String receivable;
            private String payable;

            public String getReceivable() {
                return receivable;
            }

            public void setReceivable(String receivable) {
                this.receivable = receivable;
            }

            public String getPayable() {
                return payable;
            }

            public void setPayable(String payable) {
                this.payable = payable;
            }
        }
    }

    /**
     * Purchase section: a performance amount plus order, arrival and return blocks. Each block
     * holds a bill count, an amount and an unfinished count.
     */
    public static class PurchaseBean {
        /**
         * performance : 0
         * order : {"bills":0,"amount":"0","unfinished":0}
         * arrival : {"bills":0,"amount":"0","unfinished":0}
         * return : {"bills":0,"amount":"0","unfinished":0}
         */

        private String performance;
        private OrderBean order;
        private ArrivalBean arrival;
        /**
         * Binds the JSON key return to returnX. Renaming returnX keeps the binding while this
         * annotation stays; without it, Gson would look for a key named returnX instead.
         */
        @SerializedName("return")
        private ReturnBean returnX;

        public String getPerformance() {
            return performance;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public ArrivalBean getArrival() {
            return arrival;
        }

        public void setArrival(ArrivalBean arrival) {
            this.arrival = arrival;
        }

        /**
         * Callers reach the JSON return block through getReturnX, since accessor names follow the
         * field name.
         */
        public ReturnBean getReturnX() {
            return returnX;
        }

        public void setReturnX(ReturnBean returnX) {
            this.returnX = returnX;
        }

        /**
         * Block layout shared with ArrivalBean and ReturnBean: bills and unfinished are ints,
         * amount is a String. For example, {"bills":0,"amount":"0","unfinished":0} reads as 0, "0"
         * and 0.
         */
        public static class OrderBean {
            /**
             * bills : 0
             * amount : 0
             * unfinished : 0
             */

            private int bills;
            private String amount;
            private int unfinished;

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            /**
             * The getter order differs from the field order; that has no effect, because Gson
             * reads the fields, not the accessors.
             */
            public int getUnfinished() {
                return unfinished;
            }

            public void setUnfinished(int unfinished) {
                this.unfinished = unfinished;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

        /**
         * Arrival block of the purchase section, bound to the key arrival.
         */
        public static class ArrivalBean {
            /**
             * bills : 0
             * amount : 0
             * unfinished : 0
             */

            private int bills;
            private String amount;
            private int unfinished;

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public int getUnfinished() {
                return unfinished;
            }

            public void setUnfinished(int unfinished) {
                this.unfinished = unfinished;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

        /**
         * Purchase return block, bound only through the annotated returnX field in PurchaseBean.
         */
        public static class ReturnBean {
            /**
             * bills : 0
             * amount : 0
             * unfinished : 0
             */

            private int bills;
            private String amount;
            private int unfinished;

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public int getUnfinished() {
                return unfinished;
            }

            public void setUnfinished(int unfinished) {
                this.unfinished = unfinished;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }

    /**
     * Sales section with the same layout as PurchaseBean except that stock_out replaces arrival.
     * Its nested classes are separate types from the purchase ones.
     */
    public static class SalesBean {
        /**
         * performance : 0
         * order : {"bills":0,"amount":"0","unfinished":0}
         * stock_out : {"bills":0,"amount":"0","unfinished":0}
         * return : {"bills":0,"amount":"0","unfinished":0}
         */

        private String performance;
        private OrderBeanX order;
        private StockOutBean stock_out;
        /**
         * Same keyword mapping as in PurchaseBean, here for the sales return block.
         */
        @SerializedName("return")
        private ReturnBeanX returnX;

        public String getPerformance() {
            return performance;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public OrderBeanX getOrder() {
            return order;
        }

        public void setOrder(OrderBeanX order) {
            this.order = order;
        }

        public StockOutBean getStock_out() {
            return stock_out;
        }

        public void setStock_out(StockOutBean stock_out) {
            this.stock_out = stock_out;
        }

        public ReturnBeanX getReturnX() {
            return returnX;
        }

        public void setReturnX(ReturnBeanX returnX) {
            this.returnX = returnX;
        }

        /**
         * Sales order block; its fields match PurchaseBean.OrderBean, but the two types are not
         * interchangeable.
         */
        public static class OrderBeanX {
            /**
             * bills : 0
             * amount : 0
             * unfinished : 0
             */

            private int bills;
            private String amount;
            private int unfinished;

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public int getUnfinished() {
                return unfinished;
            }

            public void setUnfinished(int unfinished) {
                this.unfinished = unfinished;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

        /**
         * Sales stock-out block with bills, amount and unfinished. It differs from
         * StoreHousesBean.StockOutBeanX, which holds variety, bills and parts under the same key
         * name.
         */
        public static class StockOutBean {
            /**
             * bills : 0
             * amount : 0
             * unfinished : 0
             */

            private int bills;
            private String amount;
            private int unfinished;

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public int getUnfinished() {
                return unfinished;
            }

            public void setUnfinished(int unfinished) {
                this.unfinished = unfinished;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }

        /**
         * Sales return block, reached through SalesBean.getReturnX.
         */
        public static class ReturnBeanX {
            /**
             * bills : 0
             * amount : 0
             * unfinished : 0
             */

            private int bills;
            private String amount;
            private int unfinished;

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public int getUnfinished() {
                return unfinished;
            }

            public void setUnfinished(int unfinished) {
                this.unfinished = unfinished;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }

    /**
     * Warehouse section with four blocks (stock in, stock out, pick and receive). Each holds
     * variety and bill counts as ints and a parts quantity as a String.
     */
    public static class StoreHousesBean {
        /**
         * stock_in : {"variety":0,"bills":0,"parts":"0"}
         * stock_out : {"variety":0,"bills":0,"parts":"0"}
         * stock_pick : {"variety":0,"bills":0,"parts":"0"}
         * stock_receive : {"variety":0,"bills":0,"parts":"0"}
         */

        private StockInBean stock_in;
        private StockOutBeanX stock_out;
        private StockPickBean stock_pick;
        private StockReceiveBean stock_receive;

        /**
         * The getters come in a different order from the fields; Gson binds by field name, so
         * parsing is unaffected.
         */
        public StockReceiveBean getStock_receive() {
            return stock_receive;
        }

        public void setStock_receive(StockReceiveBean stock_receive) {
            this.stock_receive = stock_receive;
        }

        public StockInBean getStock_in() {
            return stock_in;
        }

        public void setStock_in(StockInBean stock_in) {
            this.stock_in = stock_in;
        }

        public StockPickBean getStock_pick() {
            return stock_pick;
        }

        public void setStock_pick(StockPickBean stock_pick) {
            this.stock_pick = stock_pick;
        }

        public StockOutBeanX getStock_out() {
            return stock_out;
        }

        public void setStock_out(StockOutBeanX stock_out) {
            this.stock_out = stock_out;
        }

        /**
         * For example, {"variety":0,"bills":0,"parts":"0"} yields variety 0, bills 0 and parts
         * "0". parts stays a String, so its text is kept exactly as sent.
         */
        public static class StockInBean {
            /**
             * variety : 0
             * bills : 0
             * parts : 0
             */

            private int variety;
            private int bills;
            private String parts;

            public int getVariety() {
                return variety;
            }

            public void setVariety(int variety) {
                this.variety = variety;
            }

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public String getParts() {
                return parts;
            }

            public void setParts(String parts) {
                this.parts = parts;
            }
        }

        /**
         * Bound to store_houses.stock_out; separate from SalesBean.StockOutBean even though both
         * come from a key named stock_out.
         */
        public static class StockOutBeanX {
            /**
             * variety : 0
             * bills : 0
             * parts : 0
             */

            private int variety;
            private int bills;
            private String parts;

            public int getVariety() {
                return variety;
            }

            public void setVariety(int variety) {
                this.variety = variety;
            }

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public String getParts() {
                return parts;
            }

            public void setParts(String parts) {
                this.parts = parts;
            }
        }

        /**
         * Pick block of the warehouse section, same three fields as StockInBean.
         */
        public static class StockPickBean {
            /**
             * variety : 0
             * bills : 0
             * parts : 0
             */

            private int variety;
            private int bills;
            private String parts;

            public int getVariety() {
                return variety;
            }

            public void setVariety(int variety) {
                this.variety = variety;
            }

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public String getParts() {
                return parts;
            }

            public void setParts(String parts) {
                this.parts = parts;
            }
        }

        /**
         * Receive block of the warehouse section, also with variety, bills and parts.
         */
        public static class StockReceiveBean {
            /**
             * variety : 0
             * bills : 0
             * parts : 0
             */

            private int variety;
            private int bills;
            private String parts;

            public int getVariety() {
                return variety;
            }

            public void setVariety(int variety) {
                this.variety = variety;
            }

            public int getBills() {
                return bills;
            }

            public void setBills(int bills) {
                this.bills = bills;
            }

            public String getParts() {
                return parts;
            }

            public void setParts(String parts) {
                this.parts = parts;
            }
        }
    }

    /**
     * Financial section: total and today receivable and payable, plus a list of account balances.
     */
    public static class FinancialBean {
        /**
         * total_receive_pay : {"receivable":"0","payable":"0"}
         * today_receive_pay : {"receivable":"0","payable":"0"}
         * account_balance : [{"found_account_name":"口袋存款","amount":"1","income":"2","expenditure":"0"}]
         */

        private TotalReceivePayBeanX total_receive_pay;
        private TodayReceivePayBeanX today_receive_pay;
        /**
         * This is a list, unlike management's single object. For a JSON array Gson builds an
         * ArrayList of AccountBalanceBeanX: [] gives an empty list, and an absent key leaves null.
         */
        private List<AccountBalanceBeanX> account_balance;

        public TotalReceivePayBeanX getTotal_receive_pay() {
            return total_receive_pay;
        }

        public void setTotal_receive_pay(TotalReceivePayBeanX total_receive_pay) {
            this.total_receive_pay = total_receive_pay;
        }

        public TodayReceivePayBeanX getToday_receive_pay() {
            return today_receive_pay;
        }

        public void setToday_receive_pay(TodayReceivePayBeanX today_receive_pay) {
            this.today_receive_pay = today_receive_pay;
        }

        public List<AccountBalanceBeanX> getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(List<AccountBalanceBeanX> account_balance) {
            this.account_balance = account_balance;
        }

        /**
         * Financial totals; same keys as ManagementBean.TotalReceivePayBean but a distinct type.
         */
        public static class TotalReceivePayBeanX {
            /**
             * receivable : 0
             * payable : 0
             */

            private String receivable;
            private String payable;

            public String getReceivable() {
                return receivable;
            }

            public void setReceivable(String receivable) {
                this.receivable = receivable;
            }

            public String getPayable() {
                return payable;
            }

            public void setPayable(String payable) {
                this.payable = payable;
            }
        }

        /**
         * Financial figures for today, holding receivable and payable as Strings.
         */
        public static class TodayReceivePayBeanX {
            /**
             * receivable : 0
             * payable : 0
             */

            private String receivable;
            private String payable;

            public String getReceivable() {
                return receivable;
            }

            public void setReceivable(String receivable) {
                this.receivable = receivable;
            }

            public String getPayable() {
                return payable;
            }

            public void setPayable(String payable) {
                this.payable = payable;
            }
        }

        /**
         * One entry of the financial balance list, with the same keys as
         * ManagementBean.AccountBalanceBean. The sample list holds one entry with amount "1",
         * income "2" and expenditure "0".
         */
        public static class AccountBalanceBeanX {
            /**
             * found_account_name : 口袋存款
             * amount : 1
             * income : 2
             * expenditure : 0
             */

            private String found_account_name;
            private String amount;
            private String income;
            private String expenditure;

            /**
             * Returns the account name exactly as sent.
             */
            public String getFound_account_name() {
                return found_account_name;
            }

            public void setFound_account_name(String found_account_name) {
                this.found_account_name = found_account_name;
            }

            public String getAmount() {
                return amount;
            }

            /**
             * Whoever fills this list by hand must set every amount that display code later
             * parses, or those reads see null.
             */
            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public String getExpenditure() {
                return expenditure;
            }

            public void setExpenditure(String expenditure) {
                this.expenditure = expenditure;
            }
        }
    }


}
