/*
 * A two-text row that inflates the left/right layout into itself and writes title and content text
 * through two null-guarded setters.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;

public class LeftRightLinearLayout extends LinearLayout {

    private TextView tv_title;
    private TextView tv_content;

    public LeftRightLinearLayout(Context context) {
        // The shorter constructors chain to the three-argument one, so every creation path, in
        // code or from XML, inflates the layout and finds both text views.
        this(context, null);
    }

    public LeftRightLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftRightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // lookups below search those children.
        View view = View.inflate(context, R.layout.layout_left_right, this);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
    }

    /**
     * 设置标题内容
     */
    public void setTitleText(CharSequence text) {
        // The null check skips the write when the inflated layout has no view with that id.
        if (null != tv_title) {
            tv_title.setText(text);
        }
    }

    /**
     * 设置内容文字
     */
    public void setContentText(CharSequence text) {
        if (null != tv_content) {
            tv_content.setText(text);
        }
    }
}
