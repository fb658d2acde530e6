/*
 * Wraps the list of part names returned by a name search, which is null when never filled.
 */
package project.sirui.saas.ypgj.ui.query.entity;

import java.util.List;

/**
 * Reply of the part-name search: the matching names, shown as suggestions.
 */
public class SearchDataBean {
    private List<String> names;

    public List<String> getNames() {
        return names;
    }
}
