/*
 * Shows a picture grid with rounded, center-cropped thumbnails, where each item is an image source
 * for Glide. The slot that isAddPicture reports shows the add icon and hides the delete icon.
 * Clicks on both image and delete icon are registered for the adapter's child-click handling.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BasePictureAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.glide.GlideRoundTransform;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class PartAddEditAdapter extends BasePictureAdapter<String> {
    /**
     * Six dp, converted once to pixels, used as the left, right and bottom margin of each cell.
     */
    private int distance = ScreenUtils.dp2px(6);

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_picture = helper.findViewById(R.id.iv_picture);
        ImageView iv_delete = helper.findViewById(R.id.iv_delete);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // The top margin is zero, so only the bottom margin spaces rows apart.
        layoutParams.setMargins(distance, 0, distance, distance);
        if (isAddPicture(helper.getClickPosition())) {
            Glide.with(mContext)
                    .load(R.drawable.ic_add_image)
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 4))
                    .into(iv_picture);
            // INVISIBLE rather than GONE keeps the add cell the same size as a picture cell.
            iv_delete.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(mContext)
                    .load(item)
                    .transform(new CenterCrop(), new GlideRoundTransform(mContext, 4))
                    .into(iv_picture);
            iv_delete.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(iv_picture)
                .addOnClickListener(iv_delete);
    }
}
