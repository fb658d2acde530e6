/*
 * Keeps a list of Picture items for a picture grid, loaded from plain URL strings, and can read
 * back either the display URLs or the upload URLs in data order. Rows are drawn with Glide, and a
 * position that the base class reports as the add slot shows the add icon instead of a picture.
 */
package project.sirui.saas.ypgj.ui.query.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BasePictureAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.entity.Picture;

public class PartPictureAdapter extends BasePictureAdapter<Picture> {
    public static final String ADD_IMAGE = "sr_add_image";

    public PartPictureAdapter() {
        super(R.layout.old_item_part_picture);
    }

    /**
     * Each URL becomes a Picture marked as already uploaded, with the same string as display and
     * upload URL, so for data set here getUrls and getUploadUrl return equal lists; null input
     * replaces the data with an empty list.
     */
    public final void setStrData(List<String> urls) {
        if (urls == null) urls = new ArrayList<>();
        List<Picture> newData = new ArrayList<>();
        for (String url : urls) {
            Picture item = new Picture();
            item.setUploadSuccess(true);
            item.setUrl(url);
            item.setUploadUrl(url);
            newData.add(item);
        }
        setData(newData);
    }

    public List<String> getUrls() {
        List<String> list = new ArrayList<>();
        for (Picture picture : getData()) {
            list.add(picture.getUrl());
        }
        return list;
    }

    /**
     * Reads each item's upload URL in the same order as getUrls, so index i of both lists refers
     * to the same picture.
     */
    public List<String> getUploadUrl() {
        List<String> list = new ArrayList<>();
        for (Picture picture : getData()) {
            list.add(picture.getUploadUrl());
        }
        return list;
    }

    @Override
    protected void convert(BaseViewHolder holder, Picture item) {
        ImageView iv_image = holder.findViewById(R.id.iv_image);

        // 添加图片
        if (isAddPicture(holder.getClickPosition())) {
            Glide.with(mContext).load(R.drawable.old_ic_add_2).into(iv_image);
        } else {
            // Other positions load the item's display URL.
            Glide.with(mContext).load(item.getUrl()).into(iv_image);
        }
    }
}
