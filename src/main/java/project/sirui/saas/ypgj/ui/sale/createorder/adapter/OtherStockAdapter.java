/*
 * Lists the other stock locations that can fill a sale line, and lets the user type a sale
 * quantity for each. Which location fields show depends on a mode read once when the adapter is
 * built. The cap on each quantity is the smaller of the row's dynamic stock and the lacking
 * quantity set from outside. Each change is stored on the row item, then passed to the optional
 * outer listener.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.adapter;

import android.view.View;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrder;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;

public class OtherStockAdapter extends BaseAdapter<CreateSaleOrder.Others> {
    /**
     * Read once when the adapter is built, so later changes to the page value do not affect rows
     * of this instance.
     */
    private final int mode = PageByValueUtils.getPageByValue().getMode();
    private NumberManageLinearLayout.OnNumberChangeListener onNumberChangeListener;
    /**
     * Outstanding quantity still to be filled, kept as a string; set it before rows bind, since
     * convert uses it for every row's cap.
     */
    private String mLackingQty;

    public OtherStockAdapter() {
        super(R.layout.item_other_stock);
    }

    public void setOnNumberChangeListener(NumberManageLinearLayout.OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    public void setLackingQty(String mLackingQty) {
        this.mLackingQty = mLackingQty;
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateSaleOrder.Others item) {
        TextView tv_bach_no = helper.findViewById(R.id.tv_batch_no);
        TextView tv_warehouse_name = helper.findViewById(R.id.tv_warehouse_name);
        TextView tv_position_name = helper.findViewById(R.id.tv_position_name);
        TextView tv_qty = helper.findViewById(R.id.tv_qty);
        TextView tv_dyna_qty = helper.findViewById(R.id.tv_dyna_qty);
        NumberManageLinearLayout nml_sale_number = helper.findViewById(R.id.nml_sale_number);
        // Mode 0 shows warehouse, position and batch; mode 1 shows warehouse and position; mode 2
        // shows only warehouse; any other mode hides all three.
        tv_warehouse_name.setVisibility(mode == 0 || mode == 1 || mode == 2 ? View.VISIBLE : View.GONE);
        tv_position_name.setVisibility(mode == 0 || mode == 1 ? View.VISIBLE : View.GONE);
        tv_bach_no.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        tv_warehouse_name.setText(SpannableStringUtils.getBuilder("仓库：")
                .append(item.getWarehouseName())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_position_name.setText(SpannableStringUtils.getBuilder("货位：")
                .append(item.getPositionName())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_bach_no.setText(SpannableStringUtils.getBuilder("批次号：")
                .append(item.getBatchNo())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_qty.setText(SpannableStringUtils.getBuilder("实际数：")
                .append(item.getQty())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        tv_dyna_qty.setText(SpannableStringUtils.getBuilder("动态数：")
                .append(item.getDynaQty())
                .setForegroundColorRes(R.color.colorText1)
                .create());
        // The cap is the smaller of the row's dynamic quantity and the lacking quantity; for
        // example, dynaQty 5 and lacking 3 give a maximum of 3.
        nml_sale_number.setMaxNumber(BigDecimalUtils.min(item.getDynaQty(), mLackingQty).toPlainString());
        nml_sale_number.setNumber(item.getSaleNumber());
        // The listener is set after setNumber and replaced on every bind, so a recycled holder
        // writes only into the item it now shows.
        nml_sale_number.setOnNumberChangeListener(number -> {
            // Stored as a plain string so the chosen number stays with the item after the row
            // scrolls away and is bound again.
            item.setSaleNumber(number.toPlainString());
            if (onNumberChangeListener != null) {
                onNumberChangeListener.onChange(number);
            }
        });
    }
}
