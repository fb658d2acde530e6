/*
 * Lists commonly used vehicles by name for the brand list header; in each row only the delete icon
 * is registered with the holder for clicks.
 */
package project.sirui.epclib.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import project.sirui.commonlib.base.BaseAdapter;
import project.sirui.commonlib.base.BaseViewHolder;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcCommonUse;

/**
 * 品牌列表头部常用车辆列表
 */
public class HeaderBrandCommonAdapter extends BaseAdapter<EpcCommonUse> {

    public HeaderBrandCommonAdapter() {
        super(R.layout.epc_item_header_brand_common_use);
    }

    @Override
    protected void convert(BaseViewHolder holder, EpcCommonUse item) {
        TextView tv = holder.findViewById(R.id.tv_content);
        ImageView delete = holder.findViewById(R.id.iv_delete);

        tv.setText(item.getName());

        holder.addOnClickListener(delete);
    }
}
