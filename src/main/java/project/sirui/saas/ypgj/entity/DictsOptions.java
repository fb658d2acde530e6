/*
 * One dictionary entry with an id, a code, a display name and an optional extra value. Setters let
 * entries also be built in code.
 */
package project.sirui.saas.ypgj.entity;

import java.io.Serializable;

/**
 * 字典项
 */
public class DictsOptions implements Serializable {
    private long id;
    private String code;
    private String name;
    /**
     * e.g. the tax rate of an invoice type
     */
    private String specialValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecialValue() {
        return specialValue;
    }

    public void setSpecialValue(String specialValue) {
        this.specialValue = specialValue;
    }
}
