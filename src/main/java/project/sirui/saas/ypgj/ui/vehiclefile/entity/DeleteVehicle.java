package project.sirui.saas.ypgj.ui.vehiclefile.entity;

/**
 * Answer of DELETE repairs/vehicles/delete; nothing reads its fields.
 */
public class DeleteVehicle {
}
