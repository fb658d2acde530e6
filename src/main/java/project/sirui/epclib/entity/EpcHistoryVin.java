/*
 * Groups past VIN queries under groupName. Each row pairs a vin with its vehicle text. No field
 * has a setter, so an unfilled rows list comes back null.
 */
package project.sirui.epclib.entity;

import java.util.List;

/**
 * VIN查询记录（按日期分组）
 */
public class EpcHistoryVin {

    private String groupName;
    private List<Rows> rows;

    public String getGroupName() {
        return groupName;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {

        private String vin;
        private String vehicle;

        public String getVin() {
            return vin;
        }

        public String getVehicle() {
            return vehicle;
        }
    }
}
