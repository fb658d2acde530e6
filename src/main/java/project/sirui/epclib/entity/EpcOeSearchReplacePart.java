/*
 * Holds replacement parts for one brand group. groupName labels the group, and each row carries a
 * part's name, OE code, brand code and brand name, four prices and a remark. No field has a
 * setter, so each getter returns null until the object is filled from outside.
 */
package project.sirui.epclib.entity;

import java.util.List;

/**
 * 替换件（按品牌分组）
 */
public class EpcOeSearchReplacePart {

    private String groupName;
    private List<Rows> rows;

    public String getGroupName() {
        return groupName;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {

        private String name;
        private String oeCode;
        private String brandCode;
        private String brandName;
        /**
         * The four prices split purchase and sale, each with and without tax. All four are
         * strings, so comparing or summing them requires parsing, and any of them may be null.
         */
        private String taxedPurchasePrice;
        private String untaxedPurchasePrice;
        private String taxedSalePrice;
        private String untaxedSalePrice;
        private String remark;

        public String getName() {
            return name;
        }

        public String getOeCode() {
            return oeCode;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getTaxedPurchasePrice() {
            return taxedPurchasePrice;
        }

        public String getUntaxedPurchasePrice() {
            return untaxedPurchasePrice;
        }

        public String getTaxedSalePrice() {
            return taxedSalePrice;
        }

        public String getUntaxedSalePrice() {
            return untaxedSalePrice;
        }

        public String getRemark() {
            return remark;
        }
    }
}
