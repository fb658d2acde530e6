/*
 * Holds the result of a VIN lookup: brand data, the sales models as loose string maps, and a map
 * of differing attributes. Each HeterogeneityOption offers option strings and remembers the user's
 * pick as an index into that array. The attribute map has a setter, so it can be swapped as a
 * whole while the other fields stay as loaded. Both classes are Serializable.
 */
package project.sirui.saas.ypgj.ui.epc.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * VIN 查询结果：销售车型及其差异项
 */
public class Vin implements Serializable {

    private String vinCode;
    private String brand;
    private String subBrand;
    private String logoUrl;
    /**
     * 销售车型，键如 salesName、mjsid、mjVehicleGroup、year、engine、displacement、transmission
     */
    private List<Map<String, String>> salesVehicle;
    /**
     * 差异项，键为差异字段名
     */
    private Map<String, HeterogeneityOption> heterogeneityOption;

    public String getVinCode() {
        return vinCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getSubBrand() {
        return subBrand;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<Map<String, String>> getSalesVehicle() {
        return salesVehicle;
    }

    public Map<String, HeterogeneityOption> getHeterogeneityOption() {
        return heterogeneityOption;
    }

    public void setHeterogeneityOption(Map<String, HeterogeneityOption> heterogeneityOption) {
        this.heterogeneityOption = heterogeneityOption;
    }

    public static class HeterogeneityOption implements Serializable {

        private String name;
        private String[] option;
        /**
         * 本地选中的选项，-1 为未选
         */
        private int selectPosition = -1;

        public String getName() {
            return name;
        }

        public String[] getOption() {
            return option;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        /**
         * There is no bounds check here, so callers must pass -1 or a valid index into option; for
         * a two-entry array that means 0 or 1.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }
    }
}
