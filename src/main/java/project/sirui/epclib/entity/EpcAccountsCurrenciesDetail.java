/*
 * Holds an account's balance summary: overall totals, personal and common amounts (each split into
 * regular and gifted currency and VIN counts), two expiry dates and a list of breakdown rows.
 * Every value, counts and dates included, is kept as a String exactly as set, with no parsing,
 * validation or derived totals. Code that adds or compares amounts must convert them itself. Any
 * field that is never set stays null.
 */
package project.sirui.epclib.entity;

import java.util.List;

/**
 * Nothing ties the fields together. totalCurrency is not computed from the personal and common
 * amounts, and vinTotalTimes is not computed from the per-source counts, so changing one through
 * its setter leaves the others as they were.
 */
public class EpcAccountsCurrenciesDetail {
    /**
     * 所有的货币
     */
    private String totalCurrency;
    /**
     * vin总次数
     */
    private String vinTotalTimes;
    /**
     * 个人货币
     */
    private String personalCurrency;
    /**
     * 个人vin次数
     */
    private String personalVinTimes;
    /**
     * 个人赠送货币
     */
    private String personalGiftCurrency;
    /**
     * 个人赠送vin次数
     */
    private String personalGiftVinTimes;
    /**
     * 通用货币
     */
    private String commonCurrency;
    /**
     * 通用vin次数
     */
    private String commonVinTimes;
    /**
     * 通用赠送货币
     */
    private String commonGiftCurrency;
    /**
     * 通用赠送vin次数
     */
    private String commonGiftVinTimes;
    /**
     * 到期时间
     */
    private String expireDate;
    /**
     * 货币到期时间
     */
    private String currencyExpireDate;
    /**
     * Per-entry breakdown. It is null until setRows is called, and getRows returns this same list
     * object, so any changes made to the returned list show up here.
     */
    private List<Rows> rows;

    /**
     * The accessor pairs below only read or assign their field. Null and empty strings pass
     * through unchanged, and nothing is trimmed or converted.
     */
    public String getTotalCurrency() {
        return totalCurrency;
    }

    public void setTotalCurrency(String totalCurrency) {
        this.totalCurrency = totalCurrency;
    }

    public String getVinTotalTimes() {
        return vinTotalTimes;
    }

    public void setVinTotalTimes(String vinTotalTimes) {
        this.vinTotalTimes = vinTotalTimes;
    }

    public String getPersonalCurrency() {
        return personalCurrency;
    }

    public void setPersonalCurrency(String personalCurrency) {
        this.personalCurrency = personalCurrency;
    }

    public String getPersonalVinTimes() {
        return personalVinTimes;
    }

    public void setPersonalVinTimes(String personalVinTimes) {
        this.personalVinTimes = personalVinTimes;
    }

    public String getPersonalGiftCurrency() {
        return personalGiftCurrency;
    }

    public void setPersonalGiftCurrency(String personalGiftCurrency) {
        this.personalGiftCurrency = personalGiftCurrency;
    }

    public String getPersonalGiftVinTimes() {
        return personalGiftVinTimes;
    }

    public void setPersonalGiftVinTimes(String personalGiftVinTimes) {
        this.personalGiftVinTimes = personalGiftVinTimes;
    }

    public String getCommonCurrency() {
        return commonCurrency;
    }

    public void setCommonCurrency(String commonCurrency) {
        this.commonCurrency = commonCurrency;
    }

    public String getCommonVinTimes() {
        return commonVinTimes;
    }

    public void setCommonVinTimes(String commonVinTimes) {
        this.commonVinTimes = commonVinTimes;
    }

    public String getCommonGiftCurrency() {
        return commonGiftCurrency;
    }

    public void setCommonGiftCurrency(String commonGiftCurrency) {
        this.commonGiftCurrency = commonGiftCurrency;
    }

    public String getCommonGiftVinTimes() {
        return commonGiftVinTimes;
    }

    public void setCommonGiftVinTimes(String commonGiftVinTimes) {
        this.commonGiftVinTimes = commonGiftVinTimes;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getCurrencyExpireDate() {
        return currencyExpireDate;
    }

    public void setCurrencyExpireDate(String currencyExpireDate) {
        this.currencyExpireDate = currencyExpireDate;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * One breakdown entry with its own name, type, VIN count and expiry date, all kept as strings.
     * Its vinTotalTimes is separate from the outer field of the same name.
     */
    public static class Rows {
        /**
         * 名称
         */
        private String name;
        /**
         * 类型
         */
        private String type;
        /**
         * 所有次数
         */
        private String vinTotalTimes;
        /**
         * 到期时间
         */
        private String expireDate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVinTotalTimes() {
            return vinTotalTimes;
        }

        public void setVinTotalTimes(String vinTotalTimes) {
            this.vinTotalTimes = vinTotalTimes;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }
    }
}
