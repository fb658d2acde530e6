/*
 * Shows a swipeable row of images, one page per URL, each a new ImageView that Glide fills
 * center-cropped. Each page reports taps, with its page position, to an optional listener. setData
 * swaps the list and notifies; because getItemPosition answers POSITION_NONE, every existing page
 * is then destroyed and rebuilt rather than reused.
 */
package project.sirui.saas.ypgj.ui.query.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

public class PartDetailPagerAdapter extends PagerAdapter {

    private List<String> mUrls;
    private final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private OnItemClickListener onItemClickListener;

    public void setData(List<String> urls) {
        mUrls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is not asked for any position
        // before setData supplies a list.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        ImageView view = new ImageView(context);
        Glide.with(context)
                .load(mUrls.get(position))
                .centerCrop()
                .into(view);

        // The position is captured when the page is built; pages are rebuilt after every data
        // change, so it stays in step with the list.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, view, position);
            }
        });

        container.addView(view, params);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PartDetailPagerAdapter adapter, View view, int position);
    }
}
