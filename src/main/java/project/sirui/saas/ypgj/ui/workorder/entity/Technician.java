/*
 * Models a technician group and its staff list, with a checked flag at both the group level and
 * the staff level. The two levels are independent fields: setting a group's checked flag does not
 * touch its staff, so code that selects a whole group must also update each member, and the
 * reverse. setTechnicians lets the staff list be replaced after loading.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A technician group (GET repairs/bills/items/technicians); checked marks the group and staff
 * picked on screen.
 */
public class Technician implements Serializable {
    private long id;
    private String name;
    /**
     * technicianCount is a String kept apart from the list, so it is not recalculated when
     * setTechnicians replaces the list.
     */
    private String technicianCount;
    private List<Technicians> technicians;
    private boolean checked;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTechnicianCount() {
        return technicianCount;
    }

    public List<Technicians> getTechnicians() {
        return technicians;
    }

    public void setTechnicians(List<Technicians> technicians) {
        this.technicians = technicians;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class Technicians implements Serializable {
        private long staffId;
        private String staffName;
        private String levelName;
        /**
         * weight and chargeManHour are Strings that need parsing before arithmetic. itemCount is
         * an int and reads 0 when absent.
         */
        private String weight;
        private int itemCount;
        private String chargeManHour;
        private boolean leader;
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

        public String getWeight() {
            return weight;
        }

        public int getItemCount() {
            return itemCount;
        }

        public String getChargeManHour() {
            return chargeManHour;
        }

        public boolean isLeader() {
            return leader;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
