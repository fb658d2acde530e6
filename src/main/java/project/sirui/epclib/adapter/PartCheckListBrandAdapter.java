/*
 * Binds each brand group of an OE part search result to a one-line chip that shows the group name,
 * with the delete icon always hidden. The selected chip is tracked by a position index held here;
 * callers set it and rebind, and the chip's text view is registered as the click target.
 */
package project.sirui.epclib.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcOeSearchPartBrand;

public class PartCheckListBrandAdapter extends BaseAdapter<EpcOeSearchPartBrand> {

    /**
     * Holds -1 when nothing is selected, so no chip shows as selected until a caller sets a
     * position.
     */
    private int selectedPosition = -1;

    public PartCheckListBrandAdapter() {
        super(R.layout.epc_item_header_brand_common_use);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcOeSearchPartBrand epcOeSearchPartBrand) {
        TextView tvContent = holder.findViewById(R.id.tv_content);
        ImageView ivDelete = holder.findViewById(R.id.iv_delete);

        ivDelete.setVisibility(View.GONE);
        tvContent.setText(epcOeSearchPartBrand.getGroupName());
        // The chip is marked selected only when the stored index equals the position the holder
        // reports, so changing the selection needs a rebind to take effect.
        tvContent.setSelected(selectedPosition == holder.getClickPosition());

        holder.addOnClickListener(tvContent);
    }
}
