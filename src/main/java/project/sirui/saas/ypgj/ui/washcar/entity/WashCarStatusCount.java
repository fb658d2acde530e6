/*
 * Holds four independent int counters set by callers, each starting at 0. Nothing here checks that
 * all equals the sum of the other three, and unlike WashCar the class is not Serializable.
 */
package project.sirui.saas.ypgj.ui.washcar.entity;

public class WashCarStatusCount {

    private int all;
    private int toClean;
    private int toSettle;
    private int completed;

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getToClean() {
        return toClean;
    }

    public void setToClean(int toClean) {
        this.toClean = toClean;
    }

    public int getToSettle() {
        return toSettle;
    }

    public void setToSettle(int toSettle) {
        this.toSettle = toSettle;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }
}
