/*
 * Read-only list of rows, null when absent, each naming one source that can pay for a wash and its
 * count.
 */
package project.sirui.saas.ypgj.ui.washcar.entity;

import java.util.List;

/**
 * Member cards and packages that can pay for a wash (GET repairs/washings/washing-discount).
 */
public class WashDiscount {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {
        /**
         * Ids and count here are int, while most other entities in this code use long ids.
         */
        private int goodsId;
        /**
         * Bare int with no mapping defined here.
         */
        private int sourceType;
        private String sourceName;
        private int sourceId;
        private String cardNo;
        /**
         * 0 when the key is absent.
         */
        private int count;

        public int getGoodsId() {
            return goodsId;
        }

        public int getSourceType() {
            return sourceType;
        }

        public String getSourceName() {
            return sourceName;
        }

        public int getSourceId() {
            return sourceId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public int getCount() {
            return count;
        }
    }
}
