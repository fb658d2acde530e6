/*
 * Banner subclass that adds only constructors, each passing its arguments straight to Banner. T is
 * the data item type, and BA is an adapter that binds T into RecyclerView view holders.
 */
package project.sirui.saas.ypgj.widget.third;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

public class SRBanner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends Banner<T, BA> {

    public SRBanner(Context context) {
        super(context);
    }

    public SRBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
