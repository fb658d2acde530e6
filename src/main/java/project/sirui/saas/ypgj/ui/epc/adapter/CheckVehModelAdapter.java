/*
 * Binds each CheckVehModel into one text line: vehicle brand, factory brand, group, model year and
 * engine separated by spaces, then a bar, then displacement and transmission. For example, fields
 * ending in "2.0T" and "AT" give a line ending in "| 2.0T AT". The base adapter starts with null
 * data.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.epc.entity.CheckVehModel;

public class CheckVehModelAdapter extends BaseAdapter<CheckVehModel> {
    public CheckVehModelAdapter() {
        super(R.layout.item_check_veh_model, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckVehModel item) {
        TextView tvName = helper.findViewById(R.id.tv_name);
        tvName.setText(String.format(Locale.getDefault(), "%s %s %s %s %s | %s %s",
                item.getVehBrand(),
                item.getFacBrand(),
                item.getVehGroup(),
                item.getModeYear(),
                item.getEngine(),
                item.getDisplacement(),
                item.getTransmission()));
    }
}
