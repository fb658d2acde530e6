/*
 * Holds one suggestion as an id, a package id, names and codes, and a remark. Only remark has a
 * setter, so it is the one field client code can edit. The class is not Serializable, and its
 * primitive ids read 0 when absent.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * One suggested item or package of a work order (GET repairs/bills/suggestions).
 */
public class SuggestProject {
    private long id;
    private long setId;
    private String setName;
    private String setCode;
    private String itemName;
    private String itemCode;
    private String remark;

    public long getId() {
        return id;
    }

    public long getSetId() {
        return setId;
    }

    public String getSetName() {
        return setName;
    }

    public String getSetCode() {
        return setCode;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
