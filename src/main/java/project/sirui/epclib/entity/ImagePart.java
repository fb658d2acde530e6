/*
 * Describes one part shown on a parts diagram: standard and source names, price, part number,
 * substitute, its reference mark on the image, position, quantities, labels and a nested flag
 * record. All fields are plain strings or lists stored as set, with no checks. Implementing
 * Serializable lets it be written with standard Java serialization, for example as a Serializable
 * extra in an Android Bundle.
 */
package project.sirui.epclib.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用于图形配件
 */

public class ImagePart implements Serializable {

    private String standardPartName;
    private String srcPartName;
    private String partPrice;
    private String partNumber;
    private String substitute;
    private String partRefOnImage;
    private String position;
    /**
     * ImagePart is serialized together with its fields, so this nested type must be Serializable
     * as well; otherwise a non-null value would make serialization throw NotSerializableException.
     */
    private EpcFlag epcFlag;
    private String qty;
    private String autoQty;

    public String getStandardPartName() {
        return standardPartName;
    }

    public void setStandardPartName(String standardPartName) {
        this.standardPartName = standardPartName;
    }

    public String getSrcPartName() {
        return srcPartName;
    }

    public void setSrcPartName(String srcPartName) {
        this.srcPartName = srcPartName;
    }

    public String getPartPrice() {
        return partPrice;
    }

    public void setPartPrice(String partPrice) {
        this.partPrice = partPrice;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getSubstitute() {
        return substitute;
    }

    public void setSubstitute(String substitute) {
        this.substitute = substitute;
    }

    public String getPartRefOnImage() {
        return partRefOnImage;
    }

    public void setPartRefOnImage(String partRefOnImage) {
        this.partRefOnImage = partRefOnImage;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public EpcFlag getEpcFlag() {
        return epcFlag;
    }

    public void setEpcFlag(EpcFlag epcFlag) {
        this.epcFlag = epcFlag;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAutoQty() {
        return autoQty;
    }

    public void setAutoQty(String autoQty) {
        this.autoQty = autoQty;
    }

    /**
     * Declared after the accessors but serialized like any other field. Serialization only
     * succeeds if the list it holds is itself serializable, as ArrayList is.
     */
    private List<String> labels;

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing ImagePart. Its
     * four values are plain strings.
     */
    public static class EpcFlag implements Serializable {

        private String type;
        private String brandParts;
        private String substituteParts;
        private String vehModels;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBrandParts() {
            return brandParts;
        }

        public void setBrandParts(String brandParts) {
            this.brandParts = brandParts;
        }

        public String getSubstituteParts() {
            return substituteParts;
        }

        public void setSubstituteParts(String substituteParts) {
            this.substituteParts = substituteParts;
        }

        public String getVehModels() {
            return vehModels;
        }

        public void setVehModels(String vehModels) {
            this.vehModels = vehModels;
        }
    }
}
