/*
 * Binds one stock-take summary card: bill number, date, book quantity, profit/loss quantity and a
 * coloured status label. Each bind also resets the card's margins by position, so spacing stays
 * correct when views are reused. The two quantities are built as label-plus-value spannables in a
 * single TextView.
 */
package project.sirui.saas.ypgj.ui.warehouse.stocktakelist.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity.StockTake;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;

public class StockTakeListAdapter extends BaseAdapter<StockTake> {
    /**
     * Computed once per adapter by ScreenUtils.dp2px from 10 dp and reused as every outer margin.
     */
    private int distance = ScreenUtils.dp2px(10);

    public StockTakeListAdapter() {
        super(R.layout.old_item_stock_take_list,null);
    }

    @Override
    protected void convert(BaseViewHolder holder, StockTake stockTake) {
        TextView tv_order_code = holder.findViewById(R.id.tv_order_code);
        TextView tv_status = holder.findViewById(R.id.tv_status);
        TextView tv_date = holder.findViewById(R.id.tv_date);
        TextView tv_book_qty = holder.findViewById(R.id.tv_book_qty);
        TextView tv_profit_loss_qty = holder.findViewById(R.id.tv_profit_loss_qty);

        // Only the first card gets a top margin. Every card gets a bottom margin, so the gap
        // between card 0 and card 1 is distance (bottom of 0) + 0 (top of 1) = distance, not
        // double.
        int pos = holder.getClickPosition();
        if (pos == 0) {
            // 第一项
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(distance, distance, distance, distance);
        } else {
            // This branch must also run because a view that was bound at position 0 would
            // otherwise keep its top margin when reused further down.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(distance, 0, distance, distance);
        }

        tv_order_code.setText(stockTake.getBillNo());
        tv_date.setText(stockTake.getBillDate());

        // The label and the quantity go into one spannable, with colorPrice applied through the
        // builder before create.
        tv_book_qty.setText(SpannableStringUtils.getBuilder("账面数：")
                .append(stockTake.getBookQty())
                .setForegroundColor(ColorUtils.getColor(R.color.colorPrice))
                .create());

        tv_profit_loss_qty.setText(SpannableStringUtils.getBuilder("盈亏数：")
                .append(stockTake.getProfitLossQty())
                .setForegroundColor(ColorUtils.getColor(R.color.colorPrice))
                .create());

        // Status code 4 gets the muted colorText3 and every other code gets colorTheme; the text
        // itself comes from BusinessUtils.getStockTakeStatus.
        tv_status.setTextColor(ColorUtils.getColor(stockTake.getStatus()==4?R.color.colorText3:R.color.colorTheme));
        tv_status.setText(BusinessUtils.getStockTakeStatus(stockTake.getStatus()));
    }
}
