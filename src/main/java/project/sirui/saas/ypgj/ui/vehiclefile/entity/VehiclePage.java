/*
 * Extends the generic Page with a vehicleCount int, which reads 0 until setVehicleCount is called.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.entity;

import project.sirui.saas.ypgj.entity.Page;

public class VehiclePage<T> extends Page<T> {
    private int vehicleCount;

    public int getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(int vehicleCount) {
        this.vehicleCount = vehicleCount;
    }
}
