/*
 * Wraps a signature pad in a RelativeLayout with a hint label and a reset icon, keeping their look
 * in step with whether the pad holds a signature. The pad's draw callback hides the hint and
 * switches the reset icon to its selected image, while a reset click or loading empty data shows
 * the hint again. Edit mode is passed through to the pad and also hides or shows both extra views.
 * isEmpty and getBitmap simply forward to the pad.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;

public class SignRelativeLayout extends RelativeLayout {

    private SignView sign_view;

    private ImageView iv_reset;

    private TextView tv_hint;

    public SignRelativeLayout(Context context) {
        this(context, null);
    }

    public SignRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this layout must happen before initViews, because the three children are
        // looked up by id from the inflated content.
        inflate(context, R.layout.layout_sign, this);

        initViews();
        initListeners();
    }

    private void initViews() {
        sign_view = findViewById(R.id.sign_view);
        iv_reset = findViewById(R.id.iv_reset);
        tv_hint = findViewById(R.id.tv_hint);
    }

    private void initListeners() {
        iv_reset.setOnClickListener(view -> {
            // A click on an already blank pad changes nothing, so the hint and icon are only reset
            // when there was something to clear.
            if (!sign_view.isEmpty()) {
                sign_view.clear();
                changeViewVisibility(true);
            }
        });

        // The pad calls this on every move event of a stroke, so the hint is hidden as soon as the
        // first stroke begins.
        sign_view.setOnDrawListener(path -> changeViewVisibility(false));
    }

    public boolean isEmpty() {
        return sign_view.isEmpty();
    }

    public Bitmap getBitmap() {
        return sign_view.getBitmap();
    }

    /**
     * Passing true shows the hint with the unselected reset icon, and false hides the hint with
     * the selected icon. When editing is off this returns at once, because setEditEnable(false)
     * has already hidden both views.
     */
    private void changeViewVisibility(boolean showHint) {
        // 不可编辑模式下不需要
        if (!sign_view.isEditEnable()) {
            return;
        }
        if (showHint) {
            iv_reset.setImageResource(R.drawable.ic_reset_unselected);
            tv_hint.setVisibility(VISIBLE);
        } else {
            iv_reset.setImageResource(R.drawable.ic_reset_selected);
            tv_hint.setVisibility(GONE);
        }
    }

    /**
     * Hint and reset visibility follow the flag alone, not the content, so enabling editing shows
     * the hint even over a loaded signature.
     */
    public void setEditEnable(boolean b) {
        sign_view.setEditEnable(b);
        tv_hint.setVisibility(b ? VISIBLE : GONE);
        iv_reset.setVisibility(b ? VISIBLE : GONE);
    }

    public void setData(String data) {
        sign_view.setData(data);

        // A null or empty string counts as no signature, so the hint stays visible; any other
        // string hides it, whether or not it decodes.
        changeViewVisibility(TextUtils.isEmpty(data));
    }


    public void setData(Bitmap bitmap) {
        sign_view.setData(bitmap);

        changeViewVisibility(bitmap == null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        if (sign_view == null) {
            return;
        }
        // Under a ScrollView the height mode is usually UNSPECIFIED, so the pad gets WRAP_CONTENT
        // and works out its own height from its width; an exact height makes the pad fill it.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            // 如果是在ScrollView，那么高度就是内容的高度了
            sign_view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            // 其他情况取正常即可
            sign_view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            sign_view.getLayoutParams().height = heightMeasureSpec;
        }

        // The layout params are changed before the parent measures, so this same pass already uses
        // the new height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
