/*
 * Lays out a part-stock filter panel as one flat RecyclerView list. The list holds a zero-stock
 * switch row, then the image-status title and its options, then a title and option rows for each
 * non-empty brand, production place, category and warehouse list in the Options data.
 * getItemStatus maps each adapter position to a view type, a group flag and an index, and
 * getItemCount, getItemViewType and every bind method depend on that same mapping. Selection is
 * kept in mSelectedPositions, one Integer per flag, so setSelectedPositions must fill it before
 * rows are bound or toggled. Content clicks reach the OnItemChildClickListener along with the
 * row's ItemStatus.
 */
package project.sirui.saas.ypgj.ui.checkpart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.widget.commonui.SwitchButton;

public class PartFilterAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates a different layout for
     * each.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ZERO = 1;
    public static final int TYPE_CONTENT = 2;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Source of the brand, production place, category and warehouse options; while null, only the
     * zero row, the image-status title and the image options are counted.
     */
    private StorageStocksPage.Options mData;
    /**
     * Title texts indexed by the title row's ItemStatus position, so their order must match the
     * flag order 1 to 5 (title index = flag - 1).
     */
    private List<String> mTitles = new ArrayList<>();
    /**
     * One entry per flag: index 0 is the zero-stock switch (1 = on), indexes 1 to 5 hold the
     * selected option index of that group, and -1 means nothing is selected.
     */
    private List<Integer> mSelectedPositions = new ArrayList<>();
    /**
     * Image-status option texts shown under the first title; setImageType replaces the list, and
     * its size shifts the positions of every later group.
     */
    private List<String> imageTypes = new ArrayList<>();

    public PartFilterAdapter() {
        mTitles.add("图片状态");
        mTitles.add("品牌");
        mTitles.add("产地");
        mTitles.add("分类");
        mTitles.add("仓库");
    }

    public void setData(StorageStocksPage.Options data) {
        mData = data;
    }

    public StorageStocksPage.Options getData() {
        return mData;
    }

    /**
     * Picks the image options from the current hasImage condition: null offers both, true only
     * "有图", false only "无图". With a single option, index 0 stands for whichever one is shown. The
     * call chain through getCondsBeforeAgg().getParts() is dereferenced, so both must be present.
     */
    public void setImageType(StorageStocksParams mParams) {
        List<String> imageTypes = new ArrayList<>();
        if (mParams.getCondsBeforeAgg().getParts().getHasImage() == null) {
            imageTypes.add("有图");
            imageTypes.add("无图");
        } else if (mParams.getCondsBeforeAgg().getParts().getHasImage()) {
            imageTypes.add("有图");
        } else {
            imageTypes.add("无图");
        }
        this.imageTypes = imageTypes;
    }

    /**
     * Toggles a selection. Choosing the option already selected clears the group to -1, and any
     * other value replaces it. Example: with entry 2 at 1, setSelected(2, 1) gives -1, and
     * setSelected(2, 3) gives 3. flag must be below the list size, so setSelectedPositions has to
     * run first.
     */
    public void setSelected(int flag, int positions) {
        // title显示第几个title
        // content显示第几个type
        if (mSelectedPositions.get(flag) == positions) {
            mSelectedPositions.set(flag, -1);
        } else {
            mSelectedPositions.set(flag, positions);
        }
    }

    /**
     * A null or empty list resets to six entries: -1 for every group, and for the switch 1 when
     * filterZero is set, else -1. A non-empty list is adopted by reference rather than copied, so
     * later toggles change the caller's list too.
     */
    public void setSelectedPositions(StorageStocksParams mParams, List<Integer> selectedPositions) {
        if (selectedPositions == null || selectedPositions.size() == 0) {
            mSelectedPositions.clear();
            mSelectedPositions.add(mParams.getCondsAfterAgg().isFilterZero() ? 1 : -1);
            mSelectedPositions.add(-1);
            mSelectedPositions.add(-1);
            mSelectedPositions.add(-1);
            mSelectedPositions.add(-1);
            mSelectedPositions.add(-1);
        } else {
            mSelectedPositions = selectedPositions;
        }
    }

    public List<Integer> getSelectedPositions() {
        return mSelectedPositions;
    }

    /**
     * Walks the groups in display order and subtracts each group's row count until the position
     * falls inside one. Titles of empty groups count as zero rows and are skipped. Example: 2
     * image options, 3 brands, 0 places, 0 categories, 1 warehouse; position 6 becomes 4, then 2
     * after the images, then 1 after the brand title, which is brand index 1.
     */
    private ItemStatus getItemStatus(int position) {
        ItemStatus itemStatus = new ItemStatus();
        if (position == 0) {
            itemStatus.setViewType(TYPE_ZERO);
            itemStatus.setPosition(0);
            itemStatus.setFlag(0);
            return itemStatus;
        } else if (position == 1) { // 0号元素为库存为0的状态,从1号元素开始为标题
            itemStatus.setViewType(TYPE_TITLE);
            itemStatus.setPosition(0);
            itemStatus.setFlag(1);
            return itemStatus;
        }
        // Drops the zero row and the always-present image-status title, so the remaining position
        // is measured from the first image option.
        position -= 2;
        if (position < getImageTypeSize()) {
            itemStatus.setViewType(TYPE_CONTENT);
            itemStatus.setPosition(position);
            itemStatus.setFlag(1);
            return itemStatus;
        } else {
            position -= getImageTypeSize();
        }
        // 判断是不是brandtitle
        if (position < getBrandTitleSize()) {
            itemStatus.setViewType(TYPE_TITLE);
            itemStatus.setPosition(1);
            itemStatus.setFlag(2);
            return itemStatus;
        } else {
            position -= getBrandTitleSize();
        }
        // 判断是不是brand
        if (position < getBrandSize()) {
            itemStatus.setViewType(TYPE_CONTENT);
            itemStatus.setPosition(position);
            itemStatus.setFlag(2);
            return itemStatus;
        } else {
            position -= getBrandSize();
        }
        // 判断是不是productionPlaceTitle
        if (position < getProductionPlaceTitleSize()) {
            itemStatus.setViewType(TYPE_TITLE);
            itemStatus.setPosition(2);
            itemStatus.setFlag(3);
            return itemStatus;
        } else {
            position -= getProductionPlaceTitleSize();
        }
        // 判断是不是productionPlace
        if (position < getProductionPlaceSize()) {
            itemStatus.setViewType(TYPE_CONTENT);
            itemStatus.setPosition(position);
            itemStatus.setFlag(3);
            return itemStatus;
        } else {
            position -= getProductionPlaceSize();
        }
        // 判断是不是categoryTitle
        if (position < getCategoryTitleSize()) {
            itemStatus.setViewType(TYPE_TITLE);
            itemStatus.setPosition(3);
            itemStatus.setFlag(4);
            return itemStatus;
        } else {
            position -= getCategoryTitleSize();
        }
        // 判断是不是category
        if (position < getCategorySize()) {
            itemStatus.setViewType(TYPE_CONTENT);
            itemStatus.setPosition(position);
            itemStatus.setFlag(4);
            return itemStatus;
        } else {
            position -= getCategorySize();
        }
        // 判断是不是warehouseTitle
        if (position < getWarehouseTitleSize()) {
            itemStatus.setViewType(TYPE_TITLE);
            itemStatus.setPosition(4);
            itemStatus.setFlag(5);
            return itemStatus;
        } else {
            position -= getWarehouseTitleSize();
        }
        // 提前判断完毕,这里一定是warehouse
        itemStatus.setViewType(TYPE_CONTENT);
        itemStatus.setPosition(position);
        itemStatus.setFlag(5);
        return itemStatus;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemStatus(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are refreshed from the parent on every call rather than being
        // supplied at construction.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_ZERO:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_filter_zero, parent, false));
            case TYPE_TITLE:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_filter_title, parent, false));
            case TYPE_CONTENT:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_filter_content, parent, false));
        }
        // An unknown view type falls back to the title layout.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_filter_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_ZERO:
                bindZero(holder, position);
                break;
            case TYPE_TITLE:
                bindTitle(holder, position);
                break;
            case TYPE_CONTENT:
                bindContent(holder, position);
                break;
            default:
        }
    }

    private void bindZero(@NonNull BaseViewHolder holder, int position) {
        SwitchButton switchButton = holder.findViewById(R.id.sw_zero);
        ItemStatus itemStatus = getItemStatus(position);
        int flag = itemStatus.getFlag();
        // The listener is removed before setChecked so that restoring state while the row is
        // rebound does not call setSelected and flip the stored value.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(mSelectedPositions.get(flag) == 1);
        // Unchecking stores 0 rather than -1; both values read as off, because only 1 counts as
        // on.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> setSelected(flag, isChecked ? 1 : 0));
    }

    private void bindTitle(@NonNull BaseViewHolder holder, int position) {
        LinearLayout llTitle = holder.findViewById(R.id.ll_title);
        TextView textViewTitle = holder.findViewById(R.id.tv_title);
        TextView tvTitleContent = holder.findViewById(R.id.tv_title_content);
        // For title rows, ItemStatus position is the index into mTitles, not an option index.
        int titleIndex = getItemStatus(position).getPosition();
        textViewTitle.setText(mTitles.get(titleIndex));
    }

    private void bindContent(@NonNull BaseViewHolder holder, int position) {
        TextView textView = holder.findViewById(R.id.tv_content);
        ItemStatus itemStatus = getItemStatus(position);
        int flag = itemStatus.getFlag();
        int optionIndex = itemStatus.getPosition();
        // flag selects the source list. Flags 2 to 5 only occur when mData is non-null, because
        // their groups count zero rows otherwise.
        switch (flag) {
            case 1:
                textView.setText(imageTypes.get(optionIndex));
                break;
            case 2:
                textView.setText(formatContent(mData.getBrand().get(optionIndex)));
                break;
            case 3:
                textView.setText(formatContent(mData.getProductionPlace().get(optionIndex)));
                break;
            case 4:
                textView.setText(formatContent(mData.getCategory().get(optionIndex).getName()));
                break;
            case 5:
                textView.setText(formatContent(mData.getWarehouse().get(optionIndex).getName()));
                break;
            default:
        }
        // Highlights the row when its index equals the stored selection of its group; -1 matches
        // no row.
        textView.setSelected(mSelectedPositions.get(flag) == optionIndex);
        // The ItemStatus passed on carries the group flag and the option index, the same pair
        // setSelected takes.
        this.addOnClickListener(textView, itemStatus);
    }

    @Override
    public int getItemCount() {
        // The count is the titles plus one zero-stock row plus the image options. Example with the
        // data traced above: 3 titles + 1 + 2 = 6, then 3 + 0 + 0 + 1 content rows give 10.
        int size = getTitleSize() + 1 + getImageTypeSize(); // 标题和 库存为0的状态
        if (mData == null) {
            return size;
        }
        size = size + getBrandSize() + getProductionPlaceSize() + getCategorySize() + getWarehouseSize(); // 内容size
        return size;
    }

    /**
     * The constant 1 is the image-status title, which is always shown; the other titles are 1 only
     * when their group is non-empty.
     */
    private int getTitleSize() {
        // 品牌等title数量
        return getBrandTitleSize() + 1 + getProductionPlaceTitleSize() + getCategoryTitleSize() + getWarehouseTitleSize();
    }

    /**
     * A null list counts as no image options.
     */
    private int getImageTypeSize() {
        if (imageTypes == null) {
            return 0;
        } else {
            return imageTypes.size();
        }
    }

    private int getBrandTitleSize() {
        return getBrandSize() > 0 ? 1 : 0;
    }

    private int getProductionPlaceTitleSize() {
        return getProductionPlaceSize() > 0 ? 1 : 0;
    }

    private int getCategoryTitleSize() {
        return getCategorySize() > 0 ? 1 : 0;
    }

    private int getWarehouseTitleSize() {
        return getWarehouseSize() > 0 ? 1 : 0;
    }

    private int getBrandSize() {
        if (mData == null || mData.getBrand() == null) {
            return 0;
        }
        return mData.getBrand().size();
    }

    private int getProductionPlaceSize() {
        if (mData == null || mData.getProductionPlace() == null) {
            return 0;
        }
        return mData.getProductionPlace().size();
    }

    private int getCategorySize() {
        if (mData == null || mData.getCategory() == null) {
            return 0;
        }
        return mData.getCategory().size();
    }

    private int getWarehouseSize() {
        if (mData == null || mData.getWarehouse() == null) {
            return 0;
        }
        return mData.getWarehouse().size();
    }

    /**
     * Null or empty option text is shown as "无".
     */
    private String formatContent(String text) {
        return TextUtils.isEmpty(text) ? "无" : text;
    }

    private OnItemChildClickListener onItemChildClickListener;

    /**
     * Makes the view clickable and forwards clicks with the row's ItemStatus. The listener field
     * is read when the click happens, so setOnItemChildClickListener also takes effect on rows
     * bound earlier. Returns the adapter so calls can be chained.
     */
    private PartFilterAdapter addOnClickListener(View view, ItemStatus itemStatus) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(PartFilterAdapter.this, v, itemStatus);
                }
            });
        }
        return PartFilterAdapter.this;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(PartFilterAdapter adapter, View view, ItemStatus itemStatus);
    }

    /**
     * Result of getItemStatus. position is the mTitles index for titles, the option index within
     * the group for content, and 0 for the zero row. flag is the group and the index into
     * mSelectedPositions: 0 zero stock, 1 image, 2 brand, 3 production place, 4 category, 5
     * warehouse.
     */
    public static class ItemStatus {
        private int viewType;
        private int position;
        private int flag;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
