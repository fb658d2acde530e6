/*
 * A screenless router entry. It stores the caller's M8 query in shared preferences, forwards every
 * incoming extra to the page named by routePath, and then finishes itself, so it never stays on
 * the back stack.
 */
package project.sirui.epclib.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import project.sirui.commonlib.base.BaseActivity;
import project.sirui.commonlib.constant.Constants;
import project.sirui.commonlib.entity.EpcM8Query;
import project.sirui.commonlib.utils.SPUtils;

/**
 * EPC入口的桥：保存调用方带来的m8信息，再带着其余参数打开 routePath 指向的页面
 */
@Route(path = "/epc/bridge")
public class BridgeActivity extends BaseActivity {

    public static final String ROUTE_PATH = "routePath";
    public static final String EPC_M8_QUERY = "EpcM8Query";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EpcM8Query m8Query = (EpcM8Query) getIntent().getSerializableExtra(EPC_M8_QUERY);
        if (m8Query != null) {
            // This is saved before navigation begins. A missing extra leaves any earlier stored
            // value untouched.
            SPUtils.put(Constants.SharePreferenceKey.M8_QUERY, m8Query);
        }

        String routePath = getIntent().getStringExtra(ROUTE_PATH);
        if (!TextUtils.isEmpty(routePath)) {
            // All extras are passed on unchanged, including routePath and the M8 query itself.
            ARouter.getInstance().build(routePath)
                    .with(getIntent().getExtras())
                    .navigation(this);
        }
        // This runs whether or not a route was given, so an empty routePath simply closes this
        // screen.
        finish();
    }
}
