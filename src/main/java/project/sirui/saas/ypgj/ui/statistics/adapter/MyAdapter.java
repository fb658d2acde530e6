/*
 * Binds each home-page item into one of two row shapes. Rows with mark 1 show a single amount
 * hidden behind an eye checkbox. Other rows show an icon and up to four title/value columns, and
 * the length of the item's title array sets how many columns appear. Each title is written with
 * Utils.setTxt, and its result is passed as the first argument to Utils.formatPrice for the
 * matching value.
 */
package project.sirui.saas.ypgj.ui.statistics.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageItemBean;
import project.sirui.saas.ypgj.utils.Utils;

public class MyAdapter extends BaseAdapter<HomePageItemBean> {

    public MyAdapter(int layoutId, List<HomePageItemBean> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomePageItemBean item) {

        // The views are looked up on every bind. The null checks further down apply only to the
        // containers and icon in the normal-row branch.
        ImageView imageView = (ImageView) holder.findViewById(R.id.item_mark_image); //标识

        LinearLayout linearLayout1 = (LinearLayout) holder.findViewById(R.id.linearLayout1);
        TextView itemFirstTxt = (TextView) holder.findViewById(R.id.item_first_txt);
        TextView itemSecondTxt = (TextView) holder.findViewById(R.id.item_second_txt);
        TextView itemThirdTxt = (TextView) holder.findViewById(R.id.item_third_txt);
        TextView itemFourthTxt = (TextView) holder.findViewById(R.id.item_fourth_txt);

        LinearLayout linearLayout2 = (LinearLayout) holder.findViewById(R.id.linearLayout2);
        TextView itemFirstValue = (TextView) holder.findViewById(R.id.item_first_value);
        TextView itemSecondValue = (TextView) holder.findViewById(R.id.item_second_value);
        TextView itemThirdValue = (TextView) holder.findViewById(R.id.item_third_value);
        TextView itemFourthValue = (TextView) holder.findViewById(R.id.item_fourth_value);

        LinearLayout linearLayout3 = (LinearLayout) holder.findViewById(R.id.sale_purchase_layout);
        TextView itemFirstTxt1 = (TextView) holder.findViewById(R.id.item_first_txt1);
        CheckBox eyeOpenClose = (CheckBox) holder.findViewById(R.id.eye_open_close);
        TextView itemFirstValue1 = (TextView) holder.findViewById(R.id.item_first_value1);

        // With mark 1, the three normal-row parts are hidden and only the masked amount row is
        // shown.
        if (item.getMark() == 1) {
            imageView.setVisibility(View.GONE);
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.VISIBLE);

            Utils.setTxt(itemFirstTxt1, item.getTitleData()[0], 1.4f);
            itemFirstValue1.setTextSize(20);
            // Each bind starts masked at size 20, whatever state the checkbox holds; the real
            // value appears only after a click that leaves the box checked.
            itemFirstValue1.setText("******");

            // The listener is replaced on every bind, so it always reads the currently bound item.
            // Checked shows the formatted first value at size 10; unchecked masks it again.
            eyeOpenClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eyeOpenClose.isChecked()) {
                        itemFirstValue1.setTextSize(10);
                        itemFirstValue1.setText(Utils.formatPrice(
                                true, false, item.getFirstData(), 2.0f));
                    } else {
                        itemFirstValue1.setTextSize(20);
                        itemFirstValue1.setText("******");
                    }
                }
            });
        } else {
            // The icon and containers are made visible again here, since a view that was bound
            // with mark 1 has them hidden.
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(item.getSrc());
            }
            if (linearLayout1 != null) {
                linearLayout1.setVisibility(View.VISIBLE);

            }
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(View.VISIBLE);
            }
            if (linearLayout3 != null) {
                linearLayout3.setVisibility(View.GONE);
            }

            // 按子标题个数显示对应的列
            if (item.getTitleData().length == 2) {
                itemSecondValue.setText(Utils.formatPrice(
                        Utils.setTxt(itemSecondTxt, item.getTitleData()[1], 1.2f),
                        false, item.getSecondData(), 1.2f));

                itemThirdTxt.setVisibility(View.GONE);
                itemFourthTxt.setVisibility(View.GONE);
                itemThirdValue.setVisibility(View.GONE);
                itemFourthValue.setVisibility(View.GONE);

            } else if (item.getTitleData().length == 3) {
                itemSecondValue.setText(Utils.formatPrice(
                        Utils.setTxt(itemSecondTxt, item.getTitleData()[1], 1.2f),
                        false, item.getSecondData(), 1.2f));
                itemThirdValue.setText(Utils.formatPrice(
                        Utils.setTxt(itemThirdTxt, item.getTitleData()[2], 1.2f),
                        false, item.getThirdData(), 1.2f));

                itemFourthTxt.setVisibility(View.GONE);
                itemFourthValue.setVisibility(View.GONE);

            } else if (item.getTitleData().length == 4) {
                itemSecondValue.setText(Utils.formatPrice(
                        Utils.setTxt(itemSecondTxt, item.getTitleData()[1], 1.2f),
                        false, item.getSecondData(), 1.2f));
                itemThirdValue.setText(Utils.formatPrice(
                        Utils.setTxt(itemThirdTxt, item.getTitleData()[2], 1.2f),
                        false, item.getThirdData(), 1.2f));
                itemFourthValue.setText(Utils.formatPrice(
                        Utils.setTxt(itemFourthTxt, item.getTitleData()[3], 1.2f),
                        false, item.getFourthData(), 1.2f));
            }

            // The first column is filled for every normal row, so the title array needs at least
            // one entry or indexing [0] throws.
            itemFirstValue.setText(Utils.formatPrice(
                    Utils.setTxt(itemFirstTxt, item.getTitleData()[0], 1.2f),
                    false, item.getFirstData(), 1.2f));
        }

    }
}
