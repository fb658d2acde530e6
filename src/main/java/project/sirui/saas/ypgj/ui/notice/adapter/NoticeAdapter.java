/*
 * Binds each GrabNotice to an item_notice row. The row shows the name, the update time, the
 * quantity, the formatted amount and a status button whose text and background depend on status
 * and grabManId. The status view is registered as a child click target, so its taps reach the
 * item-child click listener set by the owning screen.
 */
package project.sirui.saas.ypgj.ui.notice.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.notice.entity.GrabNotice;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

/**
 * 通知列表
 */
public class NoticeAdapter extends BaseAdapter<GrabNotice> {

    /**
     * Pixel sizes are computed once, when the adapter is built.
     */
    private final int distance8 = ScreenUtils.dp2px(8);
    private final int distance12 = ScreenUtils.dp2px(12);

    public NoticeAdapter() {
        super(R.layout.item_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrabNotice item) {
        final TextView tv_name = helper.findViewById(R.id.tv_name);
        final TextView tv_time = helper.findViewById(R.id.tv_time);
        final TextView tv_hour = helper.findViewById(R.id.tv_hour);
        final TextView tv_amount = helper.findViewById(R.id.tv_amount);
        final TextView tv_status = helper.findViewById(R.id.tv_status);

        // The first row gets an 8dp top margin, and every row gets an 8dp bottom margin, so rows
        // end up 8dp apart. Both branches set all four margins, so a recycled view never keeps the
        // other branch's spacing.
        if (helper.getClickPosition() == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.setMargins(distance12, distance8, distance12, distance8);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.setMargins(distance12, 0, distance12, distance8);
        }

        tv_name.setText(item.getItemName());
        tv_time.setText(TimeUtils.formatT2Time(item.getUpdatedAt()));
        tv_hour.setText(item.getQty());
        tv_amount.setText(UiHelper.formatPrice(item.getAmount()));

        String statusText = "";
        int statusBackground = 0;
        // 待抢单
        if ("toGrab".equals(item.getStatus())) {
            statusBackground = R.drawable.shape_all_20_f5a623;
            if (item.getGrabManId() == 0) {
                statusText = "抢单";
            } else {
                statusText = "完善设置";
            }
        } else if ("robbed".equals(item.getStatus())) {
            statusBackground = R.drawable.shape_all_20_text3;
            statusText = "已抢单";
        }
        tv_status.setText(statusText);
        // A resource id of 0 removes the background.
        tv_status.setBackgroundResource(statusBackground);
        tv_status.setVisibility(TextUtils.isEmpty(statusText) ? View.GONE : View.VISIBLE);

        helper.addOnClickListener(tv_status);
    }

}
