/*
 * Lists the vehicle models an OE number fits, on two levels. Each row is a brand with its
 * brandName and a childRows list, and each child gives a model's vmid, brand name, model text,
 * year and market. No field is assigned here, so both lists are null until filled.
 */
package project.sirui.epclib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * OE号适用车型（按品牌分组）
 */
public class EpcOeSearchVehicleSeries {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public static class Rows {

        private String brandName;
        private List<ChildRows> childRows;

        public String getBrandName() {
            return brandName;
        }

        public List<ChildRows> getChildRows() {
            return childRows;
        }

        /**
         * Only ChildRows is Serializable, so one model entry can be put in a Bundle on its own,
         * while the brand rows and the outer object cannot.
         */
        public static class ChildRows implements Serializable {

            private String vmid;
            private String brandName;
            private String vehModel;
            private String year;
            private String market;

            public String getVmid() {
                return vmid;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getVehModel() {
                return vehModel;
            }

            public String getYear() {
                return year;
            }

            public String getMarket() {
                return market;
            }
        }
    }
}
