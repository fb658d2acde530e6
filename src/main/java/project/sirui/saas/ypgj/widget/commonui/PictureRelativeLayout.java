/*
 * Shows one rounded thumbnail of the first image URL with a badge counting all the URLs, and opens
 * PictureViewer over the whole list when tapped. A null or empty list shows a default image, hides
 * the badge and makes taps do nothing.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.features.picture.PictureViewer;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * 图片列表组件
 */
public class PictureRelativeLayout extends RelativeLayout {
    private ImageView iv_picture;
    private TextView tv_picture_number;

    /**
     * Holds the list last passed to setImageUrls, so a tap previews exactly what was last set.
     */
    private List<String> mImageUrls;

    public PictureRelativeLayout(Context context) {
        this(context, null);
    }

    public PictureRelativeLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureRelativeLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates layout_picture into this view as its children, so initViews can find both views
        // by id.
        inflate(context, R.layout.layout_picture, this);
        initViews();

        setOnClickListener(v -> {
            // There is nothing to preview for a null or empty list.
            if (mImageUrls == null || mImageUrls.size() <= 0) {
                return;
            }
            Activity activity = ActivityUtils.getActivityByContext(context);
            PictureViewer.create(mImageUrls).start(activity);
        });
    }

    private void initViews() {
        iv_picture = (ImageView) findViewById(R.id.iv_picture);
        tv_picture_number = (TextView) findViewById(R.id.tv_picture_number);
    }

    /**
     * 设置图片网址
     *
     * @param urls 图片网址
     */
    public void setImageUrls(List<String> urls) {
        mImageUrls = urls;
        if (urls == null || urls.size() == 0) {
            // Draws the default image with the same 4 dp rounded crop as real thumbnails.
            Glide.with(this)
                    .load(R.drawable.ic_default_radius)
                    .placeholder(R.drawable.ic_default_radius)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(4)))
                    .into(iv_picture);

            // The count is reset to 0 as well as hidden.
            tv_picture_number.setText("0");
            tv_picture_number.setVisibility(GONE);
        } else {
            Glide.with(this)
                    .load(urls.get(0))
                    .placeholder(R.drawable.ic_default_radius)
                    .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(4)))
                    .into(iv_picture);

            // The badge shows the total, e.g. 3 for three URLs, even though only the first image
            // is drawn.
            tv_picture_number.setText(String.valueOf(urls.size()));
            tv_picture_number.setVisibility(VISIBLE);
        }
    }
}
