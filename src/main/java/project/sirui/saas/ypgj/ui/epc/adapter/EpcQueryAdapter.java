/*
 * Shows brands as an alphabetical index: letter header rows, each followed by that letter's
 * brands, with an optional footer row at the end. setData inserts no separate header objects; it
 * stores the first brand of each first-letter run twice. View types are then worked out from that
 * stored list by comparing each entry's mnemonic initial with the one before it, so the first copy
 * becomes the header and the second becomes a brand row. Brand rows load their logo with Glide and
 * report clicks with a position into getData(), which is the doubled list, not the list passed in.
 * All footer views sit in one LinearLayout that counts as a single extra row once it holds a
 * child.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.epc.entity.VinBrand;

public class EpcQueryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<VinBrand> mData = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private LinearLayout mFooterLayout = null;

    /**
     * The list must be non-null; the RecyclerView is not notified here.
     */
    public void setData(List<VinBrand> data) {
        this.mData = makeData(data);
    }

    public List<VinBrand> getData() {
        return mData;
    }

    private List<VinBrand> makeData(List<VinBrand> data) {
        // Example: mnemonics Alpha, Amber, Beta give Alpha, Alpha, Amber, Beta, Beta. Index 0 is
        // always doubled, and a later entry is doubled when isTitle finds a new first character.
        List<VinBrand> t = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                t.add(data.get(0));
                t.add(data.get(0));
            } else {
                if (isTitle(data, i)) {
                    t.add(data.get(i));
                    t.add(data.get(i));
                } else {
                    t.add(data.get(i));
                }
            }
        }
        return t;
    }


    /**
     * 是否应该显示Title
     * 如果第一个是A，第二个是b的话就应该显示
     */
    private boolean isTitle(List<VinBrand> data, int position) {
        // Position 0 is always a title.
        if (position == 0) {
            return true;
        }
        String currEn = data.get(position).getMnemonic();
        // An entry with an empty mnemonic is never a title past position 0.
        if (TextUtils.isEmpty(currEn)) {
            return false;
        }
        String prevEn = data.get(position - 1).getMnemonic();
        // A non-empty mnemonic starts a group when the previous one is empty or begins with a
        // different character; the comparison is case-sensitive, so "a" after "A" starts a new
        // group.
        return TextUtils.isEmpty(prevEn) || currEn.charAt(0) != prevEn.charAt(0);
    }

    /**
     * 获取条目的状态
     */
    private ItemStatus getItemStatus(int position) {
        ItemStatus itemStatus = new ItemStatus();
        // Positions at or past the data size can only be the footer, because getItemCount adds at
        // most one row after the data.
        if (position >= mData.size()) {
            itemStatus.setViewType(5);
        } else if (isTitle(mData, position)) {
            itemStatus.setViewType(0);
        } else {
            itemStatus.setViewType(1);
        }
        return itemStatus;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemStatus(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        mContext = viewGroup.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case 0:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_epc_query_group, viewGroup, false));
            case 1:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_epc_query_sub, viewGroup, false));
            case 5:
                // Every footer holder wraps the same mFooterLayout instance.
                return new BaseViewHolder(mFooterLayout);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case 0:
                groupTop(viewHolder, i);
                break;
            case 1:
                sub(viewHolder, i);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return (mData == null ? 0 : mData.size()) + getFooterLayoutCount();
    }

    private void groupTop(BaseViewHolder viewHolder, int i) {
        TextView textView = viewHolder.findViewById(R.id.tv_letter);
        String mnemonic = mData.get(i).getMnemonic();
        // The header shows only the first character of the mnemonic, or an empty string when there
        // is none.
        textView.setText(TextUtils.isEmpty(mnemonic) ? "" : String.valueOf(mnemonic.charAt(0)));
    }

    private void sub(BaseViewHolder viewHolder, int i) {
        ImageView ivImage = viewHolder.findViewById(R.id.iv_image);
        TextView tvBrand = viewHolder.findViewById(R.id.tv_brand);

        VinBrand brand = mData.get(i);
        // Uses the context stored by onCreateViewHolder; ic_default is shown while loading and
        // when loading fails.
        Glide.with(mContext).load(brand.getPhotoLink())
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .into(ivImage);

        tvBrand.setText(brand.getName());
        // The whole row is clickable, and the position it reports indexes the doubled list.
        addOnClickListener(viewHolder.itemView, i);
    }

    public EpcQueryAdapter addOnClickListener(View view, final int position) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(EpcQueryAdapter.this, v, position);
                }
            });
        }
        return EpcQueryAdapter.this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(EpcQueryAdapter EpcQueryAdapter, View childView, int position);
    }

    public int addFooterView(View header) {
        // Index -1 appends at the end; orientation 1 equals LinearLayout.VERTICAL.
        return addFooterView(header, -1, 1);
    }

    public int addFooterView(View header, int index) {
        return addFooterView(header, index, 1);
    }

    public int addFooterView(View header, int index, int orientation) {
        // Orientation and layout params are applied only when the container is first created, so
        // the orientation given in later calls is ignored; vertical fills the width and horizontal
        // fills the height.
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mFooterLayout.setOrientation(LinearLayout.VERTICAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        int childCount = mFooterLayout.getChildCount();
        // An out-of-range index, including -1, appends after the last child; the returned index is
        // where the view was actually placed.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mFooterLayout.addView(header, index);
        // Only the first child makes the footer row appear, taking the count from 0 to 1, so only
        // then is an insertion notified, at the position just after the data; later children only
        // grow the existing row.
        if (mFooterLayout.getChildCount() == 1) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    private int getFooterViewPosition() {
        return getData().size();
    }

    /**
     * Returns zero or one, because the whole container is one row however many views it holds.
     */
    public int getFooterLayoutCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }
}
