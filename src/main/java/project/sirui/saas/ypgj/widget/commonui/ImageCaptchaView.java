/*
 * An image captcha view that fetches a base64 image through HttpManager.captcha, decodes it into
 * an ImageView and keeps the returned id for getCaptchaId. mStatus 0 means loading (spinner shown,
 * image hidden) and 1 means idle. A click triggers a reload only when idle, while refresh() always
 * reloads. The first load happens at construction, and only when the account configuration enables
 * verify codes.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.login.entity.Captcha;
import project.sirui.saas.ypgj.utils.ConvertUtils;

public class ImageCaptchaView extends RelativeLayout {

    /**
     * Empty until the first successful load; each request sends the current id and then replaces
     * it with the one returned.
     */
    private String captchaId = "";

    private ImageView iv_image;
    private ProgressBar pb_loading;

    private int mStatus;

    public ImageCaptchaView(Context context) {
        this(context, null);
    }

    public ImageCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_image_captcha, this);
        initViews();
        initListeners();
        //后台开启验证码时才加载图片
        if (FlutterManager.getConfig().getAccount().isVerifyCode()) {
            httpCaptcha();
        }
    }

    private void initViews() {
        iv_image = findViewById(R.id.iv_image);
        pb_loading = findViewById(R.id.pb_loading);
    }

    private void initListeners() {
        setOnClickListener(view -> {
            // Ignores clicks while a request is in flight, so repeated taps do not stack requests.
            if (mStatus != 0) {
                httpCaptcha();
            }
        });
    }

    public void refresh() {
        httpCaptcha();
    }

    private void httpCaptcha() {
        setViewStatus(0);
        HttpManager.captcha(captchaId).subscribe(new ApiDataSubscriber<Captcha>(this) {
            @Override
            protected void onSuccess(String msg, Captcha captcha) {
                setViewStatus(1);
                captchaId = captcha.getId();
                iv_image.setImageBitmap(ConvertUtils.base642Bitmap(captcha.getImage()));
            }

            @Override
            protected void onError(ErrorInfo<Captcha> error) {
                super.onError(error);
                setViewStatus(1);
                // After a failed refresh the previous image stays; the failure image is shown only
                // if no captcha has ever loaded.
                if (TextUtils.isEmpty(captchaId)) {
                    iv_image.setImageResource(R.drawable.ic_captcha_fail);
                }
            }
        });
    }

    private void setViewStatus(int status) {
        // INVISIBLE keeps the image's space while loading, so the layout does not jump when the
        // spinner appears.
        iv_image.setVisibility(status == 0 ? INVISIBLE : VISIBLE);
        pb_loading.setVisibility(status == 0 ? VISIBLE : GONE);
        mStatus = status;
    }

    public String getCaptchaId() {
        return captchaId;
    }

}
