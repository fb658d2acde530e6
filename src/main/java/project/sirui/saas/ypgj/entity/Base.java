/*
 * Holds one user's staff, company and account-set details, permission lists, configuration
 * parameters and online-user data as plain mutable fields with no logic of their own. Every value
 * is written and read only through its setter and getter, so whatever fills an instance sets
 * fields one at a time, and readers get exactly what was last stored. The nested Params type
 * carries precision settings and flags, Params.Flows carries one setting per document kind, and
 * OnlineUser describes one entry of the online list. No setter validates, converts or cross-checks
 * its input.
 */
package project.sirui.saas.ypgj.entity;

import java.io.Serializable;
import java.util.List;

import project.sirui.saas.ypgj.gson.TAny;

/**
 * Primitive fields start at 0 or false and reference fields at null. A freshly built instance
 * therefore reports no account set, empty-less null permission lists and a null params object
 * until the matching setters run.
 */
public class Base implements TAny, Serializable {
    /**
     * The four identifiers are independent longs. Nothing here checks that they belong together,
     * and an id of 0 cannot be told apart from one that was never set.
     */
    private long staffId;
    private long userId;
    private long companyId;
    private long accountSetId;
    private String userName;
    private String companyName;
    /**
     * hasAccountSet is a separate flag and is not derived from accountSetId, so it can be true
     * while accountSetId is still 0.
     */
    private boolean hasAccountSet;
    /**
     * This field keeps the is prefix while its accessors are isHeadCompany and setHeadCompany, and
     * isManager is paired with setManager in the same way. Tools that map by field name see
     * isHeadCompany, while bean-property tools see a property called headCompany.
     */
    private boolean isHeadCompany;
    private boolean isManager;
    private boolean hasRootPerm;
    /**
     * getPerms and setPerms hand over the list reference itself, so changes made through a
     * returned list show up in this object. The same holds for builtinRoles and onlineUsers.
     */
    private List<String> perms;
    /**
     * Stays null until setParams is called. Callers chaining getParams().getFlows() need both
     * levels set first.
     */
    private Params params;
    /**
     * Stored separately from Params.storageManageMode, so setting one leaves the other unchanged.
     */
    private long storageManageMode;
    /**
     * status and accountSetStatus are separate ints with no named constants here, and their
     * setters accept any value.
     */
    private int status;
    private String customerServicePhone;
    /**
     * onlineQty and onlineLimit are set on their own and are not computed from this list. For
     * example, a list of three users can sit beside an onlineQty of 0.
     */
    private List<OnlineUser> onlineUsers;
    private int onlineQty;
    private int onlineLimit;
    private boolean hasReadPerm;
    private String staffName;
    private List<String> builtinRoles;
    private String accountSetCode;
    private String accountSetName;
    private int accountSetStatus;
    private boolean hasYp;
    private boolean hasYx;
    /**
     * Kept as a String, so any arithmetic on it requires the caller to parse it first. It is null
     * when never set.
     */
    private String expiredDays;

    public int getAccountSetStatus() {
        return accountSetStatus;
    }

    public void setAccountSetStatus(int accountSetStatus) {
        this.accountSetStatus = accountSetStatus;
    }

    public boolean isHasYp() {
        return hasYp;
    }

    public void setHasYp(boolean hasYp) {
        this.hasYp = hasYp;
    }

    public boolean isHasYx() {
        return hasYx;
    }

    public void setHasYx(boolean hasYx) {
        this.hasYx = hasYx;
    }

    public String getExpiredDays() {
        return expiredDays;
    }

    public void setExpiredDays(String expiredDays) {
        this.expiredDays = expiredDays;
    }

    public long getStaffId() {
        return staffId;
    }

