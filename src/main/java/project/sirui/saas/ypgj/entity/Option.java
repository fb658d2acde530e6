/*
 * Pairs an id with a display name; StorageStocksPage uses it for its category and warehouse filter
 * choices.
 */
package project.sirui.saas.ypgj.entity;

import java.io.Serializable;

/**
 * 选项 (id + 名称)
 */
public class Option implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
