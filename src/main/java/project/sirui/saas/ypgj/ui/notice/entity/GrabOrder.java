/*
 * Holds the reply to a grab attempt. The result code says what happened. Success holds the details
 * for the success outcome: the grab record, the remaining seconds and a list of technicians, each
 * with a local checked flag. FailLate holds item and staff details for the late-failure outcome.
 * Every class is Serializable, so the whole reply can be serialized together.
 */
package project.sirui.saas.ypgj.ui.notice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 抢单结果：result 1 成功，2 被抢，3 已移除
 */
public class GrabOrder implements Serializable {

    /**
     * This is one of the codes in the class comment; it reads 0 when absent, which matches none of
     * them.
     */
    private int result;
    private long billId;
    private long billItemId;
    private Success success;
    private FailLate failLate;

    public int getResult() {
        return result;
    }

    public long getBillId() {
        return billId;
    }

    public long getBillItemId() {
        return billItemId;
    }

    public Success getSuccess() {
        return success;
    }

    public FailLate getFailLate() {
        return failLate;
    }

    public static class Success implements Serializable {

        private long id;
        /**
         * It is settable so the remaining time can be changed in place; for example,
         * setLeftSeconds(getLeftSeconds() - 1) turns 60 into 59.
         */
        private long leftSeconds;
        private long grabTechnicianId;
        private String grabTechnicianName;
        /**
         * The list is null when absent, so check it before iterating.
         */
        private List<Technicians> technicians;

        public long getId() {
            return id;
        }

        public long getLeftSeconds() {
            return leftSeconds;
        }

        public void setLeftSeconds(long leftSeconds) {
            this.leftSeconds = leftSeconds;
        }

        public long getGrabTechnicianId() {
            return grabTechnicianId;
        }

        public String getGrabTechnicianName() {
            return grabTechnicianName;
        }

        public List<Technicians> getTechnicians() {
            return technicians;
        }

        public static class Technicians implements Serializable {

            private long staffId;
            private String staffName;
            private String levelName;
            /**
             * It reads false when absent.
             */
            private boolean leader;
            private int itemCount;
            /**
             * The charged man-hours are text, so parse them before summing.
             */
            private String chargeManHour;
            /**
             * This is local selection state; it starts false and changes only through setChecked.
             */
            private boolean checked;

            public long getStaffId() {
                return staffId;
            }

            public String getStaffName() {
                return staffName;
            }

            public String getLevelName() {
                return levelName;
            }

            public boolean isLeader() {
                return leader;
            }

            public int getItemCount() {
                return itemCount;
            }

            public String getChargeManHour() {
                return chargeManHour;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }

    public static class FailLate implements Serializable {

        /**
         * These are item data plus a staff name, level and avatar URL. All are text and null when
         * absent.
         */
        private String itemName;
        private String itemCode;
        private String itemCategory;
        private String qty;
        private String amount;
        private String avatarUrl;
        private String staffName;
        private String levelName;

        public String getItemName() {
            return itemName;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getItemCategory() {
            return itemCategory;
        }

        public String getQty() {
            return qty;
        }

        public String getAmount() {
            return amount;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getLevelName() {
            return levelName;
        }
    }
}
