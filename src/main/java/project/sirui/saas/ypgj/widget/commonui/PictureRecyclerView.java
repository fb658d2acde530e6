/*
 * Shows a three-column grid of image URLs in which each cell can be previewed or deleted, plus an
 * add cell. Tapping a cell image opens the camera/gallery dialog if the adapter reports that
 * position as the add cell. Otherwise it opens PictureViewer over the whole adapter list, starting
 * at that position. Tapping the delete icon removes that item. A URL picked in the dialog is
 * appended to the adapter's list and the whole grid is redrawn, while setData replaces the list
 * outright.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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

/**
 * 图片列表控件
 */
@Deprecated
public class PictureRecyclerView extends RecyclerView {
    /**
     * Resolved from the constructor's context. It hosts the picker dialog and starts the viewer.
     */
    protected FragmentActivity mActivity;
    private final PictureAdapter mAdapter;         // 图片选择适配器

    /**
     * setData fills this with one Picture per URL, each marked as uploaded. The adapter itself is
     * given the plain strings.
     */
    private List<Picture> mPictures;
    private List<String> mUrls;

    public PictureRecyclerView(Context context) {
        this(context, null);
    }

    public PictureRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = ActivityUtils.getFragmentActivity(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        //布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        //适配器
        mAdapter = new PictureAdapter();
        setLayoutManager(layoutManager);
        setAdapter(mAdapter);
        // Clicks arrive here through the child listeners that convert registers on iv_picture and
        // iv_delete.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            if (viewId == R.id.iv_picture) {
                // The add cell is checked first, so it never opens in the viewer.
                if (mAdapter.isAddPicture(position)) {
                    // 上传图片
                    showPictureDialog();
                    return;
                }

                //预览
                PictureViewer.create(mAdapter.getData()).setCurrentItem(position).start(mActivity);
            } else if (viewId == R.id.iv_delete) {
                //删除
                mAdapter.remove(position);
            }
        });
    }

    private void showPictureDialog() {
        // Camera and gallery results are handled the same way: close the dialog, append the URL,
        // and redraw.
        PictureDFragment.newInstance()
                .setOnPictureListener(new PictureDFragment.OnPictureListener() {
                    @Override
                    public void onCameraClick(PictureDFragment fragment, String url) {
                        fragment.dismiss();
                        mAdapter.getData().add(url);
                        // Adding to getData() does not notify the adapter by itself, so a full
                        // refresh follows.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPhotoClick(PictureDFragment fragment, String url) {
                        fragment.dismiss();
                        mAdapter.getData().add(url);
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .show(mActivity.getSupportFragmentManager());
    }
    public void setData(List<String> urls) {
        // A null list becomes an empty one for mUrls and mPictures.
        mUrls = (urls == null) ? new ArrayList<>() : urls;
        mPictures = new ArrayList<>();
        for (String url : mUrls) {
            Picture picture = new Picture();
            picture.setUploadSuccess(true);
            picture.setUrl(url);
            mPictures.add(picture);
        }
        mAdapter.setData(urls);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Overridden with the concrete type so that callers can use PictureAdapter methods without a
     * cast.
     */
    @Override
    public PictureAdapter getAdapter() {
        return mAdapter;
    }

    public static class PictureAdapter extends BasePictureAdapter<String> {

        /**
         * 6 dp of cell spacing, converted to pixels once per adapter.
         */
        private final int distance = ScreenUtils.dp2px(6);

        @Override
        protected void convert(BaseViewHolder helper, String url) {
            ImageView ivPicture = (ImageView) helper.findViewById(R.id.iv_picture);
            ImageView ivDelete = (ImageView) helper.findViewById(R.id.iv_delete);

            RecyclerView.LayoutParams layoutParams = (LayoutParams) helper.itemView.getLayoutParams();
            // Only the left, right and bottom margins are set. The top margin is 0, so rows are
            // separated by the bottom margin alone.
            layoutParams.setMargins(distance, 0, distance, distance);
            // The add cell shows the add icon and hides the delete icon with INVISIBLE, which
            // keeps its space so that cells stay the same size.
            if (isAddPicture(helper.getClickPosition())) {
                // 默认图
                Glide.with(mContext).load(R.drawable.ic_add_image)
                        .transform(new CenterCrop(), new GlideRoundTransform(mContext, 4)).into(ivPicture);
                ivDelete.setVisibility(INVISIBLE);
            } else {
                Glide.with(mContext).load(url)
                        .transform(new CenterCrop(), new GlideRoundTransform(mContext, 4)).into(ivPicture);
                ivDelete.setVisibility(VISIBLE);
            }
            // Registering both views routes their taps to the grid's item-child listener.
            helper.addOnClickListener(ivPicture)
                    .addOnClickListener(ivDelete);
        }
    }
}
