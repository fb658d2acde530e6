/*
 * Binds urgent-arrival line items into rounded card rows and holds the order whose header controls
 * which action icons appear. Each row shows the part, its prices, its source bill and customer,
 * and a transit marker. The delete, transit and split icons depend on the header's edit state, the
 * split permission and the row's own status. setStatusAll and isTransitAll work directly on the
 * loaded item list. setPurchaseUrgentArrivalDetail must be called before any row binds.
 */
package project.sirui.saas.ypgj.ui.purchase.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentArrivalDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalDetail;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

/**
 * @Description 急件到货单详情
 */
public class UrgentArrivalDetailAdapter extends BaseAdapter<PurchaseUrgentArrivalDetail.Details> {

    /**
     * Bottom margin in pixels for the last row, converted once at construction.
     */
    private final int distance8 = ScreenUtils.dp2px(8);
    /**
     * Order set by setPurchaseUrgentArrivalDetail. convert calls getHeader() on it for every row,
     * so it must be set before binding.
     */
    private PurchaseUrgentArrivalDetail mDetail;

    public UrgentArrivalDetailAdapter() {
        super(R.layout.item_urgent_arrival_detail);
    }

    /**
     * Writes the given status onto every loaded item. Only the data changes, so rows already on
     * screen keep showing the old status until they are bound again.
     */
    public void setStatusAll(String status) {
        for (PurchaseUrgentArrivalDetail.Details details : getData()) {
            details.setStatus(status);
        }
    }

    /**
     * True only when the list is non-empty and every item's status equals "transit"; a null status
     * counts as not in transit. Statuses [transit, transit] give true, [transit, null] give false,
     * and an empty list gives false through the final size check.
     */
    public boolean isTransitAll() {
        for (PurchaseUrgentArrivalDetail.Details detail : getData()) {
            String status = detail.getStatus();
            if (!"transit".equals(status)) {
                return false;
            }
        }
        return getData().size() != 0;
    }

    public void setPurchaseUrgentArrivalDetail(PurchaseUrgentArrivalDetail detail) {
        mDetail = detail;
    }


