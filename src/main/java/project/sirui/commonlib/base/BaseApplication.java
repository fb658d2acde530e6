/*
 * Application start-up shared by the app and its libraries. onCreate runs Utils.init, then
 * UrlConstants.init, then the router set-up, in that order. The router set-up registers the
 * generated route tables that exist, through a private LogisticsCenter method, before
 * ARouter.init. A static flag makes a repeated onCreate tear ARouter down first.
 */
package project.sirui.commonlib.base;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

import project.sirui.commonlib.net.api.UrlConstants;
import project.sirui.commonlib.utils.Utils;

/**
 * Application base of the libraries: sets up commonlib utils, the base url and ARouter.
 */
public class BaseApplication extends Application {

    /**
     * Route tables written by arouter-compiler (module "app") and by arouter-api itself. A module
     * without providers or interceptors has no such class.
     */
    private static final String[] ROUTE_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"};

    private static boolean sRouterInit;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // Must run before ApiManager is first used, since ApiManager reads UrlConstants.url_erp
        // once, when it is built.
        UrlConstants.init();
        initRouter();
    }

    private void initRouter() {
        // ARouter's state is static and outlives an Application (a second one in tests), so the
        // old one is dropped and ARouter starts again on this Application.
        if (sRouterInit) {
            ARouter.getInstance().destroy();
        }
        registerRoutes();
        ARouter.init(this);
        sRouterInit = true;
    }

    /**
     * ARouter finds its route tables by scanning the dex files, which only works in an installed
     * apk. The tables are therefore registered by name before init, as the arouter-register plugin
     * would do, so the interceptor and autowired services and every @Route are found.
     */
    private static void registerRoutes() {
        try {
            // register is private and static in LogisticsCenter, so it is looked up by reflection,
            // opened with setAccessible and invoked with a null target.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : ROUTE_CLASSES) {
                try {
                    // Class.forName tells whether this table exists in the build; a missing table
                    // is skipped instead of failing start-up.
                    Class.forName(name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                register.invoke(null, name);
            }
        } catch (ReflectiveOperationException e) {
            // Any other reflection failure is rethrown unchecked, so onCreate fails at once.
            throw new IllegalStateException(e);
        }
    }
}
