/*
 * Holds OE-number search results for one brand group. groupName labels the group, and each row
 * names a part with its OE code, brand code, vmid, vehicle series text and remark. Nothing here
 * assigns the fields, so getters return null until the object is filled elsewhere.
 */
package project.sirui.epclib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * OE号查询结果（按品牌分组）
 */
public class EpcOeSearchPartBrand {

    private String groupName;
    private List<Rows> rows;

    public String getGroupName() {
        return groupName;
    }

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * Only Rows implements Serializable, so a single row can go into a Bundle with putSerializable
     * while the outer group cannot.
     */
    public static class Rows implements Serializable {

        private String name;
        private String oeCode;
        private String brandCode;
        private String vmid;
        private String vehicleSeriesStr;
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

        public String getVmid() {
            return vmid;
        }

        public String getVehicleSeriesStr() {
            return vehicleSeriesStr;
        }

        public String getRemark() {
            return remark;
        }
    }
}
