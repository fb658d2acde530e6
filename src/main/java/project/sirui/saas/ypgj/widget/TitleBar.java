/*
 * Adds nothing to the common library's TitleBar: the one- and two-argument constructors chain to
 * the three-argument one, which passes everything to the parent.
 */
package project.sirui.saas.ypgj.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's title bar is the common module's one; this name keeps the app's layouts and imports.
 */
public class TitleBar extends project.sirui.commonlib.widget.TitleBar {

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
