/*
 * Binds each stock query result to a part-list card. The card shows part code, name, vehicle
 * model, optional brand, production place and model tags, image and replacement icons, and
 * warehouse, position and batch lines. The stock fields decide the quantities and the price.
 * setMode, setType and setPriceType set the layout mode, the order-button label and the price
 * column, and convert reads them on every bind. setPriceType must be called before any row is
 * bound, because convert calls equals on priceType.
 */
package project.sirui.saas.ypgj.ui.checkpart.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class PartListAdapter extends BaseAdapter<StorageStocksQuery> {

    /**
     * Chooses which location lines are shown: 0 warehouse, position and batch; 1 warehouse and
     * position; 2 warehouse only; any other value none.
     */
    private int mode;
    private String type;
    private String priceType;
    private String priceTitle;
    /**
     * Bottom margins converted from dp once at construction: 8dp between cards and 62dp under the
     * last card.
     */
    private final int distance8 = ScreenUtils.dp2px(8);
    private final int distance62 = ScreenUtils.dp2px(62);

    public PartListAdapter() {
        super(R.layout.item_part_list, null);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * priceType is both the branch selector in convert and the key looked up in the chosen price
     * map.
     */
    public void setPriceType(String priceTitle, String priceType) {
        this.priceTitle = priceTitle;
        this.priceType = priceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, StorageStocksQuery item) {
        LinearLayout llInfo = helper.findViewById(R.id.ll_info);
        TextView tvPartCode = helper.findViewById(R.id.tv_part_code);
        ImageView ivHasPicture = helper.findViewById(R.id.iv_ishas_picture);
        ImageView ivHasReplacement = helper.findViewById(R.id.iv_ishas_replacement);
        TextView tvPartProperty = helper.findViewById(R.id.tv_part_property);
        TextView tvPartName = helper.findViewById(R.id.tv_part_name);
        TextView tvBrand = helper.findViewById(R.id.tv_brand);
        TextView tvProductionPlace = helper.findViewById(R.id.tv_production_place);
        TextView tvModel = helper.findViewById(R.id.tv_model);
        TextView tvVehModel = helper.findViewById(R.id.tv_veh_model);
        TextView tvOwnerCompany = helper.findViewById(R.id.tv_owner_company);
        TextView tvWarehouseName = helper.findViewById(R.id.tv_warehouse_name);
        TextView tvPositionName = helper.findViewById(R.id.tv_position_name);
        TextView tvBatchNo = helper.findViewById(R.id.tv_batch_no);
        TextView tvQty = helper.findViewById(R.id.tv_qty);
        TextView tvDynaQty = helper.findViewById(R.id.tv_dyna_qty);
        TextView tvPriceTitle = helper.findViewById(R.id.tv_price_title);
        TextView tvPrice = helper.findViewById(R.id.tv_price);
        Button btCheckReplacement = helper.findViewById(R.id.bt_check_replacement);
        Button btCheckPartOrder = helper.findViewById(R.id.bt_check_part_order);

        // The row whose helper.getClickPosition() equals the last index of mData gets the larger
        // bottom margin. Every other row has its margin reset to 8dp, which matters because
        // holders are reused.
        if (helper.getClickPosition() == mData.size() - 1) {
            ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).setMargins(0, 0, 0, distance62);
        } else {
            ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).setMargins(0, 0, 0, distance8);
        }

        // "CG" and "XS" show the order button with a purchase-order or sales-order label; any
        // other type, null included, hides it.
        if ("CG".equals(type)) {
            btCheckPartOrder.setText("加入采购单");
            btCheckPartOrder.setVisibility(View.VISIBLE);
        } else if ("XS".equals(type)) {
            btCheckPartOrder.setText("加入销售单");
            btCheckPartOrder.setVisibility(View.VISIBLE);
        } else {
            btCheckPartOrder.setVisibility(View.GONE);
        }

        StorageStocksQuery.Part part = item.getPart();
        // A missing part is replaced with an empty Part so the getters below can still be called;
        // the same is done for a missing stock.
        if (part == null) {
            part = new StorageStocksQuery.Part();
        }

        tvPartCode.setText(part.getCode());
        tvPartName.setText(part.getName());
        tvVehModel.setText(part.getVehModel());

        if (TextUtils.isEmpty(part.getBrand())) {
            tvBrand.setVisibility(View.GONE);
        } else {
            tvBrand.setVisibility(View.VISIBLE);
            tvBrand.setText(part.getBrand());
        }

        if (TextUtils.isEmpty(part.getProductionPlace())) {
            tvProductionPlace.setVisibility(View.GONE);
        } else {
            tvProductionPlace.setVisibility(View.VISIBLE);
            tvProductionPlace.setText(part.getProductionPlace());
        }

        if (TextUtils.isEmpty(part.getModel())) {
            tvModel.setVisibility(View.GONE);
        } else {
            tvModel.setVisibility(View.VISIBLE);
            tvModel.setText(part.getModel());
        }

        // The picture icon is shown only for a non-empty image URL list, and the replacement icon
        // and button only for a non-empty replacement code list.
        if (part.getImageUrls() == null || part.getImageUrls().size() == 0) {
            ivHasPicture.setVisibility(View.GONE);
        } else {
            ivHasPicture.setVisibility(View.VISIBLE);
        }

        if (part.getReplacementCodes() == null || part.getReplacementCodes().size() == 0) {
            ivHasReplacement.setVisibility(View.GONE);
            btCheckReplacement.setVisibility(View.GONE);
        } else {
            ivHasReplacement.setVisibility(View.VISIBLE);
            btCheckReplacement.setVisibility(View.VISIBLE);
        }

        StorageStocksQuery.Stock stock = item.getStock();
        if (stock == null) {
            stock = new StorageStocksQuery.Stock();
        }

        tvWarehouseName.setText(String.format(Locale.getDefault(), "仓库：%s", stock.getWarehouseName()));
        tvPositionName.setText(String.format(Locale.getDefault(), "货位：%s", stock.getPositionName()));
        tvBatchNo.setText(String.format(Locale.getDefault(), "批次号：%s", stock.getBatchNo()));
        tvQty.setText(stock.getQty());
        tvDynaQty.setText(stock.getDynaQty());
        tvOwnerCompany.setText(stock.getOwnerCompanyName());

        if (TextUtils.isEmpty(stock.getProperty())) {
            tvPartProperty.setVisibility(View.GONE);
        } else {
            tvPartProperty.setVisibility(View.VISIBLE);
            tvPartProperty.setText(stock.getProperty());
        }

        tvWarehouseName.setVisibility(mode == 0 || mode == 1 || mode == 2 ? View.VISIBLE : View.GONE);
        tvPositionName.setVisibility(mode == 0 || mode == 1 ? View.VISIBLE : View.GONE);
        tvBatchNo.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        // The price title is always hidden, although its text is still set on the next line.
        tvPriceTitle.setVisibility(View.GONE);

        tvPriceTitle.setText(String.format(Locale.getDefault(), "%s：", priceTitle));
        Map<String, String> priceMap;
        // "taxed" and "untaxed" read the cost price map; every other type reads the sale price
        // map. A null map formats an empty string instead.
        if (priceType.equals("taxed") || priceType.equals("untaxed")) {
            priceMap = stock.getCostPrices();
        } else {
            priceMap = stock.getSalePrices();
        }
        tvPrice.setText(UiHelper.formatPrice(priceMap != null ? priceMap.get(priceType) : "", true));

        helper.addOnClickListener(btCheckReplacement)
                .addOnClickListener(btCheckPartOrder);

        // Widths are zero until layout has run, so they are read in a posted runnable. Example: a
        // 300px row, two 40px icons, a 60px property tag and 16dp = 32px at density 2 leave 300 -
        // 40 - 40 - 60 - 32 = 128px for the part code.
        llInfo.post(() -> {
            int width = llInfo.getWidth() - ivHasPicture.getWidth() - ivHasReplacement.getWidth() - tvPartProperty.getWidth() - ScreenUtils.dp2px(16);
            tvPartCode.setMaxWidth(width);

            UiHelper.setMaxWidth(llInfo.getWidth(), 4, tvBrand, tvProductionPlace, tvModel);
        });
    }
}
