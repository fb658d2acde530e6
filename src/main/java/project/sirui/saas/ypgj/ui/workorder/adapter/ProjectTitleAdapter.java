/*
 * Renders a list of project category titles as tabs, drawing the row at the stored selected
 * position with a visible underline, a background colour and bold theme-coloured text, and every
 * other row plain. The selection is only a stored index: callers change it with
 * setSelectedPosition, and the setter itself requests no redraw, so the caller must refresh the
 * list for a new highlight to appear.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectCategory;
import project.sirui.saas.ypgj.utils.ColorUtils;

public class ProjectTitleAdapter extends BaseAdapter<ProjectCategory> {
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted before
     * any selection is made.
     */
    private int mSelectedPosition = 0;

    public ProjectTitleAdapter() {
        super(R.layout.item_project_title);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectCategory entity) {
        View viewLine = holder.findViewById(R.id.view_line);
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        // Both branches set all four visual properties (underline, background, colour, typeface),
        // so a recycled view that was last highlighted is fully reset when it shows an unselected
        // row.
        if (holder.getClickPosition() == mSelectedPosition) {
            viewLine.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.color.colorBg);
            tvTitle.setTextColor(ColorUtils.getColor(R.color.colorTheme));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            viewLine.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.color.colorWhite);
            tvTitle.setTextColor(ColorUtils.getColor(R.color.colorText2));
            tvTitle.setTypeface(Typeface.DEFAULT);
        }
        tvTitle.setText(entity.getCategoryName());
    }
}
