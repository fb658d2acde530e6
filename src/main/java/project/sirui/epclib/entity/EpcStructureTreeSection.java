/*
 * Describes one section or sub-group of the structure tree by sectionOrSubId, name, a second name
 * field nameTemp, the thumbnail img, and an int lockType that reads 0 when unset.
 */
package project.sirui.epclib.entity;

/**
 * 结构树的分组/子组，img 为缩略图
 */
public class EpcStructureTreeSection {

    private String sectionOrSubId;
    private String name;
    private String nameTemp;
    private String img;
    private int lockType;

    public String getSectionOrSubId() {
        return sectionOrSubId;
    }

    public String getName() {
        return name;
    }

    public String getNameTemp() {
        return nameTemp;
    }

    public String getImg() {
        return img;
    }

    public int getLockType() {
        return lockType;
    }
}
