/*
 * Holds one brand group of brand parts: groupName labels the group and rows lists its parts, each
 * with a name, brand number, brand name, brand code, price and remark. No field has a setter, so
 * each getter returns null until something outside this class fills it.
 */
package project.sirui.epclib.entity;

import java.util.List;

/**
 * 品牌件（按品牌分组）
 */
public class EpcBrandPartSearchPart {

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
        private String brandNum;
        private String brandName;
        private String brandCode;
        /**
         * Price is kept as text, so any arithmetic on it must parse it first and cope with null.
         */
        private String price;
        private String remark;

        public String getName() {
            return name;
        }

        public String getBrandNum() {
            return brandNum;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public String getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }
    }
}
