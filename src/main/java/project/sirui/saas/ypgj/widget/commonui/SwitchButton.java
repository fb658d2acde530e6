/*
 * SwitchCompat with no added behaviour; the context-only constructor passes a null attribute set,
 * so instances made in code carry no XML attributes.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the forms (sb_* ids); checked state and its listener are the CompoundButton's.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
