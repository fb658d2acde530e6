/*
 * Runs the about screen, which shows a fixed version label and this device's push client ID, with
 * actions to open the features log, check for updates and copy the client ID. onCreate sets the
 * layout and title bar, then calls initViews, initData and initListeners in that order, because
 * the last two use view fields that only initViews assigns. The update check sends the installed
 * version code, and the reply decides whether UpdateApp.update takes over or a "latest version"
 * toast is shown.
 */
package project.sirui.saas.ypgj.ui.my.about;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.my.about.activity.FeaturesLogActivity;
import project.sirui.saas.ypgj.update.UpdateApp;
import project.sirui.saas.ypgj.update.entity.Update;
import project.sirui.saas.ypgj.utils.AppUtils;
import project.sirui.saas.ypgj.utils.ClipboardUtils;

public class AboutActivity extends BaseTitleActivity {
    private ImageView iv_app_icon;
    private TextView tv_app_version;
    private TextView tv_features_log;
    private TextView tv_check_version;
    private TextView tv_client_id;
    private ImageView iv_copy_client_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorWhite);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    private void initViews() {
        iv_app_icon = findViewById(R.id.iv_app_icon);
        tv_app_version = findViewById(R.id.tv_app_version);
        tv_features_log = findViewById(R.id.tv_features_log);
        tv_check_version = findViewById(R.id.tv_check_version);
        tv_client_id = findViewById(R.id.tv_client_id);
        iv_copy_client_id = findViewById(R.id.iv_copy_client_id);
    }

    private void initData() {
        // With an empty prefix this reads "版本号：v1.8.3", a literal that is not read from the
        // package.
        tv_app_version.setText(String.format(Locale.getDefault(), "版本号：%sv%s", "", "1.8.3"));
        // The client ID is read once, when the screen is created, from the push SDK's PushManager.
        tv_client_id.setText(PushManager.getInstance().getClientid(this));
    }

    private void initListeners() {
        // 更新日志
        tv_features_log.setOnClickListener(v -> startActivity(new Intent(AboutActivity.this, FeaturesLogActivity.class)));
        // 检查更新
        tv_check_version.setOnClickListener(v -> httpCheckUpdate());
        // 复制客户端ID
        iv_copy_client_id.setOnClickListener(v -> {
            // Copies whatever text the view shows, which is the ID read in initData; the toast is
            // shown without checking the copy result.
            ClipboardUtils.copyText(tv_client_id.getText().toString());
            showToast("复制成功");
        });
    }

    private void httpCheckUpdate() {
        showDialog();
        // The server compares this version code and reports in Update whether an upgrade exists.
        HttpManager.checkUpdate(AppUtils.getAppVersionCode()).subscribe(new ApiDataSubscriber<Update>(this) {
            @Override
            protected void onSuccess(String msg, Update data) {
                // A null payload returns silently with no toast.
                if (null == data) return;
                // When an upgrade is flagged, UpdateApp.update takes over with the returned
                // Update; otherwise only a toast is shown.
                if (data.isUpgrade()) {
                    UpdateApp.update(AboutActivity.this, data);
                } else {
                    AboutActivity.this.showToast("当前为最新版本");
                }
            }
        });
    }
}
