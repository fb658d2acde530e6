/*
 * Wraps one list of WashCar.Washers. The qualified name is needed because plain Washers here means
 * this wrapper class.
 */
package project.sirui.saas.ypgj.ui.washcar.entity;

import java.util.List;

public class Washers {
    private List<WashCar.Washers> washers;

    public List<WashCar.Washers> getWashers() {
        return washers;
    }

    public void setWashers(List<WashCar.Washers> washers) {
        this.washers = washers;
    }
}
