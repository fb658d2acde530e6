/*
 * Wraps one list of Option entries, which is null until set and is stored and returned as the same
 * list object.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.util.List;

import project.sirui.saas.ypgj.entity.Option;

public class Staffs {
    private List<Option> staffs;

    public List<Option> getStaffs() {
        return staffs;
    }

    public void setStaffs(List<Option> staffs) {
        this.staffs = staffs;
    }

}
