/*
 * Binds each local stock record of a part to a detail card with code, name, brand, production
 * place, property, model, vehicle model, production code, custom code, warehouse, average taxed
 * purchase price, quantities and retail price. Brand, production place and property are hidden
 * when empty, while the rest are always shown. The picture icon is always hidden, and no views are
 * registered for clicks.
 */
package project.sirui.epclib.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcPartLocalStorage;

public class PartDetailLocalStorageAdapter extends BaseAdapter<EpcPartLocalStorage> {

    public PartDetailLocalStorageAdapter() {
        super(R.layout.epc_item_part_detail_local_storage);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcPartLocalStorage epcPartLocalStorage) {
        LinearLayout llInfo = holder.findViewById(R.id.ll_info);
        TextView tvPartCode = holder.findViewById(R.id.tv_part_code);
        ImageView ivIshasPicture = holder.findViewById(R.id.iv_ishas_picture);
        TextView tvPartProperty = holder.findViewById(R.id.tv_part_property);
        TextView tvPartName = holder.findViewById(R.id.tv_part_name);
        TextView tvBrand = holder.findViewById(R.id.tv_brand);
        TextView tvProductionPlace = holder.findViewById(R.id.tv_production_place);
        TextView tvProductionCode = holder.findViewById(R.id.tv_production_code);
        TextView tvImageKey = holder.findViewById(R.id.tv_image_key);
        TextView tvModel = holder.findViewById(R.id.tv_model);
        TextView tvVehModel = holder.findViewById(R.id.tv_veh_model);
        TextView tvWarehouseName = holder.findViewById(R.id.tv_warehouse_name);
        TextView tvPurchasePrice = holder.findViewById(R.id.tv_purchase_price);
        TextView tvQty = holder.findViewById(R.id.tv_qty);
        TextView tvDynaQty = holder.findViewById(R.id.tv_dyna_qty);
        TextView tvPriceTitle = holder.findViewById(R.id.tv_price_title);
        TextView tvPrice = holder.findViewById(R.id.tv_price);

        tvPartCode.setText(epcPartLocalStorage.getCode());
        tvPartName.setText(epcPartLocalStorage.getName());

        // TextUtils.isEmpty catches both null and "", so a record with no brand hides the view
        // instead of showing a blank slot.
        if (TextUtils.isEmpty(epcPartLocalStorage.getBrandName())) {
            tvBrand.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE because a recycled holder may still carry GONE
            // from an earlier record with no brand.
            tvBrand.setVisibility(View.VISIBLE);
            tvBrand.setText(epcPartLocalStorage.getBrandName());
        }

        // Same hide-or-show rule as the brand: an empty production place collapses the view, and a
        // value restores it.
        if (TextUtils.isEmpty(epcPartLocalStorage.getProductionPlace())) {
            tvProductionPlace.setVisibility(View.GONE);
        } else {
            tvProductionPlace.setVisibility(View.VISIBLE);
            tvProductionPlace.setText(epcPartLocalStorage.getProductionPlace());
        }
        // The picture icon is hidden for every record, whatever the record holds.
        ivIshasPicture.setVisibility(View.GONE);
        tvModel.setText(epcPartLocalStorage.getModel());
        tvVehModel.setText(epcPartLocalStorage.getVehModel());
        tvProductionCode.setText(epcPartLocalStorage.getProductionCode());
        // The view named for the image key shows the record's custom code.
        tvImageKey.setText(epcPartLocalStorage.getCustomCode());
        // The warehouse name follows its label; a null name prints as "null" through %s.
        tvWarehouseName.setText(String.format(Locale.getDefault(), "仓库：%s", epcPartLocalStorage.getWarehouseName()));
        // The average taxed purchase price is formatted with %s after its label, so it shows in
        // its default string form.
        tvPurchasePrice.setText(String.format(Locale.getDefault(), "进货价：%s", epcPartLocalStorage.getAvgTaxedPurchasePrice()));
        tvQty.setText(epcPartLocalStorage.getQty());
        // The dynamic quantity goes in its own view, next to the plain quantity set just above.
        tvDynaQty.setText(epcPartLocalStorage.getDynamicQty());
        // Property follows the same hide-when-empty rule as brand and production place, including
        // restoring VISIBLE for recycled holders.
        if (TextUtils.isEmpty(epcPartLocalStorage.getProperty())) {
            tvPartProperty.setVisibility(View.GONE);
        } else {
            tvPartProperty.setVisibility(View.VISIBLE);
            tvPartProperty.setText(epcPartLocalStorage.getProperty());
        }
        // The retail price is written without a label; the view named as the price title is left
        // as the layout defines it.
        tvPrice.setText(epcPartLocalStorage.getRetailPrice());
    }
}
