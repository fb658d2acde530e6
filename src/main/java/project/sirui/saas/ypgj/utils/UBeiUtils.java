/*
 * Opens the ARouter path "/ubei/saasWeb" with an "oeCode" string extra, which is null when no code
 * is given.
 */
package project.sirui.saas.ypgj.utils;

import com.alibaba.android.arouter.launcher.ARouter;

public class UBeiUtils {
    public static void start() {
        start(null);
    }

    public static void start(String oeCode) {
        ARouter.getInstance().build("/ubei/saasWeb").withString("oeCode", oeCode).navigation();
    }
}
