/*
 * Describes one row of a grouped list: which of seven view types it uses, plus its group, sub-item
 * and sub-sub-item indexes. It also holds the row's adapter position, a filter key and whether it
 * is the last child. Only getters and setters are present, with no checks that the type and
 * indexes agree.
 */
package project.sirui.commonlib.entity;

/**
 * 类功能：item显示状态
 */
public class ItemStatus {
	/**
	 * 1组上
	 */
	public final static int TYPE_GROUP_TOP = 0;
	/**
	 * 子项
	 */
	public final static int TYPE_SUB = 1;
	/**
	 * 子项下的子项
	 */
	public final static int TYPE_SUB_2 = 2;
	/**
	 * 1组下
	 */
	public final static int TYPE_GROUP_BOTTOM = 3;
	/**
	 * 被替代的布局
	 */
	public final static int TYPE_STATE_LAYOUT = 4;
	/**
	 * 底部
	 */
	public final static int TYPE_FOOTER = 5;
	/**
	 * 头部
	 */
	public final static int TYPE_HEADER = 6;

	/**
	 * 布局类型
	 */
	private int viewType;
	/**
	 * 父组的位置
	 */
	private int groupItemPosition = 0;
	/**
	 * 子项（L） 位置
	 */
	private int subItemPosition = -1;
	/**
	 * 子项（L1）的位置
	 */
	private int sub2ItemPosition = -1;

	/**
	 * 在适配器中的位置
	 */
	private int adapterPosition = 0;
	/**
	 * 此状态项数据（筛选使用）
	 */
	private String key;
	/**
	 * 是否最后1个子项
	 */
	private boolean last;

	/**
	 * Holds one of the TYPE_ constants; a new instance reads 0, which is TYPE_GROUP_TOP, until
	 * set.
	 */
	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * Defaults to 0, the first group, rather than a "none" marker.
	 */
	public int getGroupItemPosition() {
		return groupItemPosition;
	}

	public void setGroupItemPosition(int groupItemPosition) {
		this.groupItemPosition = groupItemPosition;
	}

	/**
	 * -1 by default, marking a row that has no sub-item index, such as a group header.
	 */
	public int getSubItemPosition() {
		return subItemPosition;
	}

	public void setSubItemPosition(int subItemPosition) {
		this.subItemPosition = subItemPosition;
	}

	/**
	 * -1 by default, marking a row that is not a second-level child.
	 */
	public int getSub2ItemPosition() {
		return sub2ItemPosition;
	}

	public void setSub2ItemPosition(int sub2ItemPosition) {
		this.sub2ItemPosition = sub2ItemPosition;
	}

	/**
	 * Position in the adapter's flat list, kept apart from the group and sub indexes; defaults to
	 * 0.
	 */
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

	/**
	 * False unless set, so a row counts as the last child only when setLast(true) was called.
	 */
	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}
}
