/*
 * Pairs a station id with its name and, unlike most sibling entities, does not implement
 * Serializable.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * A repair station (GET repairs/station/list).
 */
public class RepairsStation {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
