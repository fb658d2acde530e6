/*
 * Binds stock query results, each holding a part and its stock record, into swipeable list cards.
 * The two permission flags are read once when the adapter is built and decide whether the
 * add-to-quotation-basket and order-now buttons appear on each card. Swiping is turned on only
 * when setSwipeMenuType has set type 1. Each card shows the first part image, name, code, an
 * optional description line, owner company, retail and cost price and dynamic quantity. Taps on
 * the card body and both buttons go to the child-click listener.
 */
package project.sirui.saas.ypgj.ui.query.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.SwipeMenuLayout;

public class QueryListAdapter extends BaseAdapter<StorageStocksQuery> {
    /**
     * 10dp is converted to pixels once and used for all card margins.
     */
    private final int distance = ScreenUtils.dp2px(10);
    /**
     * Default 0 keeps swiping off; only the value 1 turns it on.
     */
    private int mQueryType = 0;
    // 当前用户是否具备[新增报价单明细]权限
    private final boolean isHasQuotationEnquiryPermission = PermsTreeUtils.isHas("sales.quotation.enquiry");
    // 当前用户是否具备[立即下单]权限
    private final boolean isHasNowOrderCreatePermission = PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.SALES_SELF_CREATE);

    public QueryListAdapter() {
        super(R.layout.old_item_query_list, null);
    }

    /**
     * Takes effect only when rows are next bound, so rows already on screen keep their swipe state
     * until the list is refreshed.
     */
    public void setSwipeMenuType(int type) {
        mQueryType = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, StorageStocksQuery item) {
        SwipeMenuLayout swipeMenuLayout = holder.findViewById(R.id.swipe_menu_layout);
        LinearLayout ll_item = holder.findViewById(R.id.ll_item);
        TextView tv_add_quotation_basket = holder.findViewById(R.id.tv_add_quotation_basket);
        TextView tv_order_now = holder.findViewById(R.id.tv_order_now);
        ImageView iv_part_image = holder.findViewById(R.id.iv_part_image);
        TextView tv_part_name = holder.findViewById(R.id.tv_part_name);
        TextView tv_part_code = holder.findViewById(R.id.tv_part_code);
        TextView tv_part_des = holder.findViewById(R.id.tv_part_des);
        TextView tv_part_price = holder.findViewById(R.id.tv_part_price);
        TextView tv_part_number = holder.findViewById(R.id.tv_part_number);
        TextView tv_taxed_price = holder.findViewById(R.id.tv_taxed_price);
        TextView tv_owner_company = holder.findViewById(R.id.tv_owner_company);

        // 权限校验，是否展示加入报价篮按钮
        if (isHasQuotationEnquiryPermission)
            tv_add_quotation_basket.setVisibility(View.VISIBLE);
        else
            tv_add_quotation_basket.setVisibility(View.GONE);
        // 权限校验，是否立即下单按钮
        if (isHasNowOrderCreatePermission)
            tv_order_now.setVisibility(View.VISIBLE);
        else
            tv_order_now.setVisibility(View.GONE);

        // 是否可以左滑
        if (mQueryType == 1) {
            swipeMenuLayout.setSwipeEnable(true);
        } else {
            swipeMenuLayout.setSwipeEnable(false);
        }

        // The first card also gets a top margin; the others get only a bottom margin, so there are
        // 10dp between cards rather than 20. Both branches set all four margins because a recycled
        // holder may have been at position 0 before.
        if (holder.getClickPosition() == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(distance, distance, distance, distance);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(distance, 0, distance, distance);
        }

        // Uses the first image URL, or an empty string when there is no list or it is empty, in
        // which case the error drawable stands in for the picture.
        Glide.with(mContext)
                .load(item.getPart().getImageUrls() != null && item.getPart().getImageUrls().size() > 0 ? item.getPart().getImageUrls().get(0) : "")
                .placeholder(R.drawable.old_default_part_list)
                .error(R.drawable.old_default_part_list)
                .centerCrop()
                .into(iv_part_image);

        tv_part_name.setText(item.getPart().getName());
        tv_part_code.setText(item.getPart().getCode());

        // Brand, production place and vehicle model are joined into one line, which is hidden when
        // the result is empty.
        String partDes1 = UiHelper.setSpace(item.getPart().getBrand(), item.getPart().getProductionPlace(), item.getPart().getVehModel());
        tv_part_des.setText(partDes1);
        tv_part_des.setVisibility(TextUtils.isEmpty(partDes1) ? View.GONE : View.VISIBLE);
        tv_owner_company.setText(SpannableStringUtils.getBuilder("货主公司: ").append(item.getStock().getOwnerCompanyName()).create());

        // A missing price map gives an empty string for formatPrice instead of a map lookup.
        String retailPrice = item.getStock().getSalePrices() != null ? item.getStock().getSalePrices().get("retail") : "";
        String taxedPrice = item.getStock().getCostPrices() != null ? item.getStock().getCostPrices().get("taxed") : "";
        // The retail price is formatted with the part's unit, and its label is scaled to 0.8 of
        // the text size; the cost price is formatted without a unit.
        tv_part_price.setText(SpannableStringUtils.getBuilder("零售价：").setProportion(0.8f).append(UiHelper.formatPrice(retailPrice, item.getPart().getUnit())).create());
        tv_taxed_price.setText(SpannableStringUtils.getBuilder("进价：").setProportion(0.8f).append(UiHelper.formatPrice(taxedPrice)).create());
        tv_part_number.setText(SpannableStringUtils.getBuilder("动态数: ").append(item.getStock().getDynaQty()).create());
        // All three views report to the same child-click listener, which tells them apart by view.
        holder.addOnClickListener(ll_item)
                .addOnClickListener(tv_add_quotation_basket)
                .addOnClickListener(tv_order_now);
    }
}
