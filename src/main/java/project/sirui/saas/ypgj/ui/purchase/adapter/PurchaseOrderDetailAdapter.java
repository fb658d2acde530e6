/*
 * Binds one purchase-order line item into a row layout, in one of two modes fixed at construction:
 * TYPE_PURCHASE_ORDER or TYPE_PURCHASE_ORDER_DETAIL. The mode decides how the delete icon is
 * gated, whether the vehicle model shows, and how row backgrounds and bottom margins are drawn.
 * The rest of convert fills the part fields the same way in both modes. Once the row is laid out,
 * it caps the label widths. setPurchaseOrderDetail must be called before any row binds, because
 * both modes read the order header from it.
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
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrderDetail;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

/**
 * @Description 采购单详情
 */
public class PurchaseOrderDetailAdapter extends BaseAdapter<PurchaseOrderDetail.Details> {

    /**
     * 显示采购单
     */
    public static final int TYPE_PURCHASE_ORDER = 1;
    /**
     * 显示采购单明细
     */
    public static final int TYPE_PURCHASE_ORDER_DETAIL = 2;

    /**
     * Bottom margins in pixels, converted once when the adapter is created: 8dp between rows, and
     * 62dp after the last row in TYPE_PURCHASE_ORDER mode.
     */
    private final int distance8 = ScreenUtils.dp2px(8);
    private final int distance62 = ScreenUtils.dp2px(62);

    /**
     * Chosen at construction and never changed; convert switches on it for every row, and any
     * other value skips the switch entirely.
     */
    private final int mType;
    private int mStatus;

