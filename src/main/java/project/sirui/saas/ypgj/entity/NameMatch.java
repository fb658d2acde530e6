/*
 * Carries the name suggestions a lookup returns; names is null when absent.
 */
package project.sirui.saas.ypgj.entity;

import java.util.List;

/**
 * 名称联想
 */
public class NameMatch {
    private List<String> names;

    public List<String> getNames() {
        return names;
    }
}
