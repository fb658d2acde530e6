/*
 * Binds each sale-order part row into one item layout and styles it one of two ways, chosen by the
 * type given to the constructor. The owner must call setSaleOrderDetail before any row is bound,
 * because both styles read the order header from it to decide whether the delete icon shows;
 * setStatus only stores a value. convert first runs the per-type block (delete icon, vehicle-model
 * lines, card backgrounds, bottom margins), then fills the fields both styles share, and finally
 * posts a width pass that runs after layout.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.adapter;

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
import project.sirui.saas.ypgj.ui.sale.createorder.activity.SaleOrderDetailActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderDetail;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class SaleOrderDetailAdapter extends BaseAdapter<SaleOrderDetail.Rows> {
    /**
     * Style codes for the constructor. Any other value makes convert skip the per-type block, so
     * the delete icon, vehicle-model line, background and margins stay as the layout or a recycled
     * row left them.
     */
    public static final int TYPE_SALE_ORDER = 1;
    public static final int TYPE_SALE_ORDER_DETAIL = 2;
    /**
     * Pixel spacings converted once from dp when the adapter is built: 8dp between rows, and 62dp
     * left under the last row in the order style.
     */
    private final int distance8 = ScreenUtils.dp2px(8);
    private final int distance62 = ScreenUtils.dp2px(62);

    private final int mType;
    private SaleOrderDetail mSaleOrderDetail;
    private int mStatus;

    public SaleOrderDetailAdapter(int type) {
        super(R.layout.item_sale_order_detail, null);

        this.mType = type;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setSaleOrderDetail(SaleOrderDetail saleOrderDetail) {
        this.mSaleOrderDetail = saleOrderDetail;
    }

    @Override
    protected void convert(BaseViewHolder holder, SaleOrderDetail.Rows data) {
        LinearLayout llItem = holder.findViewById(R.id.ll_item);
        View viewLine = holder.findViewById(R.id.view_line);
        LinearLayout llPartCode = holder.findViewById(R.id.ll_part_code);
        LinearLayout llBrand = holder.findViewById(R.id.ll_brand);
        ImageView ivDelete = holder.findViewById(R.id.iv_delete);
        TextView tvPartCode = holder.findViewById(R.id.tv_part_code);
        ImageView ivIshasPicture = holder.findViewById(R.id.iv_ishas_picture);
        ImageView ivIshasReplacement = holder.findViewById(R.id.iv_ishas_replacement);
        TextView tvPartProperty = holder.findViewById(R.id.tv_part_property);
        TextView tvUrgent = holder.findViewById(R.id.tv_urgent);
        TextView tvPartName = holder.findViewById(R.id.tv_part_name);
        TextView tvBrand = holder.findViewById(R.id.tv_brand);
        TextView tvProductionPlace = holder.findViewById(R.id.tv_production_place);
        TextView tvModel = holder.findViewById(R.id.tv_model);
        TextView tvBillPriceTitle = holder.findViewById(R.id.tv_bill_price_title);
        TextView tvBillPrice = holder.findViewById(R.id.tv_bill_price);
        TextView tvNumber = holder.findViewById(R.id.tv_number);
        TextView tvVehModel = holder.findViewById(R.id.tv_veh_model);
        TextView tvOwnerCompany = holder.findViewById(R.id.tv_owner_company);
        TextView tvSaleVehModel = holder.findViewById(R.id.tv_sale_veh_model);
        TextView tvPrice = holder.findViewById(R.id.tv_price);
        TextView tvTotalPrice = holder.findViewById(R.id.tv_total_price);
        switch (mType) {
            case TYPE_SALE_ORDER:
                // The order style shows delete only when the header's belongs permissions include
                // the sales-update group. Each branch sets visibility both ways because a recycled
                // view keeps the previous row's state.
                if (PermsTreeUtils.isHasOr(mSaleOrderDetail.getHeader().getBelongs(), PermsTreeUtils.PermissionGroup.SALES_SALES_UPDATE)) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
                tvVehModel.setVisibility(View.GONE);
                // Label and value are built as one spannable, with the label in colorText1 here
                // and colorText2 in the detail style, and the value in the theme colour.
                tvSaleVehModel.setText(SpannableStringUtils.getBuilder("销售车型：")
                        .setForegroundColorRes(R.color.colorText1).append(UiHelper.setSpace(data.getSaleVehModel()))
                        .setForegroundColorRes(R.color.colorTheme).create());
                // The holder's position is compared with the last index: with 5 rows only position
                // 4 gets the 62dp bottom margin, and positions 0 to 3 get 8dp. The cast needs the
                // row's layout params to be RecyclerView's, so ll_item has to be the item's root
                // view.
                if (holder.getClickPosition() == mData.size() - 1) {
                    ((RecyclerView.LayoutParams) llItem.getLayoutParams()).setMargins(0, 0, 0, distance62);
                } else {
                    ((RecyclerView.LayoutParams) llItem.getLayoutParams()).setMargins(0, 0, 0, distance8);
                }
                break;

            case TYPE_SALE_ORDER_DETAIL:
                // The detail style shows delete only while the activity's isEdit check passes for
                // the header, not by permission group.
                ivDelete.setVisibility(SaleOrderDetailActivity.isEdit(mSaleOrderDetail.getHeader()) ? View.VISIBLE : View.GONE);
                tvVehModel.setVisibility(View.VISIBLE);
                tvVehModel.setText(String.format(Locale.getDefault(), "车型：%s", data.getVehModel()));
                tvSaleVehModel.setText(SpannableStringUtils.getBuilder("销售车型：")
                        .setForegroundColorRes(R.color.colorText2).append(UiHelper.setSpace(data.getSaleVehModel()))
                        .setForegroundColorRes(R.color.colorTheme).create());
                // Rows are drawn as one rounded white card. A lone row is tested first because it
                // is both first and last: it gets all corners rounded and no divider. With 3 rows,
                // position 0 rounds the top and keeps its divider, position 1 is plain white with
                // a divider, and position 2 rounds the bottom with its divider hidden.
                if (mData.size() == 1) {
                    llItem.setBackgroundResource(R.drawable.shape_all_8_white);
                    viewLine.setVisibility(View.INVISIBLE);
                } else if (holder.getClickPosition() == 0) {
                    llItem.setBackgroundResource(R.drawable.shape_top_left_right_8_white);
                    viewLine.setVisibility(View.VISIBLE);
                } else if (holder.getClickPosition() == mData.size() - 1) {
                    llItem.setBackgroundResource(R.drawable.shape_bottom_left_right_8_white);
                    viewLine.setVisibility(View.INVISIBLE);
                } else {
                    llItem.setBackgroundResource(R.color.colorWhite);
                    viewLine.setVisibility(View.VISIBLE);
                }
                // Only the last row gets 8dp below so the card ends with a gap, while other rows
                // sit flush. The zero margin is set explicitly because a recycled view may still
                // carry the 8dp.
                if (holder.getClickPosition() == mData.size() - 1) {
                    ((RecyclerView.LayoutParams) llItem.getLayoutParams()).setMargins(0, 0, 0, distance8);
                } else {
                    ((RecyclerView.LayoutParams) llItem.getLayoutParams()).setMargins(0, 0, 0, 0);
                }
                break;
        }

        // Fields shared by both styles; the three amounts go through UiHelper.formatPrice: taxed
        // price, bill price, and bill amount as the total.
        tvPartCode.setText(data.getCode());
        tvPartName.setText(data.getName());
        tvOwnerCompany.setText(String.format(Locale.getDefault(), "货主公司：%s", data.getOwnerCompanyName()));
        tvNumber.setText(String.format(Locale.getDefault(), "x %s", data.getBookQty()));
        tvPrice.setText(UiHelper.formatPrice(data.getTaxedPrice()));
        tvBillPrice.setText(UiHelper.formatPrice(data.getBillPrice()));
        tvTotalPrice.setText(UiHelper.formatPrice(data.getBillAmount()));

        // Types 1, 2 and 3 each show their own tag text, and any other type, 0 included, hides the
        // tag. It is made visible first so that a view recycled from a hidden tag shows again.
        tvUrgent.setVisibility(View.VISIBLE);
        if (data.getType() == 1) {
            tvUrgent.setText("待处理");
        } else if (data.getType() == 2) {
            tvUrgent.setText("急件");
        } else if (data.getType() == 3) {
            tvUrgent.setText("负库存");
        } else {
            tvUrgent.setVisibility(View.GONE);
        }
        // Brand, production place and model are each hidden when null or empty, so an absent value
        // takes no room in the brand row.
        if (TextUtils.isEmpty(data.getBrand())) {
            tvBrand.setVisibility(View.GONE);
        } else {
            tvBrand.setVisibility(View.VISIBLE);
            tvBrand.setText(data.getBrand());
        }
        if (TextUtils.isEmpty(data.getProductionPlace())) {
            tvProductionPlace.setVisibility(View.GONE);
        } else {
            tvProductionPlace.setVisibility(View.VISIBLE);
            tvProductionPlace.setText(data.getProductionPlace());
        }
        if (TextUtils.isEmpty(data.getModel())) {
            tvModel.setVisibility(View.GONE);
        } else {
            tvModel.setVisibility(View.VISIBLE);
            tvModel.setText(data.getModel());
        }
        // The picture and replacement icons only flag presence: each shows when its list is
        // non-null and non-empty, and no count or content is displayed.
        if (data.getImageUrls() != null && data.getImageUrls().size() != 0) {
            ivIshasPicture.setVisibility(View.VISIBLE);
        } else {
            ivIshasPicture.setVisibility(View.GONE);
        }
        if (data.getReplacementCodes() != null && data.getReplacementCodes().size() != 0) {
            ivIshasReplacement.setVisibility(View.VISIBLE);
        } else {
            ivIshasReplacement.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(data.getProperty())) {
            tvPartProperty.setVisibility(View.GONE);
        } else {
            tvPartProperty.setVisibility(View.VISIBLE);
            tvPartProperty.setText(data.getProperty());
        }

        // Registered on every bind, including when the icon is GONE and cannot be tapped.
        holder.addOnClickListener(ivDelete);

        // Widths are read inside post so they are taken after the layout pass; read directly in
        // convert, a freshly inflated row would report zero. The part code gets what remains of
        // its row after the picture icon, the property tag and 16dp: with a 600px row, a 48px
        // icon, a 120px tag and 32px for 16dp, the code may use 400px.
        llBrand.post(() -> {
            int maxWidth0 = llPartCode.getWidth() - ivIshasPicture.getWidth() - tvPartProperty.getWidth() - ScreenUtils.dp2px(16);
            tvPartCode.setMaxWidth(maxWidth0);
            // llBrand's measured width, the count 4 and the three text views go to
            // UiHelper.setMaxWidth together, after the same layout pass.
            UiHelper.setMaxWidth(llBrand.getWidth(), 4, tvBrand, tvProductionPlace, tvModel);
        });
    }
}
