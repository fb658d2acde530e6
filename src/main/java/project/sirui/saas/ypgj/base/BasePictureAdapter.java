/*
 * An adapter base for image grids. While editing is enabled and fewer than maxCount images are
 * held, it appends one add-picture cell after the data items. getItemCount counts that extra cell.
 * getItemViewType gives the cell type 0 and shifts any later position back by one before asking
 * the base adapter.
 */
package project.sirui.saas.ypgj.base;

import project.sirui.saas.ypgj.R;

/**
 * 图片适配器封装，自带添加按钮和编辑状态
 */

public abstract class BasePictureAdapter<T> extends BaseAdapter<T> {

    private int maxCount = Integer.MAX_VALUE;
    // 是否处于编辑状态
    protected boolean mEditEnabled = true;

    public BasePictureAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    public BasePictureAdapter() {
        this(R.layout.item_base_picture);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasAddPicture()) {
            // Headers come before the data, so positions are shifted by the header count before
            // being compared with the data size.
            int dataPosition = position - getHeaderLayoutCount();
            if (dataPosition < mData.size()) {
                return super.getItemViewType(position);
            } else if (dataPosition == mData.size()) {
                // 添加图片项
                return 0;
            } else {
                return super.getItemViewType(position - 1);
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (mEditEnabled) {
            int dataCount = mData.size();
            // With maxCount 9, three images give the base count plus one, while nine images give
            // the base count alone, so the add cell disappears at the limit.
            return dataCount < maxCount ? itemCount + 1 : itemCount;
        }
        return itemCount;
    }

    /**
     * 是否显示添加图片图标
     */
    private boolean hasAddPicture() {
        return mEditEnabled && (mData.size() < maxCount);
    }

    /**
     * 该位置是否为添加图片图标
     */
    public boolean isAddPicture(int position) {
        // With editing on and 3 images below the limit, only position 3 returns true.
        return mEditEnabled && (position == mData.size() && mData.size() < maxCount);
    }

    /**
     * 设置最大图片数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 设置是否可编辑
     */
    public void setEditEnabled(boolean enabled) {
        this.mEditEnabled = enabled;
    }
}
