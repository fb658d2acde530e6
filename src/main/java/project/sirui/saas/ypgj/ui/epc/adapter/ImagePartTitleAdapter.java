/*
 * Shows the image name of each FactoryTree entry as a title, marking as selected the row whose
 * getClickPosition() equals mCheckPosition. That value starts at -1 and changes only through
 * setCheckPosition, which refreshes nothing. Margins are written on each bind into the row's
 * existing layout params.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.epc.entity.FactoryTree;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class ImagePartTitleAdapter extends BaseAdapter<FactoryTree> {
    private int mCheckPosition = -1;

    public ImagePartTitleAdapter() {
        super(R.layout.item_image_part_title, null);
    }

    public int getCheckPosition() {
        return mCheckPosition;
    }

    public void setCheckPosition(int checkPosition) {
        mCheckPosition = checkPosition;
    }

    /**
     * 12dp converted to pixels once, when the adapter is created.
     */
    private int distance12 = ScreenUtils.dp2px(12.0F);

    @Override
    protected void convert(BaseViewHolder helper, FactoryTree item) {
        TextView tvTitle = helper.findViewById(R.id.tv_title);
        // Position 0 gets 12dp on all four sides; every other row gets 0 on the left and 12dp on
        // the other three sides.
        if (helper.getClickPosition() == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.setMargins(distance12, distance12, distance12, distance12);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.setMargins(0, distance12, distance12, distance12);
        }
        tvTitle.setText(item.getImageName());
        // Set on every bind so that recycled views drop any earlier selected state.
        tvTitle.setSelected(mCheckPosition == helper.getClickPosition());
    }
}