    public PurchaseOrderDetailAdapter(int type) {
        super(R.layout.item_sale_order_detail, null);
        mType = type;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Order whose header supplies the permission list and the edit state; convert calls
     * getHeader() on it in both modes, so it must be set before the first bind.
     */
    private PurchaseOrderDetail mPurchaseOrderDetail;

    public void setPurchaseOrderDetail(PurchaseOrderDetail purchaseOrderDetail) {
        mPurchaseOrderDetail = purchaseOrderDetail;
    }

    @Override
    protected void convert(BaseViewHolder holder, PurchaseOrderDetail.Details item) {

        LinearLayout ll_item = holder.findViewById(R.id.ll_item);
        View view_line = holder.findViewById(R.id.view_line);
        LinearLayout ll_part_code = holder.findViewById(R.id.ll_part_code);
        LinearLayout ll_brand = holder.findViewById(R.id.ll_brand);
        ImageView iv_delete = holder.findViewById(R.id.iv_delete);
        TextView tv_part_code = holder.findViewById(R.id.tv_part_code);
        ImageView iv_ishas_picture = holder.findViewById(R.id.iv_ishas_picture);
        ImageView iv_ishas_replacement = holder.findViewById(R.id.iv_ishas_replacement);
        TextView tv_part_property = holder.findViewById(R.id.tv_part_property);
        TextView tv_urgent = holder.findViewById(R.id.tv_urgent);
        TextView tv_part_name = holder.findViewById(R.id.tv_part_name);
        TextView tv_brand = holder.findViewById(R.id.tv_brand);
        TextView tv_production_place = holder.findViewById(R.id.tv_production_place);
        TextView tv_model = holder.findViewById(R.id.tv_model);
        TextView tv_bill_price_title = holder.findViewById(R.id.tv_bill_price_title);
        TextView tv_bill_price = holder.findViewById(R.id.tv_bill_price);
        TextView tv_number = holder.findViewById(R.id.tv_number);
        TextView tv_veh_model = holder.findViewById(R.id.tv_veh_model);
        TextView tv_owner_company = holder.findViewById(R.id.tv_owner_company);
        TextView tv_sale_veh_model = holder.findViewById(R.id.tv_sale_veh_model);
        TextView tv_price_title = holder.findViewById(R.id.tv_price_title);
        TextView tv_price = holder.findViewById(R.id.tv_price);
        TextView tv_total_price = holder.findViewById(R.id.tv_total_price);

        switch (mType) {
            case TYPE_PURCHASE_ORDER:

                // The delete icon shows only when PermsTreeUtils.isHasOr finds
                // PURCHASES_ARRIVALS_UPDATE in the header's belongs list; otherwise it is removed
                // from layout.
                if (PermsTreeUtils.isHasOr(mPurchaseOrderDetail.getHeader().getBelongs(),
                        PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_UPDATE)) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
                tv_veh_model.setVisibility(View.GONE);
                tv_sale_veh_model.setVisibility(View.GONE);
                // The last row gets the 62dp bottom gap and every other row 8dp. With three items,
                // position 2 gets 62dp and positions 0 and 1 get 8dp. The cast requires the item
                // root's params to be RecyclerView.LayoutParams.
                if (holder.getClickPosition() == mData.size() - 1) {
                    ((RecyclerView.LayoutParams) ll_item.getLayoutParams()).setMargins(0, 0, 0, distance62);
                } else {
                    ((RecyclerView.LayoutParams) ll_item.getLayoutParams()).setMargins(0, 0, 0, distance8);
                }
                break;
            case TYPE_PURCHASE_ORDER_DETAIL:

                // In this mode, delete follows whether PurchaseOrderDetailActivity judges the
                // header editable, not a permission check.
                iv_delete.setVisibility(PurchaseOrderDetailActivity.isEdit(mPurchaseOrderDetail.getHeader()) ? View.VISIBLE : View.GONE);

                tv_veh_model.setVisibility(View.VISIBLE);
                tv_veh_model.setText(String.format(Locale.getDefault(), "车型：%s", item.getVehModel()));
                tv_sale_veh_model.setVisibility(View.GONE);
                // Rows are drawn as one rounded card. A single row gets all corners rounded and no
                // divider; otherwise the first row gets top corners, the last gets bottom corners,
                // and middle rows are plain white. The size check comes first because a lone row
                // is both first and last. With three rows the result is top, plain, bottom, and
                // only the bottom row hides its divider.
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

                // Only the last row gets an 8dp gap, so the card's rows stay flush. The margin is
                // reset to 0 on every other bind because row views are recycled.
                if (holder.getClickPosition() == mData.size() - 1) {
                    ((RecyclerView.LayoutParams) ll_item.getLayoutParams()).setMargins(0, 0, 0, distance8);
                } else {
                    ((RecyclerView.LayoutParams) ll_item.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
                break;
        }

        // Both titles are set on every bind, so these rows always read purchase price and freight
        // whatever the layout holds.
        tv_bill_price_title.setText("进价：");
        tv_price_title.setText("运费：");

        tv_part_code.setText(item.getCode());
        tv_part_name.setText(item.getName());
        tv_owner_company.setVisibility(View.GONE);
        // %s accepts whatever type getQty returns, so a quantity of 3 prints as "x 3".
        tv_number.setText(String.format(Locale.getDefault(), "x %s", item.getQty()));
        tv_price.setText(UiHelper.formatPrice(item.getFreight()));
        tv_bill_price.setText(UiHelper.formatPrice(item.getTaxedPrice()));
        tv_total_price.setText(UiHelper.formatPrice(item.getTaxedAmount()));

        tv_urgent.setVisibility(View.GONE);

        // Brand, production place and model each hide when null or empty. Each branch sets
        // visibility both ways because a recycled row may carry the previous item's state.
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

        // The picture and replacement icons only flag presence: a null or empty list hides them,
        // and any entry shows them.
        if (item.getImageUrls() == null || item.getImageUrls().size() == 0) {
            iv_ishas_picture.setVisibility(View.GONE);
        } else {
            iv_ishas_picture.setVisibility(View.VISIBLE);
        }

        if (item.getReplacementCodes() == null || item.getReplacementCodes().size() == 0) {
            iv_ishas_replacement.setVisibility(View.GONE);
        } else {
            iv_ishas_replacement.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.getProperty())) {
            tv_part_property.setVisibility(View.GONE);
        } else {
            tv_part_property.setVisibility(View.VISIBLE);
            tv_part_property.setText(item.getProperty());
        }

        // Registers the delete icon with the holder so its clicks are handled through the adapter.
        holder.addOnClickListener(iv_delete);
        // Deferred with post so the widths are read after the row has been laid out; read during
        // binding, they may still be 0 or belong to the previous item.
        ll_brand.post(() -> {
            int contentWidth = ll_brand.getWidth();
            // The part code may use the part-code row's width minus the picture icon, the property
            // label and 16dp. For example, 300px minus 40px, 60px and 32px (16dp at density 2)
            // leaves 168px.
            int maxWidth = ll_part_code.getWidth() - iv_ishas_picture.getWidth() - tv_part_property.getWidth() -
                    ScreenUtils.dp2px(16);

            tv_part_code.setMaxWidth(maxWidth);

            // The three labels are then capped against the brand row's measured width through
            // UiHelper.setMaxWidth, with 4 as its second argument.
            UiHelper.setMaxWidth(contentWidth, 4, tv_brand, tv_production_place,
                    tv_model);
        });
    }
}
