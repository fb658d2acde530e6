/*
 * Shows each vehicle under a vehicle series as one line built from brand, model, year and market.
 * It also shows an image link only when the vehicle has a vmid, and makes that link the click
 * target.
 */
package project.sirui.epclib.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.UiHelper;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcOeSearchVehicleSeries;

public class PartDetailVehicleSeriesVehicleAdapter extends BaseAdapter<EpcOeSearchVehicleSeries.Rows.ChildRows> {

    public PartDetailVehicleSeriesVehicleAdapter() {
        super(R.layout.epc_item_part_detail_vehicle_series_vehicle);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcOeSearchVehicleSeries.Rows.ChildRows rows) {
        TextView tvVehModel = holder.findViewById(R.id.tv_veh_model);
        TextView tvPartImage = holder.findViewById(R.id.tv_part_image);

        // TextUtils.isEmpty covers null and "", and setting VISIBLE in the other case resets
        // recycled rows.
        tvPartImage.setVisibility(TextUtils.isEmpty(rows.getVmid()) ? View.GONE : View.VISIBLE);

        // UiHelper.setSpace receives ">" and the four fields in this fixed order (brand, vehicle
        // model, year, market), so reordering the array changes the shown text.
        tvVehModel.setText(UiHelper.setSpace(">", new String[]{rows.getBrandName(), rows.getVehModel(), rows.getYear(), rows.getMarket()}));

        // Only the image link is registered; the vehicle text itself raises no child click.
        holder.addOnClickListener(tvPartImage);
    }
}
