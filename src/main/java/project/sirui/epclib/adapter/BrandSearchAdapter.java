/*
 * Lists search results from one of two lists. When dataType is 1 it shows names from
 * EpcVehicleModel.Rows; when it is 2 it shows EpcVehicleModelAll entries built from nine fields
 * with ">". dataType decides both getItemCount and which list onBindViewHolder reads, and every
 * row uses the same layout. Clicking a row sends the position captured at bind time to the
 * listener.
 */
package project.sirui.epclib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.UiHelper;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcVehicleModel;
import project.sirui.epclib.entity.EpcVehicleModelAll;

/**
 * 车品牌搜索列表适配器
 */
public class BrandSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<EpcVehicleModel.Rows> mData1;
    private List<EpcVehicleModelAll> mData2;

    /**
     * 1 selects mData1 and 2 selects mData2; any other value makes getItemCount return 0.
     */
    private int dataType = 1;

    /**
     * Switches the type as well as storing the list; like setData2, it does not notify the
     * RecyclerView.
     */
    public void setData1(List<EpcVehicleModel.Rows> data1) {
        dataType = 1;
        mData1 = data1;
    }

    public void setData2(List<EpcVehicleModelAll> data2) {
        dataType = 2;
        mData2 = data2;
    }

    /**
     * Switches which list is shown without replacing either one; a null list then shows as empty.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<EpcVehicleModel.Rows> getData1() {
        return mData1;
    }

    public List<EpcVehicleModelAll> getData2() {
        return mData2;
    }

    public int getDataType() {
        return dataType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.epc_item_brand_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        TextView tvContent = holder.findViewById(R.id.tv_content);
        if (dataType == 1) {
            tvContent.setText(mData1.get(position).getName());
        } else if (dataType == 2) {
            EpcVehicleModelAll model = mData2.get(position);
            // Passes brand, series, model, chassis, body, market, drive location, grade and
            // config, in that order, to UiHelper.setSpace with ">".
            tvContent.setText(UiHelper.setSpace(">", new String[]{model.getBrand(), model.getSeries(), model.getModel(), model.getChassisNo(), model.getBody(), model.getMarket(), model.getDriveLocation(), model.getGrade(), model.getConfig()}));
        }

        // Registered on the whole item view; the position is fixed when bound and refreshed on
        // each rebind.
        addOnClickListener(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // Stays 0 when the selected list is null.
        int size = 0;
        if (dataType == 1) {
            if (mData1 != null) {
                size = mData1.size();
            }
        } else if (dataType == 2) {
            if (mData2 != null) {
                size = mData2.size();
            }
        }
        return size;
    }

    //--------------------------------------点击事件实现--------------------------------------
    private OnItemClickListener onItemClickListener;

    /**
     * onItemClickListener is read at click time, so it may be set after rows are bound. Returns
     * this for chaining.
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击事件监听器接口
     */
    public interface OnItemClickListener {
        void onItemClick(BrandSearchAdapter adapter, View view, int position);
    }
}
