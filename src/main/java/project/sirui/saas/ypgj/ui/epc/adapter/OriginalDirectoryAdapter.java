/*
 * Shows a list of FactoryTree entries in a RecyclerView, either as text rows or as image tiles
 * with a caption. The layout type and the level flag apply to the whole adapter, not to single
 * items, so every position gets the same view type. onCreateViewHolder inflates the layout for
 * that type, and onBindViewHolder sends the holder to linear or grid. Both attach a click handler
 * that passes the adapter, the clicked view and the bound position to the registered
 * OnItemClickListener.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.epc.entity.FactoryTree;

public class OriginalDirectoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_GRID = 1;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * This applies to every row at once. Rows already on screen keep their old layout until the
     * adapter is told that its data changed.
     */
    private int mLayoutType = TYPE_LINEAR;
    /**
     * A value of 0 shows getFirstLevelName in text rows, and any other value shows
     * getSecondLevelName.
     */
    private int mLevelFlag = 0;
    private List<FactoryTree> mData;

    public OriginalDirectoryAdapter() {
        mData = new ArrayList<>();
    }

    public List<FactoryTree> getData() {
        return mData;
    }

    public void setData(List<FactoryTree> data) {
        // A null list is replaced with an empty one, so counting and binding never meet null. A
        // non-null list is stored by reference, so the caller's later edits to it show up here.
        // This method does not notify the adapter; the caller must do that.
        this.mData = data == null ? new ArrayList<>() : data;
    }

    public void setLayoutType(int type) {
        mLayoutType = type;
    }

    public void setLevelFlag(int level) {
        mLevelFlag = level;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so all items share the adapter-wide layout type.
        return mLayoutType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are cached on each creation. grid later reuses mContext for
        // Glide, which relies on a holder having been created before any bind.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        BaseViewHolder viewHolder;
        switch (viewType) {
            case TYPE_LINEAR:
                viewHolder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_original_directory, parent, false));
                break;
            case TYPE_GRID:
                viewHolder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_original_directory_2, parent, false));
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_LINEAR:
                linear(holder, position);
                break;
            case TYPE_GRID:
                grid(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private void linear(BaseViewHolder baseViewHolder, int position) {
        TextView content = (TextView) baseViewHolder.findViewById(R.id.tv_content);
        FactoryTree data = mData.get(position);
        if (mLevelFlag == 0) {
            content.setText(data.getFirstLevelName());
        } else {
            content.setText(data.getSecondLevelName());
        }
        // The handler captures the position at bind time, so it reports the index the row had when
        // it was last bound.
        addOnClickListener(baseViewHolder.itemView, position);
    }

    private void grid(BaseViewHolder baseViewHolder, int position) {
        ImageView imageView = (ImageView) baseViewHolder.findViewById(R.id.iv_image);
        TextView name = (TextView) baseViewHolder.findViewById(R.id.tv_name);
        FactoryTree data = mData.get(position);
        // ic_default is shown while the image from getImgUrl loads.
        Glide.with(mContext)
                .load(data.getImgUrl())
                .placeholder(R.drawable.ic_default)
                .into(imageView);
        name.setText(data.getImageName());
        addOnClickListener(baseViewHolder.itemView, position);
    }

    /**
     * Returns this so calls can be chained. It makes the view clickable if it is not already, and
     * it replaces any earlier click listener on that view. onItemClickListener is read at click
     * time, so a listener set after binding still gets clicks.
     */
    public OriginalDirectoryAdapter addOnClickListener(View view, int position) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });

        }
        return this;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(OriginalDirectoryAdapter adapter, View v, int position);
    }
}
