/*
 * Shows a single-choice list of mode names and stores the chosen one in the shared PageByValue
 * from PageByValueUtils. The stored mode is the list index counted from the end, so the last row
 * is mode 0. The editEnable flag decides both how rows are styled and whether taps change the
 * choice. The list data has to be set before setSelectedPosition is called, because the mode is
 * worked out from the current item count.
 */
package project.sirui.saas.ypgj.ui.checkpart.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;

public class CheckPartModeAdapter extends BaseAdapter<String> {

    /**
     * A value of -1 matches no row, so every row is drawn unselected until a choice is made.
     */
    private int mSelectedPosition = -1;
    private boolean editEnable;

    public CheckPartModeAdapter() {
        super(R.layout.item_check_part_mode);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * With three modes, position 0 is stored as mode 2 and position 2 as mode 0. The mode also
     * becomes the saved default when the bill type is CG or no bill id is set yet.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        PageByValue pageByValue = PageByValueUtils.getPageByValue();
        // Remember the mode as default for purchase orders or when no bill is open yet
        boolean saveDefault = "CG".equals(pageByValue.getType()) || pageByValue.getBillId() == 0L;
        if (saveDefault) {
            PageByValueUtils.putDefaultMode(pageByValue.getType(), getData().size() - 1 - selectedPosition);
        }
        pageByValue.setMode(getData().size() - 1 - selectedPosition);
        // Writing the object back lets other readers of PageByValueUtils see the new mode.
        PageByValueUtils.putPageByValue(pageByValue);
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvMode = (TextView) helper.findViewById(R.id.tv_mode);
        tvMode.setText(item);
        int color;
        int drawable;
        if (isEditEnable()) {
            if (getSelectedPosition() == helper.getClickPosition()) {
                color = R.color.colorTheme;
                drawable = R.drawable.check_selected_rectangle;
            } else {
                color = R.color.colorText1;
                drawable = R.drawable.check_unselected_rectangle;
            }
        } else {
            color = R.color.colorText2;
            drawable = getSelectedPosition() == helper.getClickPosition() ? R.drawable.check_selected_rectangle_false : R.drawable.check_unselected_rectangle_false;
        }
        tvMode.setTextColor(ColorUtils.getColor(color));
        tvMode.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        // The flag is read again at tap time, so later changes to editEnable take effect without
        // rebinding. notifyDataSetChanged then redraws every row, which clears the mark on the row
        // selected before.
        tvMode.setOnClickListener(v -> {
            if (isEditEnable()) {
                setSelectedPosition(helper.getClickPosition());
                notifyDataSetChanged();
            }
        });
    }
}
