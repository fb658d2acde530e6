/*
 * A node of the part category tree, with a name, a code and a mnemonic per node. A recursive walk
 * must check secondCategories for null before descending.
 */
package project.sirui.saas.ypgj.ui.checkpart.entity;

import java.util.List;

/**
 * A part category; secondCategories holds its children, null at the last level.
 */
public class Category {
    private String name;
    private String code;
    private String mnemonic;
    private List<Category> secondCategories;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public List<Category> getSecondCategories() {
        return secondCategories;
    }
}
