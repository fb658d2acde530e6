/*
 * Records where one row sits in a grouped list: a view-type code chosen from the constants, the
 * indexes of its group, sub and second-level sub item, its overall adapter index, a string key and
 * a last-row flag. Fields are only set and read, with no checks between them.
 */
package project.sirui.saas.ypgj.entity;

public class ItemStatus {
    /**
     * Seven distinct codes, 0 through 6. viewType is meant to hold one of them, but setViewType
     * accepts any int.
     */
    public final static int TYPE_GROUP_TOP = 0;
    public final static int TYPE_SUB = 1;
    public final static int TYPE_SUB_2 = 2;
    public final static int TYPE_GROUP_BOTTOM = 3;
    public final static int TYPE_STATE_LAYOUT = 4;
    public final static int TYPE_FOOTER = 5;
    public final static int TYPE_HEADER = 6;

    /**
     * Defaults to 0, which equals TYPE_GROUP_TOP, so a status whose view type was never set reads
     * as a group-top row.
     */
    private int viewType;
    private int groupItemPosition = 0;
    /**
     * The sub and second-level sub indexes start at -1, while the group and adapter indexes start
     * at 0. An untouched status therefore has group index 0 but no sub index in the 0-based range.
     */
    private int subItemPosition = -1;
    private int sub2ItemPosition = -1;
    private int adapterPosition = 0;
    private String key;
    private boolean last;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getGroupItemPosition() {
        return groupItemPosition;
    }

    public void setGroupItemPosition(int groupItemPosition) {
        this.groupItemPosition = groupItemPosition;
    }

    public int getSubItemPosition() {
        return subItemPosition;
    }

    public void setSubItemPosition(int subItemPosition) {
        this.subItemPosition = subItemPosition;
    }

    public int getSub2ItemPosition() {
        return sub2ItemPosition;
    }

    public void setSub2ItemPosition(int sub2ItemPosition) {
        this.sub2ItemPosition = sub2ItemPosition;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
