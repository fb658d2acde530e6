/*
 * Holds settlement amounts as text, plus three optional payment sources: a list of fund accounts,
 * a prepaid fund and a card. Only FundAccounts has setters, so only its id and name can change
 * after parsing. Every other value stays exactly as received.
 */
package project.sirui.saas.ypgj.ui.settle.entity;

import java.util.List;

/**
 * Amounts of a settlement as computed by the server (POST
 * financials/settles/bill-settle-calculate).
 */
public class BillSettleCalculate {
    private String noSettleAmount;
    private String exAmount;
    private String totalAmount;
    private String discountAmount;
    /**
     * False both when the server says false and when the key is missing.
     */
    private boolean fundAccountHandled;
    /**
     * Null when absent. Each entry's id and name are writable, but its amount has no setter.
     */
    private List<FundAccounts> fundAccounts;
    /**
     * prevFund and card are single objects that are null when omitted, so check them before
     * reading their amounts.
     */
    private PrevFund prevFund;
    private Card card;

    public String getNoSettleAmount() {
        return noSettleAmount;
    }

    public String getExAmount() {
        return exAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public boolean isFundAccountHandled() {
        return fundAccountHandled;
    }

    public List<FundAccounts> getFundAccounts() {
        return fundAccounts;
    }

    public PrevFund getPrevFund() {
        return prevFund;
    }

    public Card getCard() {
        return card;
    }

    /**
     * Despite the plural name, one instance is one account entry. Its setters let a caller
     * reassign id and name, while amount keeps the parsed value.
     */
    public static class FundAccounts {
        private long id;
        private String name;
        private String amount;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class PrevFund {
        private boolean checked;
        /**
         * amount and balanceAmount are independent strings; nothing here checks one against the
         * other.
         */
        private String amount;
        private String balanceAmount;

        public boolean isChecked() {
            return checked;
        }

        public String getAmount() {
            return amount;
        }

        public String getBalanceAmount() {
            return balanceAmount;
        }
    }

    public static class Card {
        /**
         * Card has only getters, so its values are exactly those of the response.
         */
        private long id;
        private String name;
        private String amount;
        private String balanceAmount;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getBalanceAmount() {
            return balanceAmount;
        }
    }
}
