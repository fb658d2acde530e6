/*
 * Fully mutable row: every field has a setter. checked starts false on each new instance and
 * changes only if the data carries it or setChecked is called.
 */
package project.sirui.saas.ypgj.ui.workbench.entity;

/**
 * 账套下的公司，checked 为本地选中状态
 */
public class AccountSetsCompany {

    private long id;
    private String name;
    /**
     * Flipped by setChecked; nothing here clears the other companies' flags.
     */
    private boolean checked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
