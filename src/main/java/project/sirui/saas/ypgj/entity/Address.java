/*
 * One node of the province, city and district tree. children nests the next level, and name is
 * both the stored name and the text the wheel picker shows.
 */
package project.sirui.saas.ypgj.entity;

import java.io.Serializable;
import java.util.List;

import project.sirui.saas.ypgj.widget.wheelview.interfaces.IPickerViewData;

/**
 * 省市区 (asset address.json: [{"id": 1, "name": "...", "children": [...]}])
 */
public class Address implements IPickerViewData, Serializable {
    private long id;
    private String name;
    private List<Address> children;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Address> getChildren() {
        return children;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
