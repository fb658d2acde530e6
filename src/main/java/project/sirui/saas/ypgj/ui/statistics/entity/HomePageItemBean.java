/*
 * Mutable card model filled entirely through setters. It holds data only; what mark and src mean
 * is decided by the code that reads them.
 */
package project.sirui.saas.ypgj.ui.statistics.entity;

/**
 * One statistics card: icon, column titles and up to four values. Mark 1 is the single-value
 * summary card.
 */
public class HomePageItemBean {
    private int mark;
    /**
     * Plain int set by the caller; nothing here checks its range.
     */
    private int src;
    /**
     * The array is stored and returned as the same reference, so later changes by the caller show
     * through. Its length is not tied to the four value fields.
     */
    private String[] titleData;
    /**
     * Four separate values rather than an array. Any value never set stays null, as on a card that
     * shows fewer values.
     */
    private String firstData;
    private String secondData;
    private String thirdData;
    private String fourthData;

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String[] getTitleData() {
        return titleData;
    }

    public void setTitleData(String[] titleData) {
        this.titleData = titleData;
    }

    public String getFirstData() {
        return firstData;
    }

    public void setFirstData(String firstData) {
        this.firstData = firstData;
    }

    public String getSecondData() {
        return secondData;
    }

    public void setSecondData(String secondData) {
        this.secondData = secondData;
    }

    public String getThirdData() {
        return thirdData;
    }

    public void setThirdData(String thirdData) {
        this.thirdData = thirdData;
    }

    public String getFourthData() {
        return fourthData;
    }

    public void setFourthData(String fourthData) {
        this.fourthData = fourthData;
    }
}
