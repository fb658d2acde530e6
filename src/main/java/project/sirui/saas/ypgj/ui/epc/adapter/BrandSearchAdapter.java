/*
 * Shows one step of a four-step brand selection in a single RecyclerView. setPage picks which
 * stored list is counted and bound: pages 1 and 2 both read the vehicle list, page 3 reads the
 * year strings, and page 4 reads the other-attribute entries. Each bound row's text view forwards
 * clicks to the registered OnItemClickListener with the row position, which indexes the list of
 * the page that was current at bind time. The setters only swap fields and none of them notifies
 * the RecyclerView, so the caller refreshes after changing page or data.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.epc.entity.BrandAttributes;

public class BrandSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Current step, from 1 to 4; any other value gives zero rows in getItemCount and leaves bound
     * text untouched.
     */
    private int mPage = 1;
    private List<BrandAttributes.Vehicle> mData;
    private List<BrandAttributes.OtherAttribute> mOtherAttributes;
    private List<String> mYears;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_brand_search, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        TextView textView = viewHolder.findViewById(R.id.tv_content);
        switch (mPage) {
            case 1:
            case 2:
                textView.setText(mData.get(i).getName());
                break;
            case 3:
                textView.setText(mYears.get(i));
                break;
            case 4:
                BrandAttributes.OtherAttribute otherAttribute = mOtherAttributes.get(i);
                // Page 4 text is the engine, a bar, then displacement and transmission; for
                // example "E1", "2.0T" and "AT" give "E1 | 2.0T AT".
                textView.setText(String.format(Locale.getDefault(), "%s | %s %s", otherAttribute.getEngine(), otherAttribute.getDisplacement(), otherAttribute.getTransmission()));
                break;
            default:
                break;
        }
        // Set again on every bind so that a recycled view reports its new position rather than the
        // position it was first bound at.
        addOnClickListener(textView, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        int count = 0;
        if (1 == mPage) {
            count += (mData != null ? mData.size() : 0);
        } else if (2 == mPage) {
            count += (mData != null ? mData.size() : 0);
        } else if (3 == mPage) {
            count += (mYears != null ? mYears.size() : 0);
        } else if (4 == mPage) {
            count += (mOtherAttributes != null ? mOtherAttributes.size() : 0);
        }
        return count;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public void setData(List<BrandAttributes.Vehicle> data) {
        this.mData = data;
    }

    public void setData3(List<String> data) {
        this.mYears = data;
    }

    public void setData4(List<BrandAttributes.OtherAttribute> data) {
        this.mOtherAttributes = data;
    }

    public List<BrandAttributes.Vehicle> getData() {
        return mData;
    }

    public List<String> getData3() {
        return mYears;
    }

    public List<BrandAttributes.OtherAttribute> getData4() {
        return mOtherAttributes;
    }

    /**
     * Marks the view clickable and replaces any earlier listener on it, then returns the adapter
     * for chaining; the listener field is read inside the lambda at click time, so a click is
     * dropped when no listener is registered by then.
     */
    public BrandSearchAdapter addOnClickListener(View view, final int position) {
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BrandSearchAdapter.this, v, position);
                }
            });
        }
        return BrandSearchAdapter.this;
    }

    //region 点击效果--------------------------------------------------------------------------
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BrandSearchAdapter BrandSearchAdapter, View childView, int position);
    }
    //endregion--------------------------------------------------------------------------
}
