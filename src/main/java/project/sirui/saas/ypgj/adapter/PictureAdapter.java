/*
 * Shows a grid of picture thumbnails with an add tile, and lets the user view, delete and add
 * pictures. `convert` binds each cell and reads the holder's position again inside its click
 * handlers, so a click acts on where the item is at click time, not at bind time. Pictures added
 * through the camera or gallery dialog are appended with `uploadSuccess` set to false and only
 * `url` set. Pictures set from strings are marked uploaded, with `url` and `uploadUrl` the same.
 * `getUrls` and `getUploadUrl` return parallel lists in `getData` order.
 */
package project.sirui.saas.ypgj.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BasePictureAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.dialogfragment.PictureDFragment;
import project.sirui.saas.ypgj.entity.Picture;
import project.sirui.saas.ypgj.glide.GlideRoundTransform;
import project.sirui.saas.ypgj.ui.features.picture.PictureViewer;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class PictureAdapter extends BasePictureAdapter<Picture> {

    /**
     * Six dp, converted to pixels once per adapter, used as the left, right and bottom margin of
     * every cell, with no top margin.
     */
    private final int distance = ScreenUtils.dp2px(6);

    @Override
    protected void convert(BaseViewHolder holder, Picture picture) {
        ImageView ivPicture = holder.findViewById(R.id.iv_picture);
        ImageView ivDelete = holder.findViewById(R.id.iv_delete);

        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(distance, 0, distance, distance);

        // The add tile never shows the delete icon; a real picture shows it only while
        // `mEditEnabled` is true. Both branches apply the same center-crop and 4-radius rounding.
        if (isAddPicture(holder.getClickPosition())) {
            Glide.with(mContext).load(R.drawable.ic_add_image).transform(new CenterCrop(), new GlideRoundTransform(mContext, 4)).into(ivPicture);
            ivDelete.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(mContext).load(picture.getUrl()).transform(new CenterCrop(), new GlideRoundTransform(mContext, 4)).into(ivPicture);
            ivDelete.setVisibility(mEditEnabled ? View.VISIBLE : View.INVISIBLE);
        }

        // The position is fetched inside the listener rather than captured at bind time, so
        // earlier removals do not make a click open or delete the wrong item.
        ivPicture.setOnClickListener(v -> {
            if (isAddPicture(holder.getClickPosition())) {
                showPictureDialog();
            } else {
                FragmentActivity activity = ActivityUtils.getFragmentActivity(mContext);
                if (ActivityUtils.isActivityAlive(activity)) {
                    // `getUrls` follows `getData` order, so the clicked position selects the same
                    // picture as the starting page in the viewer.
                    PictureViewer.create(getUrls()).setCurrentItem(holder.getClickPosition()).start(activity);
                }
            }
        });

        // Removes the item at the holder's current position.
        ivDelete.setOnClickListener(v -> remove(holder.getClickPosition()));
    }

    /**
     * Does nothing when no live `FragmentActivity` can be found, so the dialog is never shown on a
     * finishing activity. Both callbacks dismiss the dialog and append a new not-yet-uploaded
     * picture whose `url` is the returned string. They then refresh the whole list.
     */
    private void showPictureDialog() {
        FragmentActivity activity = ActivityUtils.getFragmentActivity(mContext);
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        PictureDFragment.newInstance().setOnPictureListener(new PictureDFragment.OnPictureListener() {
            @Override
            public void onCameraClick(PictureDFragment dialog, String data) {
                dialog.dismiss();
                Picture picture = new Picture();
                picture.setUploadSuccess(false);
                picture.setUrl(data);
                getData().add(picture);
                notifyDataSetChanged();
            }

            @Override
            public void onPhotoClick(PictureDFragment dialog, String data) {
                dialog.dismiss();
                Picture picture = new Picture();
                picture.setUploadSuccess(false);
                picture.setUrl(data);
                getData().add(picture);
                notifyDataSetChanged();
            }
        }).show(activity.getSupportFragmentManager());
    }

    /**
     * A null list is treated as empty, so the adapter is cleared. For example, ["a","b"] becomes
     * two pictures, each uploaded, with `url` and `uploadUrl` both "a" or both "b".
     */
    public final void setStrData(List<String> data) {
        List<String> source = (data == null) ? new ArrayList<>() : data;
        List<Picture> pictureSource = new ArrayList<>();
        for (String url : source) {
            Picture picture = new Picture();
            picture.setUploadSuccess(true);
            picture.setUrl(url);
            picture.setUploadUrl(url);
            pictureSource.add(picture);
        }
        setData(pictureSource);
    }

    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        for (Picture item : getData()) {
            urls.add(item.getUrl());
        }
        return urls;
    }

    /**
     * For pictures added through the dialog, the entry is whatever `uploadUrl` they hold, since
     * only `url` is set when they are appended.
     */
    public List<String> getUploadUrl() {
        List<String> urls = new ArrayList<>();
        for (Picture item : getData()) {
            urls.add(item.getUploadUrl());
        }
        return urls;
    }
}