    @Override
    protected void convert(BaseViewHolder holder, PurchaseUrgentArrivalDetail.Details item) {

        LinearLayout ll_item = holder.findViewById(R.id.ll_item);
        View view_line = holder.findViewById(R.id.view_line);
        LinearLayout ll_brand = holder.findViewById(R.id.ll_brand);
        ImageView iv_delete = holder.findViewById(R.id.iv_delete);
        ImageView iv_transit = holder.findViewById(R.id.iv_transit);
        ImageView iv_split = holder.findViewById(R.id.iv_split);
        TextView tv_part_code = holder.findViewById(R.id.tv_part_code);
        ImageView iv_ishas_picture = holder.findViewById(R.id.iv_ishas_picture);
        ImageView iv_transit_icon = holder.findViewById(R.id.iv_transit_icon);
        TextView tv_part_property = holder.findViewById(R.id.tv_part_property);
        TextView tv_part_name = holder.findViewById(R.id.tv_part_name);
        TextView tv_brand = holder.findViewById(R.id.tv_brand);
        TextView tv_production_place = holder.findViewById(R.id.tv_production_place);
        TextView tv_model = holder.findViewById(R.id.tv_model);
        TextView tv_taxed_price = holder.findViewById(R.id.tv_taxed_price);
        TextView tv_qty = holder.findViewById(R.id.tv_qty);
        TextView tv_veh_model = holder.findViewById(R.id.tv_veh_model);
        TextView tv_purchase_price_greater = holder.findViewById(R.id.tv_purchase_price_greater);
        TextView tv_taxed_amount = holder.findViewById(R.id.tv_taxed_amount);
        TextView tv_cooperator_name = holder.findViewById(R.id.tv_cooperator_name);
        TextView tv_taxed_sale_price = holder.findViewById(R.id.tv_taxed_sale_price);
        TextView tv_bill_no = holder.findViewById(R.id.tv_bill_no);
        TextView tv_time = holder.findViewById(R.id.tv_time);
        TextView tv_sale_veh_model = holder.findViewById(R.id.tv_sale_veh_model);
        TextView tv_company_name = holder.findViewById(R.id.tv_company_name);

        // Follows the same card scheme as the purchase detail list. A single row is fully rounded
        // with no divider; otherwise the first row rounds its top, the last rounds its bottom and
        // hides its divider, and middle rows are plain white. With two rows, the first gets top
        // corners and the second bottom corners.
        if (mData.size() == 1) {
            ll_item.setBackgroundResource(R.drawable.shape_all_8_white);
            view_line.setVisibility(View.INVISIBLE);
        } else if (holder.getClickPosition() == 0) {
            ll_item.setBackgroundResource(R.drawable.shape_top_left_right_8_white);
            view_line.setVisibility(View.VISIBLE);
        } else if (holder.getClickPosition() == mData.size() - 1) {
            ll_item.setBackgroundResource(R.drawable.shape_bottom_left_right_8_white);
            view_line.setVisibility(View.INVISIBLE);
        } else {
            ll_item.setBackgroundResource(R.color.colorWhite);
            view_line.setVisibility(View.VISIBLE);
        }

        // Only the last row gets the 8dp gap; every other row is reset to 0 because views are
        // recycled.
        if (holder.getClickPosition() == mData.size() - 1) {
            ((RecyclerView.LayoutParams) ll_item.getLayoutParams()).setMargins(0, 0, 0, distance8);
        } else {
            ((RecyclerView.LayoutParams) ll_item.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        tv_part_code.setText(item.getCode());
        tv_part_name.setText(item.getName());
        tv_qty.setText(String.format(Locale.getDefault(), "x %s", item.getQty()));
        tv_taxed_price.setText(UiHelper.formatPrice(item.getTaxedPrice()));
        tv_taxed_amount.setText(UiHelper.formatPrice(item.getTaxedAmount()));

        tv_veh_model.setText(item.getVehModel());
        tv_cooperator_name.setText(item.getSourceCustomerName());

        tv_taxed_sale_price.setText(UiHelper.formatPrice(item.getTaxedSalePrice()));
        tv_bill_no.setText(item.getSourceBillNo());
        // The source creation time is reformatted by TimeUtils.formatT2Time before display.
        tv_time.setText(TimeUtils.formatT2Time(item.getSourceCreatedAt()));
        tv_sale_veh_model.setText(UiHelper.setSpace(item.getSaleVehModel()));
        tv_company_name.setText(item.getCompanyName());

        // The warning label shows only when the item reports isPurchasePriceGreater.
        tv_purchase_price_greater.setVisibility(item.isPurchasePriceGreater() ? View.VISIBLE : View.GONE);

        // Split is allowed when PermsTreeUtils.isHasOr finds PURCHASES_URGENTS_SETTLE_SPLIT in the
        // header's belongs list.
        boolean split = PermsTreeUtils.isHasOr(mDetail.getHeader().getBelongs(),PermsTreeUtils.PermissionGroup.PURCHASES_URGENTS_SETTLE_SPLIT);
        boolean showDelete = UrgentArrivalDetailActivity.isEdit(mDetail.getHeader());
        iv_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // The transit action appears only on editable orders, and only for rows not yet marked
        // "transit". So on an editable order, a transit row shows delete but not the transit
        // action. Split needs both the edit state and the permission.
        iv_transit.setVisibility(showDelete && !"transit".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
        iv_split.setVisibility(showDelete && split ? View.VISIBLE : View.GONE);

        // The transit marker depends only on the row's status, so it shows even when the order is
        // not editable.
        iv_transit_icon.setVisibility("transit".equals(item.getStatus()) ? View.VISIBLE : View.GONE);

        // The picture icon only flags presence: a null or empty image list hides it.
        if (item.getImageUrls() == null || item.getImageUrls().size() == 0) {
            iv_ishas_picture.setVisibility(View.GONE);
        } else {
            iv_ishas_picture.setVisibility(View.VISIBLE);
        }

        // Property, brand, production place and model each hide when null or empty. Visibility is
        // set both ways because rows are recycled.
        if (TextUtils.isEmpty(item.getProperty())) {
            tv_part_property.setVisibility(View.GONE);
        } else {
            tv_part_property.setVisibility(View.VISIBLE);
            tv_part_property.setText(item.getProperty());
        }

        if (TextUtils.isEmpty(item.getBrand())) {
            tv_brand.setVisibility(View.GONE);
        } else {
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(item.getBrand());
        }

        if (TextUtils.isEmpty(item.getProductionPlace())) {
            tv_production_place.setVisibility(View.GONE);
        } else {
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(item.getProductionPlace());
        }

        if (TextUtils.isEmpty(item.getModel())) {
            tv_model.setVisibility(View.GONE);
        } else {
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(item.getModel());
        }

        // Posted so the brand row has been measured before its width is passed to
        // UiHelper.setMaxWidth with the three labels.
        ll_brand.post(() -> UiHelper.setMaxWidth(ll_brand.getWidth(), 4, tv_brand, tv_production_place, tv_model));
        // All three action icons are registered with the holder for click handling, chained one
        // after another.
        holder.addOnClickListener(iv_delete).addOnClickListener(iv_transit).addOnClickListener(iv_split);
    }
}
