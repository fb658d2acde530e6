/*
 * Picture-grid adapter that appends one extra add-picture slot after the data while editing is
 * enabled and fewer than maxCount pictures exist. The item count and view types are shifted to
 * make room for that slot.
 */
package project.sirui.commonlib.base;

import project.sirui.commonlib.R;

public abstract class BasePictureAdapter<T> extends BaseAdapter<T> {


    /**
     * Integer.MAX_VALUE leaves the number of pictures unlimited.
     */
    private int maxCount = Integer.MAX_VALUE;
    protected boolean mEditEnabled = true;//是否可编辑

    public BasePictureAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    public BasePictureAdapter() {
        this(R.layout.common_item_base_picture);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasAddPicture()) {
            int dataPosition = position - getHeaderLayoutCount();
            if (dataPosition < mData.size()) {
                return super.getItemViewType(position);
            } else if (dataPosition == mData.size()) {
                return 0;
            } else {
                return super.getItemViewType(position - 1);
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        return mEditEnabled && mData.size() < maxCount ? (count + 1) : count;
    }

    private boolean hasAddPicture() {
        return mEditEnabled && mData.size() < maxCount;
    }

    public boolean isAddPicture(int position) {
        return mEditEnabled && position == mData.size() && mData.size() < maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setEditEnabled(boolean mEditEnabled) {
        this.mEditEnabled = mEditEnabled;
    }
}
