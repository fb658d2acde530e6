/*
 * Collects the environment and path sent when fetching a config; both fields have only setters.
 */
package project.sirui.saas.ypgj.ui.features.config.entity;

/**
 * 获取配置中心配置时传给 flutter 的参数
 */
public class ConfigArg {

    private String env;
    private String path;

    public void setEnv(String env) {
        this.env = env;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
