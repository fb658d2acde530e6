/*
 * Result screen with a white title bar titled "识别结果", a back button and a scan button in the title
 * bar, and no data of its own.
 */
package project.sirui.saas.ypgj.ui.servicebill.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;

/**
 * 保养开单，识别结果，空页
 */
public class IdentifyResultEmptyActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_result_empty);
        setTitleText("识别结果");
        setTitleBarBackground(R.color.colorWhite);
        setLeftBtn(R.drawable.ic_back);
        setRightBtn(R.drawable.ic_scan, view -> {

        });
        initViews();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    private void initViews() {

    }
}
