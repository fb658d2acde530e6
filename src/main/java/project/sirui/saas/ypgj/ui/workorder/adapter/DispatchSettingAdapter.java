/*
 * Lists dispatched technicians with each one's weight shown as a share of the total weight of all
 * of them. The total is summed once, as a decimal string, when the adapter is built from the given
 * list.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.Technician;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;

/************************************************************
 *      类名：DispatchSettingAdapter
 *      
 *      功能：派工设置列表
 ***********************************************************/
public class DispatchSettingAdapter extends BaseAdapter<Technician.Technicians> {

    /**
     * Sum of all weights, kept as a plain decimal string. It is fixed at construction, so later
     * changes to the data do not update it.
     */
    private String mTotalWeight;

    public DispatchSettingAdapter(List<Technician.Technicians> data) {
        super(R.layout.item_dispatch_setting, data);
        this.mTotalWeight = "0";

        // The list passed in must be non-null, because it is iterated here before any binding.
        for (Technician.Technicians technicians : data) {
            mTotalWeight = BigDecimalUtils.add(mTotalWeight, technicians.getWeight()).toPlainString();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Technician.Technicians item) {
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvWeight = holder.findViewById(R.id.tv_weight);

        // 张三（高级技工）
        tvName.setText(String.format(Locale.getDefault(), "%s%s", item.getStaffName(),
                TextUtils.isEmpty(item.getLevelName()) ? "" : "（" + item.getLevelName() + "）"));

        // 权重占比
        tvWeight.setText(ConvertUtils.fractional2Percent(BigDecimalUtils.divide(item.getWeight(),
                mTotalWeight, 4, 4).toString()));
    }
}
