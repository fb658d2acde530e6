/*
 * Fills each row of the part table with the part's drawing number, name, OE code, quantity, model
 * and remark. The row whose holder click position equals selectedPosition gets the highlighted
 * background. When vinEnable is set, a lock icon shows each part's lock type. The OE code and copy
 * views are registered with the holder for clicks.
 */
package project.sirui.epclib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcStructureTreePart;

/**
 * epc说明：表格数据
 */
public class ImagePartContentAdapter extends BaseAdapter<EpcStructureTreePart.Part.Details> {

    /**
     * 选中位置
     */
    private int selectedPosition = -1;

    /**
     * 是否显示锁定状态图标
     */
    private boolean vinEnable = false;

    public ImagePartContentAdapter() {
        super(R.layout.epc_item_image_part_content, null);
    }

    /**
     * Only stores the value; the highlight moves once rows are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isVinEnable() {
        return vinEnable;
    }

    /**
     * Only stores the flag; lock icons appear or disappear once rows are rebound.
     */
    public void setVinEnable(boolean vinEnable) {
        this.vinEnable = vinEnable;
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcStructureTreePart.Part.Details item) {
        ImageView ivLockType = holder.findViewById(R.id.iv_lock_type);
        TextView tvLocation = holder.findViewById(R.id.tv_location);
        TextView tvPartName = holder.findViewById(R.id.tv_part_name);
        TextView tvPartOe = holder.findViewById(R.id.tv_part_oe);
        TextView tvOeCopy = holder.findViewById(R.id.tv_oe_copy);
        TextView tvQuantity = holder.findViewById(R.id.tv_quantity);
        TextView tvVehModel = holder.findViewById(R.id.tv_veh_model);
        TextView tvRemark = holder.findViewById(R.id.tv_remark);
        TextView tvPartImage = holder.findViewById(R.id.tv_part_image);

        // Every bind sets the background either way, because holders are recycled between rows.
        if (selectedPosition == holder.getClickPosition()) {
            holder.itemView.setBackgroundResource(project.sirui.commonlib.R.drawable.shape_all_4_dff1ff);
        } else {
            holder.itemView.setBackgroundResource(project.sirui.commonlib.R.drawable.shape_all_4_white);
        }

        // The part image text is hidden for every row.
        tvPartImage.setVisibility(View.GONE);

        if (isVinEnable()) {
            ivLockType.setVisibility(View.VISIBLE);
            // Lock type 1 shows the closed lock; any other value shows the open one.
            ivLockType.setImageResource(item.getLockType() == 1 ? R.drawable.epc_ic_lock_close : R.drawable.epc_ic_lock_open);
        } else {
            ivLockType.setVisibility(View.GONE);
        }

        tvLocation.setText(String.format(Locale.getDefault(), "图号：%s", item.getImgKey()));
        tvPartName.setText(item.getStdName());
        tvPartOe.setText(item.getOeCode());
        tvQuantity.setText(item.getQuantity());
        tvVehModel.setText(item.getModel());
        tvRemark.setText(item.getRemark());

        holder.addOnClickListener(tvPartOe);
        holder.addOnClickListener(tvOeCopy);
    }
}
