/*
 * Base for EPC screens with a title bar: it paints the title bar and the status bar with the EPC
 * theme color on top of the setup from BaseTitleActivity.
 */
package project.sirui.epclib.base;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

import project.sirui.commonlib.base.BaseTitleActivity;
import project.sirui.epclib.R;

public class BaseEpcTitleActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_bar.setTitleBarBackground(R.color.epc_colorTheme);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.epc_colorTheme)
                .init();
    }
}
