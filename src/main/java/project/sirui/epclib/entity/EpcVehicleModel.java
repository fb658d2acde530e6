/*
 * Lists the vehicle models under a brand as rows, each holding only a name.
 */
package project.sirui.epclib.entity;

import java.util.List;

/**
 * 品牌下的车型
 */
public class EpcVehicleModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {

        private String name;

        public String getName() {
            return name;
        }
    }
}
