/*
 * Builds one flat RecyclerView list for a parts filter panel from a single PartsFilter. It shows a
 * heading and a min/max price row, then four heading-plus-chip sections for companies, brands,
 * production places and vehicle models, in that order. getItemViewType, getDataPosition and
 * getDataFlag each walk the same cumulative offsets to map an adapter position to a row type, an
 * index within its section and a section flag (0 for price, 1 to 4 for the sections). Each section
 * shows at most 9 chips collapsed or 18 expanded, and headings toggle the expand flag kept in
 * PartsFilter and then refresh the whole list. Chip taps go to OnItemChildClickListener with index
 * and flag, and setSelectedData keeps the selected lists in PartsFilter in step.
 */
package project.sirui.saas.ypgj.ui.query.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilter;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilterSub;
import project.sirui.saas.ypgj.utils.CollectionUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.utils.ValidUtils;

public class PartFilterAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_PRICE = 1;
    public static final int TYPE_CONTENT = 2;

    /**
     * Heading texts by section index: index 0 heads the price row, and indexes 1 to 4 match the
     * flags used by getFlagData.
     */
    private String[] mTitles = {"价格区间", "货主公司", "品牌", "产地", "车型"};
    /**
     * Taken from the parent in onCreateViewHolder, and bindContent needs it for colours; this
     * works because RecyclerView creates a holder before binding it.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemChildClickListener onItemChildClickListener;
    private PartsFilter mData;

    /**
     * Only stores the filter and makes no notify call, so the caller refreshes the list
     * afterwards.
     */
    public void setData(PartsFilter data) {
        mData = data;
    }

    public PartsFilter getData() {
        return mData;
    }

    /**
     * The row layout is fixed at five sections in this order, so a replacement array is expected
     * to hold five headings in the same order. Its length also feeds getItemCount.
     */
    public void setTitle(String[] titles) {
        mTitles = titles;
    }

    public String getTitle(int showPosition) {
        return mTitles[showPosition];
    }

    /**
     * Maps a flag to the full list of one section: 1 companies, 2 brands, 3 production places, 4
     * vehicle models. Any other flag, including the price flag 0, gets a fresh empty list.
     */
    public List<PartsFilterSub> getFlagData(int flag) {
        switch (flag) {
            case 1:
                return mData.getCompanies();
            case 2:
                return mData.getBrands();
            case 3:
                return mData.getProductionPlaces();
            case 4:
                return mData.getVehModels();
        }

        return new ArrayList<>();
    }

    /**
     * Uses the same flag mapping as getFlagData but returns the selected lists. An unknown flag
     * gets a new empty list, so writes to it are not kept.
     */
    public List<PartsFilterSub> getSelectedData(int flag) {
        switch (flag) {
            case 1:
                return mData.getCompaniesSelected();
            case 2:
                return mData.getBrandsSelected();
            case 3:
                return mData.getProductionPlacesSelected();
            case 4:
                return mData.getVehModelsSelected();
        }

        return new ArrayList<>();
    }

    public void setSelectedData(int flag, boolean isAdd, PartsFilterSub item) {
        // Looked up once, only for the removal search; the add and remove calls below fetch the
        // same list from mData again.
        List<PartsFilterSub> selectedData = getSelectedData(flag);
        switch (flag) {
            case 1:
                if (isAdd) {
                    // New selections go to the front, so the heading summary lists the latest pick
                    // first.
                    mData.getCompaniesSelected().add(0, item);
                } else {
                    // Companies are matched by id and the other sections by keyword, so the
                    // removed entry need not be the same object as item.
                    PartsFilterSub find = CollectionUtils.find(selectedData, partsFilterSub -> partsFilterSub.getId() == item.getId());
                    mData.getCompaniesSelected().remove(find);
                }
                break;
            case 2:
                if (isAdd) {
                    mData.getBrandsSelected().add(0, item);
                } else {
                    PartsFilterSub find = CollectionUtils.find(selectedData, partsFilterSub -> partsFilterSub.getKeyWord().equals(item.getKeyWord()));
                    mData.getBrandsSelected().remove(find);
                }
                break;
            case 3:
                if (isAdd) {
                    mData.getProductionPlacesSelected().add(0, item);
                } else {
                    PartsFilterSub find = CollectionUtils.find(selectedData, partsFilterSub -> partsFilterSub.getKeyWord().equals(item.getKeyWord()));
                    mData.getProductionPlacesSelected().remove(find);
                }
                break;
            case 4:
                if (isAdd) {
                    mData.getVehModelsSelected().add(0, item);
                } else {
                    PartsFilterSub find = CollectionUtils.find(selectedData, partsFilterSub -> partsFilterSub.getKeyWord().equals(item.getKeyWord()));
                    mData.getVehModelsSelected().remove(find);
                }
                break;
        }
    }

    /**
     * True only for the last visible chip of an expanded section, index 17, which bindContent
     * draws as an "all" label cell instead of an item. For example, with 25 brands expanded, 18
     * chips show and the 18th is the label. With 12 expanded, all 12 are real chips and no label
     * appears. A collapsed section has no label, and flag 0 gives false.
     */
    public boolean isExpandLast(int flag, int position) {
        switch (flag) {
            case 0:
                break;
            case 1:
                return mData.isCompaniesExpand() && position == getExpandCount(mData.isCompaniesExpand()) - 1;
            case 2:
                return mData.isBrandsExpand() && position == getExpandCount(mData.isBrandsExpand()) - 1;
            case 3:
                return mData.isProductionPlacesExpand() && position == getExpandCount(mData.isProductionPlacesExpand()) - 1;
            case 4:
                return mData.isVehModelsExpand() && position == getExpandCount(mData.isVehModelsExpand()) - 1;
        }

        return false;
    }

    /**
     * Row order: position 0 is the price heading, 1 is the price row and 2 is the companies
     * heading. The visible company chips follow, then a heading and its chips for brands,
     * production places and vehicle models in turn.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_TITLE;
        if (position == 1) return TYPE_PRICE;
        if (position == 2) return TYPE_TITLE;
        // tempPos counts from the first company chip. For example, 12 collapsed companies show 9
        // chips at positions 3 to 11, and position 12 (tempPos 9, equal to the company count) is
        // the brand heading.
        int tempPos = position - 2 - 1;
        if (tempPos < getCompanyCount()) return TYPE_CONTENT;
        if (tempPos == getCompanyCount()) return TYPE_TITLE;
        if (tempPos < getCompanyCount() + 1 + getBrandCount()) return TYPE_CONTENT;
        if (tempPos == getCompanyCount() + 1 + getBrandCount()) return TYPE_TITLE;
        if (tempPos < getCompanyCount() + 1 + getBrandCount() + 1 + getProductionPlaceSize())
            return TYPE_CONTENT;
        if (tempPos == getCompanyCount() + 1 + getBrandCount() + 1 + getProductionPlaceSize())
            return TYPE_TITLE;

        // Anything past the production place heading is a vehicle model chip.
        return TYPE_CONTENT;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are refreshed from the parent each time a holder is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        View view;
        switch (viewType) {
            case TYPE_TITLE:
                view = mLayoutInflater.inflate(R.layout.old_item_part_filter_title, parent, false);
                break;
            case TYPE_PRICE:
                view = mLayoutInflater.inflate(R.layout.old_item_part_filter_price, parent, false);
                break;
            case TYPE_CONTENT:
                view = mLayoutInflater.inflate(R.layout.old_item_part_filter_content, parent, false);
                break;
            // Unknown view types fall back to the heading layout.
            default:
                view = mLayoutInflater.inflate(R.layout.old_item_part_filter_title, parent, false);
                break;
        }

        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Type, index and flag all come from the same offset walk, so any change to the row order
        // has to be made in all three methods together.
        int type = getItemViewType(position);
        int dataPosition = getDataPosition(position);
        int dataFlag = getDataFlag(position);

        switch (type) {
            case TYPE_TITLE:
                bindTitle(holder, dataPosition);
                break;
            case TYPE_PRICE:
                bindPrice(holder, dataPosition);
                break;
            case TYPE_CONTENT:
                bindContent(holder, dataPosition, dataFlag);
                break;
        }
    }

    /**
     * Here position is the heading index from getDataPosition, not the adapter position.
     */
    private void bindTitle(BaseViewHolder holder, int position) {
        View viewTitleLine = holder.findViewById(R.id.view_title_line);
        LinearLayout llTitle = holder.findViewById(R.id.ll_title);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        TextView tvTitleContent = holder.findViewById(R.id.tv_title_content);

        if (mData == null) return;

        // Clears any handler left on this recycled holder by an earlier binding, since only
        // headings whose section has more than nine items set a new one.
        llTitle.setOnClickListener(null);
        switch (position) {
            case 0:
                tvTitle.setText(mTitles[position]);
                // The price heading has no divider line and no summary text.
                viewTitleLine.setVisibility(View.INVISIBLE);
                tvTitleContent.setVisibility(View.GONE);
                break;
            case 1:
                tvTitle.setText(mTitles[position]);
                viewTitleLine.setVisibility(View.VISIBLE);
                tvTitleContent.setVisibility(View.VISIBLE);
                // The summary shows the selected companies' keywords, joined by stringFormat with
                // commas.
                tvTitleContent.setText(stringFormat(CollectionUtils.transform(mData.getCompaniesSelected(), PartsFilterSub::getKeyWord)));

                int drawableRightCompanies = 0;
                // The arrow and the toggle appear only when the full section exceeds the collapsed
                // nine. For example, 9 companies show no arrow, while 10 show a down arrow that
                // turns up once expanded.
                if (getRealCompanyCount() > getExpandCount(false))
                    drawableRightCompanies = mData.isCompaniesExpand() ? R.drawable.old_up_icon : R.drawable.old_down_icon;
                tvTitleContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightCompanies, 0);
                if (getRealCompanyCount() > getExpandCount(false))
                    llTitle.setOnClickListener(v -> {
                        // Flipping the flag changes getCompanyCount, so every later row shifts and
                        // the whole list must be rebound.
                        mData.setCompaniesExpand(!mData.isCompaniesExpand());
                        notifyDataSetChanged();
                    });
                break;
            // Brands, production places and vehicle models repeat the company heading logic with
            // their own lists and expand flags.
            case 2:
                tvTitle.setText(mTitles[position]);
                viewTitleLine.setVisibility(View.VISIBLE);
                tvTitleContent.setVisibility(View.VISIBLE);
                tvTitleContent.setText(stringFormat(CollectionUtils.transform(mData.getBrandsSelected(), PartsFilterSub::getKeyWord)));

                int drawableRightBrands = 0;
                if (getRealBrandCount() > getExpandCount(false))
                    drawableRightBrands = mData.isBrandsExpand() ? R.drawable.old_up_icon : R.drawable.old_down_icon;
                tvTitleContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightBrands, 0);
                if (getRealBrandCount() > getExpandCount(false))
                    llTitle.setOnClickListener(v -> {
                        mData.setBrandsExpand(!mData.isBrandsExpand());
                        notifyDataSetChanged();
                    });
                break;
            case 3:
                tvTitle.setText(mTitles[position]);
                viewTitleLine.setVisibility(View.VISIBLE);
                tvTitleContent.setVisibility(View.VISIBLE);
                tvTitleContent.setText(stringFormat(CollectionUtils.transform(mData.getProductionPlacesSelected(), PartsFilterSub::getKeyWord)));

                int drawableRightProductionPlaces = 0;
                if (getRealProductionPlaceSize() > getExpandCount(false))
                    drawableRightProductionPlaces = mData.isProductionPlacesExpand() ? R.drawable.old_up_icon : R.drawable.old_down_icon;
                tvTitleContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightProductionPlaces, 0);
                if (getRealProductionPlaceSize() > getExpandCount(false))
                    llTitle.setOnClickListener(v -> {
                        mData.setProductionPlacesExpand(!mData.isProductionPlacesExpand());
                        notifyDataSetChanged();
                    });
                break;
            case 4:
                tvTitle.setText(mTitles[position]);
                viewTitleLine.setVisibility(View.VISIBLE);
                tvTitleContent.setVisibility(View.VISIBLE);
                tvTitleContent.setText(stringFormat(CollectionUtils.transform(mData.getVehModelsSelected(), PartsFilterSub::getKeyWord)));

                int drawableRightVehModel = 0;
                if (getRealVehModelSize() > getExpandCount(false))
                    drawableRightVehModel = mData.isVehModelsExpand() ? R.drawable.old_up_icon : R.drawable.old_down_icon;
                tvTitleContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightVehModel, 0);
                if (getRealVehModelSize() > getExpandCount(false))
                    llTitle.setOnClickListener(v -> {
                        mData.setVehModelsExpand(!mData.isVehModelsExpand());
                        notifyDataSetChanged();
                    });
                break;
        }
    }

    /**
     * The position argument is not read; the price row always shows and writes mData's min and max
     * price strings.
     */
    private void bindPrice(BaseViewHolder holder, int position) {
        EditText etMinPrice = holder.findViewById(R.id.et_min_price);
        EditText etMaxPrice = holder.findViewById(R.id.et_max_price);

        // Watchers are attached only while their field has focus, and they also check focus
        // themselves. So the setText calls at the end of this method, and rebinding of a recycled
        // holder, do not write back into mData.
        TextWatcher minTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etMinPrice.hasFocus()) return;

                ValidUtils.setDecimalLimit(etMinPrice, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!etMinPrice.hasFocus()) return;

                // Stored as the field's raw text.
                mData.setMinPrice(etMinPrice.getText().toString());
            }
        };
        TextWatcher maxTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etMaxPrice.hasFocus()) return;

                ValidUtils.setDecimalLimit(etMaxPrice, s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!etMaxPrice.hasFocus()) return;

                mData.setMaxPrice(etMaxPrice.getText().toString());
            }
        };

        // Setting the focus listener replaces any listener from an earlier bind, so focus attaches
        // only this binding's watchers.
        etMinPrice.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etMinPrice.addTextChangedListener(minTextWatcher);
            } else {
                etMinPrice.removeTextChangedListener(minTextWatcher);
            }
        });
        etMaxPrice.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etMaxPrice.addTextChangedListener(maxTextWatcher);
            } else {
                etMaxPrice.removeTextChangedListener(maxTextWatcher);
            }
        });

        // Fills the fields from mData after the watchers are set up; a field without focus has no
        // watcher attached, so this does not echo back.
        etMinPrice.setText(mData.getMinPrice());
        etMaxPrice.setText(mData.getMaxPrice());
    }

    /**
     * dataPosition indexes the section's full list, which holds because the visible chips are
     * always its first 9 or 18 items.
     */
    private void bindContent(BaseViewHolder holder, int dataPosition, int dataFlag) {
        TextView tvContent = holder.findViewById(R.id.tv_content);

        List<PartsFilterSub> flagData = getFlagData(dataFlag);
        // A section with no items binds nothing.
        if (flagData.size() == 0) return;

        PartsFilterSub item = flagData.get(dataPosition);

        // The label cell keeps the click wiring below, so a tap on it reaches the listener with
        // index 17 and its flag, just like a chip tap.
        if (isExpandLast(dataFlag, dataPosition)) {
            switch (dataFlag) {
                case 1:
                    tvContent.setText("全部货主公司");
                    break;
                case 2:
                    tvContent.setText("全部品牌");
                    break;
                case 3:
                    tvContent.setText("全部产地");
                    break;
                case 4:
                    tvContent.setText("全部车型");
                    break;
            }
            tvContent.setBackgroundResource(R.drawable.old_all_brand_button);
            tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.colorText2));
        } else {
            tvContent.setText(UiHelper.getDefaultPartContent(item.getKeyWord()));
            tvContent.setBackgroundResource(R.drawable.old_selector_frame_gv_item_bg);
            tvContent.setTextColor(ContextCompat.getColorStateList(mContext, R.color.old_selector_search_gv_item_tv));

            // The selected look comes from the item's own checked flag, not from the selected
            // lists.
            tvContent.setSelected(flagData.get(dataPosition).isChecked());
        }

        addOnClickListener(tvContent, dataPosition, dataFlag);
    }

    @Override
    public int getItemCount() {
        // A null filter gives an empty list, which also keeps the bind methods that read mData
        // from running.
        if(mData == null) return 0;

        // One row per heading, one price row, plus the visible chips of each section. For example,
        // 5 headings, 12 collapsed companies (9), 4 brands, no places and 20 expanded models (18)
        // give 5+1+9+4+0+18 = 37 rows.
        return getTitleSize() + 1 + getCompanyCount() + getBrandCount() + getProductionPlaceSize() + getVehModelSize();
    }

    private int getTitleSize() {
        if (mTitles == null) return 0;
        return mTitles.length;
    }

    /**
     * Visible chip count is the section size capped at 9 collapsed or 18 expanded, and a null list
     * counts as 0; the next three methods do the same for their sections.
     */
    private int getCompanyCount() {
        if (mData == null || mData.getCompanies() == null) return 0;

        int dataCount = mData.getCompanies().size();
        int expandCount = getExpandCount(mData.isCompaniesExpand());
        return dataCount > expandCount ? expandCount : dataCount;
    }

    private int getBrandCount() {
        if (mData == null || mData.getBrands() == null) return 0;

        int dataCount = mData.getBrands().size();
        int expandCount = getExpandCount(mData.isBrandsExpand());
        return dataCount > expandCount ? expandCount : dataCount;
    }

    private int getProductionPlaceSize() {
        if (mData == null || mData.getProductionPlaces() == null) return 0;

        int dataCount = mData.getProductionPlaces().size();
        int expandCount = getExpandCount(mData.isProductionPlacesExpand());
        return dataCount > expandCount ? expandCount : dataCount;
    }

    private int getVehModelSize() {
        if (mData == null || mData.getVehModels() == null) return 0;

        int dataCount = mData.getVehModels().size();
        int expandCount = getExpandCount(mData.isVehModelsExpand());
        return dataCount > expandCount ? expandCount : dataCount;
    }

    /**
     * Uncapped section size, used by the headings to decide whether to offer expand; the next
     * three methods do the same for their sections.
     */
    private int getRealCompanyCount() {
        if (mData == null || mData.getCompanies() == null) return 0;

        return mData.getCompanies().size();
    }

    private int getRealBrandCount() {
        if (mData == null || mData.getBrands() == null) return 0;

        return mData.getBrands().size();
    }

    private int getRealProductionPlaceSize() {
        if (mData == null || mData.getProductionPlaces() == null) return 0;

        return mData.getProductionPlaces().size();
    }

    private int getRealVehModelSize() {
        if (mData == null || mData.getVehModels() == null) return 0;

        return mData.getVehModels().size();
    }

    // Title rows yield the title index; content rows yield the index within their section
    private int getDataPosition(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 0;
        }
        if (position == 2) {
            return 1;
        }
        // Each section adds its visible count plus one for the next heading. With 12 collapsed
        // companies and 4 brands, position 13 (tempPos 10) is brand index 0, and position 17
        // (tempPos 14) is the production places heading, giving 3.
        int tempPos = position - 2 - 1;
        if (tempPos < getCompanyCount()) {
            return tempPos;
        } else if (tempPos == getCompanyCount()) {
            return 2;
        } else if (tempPos < getCompanyCount() + 1 + getBrandCount()) {
            return tempPos - getCompanyCount() - 1;
        } else if (tempPos == getCompanyCount() + 1 + getBrandCount()) {
            return 3;
        } else if (tempPos < getCompanyCount() + 1 + getBrandCount() + 1 + getProductionPlaceSize()) {
            return tempPos - getCompanyCount() - 1 - getBrandCount() - 1;
        } else if (tempPos == getCompanyCount() + 1 + getBrandCount() + 1 + getProductionPlaceSize()) {
            return 4;
        }

        // Whatever remains is an index among the vehicle model chips.
        return tempPos - getCompanyCount() - 1 - getBrandCount() - 1 - getProductionPlaceSize() - 1;
    }

    /**
     * Returns the flag of the row's section: a heading gets the flag of the section it opens, and
     * both price rows get 0.
     */
    private int getDataFlag(int position) {
        if (position == 0) return 0;
        if (position == 1) return 0;
        if (position == 2) return 1;

        int tempPos = position - 2 - 1;

        if (tempPos < getCompanyCount()) {
            return 1;
        } else if (tempPos == getCompanyCount()) {
            return 2;
        } else if (tempPos < getCompanyCount() + 1 + getBrandCount()) {
            return 2;
        } else if (tempPos == getCompanyCount() + 1 + getBrandCount()) {
            return 3;
        } else if (tempPos < getCompanyCount() + 1 + getBrandCount() + 1 + getProductionPlaceSize()) {
            return 3;
        } else if (tempPos == getCompanyCount() + 1 + getBrandCount() + 1 + getProductionPlaceSize()) {
            return 4;
        }
        return 4;
    }

    /**
     * Joins with a comma and no space, and an empty list gives an empty string.
     */
    private String stringFormat(List<String> str) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < str.size(); i++) {
            String rs = UiHelper.getDefaultPartContent(str.get(i));
            if (i == 0) {
                sb.append(rs);
            } else {
                sb.append(",");
                sb.append(rs);
            }
        }

        return sb.toString();
    }

    /**
     * Each rebind replaces the click handler, so the captured index and flag always match the row
     * currently shown.
     */
    private PartFilterAdapter addOnClickListener(View view, int dataPosition, int dataFlag) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }

            view.setOnClickListener(v -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(this, view, dataPosition, dataFlag);
                }
            });
        }

        return this;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Visible chip cap per section; isExpandLast, the heading arrows and the count methods all
     * depend on these two numbers.
     */
    private int getExpandCount(boolean isExpand) {
        return isExpand ? 18 : 9;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(PartFilterAdapter adapter, View v, int dataPosition, int dataFlag);
    }
}
