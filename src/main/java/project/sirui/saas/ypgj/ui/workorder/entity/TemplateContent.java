/*
 * Represents a check report as a tree. Each Contents section holds its own item list and may nest
 * child sections of the same type. Each check item carries its bounds, options, flags and a Result
 * holding per-option answers and a list of result records. Setters cover the report's id, status
 * and images, a section's remark, and an item's value and check remark, so the same object can be
 * edited and sent back whole. TemplateDetail extends this class without adding members.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A vehicle check report: its sections and their check items (GET
 * repairs/check-reports/template-to-report; body of POST repairs/check-reports/update).
 */
public class TemplateContent implements Serializable {
    private long id;
    private String status;
    private List<String> images;
    private HealthInfo healthInfo;
    /**
     * Contents nests through children, so code that reads or edits every item must walk children
     * as well as itemList at each level. Nothing here initialises either list, so both need null
     * checks.
     */
    private List<Contents> contents;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public HealthInfo getHealthInfo() {
        return healthInfo;
    }

    public List<Contents> getContents() {
        return contents;
    }

    public static class HealthInfo implements Serializable {
        private long id;
        /**
         * Unlike its camelCase neighbours, this field is named report_code, and its accessors
         * follow that spelling. A binding that maps JSON by field name reads and writes this exact
         * key, so renaming the field changes the key.
         */
        private String report_code;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getReport_code() {
            return report_code;
        }

        public void setReport_code(String report_code) {
            this.report_code = report_code;
        }
    }

    public static class Contents implements Serializable {
        private String name;
        private String categoryCode;
        private String remark;
        private List<Contents> children;
        private List<ItemList> itemList;

        public String getName() {
            return name;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<Contents> getChildren() {
            return children;
        }

        public List<ItemList> getItemList() {
            return itemList;
        }

        public static class ItemList implements Serializable {
            private String name;
            private String code;
            private String description;
            private String unit;
            /**
             * value, minValue and maxValue are all Strings, so comparing a reading against its
             * bounds needs numeric parsing, and a blank bound cannot be parsed.
             */
            private String value;
            private String minValue;
            private String maxValue;
            private String checkRemark;
            private List<String> options;
            private Flags flags;
            private Result result;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getDescription() {
                return description;
            }

            public String getUnit() {
                return unit;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getMinValue() {
                return minValue;
            }

            public String getMaxValue() {
                return maxValue;
            }

            public String getCheckRemark() {
                return checkRemark;
            }

            public void setCheckRemark(String checkRemark) {
                this.checkRemark = checkRemark;
            }

            public List<String> getOptions() {
                return options;
            }

            public Flags getFlags() {
                return flags;
            }

            public Result getResult() {
                return result;
            }

            public static class Flags implements Serializable {
                /**
                 * clickInput is an int rather than a boolean like enableRemark, and it reads 0
                 * when absent.
                 */
                private int clickInput;
                private boolean enableRemark;

                public int getClickInput() {
                    return clickInput;
                }

                public boolean isEnableRemark() {
                    return enableRemark;
                }
            }

            public static class Result implements Serializable {
                /**
                 * The values are boxed Booleans, so get on a missing key returns null, and
                 * unboxing that null in a condition throws NullPointerException. Use
                 * Boolean.TRUE.equals(...) or check for the key first.
                 */
                private Map<String, Boolean> optionResult;
                private List<CheckAllCarResult> checkAllCarResult;

                public Map<String, Boolean> getOptionResult() {
                    return optionResult;
                }

                public List<CheckAllCarResult> getCheckAllCarResult() {
                    return checkAllCarResult;
                }

                /**
                 * All three Strings of each record have setters, so a record can be filled in or
                 * changed on the client before the report is sent.
                 */
                public static class CheckAllCarResult implements Serializable {
                    private String m;
                    private String n;
                    private String type;

                    public String getM() {
                        return m;
                    }

                    public void setM(String m) {
                        this.m = m;
                    }

                    public String getN() {
                        return n;
                    }

                    public void setN(String n) {
                        this.n = n;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }
    }
}
