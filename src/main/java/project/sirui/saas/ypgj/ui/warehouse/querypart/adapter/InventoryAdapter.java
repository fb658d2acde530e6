/*
 * Binds editable per-position stock rows for an inventory count, one PartDetailStocksStock per
 * row. Each row shows position name, property and an editable quantity that writes straight back
 * into its item. A registered OnQtyChangedListener is told after each user edit. addEmptyData
 * appends a copy of the last row with a blank quantity, so new rows inherit its position and
 * property.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetailStocksStock;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.widget.SwipeMenuLayout;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;

public class InventoryAdapter extends BaseAdapter<PartDetailStocksStock> {
    public InventoryAdapter(List<PartDetailStocksStock> data) {
        super(R.layout.old_item_inventory, data);
    }

    /**
     * Requires a non-empty list, since the last element is cloned; on an empty list get(-1) throws
     * IndexOutOfBoundsException. With 3 rows and 1 header view the new row becomes item 3 and is
     * announced at adapter position 4.
     */
    public void addEmptyData() {
        PartDetailStocksStock temp = CloneUtils.deepClone(getData().get(getData().size() - 1), PartDetailStocksStock.class);
        if (temp != null) {
            temp.setQty("");
            getData().add(temp);
            int position = (getData().size() - 1) + getHeaderLayoutCount();
            if (position != -1) {
                notifyItemInserted(position);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final PartDetailStocksStock item) {
        SwipeMenuLayout swipe_menu_layout = helper.findViewById(R.id.swipe_menu_layout);
        TextView tv_position_name = helper.findViewById(R.id.tv_position_name);
        LinearLayout ll_property = helper.findViewById(R.id.ll_property);
        TextView tv_property = helper.findViewById(R.id.tv_property);
        ClearEditText et_book_qty = helper.findViewById(R.id.et_book_qty);
        TextView tv_delete = helper.findViewById(R.id.tv_delete);

        // The row whose click position is 0 cannot be swiped open, so its delete action stays
        // hidden.
        swipe_menu_layout.setSwipeEnable(helper.getClickPosition() != 0);

        tv_position_name.setText(item.getPositionName());
        tv_property.setText(item.getProperty());
        et_book_qty.setText(item.getQty());

        // A fresh watcher is built on every bind and captures this item, so a recycled view never
        // writes into the row it showed before.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus are stored, so the setText above does
                // not overwrite the item or fire the listener.
                if (!et_book_qty.hasFocus()) {
                    return;
                }
                item.setQty(et_book_qty.getText().toString());
                if (mListener != null) {
                    mListener.afterTextChanged();
                }
            }
        };
        // The watcher is only attached while the field has focus, so programmatic setText calls don't trigger it
        et_book_qty.setOnFocusChangeListener((v, hasFocus, text) -> {
            if (hasFocus) {
                et_book_qty.addTextChangedListener(textWatcher);
            } else {
                et_book_qty.removeTextChangedListener(textWatcher);
            }
        });


        // These clicks go to the adapter's child-click listener, where the caller handles position
        // or property selection and deletion.
        helper.addOnClickListener(tv_position_name)
                .addOnClickListener(ll_property)
                .addOnClickListener(tv_delete);
    }

    private OnQtyChangedListener mListener;

    public void setOnQtyChangedListener(OnQtyChangedListener listener) {
        mListener = listener;
    }

    public interface OnQtyChangedListener {
        void afterTextChanged();
    }
}
