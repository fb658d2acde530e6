/*
 * Tree node for a shelf picker. The IPickerViewData method supplies the label, and next links to
 * nodes of the same type one level down.
 */
package project.sirui.saas.ypgj.ui.warehouse.querypart.entity;

import java.util.List;

import project.sirui.saas.ypgj.widget.wheelview.interfaces.IPickerViewData;

/**
 * A shelf level of a warehouse area; next holds the level below, null at the last level.
 */
public class Shelves implements IPickerViewData {
    private long id;
    private String name;
    /**
     * Recursive, so a picker can walk down the levels until it reaches a null list.
     */
    private List<Shelves> next;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Shelves> getNext() {
        return next;
    }

    /**
     * Returns name unchanged, including null.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
