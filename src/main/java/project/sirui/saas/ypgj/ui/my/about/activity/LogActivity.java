/*
 * Shows the note text of one FeaturesLog taken from the launching Intent. If the extra is absent,
 * the screen stays at its layout defaults.
 */
package project.sirui.saas.ypgj.ui.my.about.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.ui.my.about.entity.FeaturesLog;

public class LogActivity extends BaseTitleActivity {
    private TextView tv_content;

    /**
     * Key shared with FeaturesLogActivity, so sender and reader must both use this constant.
     */
    public final static String INTENT_CONTENT_OBJECT = "intent_content_object";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorWhite);


        FeaturesLog featuresLog = (FeaturesLog) getIntent().getSerializableExtra(INTENT_CONTENT_OBJECT);

        // Returning here avoids a NullPointerException on getLog() when the activity is started
        // without the extra.
        if (featuresLog == null) {
            return;
        }
        tv_content = findViewById(R.id.tv_content);
        tv_content.setText(featuresLog.getLog());
    }
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }
}
