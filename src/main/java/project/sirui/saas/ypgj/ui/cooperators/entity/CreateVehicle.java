/*
 * Holds the id returned after creating a vehicle, and offers only a getter for it.
 */
package project.sirui.saas.ypgj.ui.cooperators.entity;

/**
 * Answer of POST repairs/vehicles/app-create.
 */
public class CreateVehicle {
    private long id;

    public long getId() {
        return id;
    }
}
