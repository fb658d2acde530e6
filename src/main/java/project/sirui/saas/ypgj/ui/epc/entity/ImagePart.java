/*
 * A serializable holder for one part on a parts image. It carries the part's names, number, price,
 * substitute, its reference and position on the image, two quantities, labels and a nested
 * EpcFlag. Every value is stored as a string, including the price and both quantities, so any
 * numeric use must parse them.
 */
package project.sirui.saas.ypgj.ui.epc.entity;

import java.io.Serializable;
import java.util.List;

public class ImagePart implements Serializable {
    private String standardPartName;
    private String srcPartName;
    /**
     * The price is kept as text, and no parsing or formatting happens here.
     */
    private String partPrice;
    private String partNumber;
    private String substitute;
    private String partRefOnImage;
    /**
     * The position is a free-form string, kept separately from partRefOnImage.
     */
    private String position;
    /**
     * This may be null. Its class must stay Serializable because it is a field of a Serializable
     * class.
     */
    private EpcFlag epcFlag;
    /**
     * qty and autoQty are separate strings, and nothing in this class relates one to the other.
     */
    private String qty;
    private String autoQty;
    /**
     * For Java serialization to succeed, the list implementation stored here must itself be
     * serializable at runtime.
     */
    private List<String> labels;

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

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    /**
     * This class implements Serializable itself. Without that, serializing an ImagePart whose
     * epcFlag is not null would throw NotSerializableException.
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
