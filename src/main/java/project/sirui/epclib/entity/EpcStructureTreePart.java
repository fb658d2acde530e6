/*
 * Holds one diagram group of the structure tree. img gives the assembly image path and its hotspot
 * rectangles, and part.details lists the parts shown, each with standard name, OE code, brand
 * code, model, quantity, remark, lock type and imgKey. Details and Hotspots both carry an imgKey,
 * the only field the two lists share. Nothing here assigns fields, so img, points, part and the
 * lists may each be null and must be checked level by level.
 */
package project.sirui.epclib.entity;

import java.util.List;

/**
 * 图组的装配图和零件
 */
public class EpcStructureTreePart {

    private Img img;
    private Part part;

    public Img getImg() {
        return img;
    }

    public Part getPart() {
        return part;
    }

    public static class Part {

        private List<Details> details;

        public List<Details> getDetails() {
            return details;
        }

        public static class Details {

            private String stdName;
            private String oeCode;
            private String brandCode;
            private String model;
            private String quantity;
            private String remark;
            /**
             * Unlike the string fields, lockType is an int and reads 0 when unset.
             */
            private int lockType;
            private String imgKey;

            public String getStdName() {
                return stdName;
            }

            public String getOeCode() {
                return oeCode;
            }

            public String getBrandCode() {
                return brandCode;
            }

            public String getModel() {
                return model;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getRemark() {
                return remark;
            }

            public int getLockType() {
                return lockType;
            }

            public String getImgKey() {
                return imgKey;
            }
        }
    }

    /**
     * 装配图：path 为图片地址，points 为热点坐标
     */
    public static class Img {

        private String path;
        private Points points;

        public String getPath() {
            return path;
        }

        public Points getPoints() {
            return points;
        }

        public static class Points {

            private List<Hotspots> hotspots;

            public List<Hotspots> getHotspots() {
                return hotspots;
            }

            public static class Hotspots {

                private String imgKey;
                /**
                 * Each hotspot is a rectangle from (xStart, yStart) to (xEnd, yEnd). The
                 * coordinates are strings, so drawing or hit-testing code has to parse them. Their
                 * getters are named getXStart, getYStart, getXEnd and getYEnd.
                 */
                private String xStart;
                private String yStart;
                private String xEnd;
                private String yEnd;

                public String getImgKey() {
                    return imgKey;
                }

                public String getXStart() {
                    return xStart;
                }

                public String getYStart() {
                    return yStart;
                }

                public String getXEnd() {
                    return xEnd;
                }

                public String getYEnd() {
                    return yEnd;
                }
            }
        }
    }
}
