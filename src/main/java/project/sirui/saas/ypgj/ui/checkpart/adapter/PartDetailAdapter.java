/*
 * Shows one part's detail page as a single RecyclerView list made of different kinds of rows.
 * setData stores the query result, and setItemStatus flattens it into itemStatusList, with one
 * ItemStatus per row holding its view type and its indices into the stock details. getItemCount,
 * getItemViewType, onCreateViewHolder and the bind methods all read that list by adapter position.
 * The rows run in this order: part info, an externally supplied tab view, an optional empty-state
 * view, the own-warehouse groups, the other-warehouse section, then the price and basic-info
 * sections. The tab view must be set before the rows are created, and the caller must notify the
 * adapter after setData.
 */
package project.sirui.saas.ypgj.ui.checkpart.adapter;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.ItemStatus;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.PictureRelativeLayout;

/**
 * Adapter whose rows are all described by itemStatusList, so the bind methods never work out a
 * row's meaning from its position alone.
 */
public class PartDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * 8dp converted to pixels once, when the adapter is created. It is used as the top gap above
     * section headers and as the bottom gap of the row at lastWarePosition.
     */
    private int distance8 = ScreenUtils.dp2px(8);
    /**
     * The view types are consecutive ids from 1 to 10. TYPE_TITLE and TYPE_TITLE2 inflate the same
     * layout but stay separate types, so RecyclerView keeps their holders in separate recycle
     * pools.
     */
    private static final int TYPE_INFO = 1;
    private static final int TYPE_TAB = TYPE_INFO + 1;
    private static final int TYPE_TITLE = TYPE_TAB + 1;
    private static final int TYPE_WARE_TITLE = TYPE_TITLE + 1;
    private static final int TYPE_WARE = TYPE_WARE_TITLE + 1;
    private static final int TYPE_OTHER_WARE = TYPE_WARE + 1;
    private static final int TYPE_PRICE = TYPE_OTHER_WARE + 1;
    private static final int TYPE_BASIC = TYPE_PRICE + 1;
    private static final int TYPE_TITLE2 = TYPE_BASIC + 1;
    private static final int TYPE_STATE_LAYOUT = TYPE_TITLE2 + 1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private StorageStocksQuery mStorageStocksQuery;
    /**
     * One entry per adapter row, in display order. setItemStatus clears and refills it, and the
     * list index is the position RecyclerView passes to the adapter.
     */
    private List<ItemStatus> itemStatusList = new ArrayList<>();
    /**
     * Set only when the warehouse details contain no other-warehouse entry. bindWare compares the
     * bound position against it to give that row an 8dp bottom margin.
     */
    private int lastWarePosition = -1;
    /**
     * A value of -1 shows the position rows of every own-warehouse group. Any other value shows
     * them only for the details entry with that index. It is read only inside setItemStatus.
     */
    private int expandPosition = -1;//仓位展开
    /**
     * Created on first use and then reused, so every TYPE_STATE_LAYOUT holder wraps the same view.
     */
    private StateLayout state_layout;
    /**
     * Read once, when the adapter is constructed. bindInfo uses it to decide which of the
     * warehouse, position and batch labels are visible.
     */
    private int mode = PageByValueUtils.getPageByValue().getMode();

    /**
     * Rebuilds the row list from the new query, using the current expandPosition. It does not call
     * any notify method, so the caller must refresh the RecyclerView afterwards.
     */
    public void setData(StorageStocksQuery storageStocksQuery) {
        mStorageStocksQuery = storageStocksQuery;
        setItemStatus();
    }

    /**
     * Returns the same object that was passed to setData, or null before the first call.
     */
    public StorageStocksQuery getData() {
        return mStorageStocksQuery;
    }

    /**
     * The given view becomes the itemView of the TYPE_TAB holder, so it must be set before
     * onCreateViewHolder runs for row 1.
     */
    public void setTabLayoutView(View tabLayoutView) {
        this.tabLayoutView = tabLayoutView;
    }

    /**
     * Counts back from the end of the list, where setItemStatus always appends price title, price,
     * basic title and basic as the last four rows; size-4 is the price title. This holds only when
     * the part and the stock are both non-null. Otherwise the list has at most three rows and the
     * get call throws IndexOutOfBoundsException.
     */
    public int getPriceTitleAdapterPosition() {
        return itemStatusList.get(itemStatusList.size() - 1 - 3).getAdapterPosition();
    }

    /**
     * In the same fixed tail, size-2 is the basic-info title. The same precondition applies:
     * without part and stock there is no tail, and the index is out of range.
     */
    public int getBasicTitleAdapterPosition() {
        return itemStatusList.get(itemStatusList.size() - 1 - 1).getAdapterPosition();
    }

    public int getExpandPosition() {
        return expandPosition;
    }

    /**
     * Only stores the value. The visible rows change on the next setData, because that is the only
     * path that reruns setItemStatus.
     */
    public void setExpandPosition(int expandPosition) {
        this.expandPosition = expandPosition;
    }

    /**
     * A view owned by the caller and shown as the tab row. onCreateViewHolder wraps it directly
     * instead of inflating a layout.
     */
    private View tabLayoutView;

    /**
     * Row 2 is the first row after the info and tab rows. It is the empty-state view when there
     * are no details, and otherwise the first row built from the details.
     */
    public int getStockTitleAdapterPosition() {
        return 2;
    }

    /**
     * Lazily builds the empty-state view shown when there are no warehouse details, and caches it
     * in state_layout. Later calls ignore their context argument.
     */
    public StateLayout getStateLayout(Context context) {
        if (state_layout == null) {
            state_layout = new StateLayout(context);
            // The height is fixed at 200dp so the empty message takes up a visible block inside
            // the list, instead of wrapping its content.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(200));
            state_layout.setLayoutParams(layoutParams);
            state_layout.showEmptyView("暂无出入库记录~");
            state_layout.setBackgroundResource(R.color.colorWhite);
        }
        return state_layout;
    }

    /**
     * Rebuilds itemStatusList from mStorageStocksQuery. The info and tab rows are added
     * unconditionally. The warehouse, price and basic sections are added only when the part and
     * the stock are non-null.
     */
    private void setItemStatus() {
        itemStatusList.clear();
        ItemStatus itemStatus = new ItemStatus();
        itemStatus.setViewType(TYPE_INFO);
        itemStatus.setAdapterPosition(0);
        itemStatusList.add(itemStatus);
        ItemStatus tabItemStatus = new ItemStatus();
        tabItemStatus.setViewType(TYPE_TAB);
        tabItemStatus.setAdapterPosition(1);
        itemStatusList.add(tabItemStatus);
        // A running counter stored as each following row's adapter position. Despite its name, it
        // is not used as a view type.
        int viewType = TYPE_TAB + 1;
        // Any missing level (query, stock, details list) or an empty details list adds the
        // empty-state row. Building of the other sections then continues below.
        if (mStorageStocksQuery == null ||//无数据
                mStorageStocksQuery.getStock() == null ||
                mStorageStocksQuery.getStock().getDetails() == null ||
                mStorageStocksQuery.getStock().getDetails().size() == 0) {
            itemStatus = new ItemStatus();
            itemStatus.setViewType(TYPE_STATE_LAYOUT);
            itemStatus.setAdapterPosition(2);
            itemStatusList.add(itemStatus);
            viewType++;
        }
        // Without a part, the list ends with the info, tab and possibly empty-state rows. The
        // price and basic sections are skipped as well.
        if (mStorageStocksQuery != null && mStorageStocksQuery.getPart() != null) {
            StorageStocksQuery.Stock mStock = mStorageStocksQuery.getStock();
            if (mStock != null) {
                List<StorageStocksQuery.Stock.Details> details = mStock.getDetails();
                if (details != null) {
                    // Other-warehouse rows are buffered here so that, after the loop, they come
                    // after all own-warehouse groups under one shared header while keeping their
                    // order in details.
                    List<ItemStatus> otherWareItemList = new ArrayList<>();
                    for (int i = 0; i < details.size(); i++) {
                        StorageStocksQuery.Stock.Details details1 = details.get(i);
                        boolean is_other = details1.isIs_other();
                        itemStatus = new ItemStatus();
                        if (is_other) {//其它库位
                            itemStatus.setViewType(TYPE_OTHER_WARE);
                            // groupItemPosition is the index into details. bindTitle,
                            // bindWareTitle, bindWare and bindOtherWare use it to fetch the entry
                            // again.
                            itemStatus.setGroupItemPosition(i);
                            itemStatus.setAdapterPosition(viewType);
                            otherWareItemList.add(itemStatus);
                            viewType++;
                        } else {//本公司仓库
                            itemStatus.setViewType(TYPE_TITLE);
                            itemStatus.setGroupItemPosition(i);
                            itemStatus.setAdapterPosition(viewType);
                            itemStatusList.add(itemStatus);
                            viewType++;
                            itemStatus = new ItemStatus();
                            itemStatus.setViewType(TYPE_WARE_TITLE);
                            itemStatus.setGroupItemPosition(i);
                            itemStatus.setAdapterPosition(viewType);
                            itemStatusList.add(itemStatus);
                            viewType++;
                            // Example: with details [A, B], both own warehouses, and
                            // expandPosition 1, A gets only its title and header rows while B also
                            // gets its position rows. With -1, both groups are fully expanded.
                            if (-1 == expandPosition || i == expandPosition) {//仓位展开
                                // getDetail() is called without a null check, so an own-warehouse
                                // entry must carry a non-null detail list. An empty list yields a
                                // header with no position rows.
                                for (int j = 0; j < details1.getDetail().size(); j++) {
                                    itemStatus = new ItemStatus();
                                    itemStatus.setViewType(TYPE_WARE);
                                    itemStatus.setGroupItemPosition(i);
                                    itemStatus.setSubItemPosition(j);
                                    itemStatus.setAdapterPosition(viewType);
                                    // Marks the last position row of the group so that bindWare
                                    // gives it the bottom-rounded background, closing the card
                                    // opened by the ware-title row.
                                    itemStatus.setLast(j == details1.getDetail().size() - 1);
                                    itemStatusList.add(itemStatus);
                                    viewType++;
                                }
                            }
                        }
                    }
                    // The shared "other warehouse" header is added only if at least one
                    // other-warehouse row exists. Group index 0 selects its text in bindTitle2.
                    if (otherWareItemList.size() > 0) {
                        //其它库位标题状态
                        itemStatus = new ItemStatus();
                        itemStatus.setViewType(TYPE_TITLE2);
                        itemStatus.setGroupItemPosition(0);
                        itemStatus.setAdapterPosition(viewType);
                        itemStatusList.add(itemStatus);
                        viewType++;
                        itemStatusList.addAll(otherWareItemList);
                    } else {
                        // This branch also runs when details is empty. lastWarePosition is not
                        // changed when other-warehouse rows exist.
                        lastWarePosition = viewType - 1;
                    }
                }
                //价格标题
                itemStatus = new ItemStatus();
                itemStatus.setViewType(TYPE_TITLE2);
                itemStatus.setGroupItemPosition(1);
                itemStatus.setAdapterPosition(viewType);
                itemStatusList.add(itemStatus);
                viewType++;
                //价格状态
                itemStatus = new ItemStatus();
                itemStatus.setViewType(TYPE_PRICE);
                itemStatus.setAdapterPosition(viewType);
                itemStatusList.add(itemStatus);
                viewType++;
                //基本信息标题
                itemStatus = new ItemStatus();
                itemStatus.setViewType(TYPE_TITLE2);
                itemStatus.setGroupItemPosition(2);
                itemStatus.setAdapterPosition(viewType);
                itemStatusList.add(itemStatus);
                viewType++;
                //基本信息状态
                itemStatus = new ItemStatus();
                itemStatus.setViewType(TYPE_BASIC);
                itemStatus.setAdapterPosition(viewType);
                // Last row of the list. The counter is not advanced after it.
                itemStatusList.add(itemStatus);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored for the row. No per-position logic lives here.
        return itemStatusList.get(position).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent on each call, so the adapter needs no
        // context before its first holder is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_INFO:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_detail_info, parent, false));
            case TYPE_TITLE2:
            case TYPE_TITLE:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_detail_title, parent, false));
            case TYPE_WARE_TITLE:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_detail_ware_title, parent, false));
            case TYPE_WARE:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_detail_ware, parent, false));
            case TYPE_PRICE:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_detail_price, parent, false));
            case TYPE_OTHER_WARE:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_detail_stock, parent, false));
            case TYPE_BASIC:
                return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_part_detail_basic, parent, false));
            case TYPE_TAB:
                // Wraps the caller's tab view, which is null if setTabLayoutView was never called.
                return new BaseViewHolder(tabLayoutView);
            case TYPE_STATE_LAYOUT:
                // Always the cached StateLayout, built with the parent's context on first use.
                return new BaseViewHolder(getStateLayout(parent.getContext()));
        }
        // Not reached for rows made by setItemStatus, since every type it produces has a case
        // above.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // TYPE_TAB and TYPE_STATE_LAYOUT have no case below, because their views arrive ready-made
        // and need no binding.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_INFO:
                bindInfo(holder, position);
                break;
            case TYPE_TITLE2:
                bindTitle2(holder, position);
                break;
            case TYPE_TITLE:
                bindTitle(holder, position);
                break;
            case TYPE_WARE_TITLE:
                bindWareTitle(holder, position);
                break;
            case TYPE_WARE:
                bindWare(holder, position);
                break;
            case TYPE_PRICE:
                bindPrice(holder, position);
                break;
            case TYPE_OTHER_WARE:
                bindOtherWare(holder, position);
                break;
            case TYPE_BASIC:
                bindBasic(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemStatusList.size();
    }

    /**
     * Fills the header card from the part, stock and bill objects. Any missing object is replaced
     * by an empty instance, so every getter below runs on a non-null object.
     */
    private void bindInfo(BaseViewHolder holder, int position) {
        LinearLayout ll_info = holder.findViewById(R.id.ll_info);

        TextView tv_part_code = holder.findViewById(R.id.tv_part_code);
        ImageView iv_ishas_replacement = holder.findViewById(R.id.iv_ishas_replacement);
        TextView tv_part_property = holder.findViewById(R.id.tv_part_property);
        TextView tv_part_name = holder.findViewById(R.id.tv_part_name);
        TextView tv_brand = holder.findViewById(R.id.tv_brand);
        TextView tv_production_place = holder.findViewById(R.id.tv_production_place);
        TextView tv_model = holder.findViewById(R.id.tv_model);
        PictureRelativeLayout rl_picture = holder.findViewById(R.id.rl_picture);
        TextView tv_qty = holder.findViewById(R.id.tv_qty);
        TextView tv_dyna_qty = holder.findViewById(R.id.tv_dyna_qty);
        TextView tv_veh_model = holder.findViewById(R.id.tv_veh_model);
        TextView tv_owner_company = holder.findViewById(R.id.tv_owner_company);
        TextView tv_warehouse_name = holder.findViewById(R.id.tv_warehouse_name);
        TextView tv_position_name = holder.findViewById(R.id.tv_position_name);
        TextView tv_batch_no = holder.findViewById(R.id.tv_batch_no);
        TextView tv_remark = holder.findViewById(R.id.tv_remark);
        TextView tv_month_qty = holder.findViewById(R.id.tv_month_qty);

        // An empty Part keeps the setText calls below from dereferencing null when the server sent
        // no part.
        StorageStocksQuery.Part part = mStorageStocksQuery.getPart();
        if (part == null) {
            part = new StorageStocksQuery.Part();
        }

        tv_part_code.setText(part.getCode());
        tv_part_name.setText(part.getName());
        tv_veh_model.setText(part.getVehModel());
        rl_picture.setImageUrls(part.getImageUrls());
        tv_remark.setText(part.getRemark());

        // Brand, production place and model are hidden when null or empty, so an empty value
        // leaves no blank gap.
        if (TextUtils.isEmpty(part.getBrand())) {
            tv_brand.setVisibility(View.GONE);
        } else {
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(part.getBrand());
        }
        if (TextUtils.isEmpty(part.getProductionPlace())) {
            tv_production_place.setVisibility(View.GONE);
        } else {
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(part.getProductionPlace());
        }
        if (TextUtils.isEmpty(part.getModel())) {
            tv_model.setVisibility(View.GONE);
        } else {
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(part.getModel());
        }

        // The replacement icon shows only when the part has at least one replacement code. Both
        // null and an empty list hide it.
        if (part.getReplacementCodes() != null && part.getReplacementCodes().size() != 0) {
            iv_ishas_replacement.setVisibility(View.VISIBLE);
        } else {
            iv_ishas_replacement.setVisibility(View.GONE);
        }

        // An empty Stock stands in when the query has no stock, so the labels below still bind.
        StorageStocksQuery.Stock mStock = mStorageStocksQuery.getStock();
        if (mStock == null) {
            mStock = new StorageStocksQuery.Stock();
        }

        // Each label keeps its prefix in the default text color and shows the value in colorText1.
        tv_warehouse_name.setText(SpannableStringUtils.getBuilder("仓库：")
                .append(mStock.getWarehouseName()).setForegroundColorRes(R.color.colorText1)
                .create());
        tv_position_name.setText(SpannableStringUtils.getBuilder("货位：")
                .append(mStock.getPositionName()).setForegroundColorRes(R.color.colorText1)
                .create());
        tv_batch_no.setText(SpannableStringUtils.getBuilder("批次号：")
                .append(mStock.getBatchNo()).setForegroundColorRes(R.color.colorText1)
                .create());
        tv_qty.setText(mStock.getQty());
        tv_dyna_qty.setText(mStock.getDynaQty());
        tv_owner_company.setText(mStock.getOwnerCompanyName());
        if (TextUtils.isEmpty(mStock.getProperty())) {
            tv_part_property.setVisibility(View.GONE);
        } else {
            tv_part_property.setVisibility(View.VISIBLE);
            tv_part_property.setText(mStock.getProperty());
        }

        //按页面模式显示仓库、货位、批次号
        tv_warehouse_name.setVisibility((mode == 0
                || mode == 1
                || mode == 2) ? View.VISIBLE : View.GONE);
        tv_position_name.setVisibility((mode == 0
                || mode == 1) ? View.VISIBLE : View.GONE);
        // Taken together: mode 0 shows warehouse, position and batch; mode 1 hides batch; mode 2
        // shows only warehouse; any other mode hides all three.
        tv_batch_no.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);

        // An empty Bill stands in when the bill is missing, so the monthly sales line still
        // renders.
        StorageStocksQuery.Bill mBill = mStorageStocksQuery.getBill();
        if (mBill == null) {
            mBill = new StorageStocksQuery.Bill();
        }
        // The %s conversion formats the value with String.valueOf, so a null monthly quantity
        // appears as the text "null".
        tv_month_qty.setText(String.format(Locale.getDefault(), "月销量：%s", mBill.getMonthlySaleQty()));

        // Posted so that the widths are read after layout, when getWidth() returns measured sizes
        // instead of 0.
        ll_info.post(() -> {
            // The part code gets whatever width the icon, the property tag and 12dp leave.
            // Example: ll_info 1000px, icon 40px, tag 120px, 12dp = 36px gives a max width of
            // 804px. A GONE icon or tag counts as 0.
            int rightViewWidth = iv_ishas_replacement.getWidth() + tv_part_property.getWidth() + ScreenUtils.dp2px(12);
            int width = ll_info.getWidth() - rightViewWidth;
            tv_part_code.setMaxWidth(width);
            UiHelper.setMaxWidth(ll_info.getWidth(), 4, tv_brand, tv_production_place, tv_model);
        });
    }

    /**
     * Header of an own-warehouse group: the warehouse name plus the group's total quantity.
     */
    private void bindTitle(BaseViewHolder holder, int position) {
        TextView tv_warehouse_name = holder.findViewById(R.id.tv_warehouse_name);
        TextView tv_warehouse_total_number = holder.findViewById(R.id.tv_warehouse_total_number);
        int groupItemPosition = itemStatusList.get(position).getGroupItemPosition();
        // This row exists only when the stock and details were non-null in setItemStatus, so there
        // are no null checks here.
        StorageStocksQuery.Stock.Details mDetails = mStorageStocksQuery.getStock().getDetails().get(groupItemPosition);
        tv_warehouse_name.setText(mDetails.getWarehouse_name());
        tv_warehouse_total_number.setVisibility(View.VISIBLE);
        // The visibility is set explicitly, since the layout it shares with TYPE_TITLE2 is hidden
        // by bindTitle2.
        tv_warehouse_total_number.setText(String.format(Locale.getDefault(), "总数：%s", mDetails.getQty()));
    }

    /**
     * Section header for other warehouses, price and basic info. groupItemPosition selects the
     * caption rather than a details entry.
     */
    private void bindTitle2(BaseViewHolder holder, int position) {
        TextView tv_warehouse_name = holder.findViewById(R.id.tv_warehouse_name);
        TextView tv_warehouse_total_number = holder.findViewById(R.id.tv_warehouse_total_number);
        int groupItemPosition = itemStatusList.get(position).getGroupItemPosition();
        // The index order is the one setItemStatus uses: 0 for the other-warehouse section, 1 for
        // price, 2 for basic info. Any other index would throw.
        String[] string = new String[]{"分公司库存", "价格", "基本信息"};
        tv_warehouse_name.setText(string[groupItemPosition]);
        // Section headers carry no total. They also get an 8dp top gap from the section above, set
        // on the item's RecyclerView layout params. Because TITLE2 has its own view type, that
        // margin never reaches TYPE_TITLE holders.
        tv_warehouse_total_number.setVisibility(View.GONE);
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, distance8, 0, 0);
    }

    /**
     * Only gives the row the top-rounded background that opens the group card. The position rows
     * below continue and close it.
     */
    private void bindWareTitle(BaseViewHolder holder, int position) {
        LinearLayout ll_ware_title = holder.findViewById(R.id.ll_ware_title);

        ItemStatus itemStatus = itemStatusList.get(position);
        int groupItemPosition = itemStatus.getGroupItemPosition();
        int viewAdapterPositionInner = itemStatus.getAdapterPosition();
        List<StorageStocksQuery.Stock.Details> data = mStorageStocksQuery.getStock().getDetails();
        ll_ware_title.setBackgroundResource(R.drawable.bg_rectangle_top);
    }

    /**
     * Binds one storage position of an own warehouse, using the group and sub indices stored by
     * setItemStatus.
     */
    private void bindWare(BaseViewHolder holder, int position) {
        LinearLayout ll_ware = holder.findViewById(R.id.ll_ware);
        TextView tv_position_name = holder.findViewById(R.id.tv_position_name);
        TextView tv_property = holder.findViewById(R.id.tv_property);
        TextView tv_qty = holder.findViewById(R.id.tv_qty);
        TextView tv_dyna_qty = holder.findViewById(R.id.tv_dyna_qty);
        TextView tv_locked_qty = holder.findViewById(R.id.tv_locked_qty);

        ItemStatus itemStatus = itemStatusList.get(position);
        int groupPosition = itemStatus.getGroupItemPosition();
        int subPosition = itemStatus.getSubItemPosition();
        // Both lookups rely on the same details entries that setItemStatus iterated. After setData
        // with new data, the rows must be rebuilt before binding, or the indices may not match.
        StorageStocksQuery.Stock.Details mDetails = mStorageStocksQuery.getStock().getDetails().get(groupPosition);
        StorageStocksQuery.Stock.Details.Detail mDetail = mDetails.getDetail().get(subPosition);

        tv_position_name.setText(mDetail.getPosition_name());
        tv_property.setText(mDetail.getProperty());
        tv_qty.setText(mDetail.getQty());
        tv_dyna_qty.setText(mDetail.getDynaQty());
        tv_locked_qty.setText(mDetail.getLockedQty());

        // Middle rows use the flat-sided background and the last row the bottom-rounded one, so a
        // group reads as one card.
        if (itemStatus.isLast()) {
            ll_ware.setBackgroundResource(R.drawable.bg_rectangle_bottom);
        } else {
            ll_ware.setBackgroundResource(R.drawable.bg_rectangle_center);
        }
        // Both branches set the margin because holders are recycled, and a reused view would
        // otherwise keep an earlier row's 8dp gap. The cast means ll_ware's parent must be a
        // LinearLayout.
        if (position == lastWarePosition) {
            ((LinearLayout.LayoutParams) ll_ware.getLayoutParams()).setMargins(0, 0, 0, distance8);
        } else {
            ((LinearLayout.LayoutParams) ll_ware.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Binds one warehouse from the other-warehouse section: its name and stock quantity, colored
     * by sign.
     */
    private void bindOtherWare(BaseViewHolder holder, int position) {
        TextView textView = holder.findViewById(R.id.tv_other_warehouse_name);
        TextView tv_qty = holder.findViewById(R.id.tv_other_qty);
        int groupItemPosition = itemStatusList.get(position).getGroupItemPosition();
        StorageStocksQuery.Stock.Details mDetails = mStorageStocksQuery.getStock().getDetails().get(groupItemPosition);
        textView.setText(mDetails.getWarehouse_name());
        // Example: a quantity that ConvertUtils.string2Double turns into 0 or less shows in
        // colorWarning, and one that becomes 5 keeps colorText1.
        tv_qty.setText(String.format(Locale.getDefault(), "%s库存量", mDetails.getQty()));
        //不大于0标为警告色
        tv_qty.setTextColor(ColorUtils.getColor(ConvertUtils.string2Double(mDetails.getQty()) > 0 ? R.color.colorText1 : R.color.colorWarning));
    }

    /**
     * Fills the price card from the stock's sale and cost price maps, passing each entry through
     * formatPrice.
     */
    private void bindPrice(BaseViewHolder holder, int position) {
        TextView tv_retail = holder.findViewById(R.id.tv_retail);
        TextView tv_allot = holder.findViewById(R.id.tv_allot);
        TextView tv_platform = holder.findViewById(R.id.tv_platform);
        TextView tv_wholesale = holder.findViewById(R.id.tv_wholesale);
        TextView tv_wholesale1 = holder.findViewById(R.id.tv_wholesale1);
        TextView tv_wholesale2 = holder.findViewById(R.id.tv_wholesale2);
        TextView tv_wholesale3 = holder.findViewById(R.id.tv_wholesale3);
        TextView tv_wholesale4 = holder.findViewById(R.id.tv_wholesale4);
        TextView tv_taxed = holder.findViewById(R.id.tv_taxed);
        TextView tv_untaxed = holder.findViewById(R.id.tv_untaxed);

        StorageStocksQuery.Stock mStock = mStorageStocksQuery.getStock();
        if (mStock == null) {
            mStock = new StorageStocksQuery.Stock();
        }
        //销售价格
        Map<String, String> salePrices = mStock.getSalePrices();
        // A null map is replaced with an empty one, so each get below returns null instead of
        // throwing, and formatPrice receives null.
        if (salePrices == null) {
            salePrices = new HashMap<>();
        }
        // Sale prices are looked up by fixed keys. A key absent from the map also gives null.
        tv_retail.setText(formatPrice(salePrices.get("retail")));
        tv_allot.setText(formatPrice(salePrices.get("allot")));
        tv_platform.setText(formatPrice(salePrices.get("platform")));
        tv_wholesale.setText(formatPrice(salePrices.get("wholesale")));
        tv_wholesale1.setText(formatPrice(salePrices.get("wholesale1")));
        tv_wholesale2.setText(formatPrice(salePrices.get("wholesale2")));
        tv_wholesale3.setText(formatPrice(salePrices.get("wholesale3")));
        tv_wholesale4.setText(formatPrice(salePrices.get("wholesale4")));
        // Cost prices come from a separate map, with the keys taxed and untaxed, and the same null
        // handling.
        Map<String, String> costPrices = mStock.getCostPrices();
        if (costPrices == null) {
            costPrices = new HashMap<>();
        }
        tv_taxed.setText(formatPrice(costPrices.get("taxed")));
        tv_untaxed.setText(formatPrice(costPrices.get("untaxed")));
    }

    /**
     * Fills the basic-info card from the part's descriptive fields.
     */
    private void bindBasic(BaseViewHolder holder, int position) {
        TextView tv_name = holder.findViewById(R.id.tv_name);
        TextView tv_en_name = holder.findViewById(R.id.tv_en_name);
        TextView tv_veh_model = holder.findViewById(R.id.tv_veh_model);
        TextView tv_ava_veh_models = holder.findViewById(R.id.tv_ava_veh_models);
        TextView tv_engine_no = holder.findViewById(R.id.tv_engine_no);
        TextView tv_category_name = holder.findViewById(R.id.tv_category_name);
        TextView tv_brand = holder.findViewById(R.id.tv_part_brand);
        TextView tvPosCode = holder.findViewById(R.id.tv_pos_code);
        TextView tv_production_code = holder.findViewById(R.id.tv_production_code);
        TextView tv_model = holder.findViewById(R.id.tv_model);
        TextView tvUnit = holder.findViewById(R.id.tv_unit);
        TextView tvPackingNum = holder.findViewById(R.id.tv_packing_num);
        TextView tvMinOrderQty = holder.findViewById(R.id.tv_min_order_qty);

        // Same empty-Part fallback as in bindInfo, so a missing part shows blank fields.
        StorageStocksQuery.Part part = mStorageStocksQuery.getPart();
        if (part == null) {
            part = new StorageStocksQuery.Part();
        }

        tv_name.setText(part.getName());
        tv_en_name.setText(part.getEnName());
        tv_veh_model.setText(part.getVehModel());
        tv_ava_veh_models.setText(part.getAvaVehModel());
        tv_engine_no.setText(part.getEngineNo());
        tv_category_name.setText(part.getCategoryName());
        tv_brand.setText(part.getBrand());
        tvPosCode.setText(part.getPosCode());
        tv_production_code.setText(part.getProductionCode());
        tv_model.setText(part.getModel());
        tvUnit.setText(part.getUnit());
        // An empty string is shown when there is no packing number, instead of calling toString on
        // null.
        tvPackingNum.setText(part.getPackingNum() == null ? "" : part.getPackingNum().toString());
        tvMinOrderQty.setText(String.valueOf(part.getMinOrderQty()));
    }

    /**
     * The single place where price text is produced, so every price field is formatted the same
     * way through UiHelper.formatPrice.
     */
    private CharSequence formatPrice(String price) {
        return UiHelper.formatPrice(price, true);
    }

}
