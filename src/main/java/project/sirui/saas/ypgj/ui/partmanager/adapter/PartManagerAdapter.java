/*
 * Binds one part-stock record per row of the part management list. Code, name, pictures and an
 * applicable-models line are always shown, while brand, production place and model are hidden when
 * empty. The delete icon appears only when the user had the delete permission when the adapter was
 * created and the part is editable. Taps on it are routed through the view holder's child click
 * hook. After layout, the three optional tags are width-limited against the info block.
 */
package project.sirui.saas.ypgj.ui.partmanager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.PictureRelativeLayout;

public class PartManagerAdapter extends BaseAdapter<StorageStocksQuery> {

    /**
     * Evaluated once, when the adapter is constructed, so a permission change later only affects
     * delete icons in a newly created adapter.
     */
    boolean hasDeletePermission = PermsTreeUtils.isHas("basics.parts.delete");

    public PartManagerAdapter() {
        super(R.layout.item_part_manager, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StorageStocksQuery item) {
        LinearLayout ll_info = helper.findViewById(R.id.ll_info);
        ImageView iv_delete = helper.findViewById(R.id.iv_delete);
        TextView tv_part_code = helper.findViewById(R.id.tv_part_code);
        TextView tv_part_name = helper.findViewById(R.id.tv_part_name);
        TextView tv_brand = helper.findViewById(R.id.tv_brand);
        TextView tv_production_place = helper.findViewById(R.id.tv_production_place);
        TextView tv_model = helper.findViewById(R.id.tv_model);
        TextView tv_ava_veh_models = helper.findViewById(R.id.tv_ava_veh_models);
        PictureRelativeLayout rl_picture = helper.findViewById(R.id.rl_picture);

        StorageStocksQuery.Part part = item.getPart();
        // A record without a part is bound from an empty Part, so every getter below can be called
        // without a null check on the part itself.
        if (part == null){
            part = new StorageStocksQuery.Part();
        }

        tv_part_code.setText(part.getCode());
        tv_part_name.setText(part.getName());

        rl_picture.setImageUrls(part.getImageUrls());

        tv_ava_veh_models.setText(
                SpannableStringUtils.getBuilder("适用车型：")
                        .setForegroundColorRes(R.color.colorText2)
                        .append(part.getAvaVehModel())
                        .setForegroundColorRes(R.color.colorText1)
                        .create());

        // Visibility is set in both branches because rows are recycled; a tag hidden for an
        // earlier item would otherwise stay hidden for this one.
        if (TextUtils.isEmpty(part.getBrand())){
            tv_brand.setVisibility(View.GONE);
        } else{
            tv_brand.setVisibility(View.VISIBLE);
            tv_brand.setText(part.getBrand());
        }

        if (TextUtils.isEmpty(part.getProductionPlace())){
            tv_production_place.setVisibility(View.GONE);
        } else{
            tv_production_place.setVisibility(View.VISIBLE);
            tv_production_place.setText(part.getProductionPlace());
        }

        if (TextUtils.isEmpty(part.getModel())){
            tv_model.setVisibility(View.GONE);
        } else{
            tv_model.setVisibility(View.VISIBLE);
            tv_model.setText(part.getModel());
        }

        iv_delete.setVisibility(hasDeletePermission && part.isCanEdit() ? View.VISIBLE : View.GONE);

        helper.addOnClickListener(iv_delete);

        // 布局完成后按ll_info的宽度动态设置maxWidth
        ll_info.post(() -> {
            int maxWidthPx = ll_info.getWidth();
            UiHelper.setMaxWidth(maxWidthPx, 4, tv_brand, tv_production_place, tv_model);
        });
    }
}
