/*
 * Activity base that wraps each screen in a title-bar layout. onCreate installs
 * common_activity_base_title, finds the TitleBar and gives it the theme color. The overridden
 * setContentView methods then place subclass content inside layout_root under the bar. The
 * protected helpers forward to TitleBar, and the setLeftBtn variants without a listener close the
 * activity. Subclasses should call setContentView only after super.onCreate, because the root
 * layout exists only from then on.
 */
package project.sirui.commonlib.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import project.sirui.commonlib.R;
import project.sirui.commonlib.widget.TitleBar;

public class BaseTitleActivity extends BaseActivity {

    /**
     * Set in onCreate; every forwarding helper dereferences it, so none of them may run before
     * super.onCreate.
     */
    protected TitleBar title_bar;
    private LinearLayout rootLayout;
    private TextView title;
    private TextView left;

    protected void setTitleText(CharSequence content) {
        title_bar.setTitleText(content);
    }

    protected void setTitleTextColor(int color) {
        title_bar.setTitleTextColor(color);
    }

    /**
     * With no listener given, the left button finishes the activity.
     */
    protected void setLeftBtn(CharSequence text) {
        title_bar.setLeftBtn(text, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setLeftBtn(int resId) {
        title_bar.setLeftBtn(null, resId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setLeftBtn(int resId, View.OnClickListener listener) {
        title_bar.setLeftBtn(null, resId, listener);
    }

    protected void setLeftBtn(CharSequence text, int resId) {
        title_bar.setLeftBtn(text, resId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setLeftBtn(CharSequence text, View.OnClickListener listener) {
        title_bar.setLeftBtn(text, listener);
    }

    protected void setLeftBtnTextColor(int color) {
        title_bar.setLeftBtnTextColor(color);
    }

    protected void setLeftBtn(CharSequence text, int resId, View.OnClickListener listener) {
        title_bar.setLeftBtn(text, resId, listener);
    }

    protected void setRightText(CharSequence text) {
        title_bar.setRightText(text);
    }

    protected void setRightBtn(CharSequence text, View.OnClickListener listener) {
        title_bar.setRightBtn(text, listener);
    }

    protected void setRightBtn(int icon, View.OnClickListener listener) {
        title_bar.setRightBtn(icon, listener);
    }

    protected void setRightBtnTextColor(int color) {
        title_bar.setRightBtnTextColor(color);
    }

    protected void setRightBtn(CharSequence text, int resId, View.OnClickListener listener) {
        title_bar.setRightBtn(text, resId, listener);
    }

    protected void setRightVisibility(int visibility) {
        title_bar.setRightVisibility(visibility);
    }

    public void setRightVisibility(int index, int visibility) {
        title_bar.setRightVisibility(index, visibility);
    }

    protected void setTitleBarBackground(int colorId) {
        title_bar.setTitleBarBackground(colorId);
    }

    /**
     * Removes the existing right buttons first, so the passed view becomes the only one; the
     * return value is whatever TitleBar.addRightView hands back.
     */
    protected View setRightView(View view) {
        title_bar.removeRightBtnAll();
        return title_bar.addRightView(view);
    }

    protected View addRightView(View view) {
        return title_bar.addRightView(view);
    }

    protected TextView addRightTextView() {
        return title_bar.addRightTextView();
    }

    protected TextView getTitleTextView() {
        return title_bar.getTitleTextView();
    }

    protected void setRightBtnBackMainPage() {
        title_bar.setRightBtnBackMainPage();
    }

    protected void removeRightBtnAll() {
        title_bar.removeRightBtnAll();
    }

    protected void setTitleLines(int lines) {
        title_bar.setTitleLines(lines);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass setContentView directly, so the frame layout itself is installed
        // instead of being routed into layout_root by the override below.
        super.setContentView(R.layout.common_activity_base_title);
        initToolbar();
        // Runs after initToolbar, which has to set title_bar first.
        title_bar.setTitleBarBackground(R.color.colorTheme);
    }

    private void initToolbar() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, so the layout's own root size attributes are ignored, and the
        // View overload applies MATCH_PARENT instead.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        // If the current content has no layout_root, the view is dropped without any error.
        if (rootLayout != null) {
            rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void setStatusBar() {
        // Colors the status bar with the same theme color used for the title bar background.
        ImmersionBar.with(this).statusBarColor(R.color.colorTheme).init();
    }

}
