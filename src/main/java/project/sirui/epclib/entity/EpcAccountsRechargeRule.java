/*
 * A recharge rule: a type and a title, a list of purchasable detail items, and the brand groups
 * the rule covers. Every class here is Serializable, so a whole rule can travel in an Intent
 * extra.
 */
package project.sirui.epclib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 充值规则：type 为 metering（计次）或 combo（套餐）
 */
public class EpcAccountsRechargeRule implements Serializable {

    private String type;
    private String title;
    private List<Details> details;
    private List<BrandGroup> brandGroup;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<Details> getDetails() {
        return details;
    }

    public List<BrandGroup> getBrandGroup() {
        return brandGroup;
    }

    /**
     * 充值规则明细
     */
    public static class Details implements Serializable {

        private long id;
        private String type;
        private String title;
        /**
         * price, linePrice and totalVinTimes are Strings, so any arithmetic on them needs parsing
         * first.
         */
        private String price;
        private String linePrice;
        private String totalVinTimes;
        private int validYear;
        private List<String> brandNames;

        public long getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        /**
         * This is the only setter in the rule, so type is the one field code can change after the
         * object is built.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getTotalVinTimes() {
            return totalVinTimes;
        }

        public int getValidYear() {
            return validYear;
        }

        public List<String> getBrandNames() {
            return brandNames;
        }
    }

    /**
     * 支持的品牌分组
     */
    public static class BrandGroup implements Serializable {

        /**
         * groupName labels a list of brand names, and Details carries its own separate list of
         * brandNames.
         */
        private String groupName;
        private List<String> brandNames;

        public String getGroupName() {
            return groupName;
        }

        public List<String> getBrandNames() {
            return brandNames;
        }
    }
}
