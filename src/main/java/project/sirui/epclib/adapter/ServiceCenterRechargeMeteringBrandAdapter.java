/*
 * Renders each brand group of a recharge rule as one row: the group name followed by a full-width
 * colon, then its brand names joined with an enumeration comma through UiHelper.setSpace.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.UiHelper;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcAccountsRechargeRule;

public class ServiceCenterRechargeMeteringBrandAdapter extends BaseAdapter<EpcAccountsRechargeRule.BrandGroup> {

    public ServiceCenterRechargeMeteringBrandAdapter() {
        super(R.layout.epc_item_service_center_recharge_metering_brand);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcAccountsRechargeRule.BrandGroup brandGroup) {
        TextView tv_group_name = holder.findViewById(R.id.tv_group_name);
        TextView tv_brand = holder.findViewById(R.id.tv_brand);

        // A null group name is formatted as the text null by String.format, so the label still
        // ends with the colon.
        tv_group_name.setText(String.format(Locale.getDefault(), "%s：", brandGroup.getGroupName()));
        tv_brand.setText(UiHelper.setSpace("、", brandGroup.getBrandNames()));
    }
}
