/*
 * Adds nothing to the app's ScrollTabLayout. Its three constructors pass code and XML inflation
 * arguments straight to the parent, so layouts can use it under the commonlib name.
 */
package project.sirui.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ScrollTabLayout under the libraries' name.
 */
public class ScrollTabLayout extends project.sirui.saas.ypgj.widget.commonui.ScrollTabLayout {

    public ScrollTabLayout(Context context) {
        super(context);
    }

    public ScrollTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
