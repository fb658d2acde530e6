/*
 * Represents a node in a two-level catalog tree. It has an id and name for each level, a level
 * marker and three image fields. The ids and names are read-only. The image fields have setters,
 * so code can fill in or replace the picture after the node is loaded. The class is Serializable,
 * so a node can be written out whole.
 */
package project.sirui.saas.ypgj.ui.epc.entity;

import java.io.Serializable;

/**
 * 原厂/标准目录节点，末级带装配图
 */
public class FactoryTree implements Serializable {

    private String firstLevelId;
    private String firstLevelName;
    private String secondLevelId;
    private String secondLevelName;
    private String structureTreeLevel;
    private String image;
    private String imgUrl;
    private String imageName;

    public String getFirstLevelId() {
        return firstLevelId;
    }

    public String getFirstLevelName() {
        return firstLevelName;
    }

    public String getSecondLevelId() {
        return secondLevelId;
    }

    public String getSecondLevelName() {
        return secondLevelName;
    }

    public String getStructureTreeLevel() {
        return structureTreeLevel;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
