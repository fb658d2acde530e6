/*
 * Keeps one process-wide Application so code without a Context can reach it, registering it with
 * UtilsActivityLifecycleImpl when stored; getApp falls back to reflection and init on first use.
 */
package project.sirui.commonlib.utils;

import android.app.Application;

import java.util.Objects;

/**
 * <pre>
 *     desc  : 解决Context为空的问题
 * </pre>
 */
public class Utils {
    private static Application sApp;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     * @param app 应用
     */
    public static void init(Application app) {
        if (app == null) {
            LogUtils.eTag("Utils", "app is null.");
            return;
        }
        // A null app returns early and an equal app changes nothing; a different app first
        // unregisters the old one, then registers itself.
        if (sApp == null) {
            sApp = app;
            UtilsActivityLifecycleImpl.INSTANCE.init(sApp);
        } else if (!sApp.equals(app)) {
            UtilsActivityLifecycleImpl.INSTANCE.unInit(sApp);
            sApp = app;
            UtilsActivityLifecycleImpl.INSTANCE.init(sApp);
        }
    }

    /**
     * 获取App
     *
     * @return Application
     */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }

        // 反射获取Application
        Application app = UtilsActivityLifecycleImpl.INSTANCE.getApplicationByReflect();
        init(app);
        // If reflection yields null, init only logs, sApp stays null and this throws.
        return Objects.requireNonNull(sApp, "reflect failed.");
    }


    /**
     * 接口类
     */
    public interface Consumer<T> {
        void accept(T t);
    }
}
