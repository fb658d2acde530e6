/*
 * Holds just the key string from the reply; it is null when absent.
 */
package project.sirui.saas.ypgj.ui.print.entity;

/**
 * Reply of the print-parameter store: the key the print URL carries as dataKey.
 */
public class UserTmpCreate {
    private String key;

    public String getKey() {
        return key;
    }
}
