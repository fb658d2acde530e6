/*
 * Flattens a list of StockRecord stock-take records into one RecyclerView list with four row
 * types. Type 0 is a record header, 1 a warehouse detail, 2 a storage-position line, and 3 a
 * record footer with totals. addItemStatusData builds a parallel itemStatusList of ItemStatus
 * entries holding each row's type and its group, sub and sub2 indices. The bind methods use those
 * indices to reach back into mData. The two lists must stay in step, and callers notify the
 * adapter themselves after clear or addData.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.StockRecord;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.StockRecordDetail;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.StockRecordDetailPosition;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.StockRecordHeader;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class InventoryRecordAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<StockRecord> mData = new ArrayList<>();
    private List<ItemStatus> itemStatusList = new ArrayList<>();

    /**
     * Clears data and row index together but sends no notification, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void clear() {
        mData.clear();
        itemStatusList.clear();
    }

    public List<StockRecord> getData() {
        return mData;
    }

    /**
     * Rows are indexed before the records are appended, because the indexing offsets each group by
     * the current mData size.
     */
    public void addData(List<StockRecord> data) {
        if (data != null) {
            addItemStatusData(data);
            mData.addAll(data);
        }
    }

    /**
     * Each record yields 1 header, then for each detail 1 warehouse row plus one row per position,
     * then 1 footer. A record whose two details have 1 and 2 positions gives 1 + 2 + 3 + 1 = 7
     * rows. A null record or null detail returns from the method, so no rows are built for the
     * rest of that batch.
     */
    private void addItemStatusData(List<StockRecord> data) {
        for (int i = 0; i < data.size(); i++) {
            ItemStatus groupItemStatus = new ItemStatus();
            groupItemStatus.setViewType(0);
            // i + mData.size() turns the index within the new batch into the record's index in
            // mData after the append. With 5 records already loaded, the first new record becomes
            // group 5.
            groupItemStatus.setGroupItemPosition(i + mData.size());
            itemStatusList.add(groupItemStatus);
            // 加入组数据
            StockRecord stockRecord = data.get(i);
            if (stockRecord == null) {
                return;
            }
            List<StockRecordDetail> detail = stockRecord.getDetail();
            for (int j = 0; j < detail.size(); j++) {
                ItemStatus subItemStatus = new ItemStatus();
                subItemStatus.setViewType(1);
                subItemStatus.setGroupItemPosition(i + mData.size());
                subItemStatus.setSubItemPosition(j);
                itemStatusList.add(subItemStatus);

                StockRecordDetail stockRecordDetail = detail.get(j);
                if (stockRecordDetail == null) {
                    return;
                }
                List<StockRecordDetailPosition> position_detail = stockRecordDetail.getPosition_detail();
                for (int k = 0; k < position_detail.size(); k++) {
                    ItemStatus subItemStatus2 = new ItemStatus();
                    subItemStatus2.setViewType(2);
                    subItemStatus2.setGroupItemPosition(i + mData.size());
                    subItemStatus2.setSubItemPosition(j);
                    subItemStatus2.setSub2ItemPosition(k);
                    itemStatusList.add(subItemStatus2);
                }
            }

            ItemStatus bottomItemStatus = new ItemStatus();
            bottomItemStatus.setViewType(3);
            bottomItemStatus.setGroupItemPosition(i + mData.size());
            itemStatusList.add(bottomItemStatus);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the flattened row index, not from mData, so a row count that
        // differs from itemStatusList would throw here.
        return itemStatusList.get(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are refreshed from each parent; any unknown type falls back to
        // the header layout.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case 0:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_inventory_record_1, parent, false));
            case 1:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_inventory_record_2, parent, false));
            case 2:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_inventory_record_3, parent, false));
            case 3:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_inventory_record_4, parent, false));
        }
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.old_item_inventory_record_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                groupTop(holder, position);
                break;
            case 1:
                sub(holder, position);
                break;
            case 2:
                sub2(holder, position);
                break;
            case 3:
                groupBottom(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemStatusList == null ? 0 : itemStatusList.size();
    }

    /**
     * 组头部数据
     */
    private void groupTop(BaseViewHolder holder, int position) {
        TextView tv_bill_no = holder.findViewById(R.id.tv_bill_no);
        TextView tv_date = holder.findViewById(R.id.tv_date);

        // Header, warehouse and footer rows all find their record through the stored group index,
        // and a missing header leaves the row showing whatever it was last bound with.
        int groupItemPosition = itemStatusList.get(position).getGroupItemPosition();
        StockRecord stockRecord = mData.get(groupItemPosition);
        StockRecordHeader header = stockRecord.getHeader();
        if (header == null) {
            return;
        }
        tv_bill_no.setText(header.getBill_no());
        tv_date.setText(TimeUtils.formatT2Time(header.getCreated_at()));
    }

    /**
     * 明细1数据
     */
    private void sub(BaseViewHolder holder, int position) {
        TextView tv_warehouse_name = holder.findViewById(R.id.tv_warehouse_name);

        int groupItemPosition = itemStatusList.get(position).getGroupItemPosition();
        int subItemPosition = itemStatusList.get(position).getSubItemPosition();
        StockRecord stockRecord = mData.get(groupItemPosition);
        StockRecordDetail stockRecordDetail = stockRecord.getDetail().get(subItemPosition);
        if (stockRecordDetail == null) {
            return;
        }

        tv_warehouse_name.setText(stockRecordDetail.getWarehouse_name());
    }

    /**
     * 明细2数据
     */
    private void sub2(BaseViewHolder holder, int position) {
        View view_line = holder.findViewById(R.id.view_line);
        TextView tv_position_name = holder.findViewById(R.id.tv_position_name);
        TextView tv_property = holder.findViewById(R.id.tv_property);
        TextView tv_book_qty = holder.findViewById(R.id.tv_book_qty);
        TextView tv_real_qty = holder.findViewById(R.id.tv_real_qty);
        TextView tv_profit_loss_qty = holder.findViewById(R.id.tv_profit_loss_qty);

        int groupItemPosition = itemStatusList.get(position).getGroupItemPosition();
        int subItemPosition = itemStatusList.get(position).getSubItemPosition();
        int sub2ItemPosition = itemStatusList.get(position).getSub2ItemPosition();
        StockRecord stockRecord = mData.get(groupItemPosition);
        StockRecordDetail stockRecordDetail = stockRecord.getDetail().get(subItemPosition);
        StockRecordDetailPosition stockRecordDetailPosition = stockRecordDetail.getPosition_detail().get(sub2ItemPosition);
        if (stockRecordDetailPosition == null) {
            return;
        }

        // The divider is hidden above the first position line of each warehouse, so lines are only
        // separated from their siblings.
        if (sub2ItemPosition == 0) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        tv_position_name.setText(stockRecordDetailPosition.getPosition_name());
        tv_property.setText(stockRecordDetailPosition.getProperty());
        tv_book_qty.setText(stockRecordDetailPosition.getBook_qty());
        tv_real_qty.setText(stockRecordDetailPosition.getReal_qty());
        tv_profit_loss_qty.setText(stockRecordDetailPosition.getProfit_loss_qty());
    }

    /**
     * 组尾部数据统计
     */
    private void groupBottom(BaseViewHolder holder, int position) {
        TextView tv_total_book_qty = holder.findViewById(R.id.tv_total_book_qty);
        TextView tv_total_real_qty = holder.findViewById(R.id.tv_total_real_qty);
        TextView tv_total_profit_loss_qty = holder.findViewById(R.id.tv_total_profit_loss_qty);

        int groupItemPosition = itemStatusList.get(position).getGroupItemPosition();
        StockRecord stockRecord = mData.get(groupItemPosition);
        StockRecordHeader header = stockRecord.getHeader();
        if (header == null) {
            return;
        }
        // The view named tv_total_real_qty receives the record's taxed profit-loss amount. The
        // profit-loss count is formatted through UiHelper.setProfitLoss inside a spannable that
        // starts with its label.
        tv_total_book_qty.setText(String.format(Locale.getDefault(), "账面数：%s", header.getBook_qty()));
        tv_total_profit_loss_qty.setText(SpannableStringUtils.getBuilder("盈亏数：").append(UiHelper.setProfitLoss(header.getProfit_loss_qty())).create());
        tv_total_real_qty.setText(String.format(Locale.getDefault(),"盈亏额：%s", header.getProfit_loss_taxed_amount()));
    }
}