    public void setStaffId(long staffId) {
        this.staffId = staffId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public long getAccountSetId() {
        return accountSetId;
    }

    public void setAccountSetId(long accountSetId) {
        this.accountSetId = accountSetId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isHasAccountSet() {
        return hasAccountSet;
    }

    public void setHasAccountSet(boolean hasAccountSet) {
        this.hasAccountSet = hasAccountSet;
    }

    public boolean isHeadCompany() {
        return isHeadCompany;
    }

    public void setHeadCompany(boolean headCompany) {
        isHeadCompany = headCompany;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isHasRootPerm() {
        return hasRootPerm;
    }

    public void setHasRootPerm(boolean hasRootPerm) {
        this.hasRootPerm = hasRootPerm;
    }

    /**
     * Returns null rather than an empty list when setPerms was never called, so membership checks
     * must guard against null.
     */
    public List<String> getPerms() {
        return perms;
    }

    public void setPerms(List<String> perms) {
        this.perms = perms;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public long getStorageManageMode() {
        return storageManageMode;
    }

    public void setStorageManageMode(long storageManageMode) {
        this.storageManageMode = storageManageMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public List<OnlineUser> getOnlineUsers() {
        return onlineUsers;
    }

    public void setOnlineUsers(List<OnlineUser> onlineUsers) {
        this.onlineUsers = onlineUsers;
    }

    public int getOnlineQty() {
        return onlineQty;
    }

    public void setOnlineQty(int onlineQty) {
        this.onlineQty = onlineQty;
    }

    public int getOnlineLimit() {
        return onlineLimit;
    }

    public void setOnlineLimit(int onlineLimit) {
        this.onlineLimit = onlineLimit;
    }

    public boolean isHasReadPerm() {
        return hasReadPerm;
    }

    public void setHasReadPerm(boolean hasReadPerm) {
        this.hasReadPerm = hasReadPerm;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    /**
     * Returns the stored reference unchanged, or null if setBuiltinRoles never ran.
     */
    public List<String> getBuiltinRoles() {
        return builtinRoles;
    }

    public void setBuiltinRoles(List<String> builtinRoles) {
        this.builtinRoles = builtinRoles;
    }

    public String getAccountSetCode() {
        return accountSetCode;
    }

    public void setAccountSetCode(String accountSetCode) {
        this.accountSetCode = accountSetCode;
    }

    public String getAccountSetName() {
        return accountSetName;
    }

    public void setAccountSetName(String accountSetName) {
        this.accountSetName = accountSetName;
    }

    /**
     * Static nested class, so it can be created and filled without an enclosing Base instance.
     */
    public static class Params {
        /**
         * billPrintFlow and queryDefaultMonths are longs stored exactly as given. A
         * queryDefaultMonths of 0 or a negative value is not rejected here.
         */
        private long billPrintFlow;
        private long queryDefaultMonths;
        private boolean autoSubmitWhenClose;
        /**
         * taxAdjustRange is a whole-number long, so any fractional range has to be encoded by
         * whoever sets it.
         */
        private long taxAdjustRange;
        private Flows flows;
        /**
         * The four precision values are plain ints with no bounds check. A negative or very large
         * value passes through unchanged to whatever reads it.
         */
        private int qtyPrecision;
        private int pricePrecision;
        private int untaxedPricePrecision;
        private int moneyPrecision;
        private long storageManageMode;
        private boolean cooperatorNoAuto;
        private boolean businessManChangeable;
        /**
         * defaultBusinessMan is a long id, and it is not checked against businessManChangeable.
         * Both are stored independently.
         */
        private long defaultBusinessMan;
        private boolean modifiableAfterPrint;

        public long getBillPrintFlow() {
            return billPrintFlow;
        }

        public void setBillPrintFlow(long billPrintFlow) {
            this.billPrintFlow = billPrintFlow;
        }

        public long getStorageManageMode() {
            return storageManageMode;
        }

        public void setStorageManageMode(long storageManageMode) {
            this.storageManageMode = storageManageMode;
        }

        public boolean isCooperatorNoAuto() {
            return cooperatorNoAuto;
        }

        public void setCooperatorNoAuto(boolean cooperatorNoAuto) {
            this.cooperatorNoAuto = cooperatorNoAuto;
        }

        public boolean isBusinessManChangeable() {
            return businessManChangeable;
        }

        public void setBusinessManChangeable(boolean businessManChangeable) {
            this.businessManChangeable = businessManChangeable;
        }

        public long getDefaultBusinessMan() {
            return defaultBusinessMan;
        }

        public void setDefaultBusinessMan(long defaultBusinessMan) {
            this.defaultBusinessMan = defaultBusinessMan;
        }

        public long getQueryDefaultMonths() {
            return queryDefaultMonths;
        }

        public void setQueryDefaultMonths(long queryDefaultMonths) {
            this.queryDefaultMonths = queryDefaultMonths;
        }

        public boolean isModifiableAfterPrint() {
            return modifiableAfterPrint;
        }

        public void setModifiableAfterPrint(boolean modifiableAfterPrint) {
            this.modifiableAfterPrint = modifiableAfterPrint;
        }

        public boolean isAutoSubmitWhenClose() {
            return autoSubmitWhenClose;
        }

        public void setAutoSubmitWhenClose(boolean autoSubmitWhenClose) {
            this.autoSubmitWhenClose = autoSubmitWhenClose;
        }

        public long getTaxAdjustRange() {
            return taxAdjustRange;
        }

        public void setTaxAdjustRange(long taxAdjustRange) {
            this.taxAdjustRange = taxAdjustRange;
        }

        /**
         * Returns null until setFlows has been called.
         */
        public Flows getFlows() {
            return flows;
        }

        public void setFlows(Flows flows) {
            this.flows = flows;
        }

        public int getQtyPrecision() {
            return qtyPrecision;
        }

        public void setQtyPrecision(int qtyPrecision) {
            this.qtyPrecision = qtyPrecision;
        }

        public int getPricePrecision() {
            return pricePrecision;
        }

        public void setPricePrecision(int pricePrecision) {
            this.pricePrecision = pricePrecision;
        }

        public int getUntaxedPricePrecision() {
            return untaxedPricePrecision;
        }

        public void setUntaxedPricePrecision(int untaxedPricePrecision) {
            this.untaxedPricePrecision = untaxedPricePrecision;
        }

        public int getMoneyPrecision() {
            return moneyPrecision;
        }

        public void setMoneyPrecision(int moneyPrecision) {
            this.moneyPrecision = moneyPrecision;
        }

        /**
         * Each document kind has one long setting, except saleUrgentsConfirm, which is the only
         * boolean field. All fields default to 0 or false.
         */
        public static class Flows {
            private long purchase;
            private long purchaseReturn;
            private long sale;
            private boolean saleUrgentsConfirm;
            private long saleReturn;
            private long stockTaking;
            private long saleOrder;
            private long advancePay;
            private long advanceReceive;
            private long statementConfirm;

            public long getPurchase() {
                return purchase;
            }

            public void setPurchase(long purchase) {
                this.purchase = purchase;
            }

            public long getPurchaseReturn() {
                return purchaseReturn;
            }

            public void setPurchaseReturn(long purchaseReturn) {
                this.purchaseReturn = purchaseReturn;
            }

            public long getSale() {
                return sale;
            }

            public void setSale(long sale) {
                this.sale = sale;
            }

            public boolean isSaleUrgentsConfirm() {
                return saleUrgentsConfirm;
            }

            public void setSaleUrgentsConfirm(boolean saleUrgentsConfirm) {
                this.saleUrgentsConfirm = saleUrgentsConfirm;
            }

            public long getSaleReturn() {
                return saleReturn;
            }

            public void setSaleReturn(long saleReturn) {
                this.saleReturn = saleReturn;
            }

            public long getStockTaking() {
                return stockTaking;
            }

            public void setStockTaking(long stockTaking) {
                this.stockTaking = stockTaking;
            }

            public long getSaleOrder() {
                return saleOrder;
            }

            public void setSaleOrder(long saleOrder) {
                this.saleOrder = saleOrder;
            }

            public long getAdvancePay() {
                return advancePay;
            }

            public void setAdvancePay(long advancePay) {
                this.advancePay = advancePay;
            }

            public long getAdvanceReceive() {
                return advanceReceive;
            }

            public void setAdvanceReceive(long advanceReceive) {
                this.advanceReceive = advanceReceive;
            }

            public long getStatementConfirm() {
                return statementConfirm;
            }

            public void setStatementConfirm(long statementConfirm) {
                this.statementConfirm = statementConfirm;
            }
        }
    }

    /**
     * This class declares Serializable itself. Its staffId is a separate field from Base.staffId
     * and is not linked to it.
     */
    public static class OnlineUser implements Serializable {
        private long staffId;
        private String staffName;
        private String phone;
        /**
         * The login time is held as a String with no parsing or format check.
         */
        private String loginTime;
        /**
         * Stored and returned by reference like the other lists, and null when never set.
         */
        private List<String> belongs;

        public long getStaffId() {
            return staffId;
        }

        public void setStaffId(long staffId) {
            this.staffId = staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public List<String> getBelongs() {
            return belongs;
        }

        public void setBelongs(List<String> belongs) {
            this.belongs = belongs;
        }
    }
}
