/*
 * Adds nothing to the EPC library's SideBar; the shorter constructors chain to the three-argument
 * one, so inflation and creation in code both reach the parent unchanged.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index bar is the EPC module's one; this name keeps the app's layouts and imports.
 */
public class SideBar extends project.sirui.epclib.widget.SideBar {

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
