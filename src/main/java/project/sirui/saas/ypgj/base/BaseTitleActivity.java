/*
 * Base Activity that places a subclass's own layout inside a shared screen holding a TitleBar and
 * a root container. onCreate installs that shared layout, looks up the TitleBar and gives it the
 * theme color. The overridden setContentView methods then add the subclass content into the root
 * container instead of replacing the whole screen. The protected title-bar methods only forward to
 * the TitleBar, so they work only after onCreate has run. setStatusBar gives the status bar the
 * same theme color as the title bar.
 */
package project.sirui.saas.ypgj.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.gyf.immersionbar.ImmersionBar;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.widget.TitleBar;

/**
 * ParentActivity
 */
public class BaseTitleActivity extends BaseActivity {

    /**
     * Assigned in initToolbar during onCreate and null until then, so any title-bar method called
     * earlier throws a NullPointerException.
     */
    protected TitleBar title_bar;
    private TextView left;
    private TextView title;
    private LinearLayout rootLayout;

    //**********************************************标题栏封装开始*******************************************************
    protected void setTitleText(CharSequence s) {
        title_bar.setTitleText(s);
    }

    protected void setTitleTextColor(int color) {
        title_bar.setTitleTextColor(color);
    }

    /**
     * The overloads that take no listener make the left button close the activity through
     * finish(); pass a listener to do anything else on click.
     */
    protected void setLeftBtn(CharSequence s) {
        title_bar.setLeftBtn(s, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setLeftBtn(int img) {
        title_bar.setLeftBtn(null, img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * With a listener supplied, the button no longer closes the activity unless that listener
     * calls finish() itself.
     */
    protected void setLeftBtn(int img, View.OnClickListener onClickListener) {
        title_bar.setLeftBtn(null, img, onClickListener);
    }

    protected void setLeftBtn(CharSequence s, int img) {
        title_bar.setLeftBtn(s, img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setLeftBtn(CharSequence s, View.OnClickListener clickListener) {
        title_bar.setLeftBtn(s, clickListener);
    }

    protected void setLeftBtnTextColor(int color) {
        title_bar.setLeftBtnTextColor(color);
    }

    protected void setLeftBtn(CharSequence s, int img, View.OnClickListener clickListener) {
        title_bar.setLeftBtn(s, img, clickListener);
    }

    protected void setRightText(CharSequence text) {
        title_bar.setRightText(text);
    }

    protected void setRightBtn(CharSequence s, View.OnClickListener onClickListener) {
        title_bar.setRightBtn(s, onClickListener);
    }

    protected void setRightBtn(int img, View.OnClickListener onClickListener) {
        title_bar.setRightBtn(img, onClickListener);
    }

    protected void setRightBtnTextColor(int color) {
        title_bar.setRightBtnTextColor(color);
    }

    protected void setRightBtn(CharSequence s, int img, View.OnClickListener onClickListener) {
        title_bar.setRightBtn(s, img, onClickListener);
    }

    protected void setRightVisibility(int visibility) {
        title_bar.setRightVisibility(visibility);
    }

    public void setRightVisibility(int index, int visibility) {
        title_bar.setRightVisibility(index, visibility);
    }

    protected void setTitleBarBackground(int id) {
        title_bar.setTitleBarBackground(id);
    }

    /**
     * Unlike addRightView, this clears every existing right-side button first, so the given view
     * becomes the only one on the right.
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

    protected void setTitleLines(int num) {
        title_bar.setTitleLines(num);
    }
    //**********************************************标题栏封装结束*******************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method directly because this class's own setContentView looks for
        // the root container, which does not exist yet, and would drop the view.
        super.setContentView(R.layout.activity_base_title);
        // Must come after the base layout is set, since findViewById returns null for views that
        // are not inflated yet.
        initToolbar();
        title_bar.setTitleBarBackground(R.color.colorTheme);
    }

    private void initToolbar() {
        title_bar = findViewById(R.id.title_bar);
        left = findViewById(R.id.left);
        title = findViewById(R.id.title);
    }

    @Override
    public void setContentView(@LayoutRes int contentLayoutId) {
        // Inflating with a null parent drops the layout's own root layout parameters; the overload
        // below supplies match-parent in both directions instead.
        setContentView(View.inflate(this, contentLayoutId, null));
    }

    @Override
    public void setContentView(View contentView) {
        // Looked up on each call; if the base layout is not installed yet, for example before
        // super.onCreate, the content is silently not shown. Each call appends one more child
        // rather than replacing the previous content.
        rootLayout = findViewById(R.id.layout_root);
        if (rootLayout != null) {
            rootLayout.addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
    }

    /**
     * 沉浸式状态栏设置
     */
    @Override
    protected void setStatusBar() {
        // Uses the same theme color that onCreate gives the title bar, so the status bar and title
        // bar show one color.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTheme)
                .init();
    }
}
