/*
 * Shows each matched vehicle model as one line by passing the item's getValues() to
 * UiHelper.setSpace with ">"; rows register no click views.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.UiHelper;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcVin;

/**
 * 多车型结果内容列表
 */
public class MultiVehicleModelAdapter extends BaseAdapter<EpcVin> {

    public MultiVehicleModelAdapter() {
        super(R.layout.epc_item_multi_vehicle_model);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcVin item) {
        TextView tvVehModel = holder.findViewById(R.id.tv_veh_model);

        tvVehModel.setText(UiHelper.setSpace(">", item.getValues()));
    }
}
