/*
 * This is an eager singleton: the single instance is built at class load and returned by get().
 */
package project.sirui.saas.ypgj.ui.im.config;

/**
 * 运行平台（单例）
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }
}
