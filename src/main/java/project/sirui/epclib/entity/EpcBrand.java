/*
 * Brands grouped under one initial: acronym is the group key and rows holds the brands under it.
 * Every field here is read-only, so checked keeps its loaded value and cannot be toggled through
 * this class.
 */
package project.sirui.epclib.entity;

import java.util.List;

/**
 * 按首字母分组的品牌
 */
public class EpcBrand {

    private String acronym;
    private List<Rows> rows;

    public String getAcronym() {
        return acronym;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {

        private boolean checked;
        private String imgUrl;
        private String name;

        public boolean isChecked() {
            return checked;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }
    }
}
