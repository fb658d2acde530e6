/*
 * Shows each past VIN entry as one text line and registers that text view with the holder for
 * clicks. When the vehicle is not empty it is appended as "-(vehicle)", so "ABC" with vehicle "X"
 * becomes "ABC-(X)".
 */
package project.sirui.epclib.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcHistoryVin;

/**
 * 历史vin码列表
 */
public class EpcServiceAdapter extends BaseAdapter<EpcHistoryVin.Rows> {

    public EpcServiceAdapter() {
        super(R.layout.epc_item_epc_service);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcHistoryVin.Rows item) {
        TextView tvContent = holder.findViewById(R.id.tv_content);

        String str = item.getVin();
        // Without a vehicle the line is just the VIN.
        if (!TextUtils.isEmpty(item.getVehicle())) {
            str += String.format(Locale.getDefault(), "-(%s)", item.getVehicle());
        }
        tvContent.setText(str);

        holder.addOnClickListener(tvContent);
    }


}
