/*
 * Reads one boolean setting; value is false when absent.
 */
package project.sirui.saas.ypgj.entity;

/**
 * 单个设置参数 (GET settings/params/detail)
 */
public class SettingParamsDetail {
    private boolean value;

    public boolean isValue() {
        return value;
    }
}
