/*
 * Read-only id and name for one position choice; id is 0 and name is null when absent.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.entity;

/**
 * A warehouse position (货位) option.
 */
public class Position {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
