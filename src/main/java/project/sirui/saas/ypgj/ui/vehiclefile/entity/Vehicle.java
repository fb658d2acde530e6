/*
 * One customer entry with a nested list of that customer's vehicles. Both levels are read-only, so
 * every value comes from the parsed response, and absent keys stay null or 0.
 */
package project.sirui.saas.ypgj.ui.vehiclefile.entity;

import java.util.List;

/**
 * A customer with the vehicles on file (GET repairs/vehicles/app-list).
 */
public class Vehicle {
    private String cooperatorName;
    private String cooperatorPhone;
    /**
     * Held only as a string; nothing here loads or validates it.
     */
    private String logoUrl;
    /**
     * Null when absent and possibly empty otherwise, so check both before reading the first
     * vehicle.
     */
    private List<Vehicles> vehicles;

    public String getCooperatorName() {
        return cooperatorName;
    }

    public String getCooperatorPhone() {
        return cooperatorPhone;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<Vehicles> getVehicles() {
        return vehicles;
    }

    /**
     * One vehicle. Owner name and phone sit on each vehicle, separate from the cooperator fields
     * above, so the two can differ.
     */
    public static class Vehicles {
        /**
         * 0 when the key is absent.
         */
        private long id;
        private String plateNumber;
        private String vin;
        private String vehBrand;
        private String facBrand;
        private String vehicleGroup;
        private String vehBrandPhotoLink;
        private String ownerName;
        private String ownerPhone;

        public long getId() {
            return id;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getVin() {
            return vin;
        }

        public String getVehBrand() {
            return vehBrand;
        }

        public String getFacBrand() {
            return facBrand;
        }

        public String getVehicleGroup() {
            return vehicleGroup;
        }

        public String getVehBrandPhotoLink() {
            return vehBrandPhotoLink;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerPhone() {
            return ownerPhone;
        }
    }
}
