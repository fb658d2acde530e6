/*
 * Shows a swipeable full-screen gallery of images passed in by PictureViewer. onCreate reads the
 * image list and start index from the intent, then builds a Banner whose adapter creates one
 * zoomable PhotoView per page and loads its URL with Glide. The title bar shows a one-based
 * counter, set once for the start page and again on each page selection.
 */
package project.sirui.saas.ypgj.ui.features.picture.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.widget.photoview.PhotoView;

public class PictureViewerActivity extends BaseTitleActivity {
    public static final String INTENT_IMAGES = "intent_list_image";
    public static final String INTENT_POSITION = "intent_position";
    /**
     * Typed to PictureViewerAdapter so setAdapter accepts the adapter defined below.
     */
    private Banner<String, PictureViewerAdapter> sr_banner;
    private List<String> images = new ArrayList<>();
    private TextView tv_image_number;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the empty default list with the list from the intent; the adapter and the
        // counter both read this list.
        images = getIntent().getStringArrayListExtra(INTENT_IMAGES);
        // Falls back to the first image when no index was sent.
        position = getIntent().getIntExtra(INTENT_POSITION, 0);
        setContentView(R.layout.activity_look_image);
        setLeftBtn(R.drawable.ic_back_white);
        setTitleBarBackground(R.color.colorBlack);
        setTitleTextColor(R.color.colorWhite);

        sr_banner = findViewById(R.id.sr_banner);


        // Set before the banner is built so the first title is right, e.g. index 2 of 5 images
        // shows "3 / 5".
        setImageIndex(position);
        PictureViewerAdapter pictureViewerAdapter = new PictureViewerAdapter(images);
        // Passing false to setAdapter turns off infinite looping, and isAutoLoop(false) stops
        // automatic paging, so page positions match list indices and the viewer stays on the
        // user's page.
        sr_banner.setAdapter(pictureViewerAdapter, false)
                .addBannerLifecycleObserver(this)
                .isAutoLoop(false)
                .setCurrentItem(position, false)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the counter in step with the page the user swipes to.
                        setImageIndex(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .start();
    }

    @Override
    protected void setStatusBar() {
        // Colours the status bar black to match the black title bar set in onCreate.
        ImmersionBar.with(this).statusBarColor(R.color.colorBlack).init();
    }


    public class PictureViewerAdapter extends BannerAdapter<String, BaseViewHolder> {
        public PictureViewerAdapter(List<String> mDatas) {
            super(mDatas);
        }

        @Override
        public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page is a PhotoView built in code and stretched to fill the page, so no item
            // layout is needed.
            PhotoView photoView = new PhotoView(parent.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(photoView);
        }

        @Override
        public void onBindView(BaseViewHolder holder, String data, int position, int size) {
            // Tying Glide to this activity lets image loads follow its lifecycle.
            Glide.with(PictureViewerActivity.this)
                    .load(data)
                    .into((ImageView) holder.itemView);
        }
    }

    private void setImageIndex(int position) {
        // Positions are zero-based, so one is added for display; the total is the size of the list
        // read from the intent.
        setTitleText(String.format(Locale.getDefault(), "%d / %d", (position + 1), images.size()));
    }
}
