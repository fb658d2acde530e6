/*
 * Binds each account balance item to a card with name, remaining count and expiry date, laid out
 * in a row with horizontal margins. The first and last cards get a wider outer margin, and the
 * count label takes its prefix from the item type.
 */
package project.sirui.epclib.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.commonlib.utils.ScreenUtils;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcAccountsCurrenciesDetail;

public class ServiceCenterAccountsDetailAdapter extends BaseAdapter<EpcAccountsCurrenciesDetail.Rows> {

    /**
     * Both margins are converted from dp to px once, when the adapter is built, and reused on
     * every bind.
     */
    private final int distance6 = ScreenUtils.dp2px(6f);
    private final int distance16 = ScreenUtils.dp2px(16f);

    public ServiceCenterAccountsDetailAdapter() {
        super(R.layout.epc_item_service_center_accounts_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcAccountsCurrenciesDetail.Rows rows) {
        TextView tvName = holder.findViewById(R.id.tv_name);
        TextView tvTimes = holder.findViewById(R.id.tv_times);
        TextView tvExpireDate = holder.findViewById(R.id.tv_expire_date);

        // Margins are set on every bind because recycled views keep old margins; the first item
        // gets 16dp left and 6dp right, the last 6dp and 16dp, others 6dp each side, giving 12dp
        // between cards and 16dp at both ends; with one item only the first branch runs, so its
        // right margin stays 6dp.
        if (holder.getClickPosition() == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(distance16, 0, distance6, 0);
        } else if (holder.getClickPosition() == mData.size() - 1) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(distance6, 0, distance16, 0);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(distance6, 0, distance6, 0);
        }

        tvName.setText(rows.getName());

        // Types other than "metering" or "combo", including null, leave the prefix empty, so only
        // the count and unit show.
        String type = "";

        // The constant comes first in equals, so a null type falls through without an exception.
        if ("metering".equals(rows.getType())) {
            type = "余:";
        } else if ("combo".equals(rows.getType())) {
            type = "日余:";
        }

        // For example, type "metering" with a total of 5 prints "余:5次", type "combo" prints
        // "日余:5次", and any other type prints "5次".
        tvTimes.setText(String.format(Locale.getDefault(), "%s%s次", type, rows.getVinTotalTimes()));
        // The expiry date is shown after a fixed prefix, written as the getter returns it.
        tvExpireDate.setText(String.format(Locale.getDefault(), "至:%s", rows.getExpireDate()));
    }
}
