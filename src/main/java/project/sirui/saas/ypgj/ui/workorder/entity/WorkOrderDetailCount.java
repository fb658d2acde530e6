/*
 * Holds four independent int counters for a work order's detail sections: items, parts, extra fees
 * and suggestions. Each starts at 0 and changes only through its setter.
 */
package project.sirui.saas.ypgj.ui.workorder.entity;

/**
 * Unlike the other entities it does not implement Serializable, and nothing checks that the counts
 * are non-negative.
 */
public class WorkOrderDetailCount {
    private int itemCount;
    private int partCount;
    private int extraFeeCount;
    private int suggestionCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public int getExtraFeeCount() {
        return extraFeeCount;
    }

    public void setExtraFeeCount(int extraFeeCount) {
        this.extraFeeCount = extraFeeCount;
    }

    public int getSuggestionCount() {
        return suggestionCount;
    }

    public void setSuggestionCount(int suggestionCount) {
        this.suggestionCount = suggestionCount;
    }
}
