/*
 * Keeps one print type's device-side settings in a single object: sort rows per template, the
 * chosen printers and a paper Setting. templateBody maps a template's sort key to its ordered sort
 * rows. Each TemplateBody row pairs a PrintTemplate field with a sort direction. Getters return
 * the live collections, and setters store references as given, so changes through either side
 * alter this object.
 */
package project.sirui.saas.ypgj.ui.print.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Print settings kept on the device per print type: the sort rows per template (keyed by the
 * template's sort key), the chosen printers and the paper setting.
 */
public class LocalPrint {
    /**
     * It starts as an empty HashMap, so get(key) on a fresh object returns null instead of
     * throwing. setTemplateBody can still replace the map with null. A key absent from the map
     * means no rows are stored for that template.
     */
    private Map<String, List<TemplateBody>> templateBody = new HashMap<>();
    /**
     * The chosen printers are null until set, and the list is stored by reference.
     */
    private List<Printer> printerSelected;
    /**
     * This is null until set, so create and set a Setting before reading its fields.
     */
    private Setting setting;

    public Map<String, List<TemplateBody>> getTemplateBody() {
        return templateBody;
    }

    public void setTemplateBody(Map<String, List<TemplateBody>> templateBody) {
        this.templateBody = templateBody;
    }

    public List<Printer> getPrinterSelected() {
        return printerSelected;
    }

    public void setPrinterSelected(List<Printer> printerSelected) {
        this.printerSelected = printerSelected;
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    /**
     * Paper and page setting, also sent to the print page as JSON.
     */
    public static class Setting {
        /**
         * The paper type, sizes, spacing and paddings are all text, so any numeric use needs a
         * null check and parsing first.
         */
        private String paperType;
        private String wide;
        private String height;
        /**
         * height1 to height3 are separate settings from height, and setting one leaves the others
         * untouched.
         */
        private String height1;
        private String height2;
        private String height3;
        private String space;
        private String paddingTop;
        private String paddingBottom;
        private String paddingLeft;
        private String paddingRight;
        /**
         * This is the only int setting, so when unset it reads 0 rather than null.
         */
        private int printPageRange;
        /**
         * The page numbers and copies are text and are null when unset.
         */
        private String printPageNum;
        private String copies;

        public String getPaperType() {
            return paperType;
        }

        public void setPaperType(String paperType) {
            this.paperType = paperType;
        }

        public String getWide() {
            return wide;
        }

        public void setWide(String wide) {
            this.wide = wide;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHeight1() {
            return height1;
        }

        public void setHeight1(String height1) {
            this.height1 = height1;
        }

        public String getHeight2() {
            return height2;
        }

        public void setHeight2(String height2) {
            this.height2 = height2;
        }

        public String getHeight3() {
            return height3;
        }

        public void setHeight3(String height3) {
            this.height3 = height3;
        }

        public String getSpace() {
            return space;
        }

        public void setSpace(String space) {
            this.space = space;
        }

        public String getPaddingTop() {
            return paddingTop;
        }

        public void setPaddingTop(String paddingTop) {
            this.paddingTop = paddingTop;
        }

        public String getPaddingBottom() {
            return paddingBottom;
        }

        public void setPaddingBottom(String paddingBottom) {
            this.paddingBottom = paddingBottom;
        }

        public String getPaddingLeft() {
            return paddingLeft;
        }

        public void setPaddingLeft(String paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public String getPaddingRight() {
            return paddingRight;
        }

        public void setPaddingRight(String paddingRight) {
            this.paddingRight = paddingRight;
        }

        public void setPrintPageRange(int printPageRange) {
            this.printPageRange = printPageRange;
        }

        public void setPrintPageNum(String printPageNum) {
            this.printPageNum = printPageNum;
        }

        public void setCopies(String copies) {
            this.copies = copies;
        }
    }

    /**
     * One sort row: the chosen field (null when none) and its order, true for ascending.
     */
    public static class TemplateBody {
        /**
         * This holds a reference to the template's Content object rather than a copy of its key
         * and name.
         */
        private PrintTemplate.TemplateContent.TemplateBody.Content content;
        /**
         * It defaults to false, so a new row sorts descending until setSort(true) is called.
         */
        private boolean sort;

        public PrintTemplate.TemplateContent.TemplateBody.Content getContent() {
            return content;
        }

        public void setContent(PrintTemplate.TemplateContent.TemplateBody.Content content) {
            this.content = content;
        }

        public boolean isSort() {
            return sort;
        }

        public void setSort(boolean sort) {
            this.sort = sort;
        }
    }
}
