/*
 * Holds a keyword search over the structure tree as two separate lists. parts gives each matching
 * part's names, OE code, remark, vmid, lock type, image key, quantity and model. group gives the
 * sub-groups the matches were found in. No field ties a part to its group entry.
 */
package project.sirui.epclib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 按关键字查到的零件及其所在图组
 */
public class EpcStructureTreeKeywordGroup implements Serializable {

    /**
     * The outer class and both nested classes implement Serializable, so the whole result can be
     * stored with putSerializable, provided the list objects are serializable too.
     */
    private List<Parts> parts;
    private List<Group> group;

    public List<Parts> getParts() {
        return parts;
    }

    public List<Group> getGroup() {
        return group;
    }

    public static class Parts implements Serializable {

        private String name;
        private String stdName;
        private String oeCode;
        private String remark;
        private String vmid;
        /**
         * lockType is a primitive int, so an unset value reads as 0 rather than null.
         */
        private int lockType;
        private String imgKey;
        private String quantity;
        private String model;

        public String getName() {
            return name;
        }

        public String getStdName() {
            return stdName;
        }

        public String getOeCode() {
            return oeCode;
        }

        public String getRemark() {
            return remark;
        }

        public String getVmid() {
            return vmid;
        }

        public int getLockType() {
            return lockType;
        }

        public String getImgKey() {
            return imgKey;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getModel() {
            return model;
        }
    }

    public static class Group implements Serializable {

        private String subGroupId;
        private String subGroupName;
        /**
         * As in Parts, this int lockType defaults to 0 when never filled.
         */
        private int lockType;

        public String getSubGroupId() {
            return subGroupId;
        }

        public String getSubGroupName() {
            return subGroupName;
        }

        public int getLockType() {
            return lockType;
        }
    }
}
