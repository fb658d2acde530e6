/*
 * Holds a list of Part entries. Each Part carries names, number, price, substitute, image and
 * thumbnail strings, its reference on the image, a requested part number, quantities, labels and
 * an EpcFlag. Compared with ImagePart, it adds image, thumbnailImage and reqPartNumber, drops
 * position, and stores labels as a String array. None of these classes implement Serializable, so
 * their data has to be copied field by field wherever ImagePart's serialization is needed.
 */
package project.sirui.saas.ypgj.ui.epc.entity;

import java.util.List;

public class VinKeySearch {

    /**
     * This stays null until setParts is called, so callers must check it before iterating.
     */
    private List<Part> parts;

    public List<Part> getParts() {
        return parts;
    }

    public void setParts(List<Part> parts) {
        this.parts = parts;
    }

    public static class Part {

        private String standardPartName;
        private String srcPartName;
        private String partPrice;
        private String partNumber;
        private String substitute;
        /**
         * image and thumbnailImage are independent strings, and no link between them is enforced
         * here.
         */
        private String image;
        private String partRefOnImage;
        /**
         * This is kept separately from partNumber, and nothing here ties the two values together.
         */
        private String reqPartNumber;
        private String thumbnailImage;
        /**
         * As in ImagePart, both quantities are text and need parsing before any arithmetic.
         */
        private String qty;
        private String autoQty;
        private EpcFlag epcFlag;
        /**
         * This is a plain array. The getter and setter hand out and store the same reference, so
         * changes made through either one are shared.
         */
        private String[] labels;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPartRefOnImage() {
            return partRefOnImage;
        }

        public void setPartRefOnImage(String partRefOnImage) {
            this.partRefOnImage = partRefOnImage;
        }

        public String getReqPartNumber() {
            return reqPartNumber;
        }

        public void setReqPartNumber(String reqPartNumber) {
            this.reqPartNumber = reqPartNumber;
        }

        public String getThumbnailImage() {
            return thumbnailImage;
        }

        public void setThumbnailImage(String thumbnailImage) {
            this.thumbnailImage = thumbnailImage;
        }

        public String[] getLabels() {
            return labels;
        }

        public void setLabels(String[] labels) {
            this.labels = labels;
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

        public EpcFlag getEpcFlag() {
            return epcFlag;
        }

        public void setEpcFlag(EpcFlag epcFlag) {
            this.epcFlag = epcFlag;
        }

        /**
         * It has the same four string fields as ImagePart.EpcFlag but is a separate type, so
         * values must be copied field by field to move between the two.
         */
        public static class EpcFlag {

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
}
