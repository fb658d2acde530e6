/*
 * Fills item_repair_recommend list cards from SuggestionResume records: code and name, bill
 * number, reception time and an optional remark. A positive set id switches the code and name to
 * the set's own fields instead of the item's. setType() toggles the import button, but unlike the
 * part and project lists no amount view is resized.
 */
package project.sirui.saas.ypgj.ui.servicebill.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.servicebill.entity.SuggestionResume;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;

public class RepairRecommendAdapter extends BaseAdapter<SuggestionResume> {

    private final int distance8 = ScreenUtils.dp2px(8f);
    private final int distance12 = ScreenUtils.dp2px(12f);

    /**
     * Checked on each bind: 1 shows the import button, other values including the default 0 hide
     * it.
     */
    private int mType;

    public RepairRecommendAdapter() {
        super(R.layout.item_repair_recommend);
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionResume item) {
        TextView tvCode = helper.findViewById(R.id.tv_code);
        TextView tvBillNo = helper.findViewById(R.id.tv_bill_no);
        TextView tvName = helper.findViewById(R.id.tv_name);
        TextView tvTime = helper.findViewById(R.id.tv_time);
        View viewLine = helper.findViewById(R.id.view_line);
        TextView tvRemark = helper.findViewById(R.id.tv_remark);
        Button button = helper.findViewById(R.id.bt_import_work_order);

        // Only the card whose getClickPosition() is 0 gets a top margin, keeping a single 8dp gap
        // between cards.
        if (helper.getClickPosition() == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.setMargins(distance12, distance8, distance12, distance8);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.setMargins(distance12, 0, distance12, distance8);
        }
        // type 1 shows the import button
        if (mType == 1) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        // For example a suggestion with set id 5 shows the set code and set name; a set id of 0
        // shows the item code and item name.
        if (item.getSetId() > 0) {
            tvCode.setText(item.getSetCode());
            tvName.setText(item.getSetName());
        } else {
            tvCode.setText(item.getItemCode());
            tvName.setText(item.getItemName());
        }
        tvBillNo.setText(item.getBillNo());
        tvTime.setText(TimeUtils.formatT2Time(item.getReceptionTime()));

        // The divider line and remark are toggled together, so a card without a remark shows no
        // orphan divider.
        if (TextUtils.isEmpty(item.getRemark())) {
            viewLine.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(reassembleText("备注：", item.getRemark()));
        }

        // Registered even while the button is hidden for types other than 1.
        helper.addOnClickListener(button);
    }

    private SpannableStringBuilder reassembleText(String left, String right) {
        return SpannableStringUtils.getBuilder(left)
                .append(right)
                .setForegroundColorRes(R.color.colorText1)
                .create();
    }
}
