/*
 * Holds a single commonly used brand name, with no setter.
 */
package project.sirui.epclib.entity;

/**
 * 常用品牌
 */
public class EpcCommonUse {

    private String name;

    public String getName() {
        return name;
    }
}
