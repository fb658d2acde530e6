/*
 * Holds one main group of the vehicle structure tree as an id and a display name.
 */
package project.sirui.epclib.entity;

/**
 * 车型结构树分组（主组）
 */
public class EpcStructureTreeGroup {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
