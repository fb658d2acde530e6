/*
 * Backs a grid of part pictures whose list ends in the ADD_IMAGE sentinel while fewer than ten
 * entries exist, and that sentinel cell acts as an add button. setData appends the sentinel,
 * addData inserts before it, remove drops an entry and addPlus restores the sentinel, and
 * getRealImageData returns the list without it. addData, remove and addPlus do not notify the view
 * here, so callers refresh afterwards.
 */
package project.sirui.saas.ypgj.ui.query.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;

public class PartDetailPictureAdapter extends BaseAdapter<String> {
    public static final String ADD_IMAGE = "sr_add_image";

    private boolean isHasImageUpdatePermission;

    public PartDetailPictureAdapter() {
        super(R.layout.old_item_part_detail_picture, null);

        // Read once at construction, so a later permission change only shows in a new adapter.
        isHasImageUpdatePermission = PermsTreeUtils.isHas("basics.parts.update");
    }

    public void addData(String imageUrl) {
        // Ten is the cap including the sentinel. With nine images plus the sentinel, the tenth
        // image overwrites the sentinel's slot at index 9. With five images plus the sentinel, the
        // new one goes in at index 5, and the sentinel stays last.
        if (mData.size() >= 10) {
            mData.set(mData.size() - 1, imageUrl);
        } else {
            mData.add(mData.size() - 1, imageUrl);
        }
    }

    @Override
    public void remove(int position) {
        mData.remove(position);
        addPlus();
    }

    public void addPlus() {
        if (mData.size() < 10 && !mData.get(mData.size() - 1).equals(ADD_IMAGE)) {
            mData.add(mData.size(), ADD_IMAGE);
        }
    }

    @Override
    public void setData(List<String> data) {
        if (data == null) data = new ArrayList<>();
        // The sentinel is added to the caller's own list, not to a copy.
        if (data.size() < 10)
            data.add(data.size(), ADD_IMAGE);
        super.setData(data);
    }

    public List<String> getRealImageData() {
        // Works on a deep copy, so removing the trailing sentinel leaves mData untouched.
        List<String> data = CloneUtils.deepClone(mData, String.class);
        if (data.size() > 0) {
            if (mData.get(mData.size() - 1).equals(ADD_IMAGE)) {
                data.remove(mData.size() - 1);
            }
        }
        return data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.findViewById(R.id.iv_image);
        if (item.equals(ADD_IMAGE)) {
            if (isHasImageUpdatePermission) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.old_ic_add_3).into(imageView);
            } else {
                // INVISIBLE rather than GONE keeps the cell's space in the grid.
                imageView.setVisibility(View.INVISIBLE);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item).into(imageView);
        }
        // The same child click is registered for pictures and for the add cell, so handlers tell
        // them apart by checking the item against ADD_IMAGE.
        helper.addOnClickListener(imageView);
    }
}
