/*
 * Fills item_part list cards from PartResume records: bill number, reception time, part code and
 * name, labelled quantity, price and discount, and the amount. The value passed to setType()
 * decides on each bind whether the import button shows and how the amount text is sized beside it.
 * Margins and button state are set in both branches every time because card views are reused for
 * other rows.
 */
package project.sirui.saas.ypgj.ui.servicebill.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.servicebill.entity.PartResume;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class PartAdapter extends BaseAdapter<PartResume> {

    /**
     * Card margins in pixels, converted once per adapter: 12dp at the sides and 8dp between cards.
     */
    private final int distance8 = ScreenUtils.dp2px(8f);
    private final int distance12 = ScreenUtils.dp2px(12f);

    /**
     * Read by convert() on each bind; 1 shows the import button, any other value, including the
     * default 0, hides it.
     */
    private int mType;

    public PartAdapter() {
        super(R.layout.item_part);
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PartResume item) {
        TextView tvPartCode = helper.findViewById(R.id.tv_part_code);
        TextView tvBillNo = helper.findViewById(R.id.tv_bill_no);
        TextView tvPartName = helper.findViewById(R.id.tv_part_name);
        TextView tvTime = helper.findViewById(R.id.tv_time);
        TextView tvPrice = helper.findViewById(R.id.tv_price);
        TextView tvQty = helper.findViewById(R.id.tv_qty);
        TextView tvDiscountRate = helper.findViewById(R.id.tv_discount_rate);
        TextView tvAmount = helper.findViewById(R.id.tv_amount);
        Button button = helper.findViewById(R.id.bt_import_work_order);
        // The card whose getClickPosition() is 0 also gets an 8dp top margin; the others get top
        // 0, so neighbouring cards are spaced by one 8dp bottom margin rather than two.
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
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvAmount.getLayoutParams();
            params.width = 0;
            params.weight = 1f;
        } else {
            button.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvAmount.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.weight = 0f;
        }

        tvBillNo.setText(item.getBillNo());
        tvTime.setText(TimeUtils.formatT2Time(item.getReceptionTime()));
        tvQty.setText(reassembleText("数量：", item.getPickedQty()));
        tvPrice.setText(reassembleText("单价：", UiHelper.formatPrice(item.getPrice())));
        tvDiscountRate.setText(reassembleText("折扣：", formatStr(ConvertUtils.fractional2Percent(item.getDiscountRate()))));
        tvAmount.setText(UiHelper.formatPrice(item.getAmount()));

        PartResume.Part part = item.getPart();
        tvPartCode.setText(part.getCode());
        tvPartName.setText(part.getName());

        helper.addOnClickListener(button);
    }

    private SpannableStringBuilder reassembleText(String left, CharSequence right) {
        return SpannableStringUtils.getBuilder(left)
                .append(right)
                .setForegroundColorRes(R.color.colorText1)
                .create();
    }

    /**
     * Null or empty becomes an em dash, so a discount that fractional2Percent turns into an empty
     * string shows as — instead of a blank.
     */
    private String formatStr(String amount) {
        return TextUtils.isEmpty(amount) ? "—" : amount;
    }
}
