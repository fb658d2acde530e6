/*
 * Adds three things to the paged rows: a flag for a part that does not exist, the filter choices
 * for narrowing the stock query, and the summed quantities. All three are read-only and come only
 * from the response.
 */
package project.sirui.saas.ypgj.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 库存查询分页数据, with the filter options and the totals of the query.
 */
public class StorageStocksPage<T> extends Page<T> implements Serializable {
    private boolean partNotExist;
    private Options options;
    private Total total;

    public boolean isPartNotExist() {
        return partNotExist;
    }

    public Options getOptions() {
        return options;
    }

    public Total getTotal() {
        return total;
    }

    /**
     * 筛选项
     */
    public static class Options implements Serializable {
        /**
         * Brand and production place are plain strings, while category and warehouse carry ids
         * through Option.
         */
        private List<String> brand;
        private List<String> productionPlace;
        private List<Option> category;
        private List<Option> warehouse;

        public List<String> getBrand() {
            return brand;
        }

        public List<String> getProductionPlace() {
            return productionPlace;
        }

        public List<Option> getCategory() {
            return category;
        }

        public List<Option> getWarehouse() {
            return warehouse;
        }
    }

    /**
     * 合计数量
     */
    public static class Total implements Serializable {
        /**
         * Quantities arrive as strings and are handed on without parsing.
         */
        private String qty;
        private String dynaQty;

        public String getQty() {
            return qty;
        }

        public String getDynaQty() {
            return dynaQty;
        }
    }
}
