/*
 * Holds a dictionary's options as the settings request returns them. getOptions is null when the
 * response has no options field.
 */
package project.sirui.saas.ypgj.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 字典 (GET settings/dicts)
 */
public class Dicts implements Serializable {
    private List<DictsOptions> options;

    public List<DictsOptions> getOptions() {
        return options;
    }

    public void setOptions(List<DictsOptions> options) {
        this.options = options;
    }
}
