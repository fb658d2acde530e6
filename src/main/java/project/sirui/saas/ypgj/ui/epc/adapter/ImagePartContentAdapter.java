/*
 * Binds image part entries into cards that show the part's position on the image, its name, its
 * part number and a 4S-store price. The row chosen with setSelectedPosition is highlighted, and a
 * check-model label appears only for parts flagged as having vehicle models. The selection is
 * matched against each holder's getClickPosition(), and setting it refreshes no rows.
 */
package project.sirui.saas.ypgj.ui.epc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.epc.entity.ImagePart;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;

public class ImagePartContentAdapter extends BaseAdapter<ImagePart> {

    /**
     * Starts at -1 and is compared with each holder's getClickPosition() during binding.
     */
    private int selectedPosition = -1;

    public ImagePartContentAdapter() {
        super(R.layout.item_image_part_content, null);
    }

    public boolean isHasVehModel(ImagePart part) {
        // True only when the part and its EPC flag are non-null and getVehModels() equals "1"; any
        // other value, including null, gives false.
        if(part != null && part.getEpcFlag() != null) {
            return "1".equals(part.getEpcFlag().getVehModels());
        }
        return false;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagePart item) {
        ImageView ivImage = helper.findViewById(R.id.iv_image);
        TextView tvLocation = helper.findViewById(R.id.tv_location);
        TextView tvCheckModel = helper.findViewById(R.id.tv_check_model);
        TextView tvName = helper.findViewById(R.id.tv_name);
        TextView tvOe = helper.findViewById(R.id.tv_oe);
        TextView tvPrice = helper.findViewById(R.id.tv_4s_price);

        // The selected row gets the shape_all_4_dff1ff background and a visible image. Every other
        // row is reset to the white shape with the image hidden, which clears leftovers from
        // recycled views.
        if(selectedPosition == helper.getClickPosition()) {
            helper.itemView.setBackgroundResource(R.drawable.shape_all_4_dff1ff);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.shape_all_4_white);
            ivImage.setVisibility(View.GONE);
        }
        tvLocation.setText(String.format(Locale.getDefault(), "位置：%s", item.getPartRefOnImage()));
        tvName.setText(item.getSrcPartName());
        tvOe.setText(item.getPartNumber());
        // The price prefix is followed by the formatted price, or by 暂无 when the price string is
        // null or empty.
        tvPrice.setText(SpannableStringUtils.getBuilder("4S店价：")
                .append(TextUtils.isEmpty(item.getPartPrice()) ? "暂无" : UiHelper.formatPrice(item.getPartPrice())).create());
        if(isHasVehModel(item)) {
            tvCheckModel.setVisibility(View.VISIBLE);
        } else {
            tvCheckModel.setVisibility(View.GONE);
        }
        // The label is passed to addOnClickListener whether it is visible or not.
        helper.addOnClickListener(tvCheckModel);
    }
}
