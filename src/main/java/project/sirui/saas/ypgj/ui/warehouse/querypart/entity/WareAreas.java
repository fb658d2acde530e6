/*
 * Read-only id and name for one area choice; id is 0 and name is null when absent.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.entity;

/**
 * A warehouse area (库区), the first level of the position picker.
 */
public class WareAreas {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
