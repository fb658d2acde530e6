/*
 * SmartRefreshLayout subclass that adds only constructors; the one-argument form passes null
 * attributes to the two-argument one.
 */
package project.sirui.saas.ypgj.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SRRefreshLayout extends SmartRefreshLayout {

    public SRRefreshLayout(Context context) {
        this(context, null);
    }

    public SRRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
