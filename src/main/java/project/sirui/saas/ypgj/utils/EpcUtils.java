/*
 * Passes a path to EpcRoute.startBridge and returns its ARouter Postcard for the caller to
 * configure and use for navigation.
 */
package project.sirui.saas.ypgj.utils;

import com.alibaba.android.arouter.facade.Postcard;

import project.sirui.commonlib.router.route.EpcRoute;

public class EpcUtils {

    /**
     * 跳转EPC
     *
     * @param path 路径
     */
    public static Postcard start(String path) {
        return EpcRoute.startBridge(path);
    }
}
