package project.sirui.saas.ypgj.ui.checkpart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three filter groups: brands, production places and vehicle models. Each group has its
 * option list, an expand flag that starts false, and its selected values. Option lists start null.
 * Selected lists start empty, so callers can add to them directly unless a setter has stored null.
 */
public class PartsFilter {

    private List<PartsFilterSub> brands;
    private List<PartsFilterSub> productionPlaces;
    private List<PartsFilterSub> vehModels;
    private boolean brandsExpand = false;
    private boolean productionPlacesExpand = false;
    private boolean vehModelsExpand = false;
    private List<String> brandsSelected = new ArrayList<>();
    private List<String> productionPlacesSelected = new ArrayList<>();
    private List<String> vehModelsSelected = new ArrayList<>();
    /**
     * Both price bounds are stored as entered text and never parsed. Null or any string is
     * accepted, and nothing checks that min is not above max.
     */
    private String minPrice;
    private String maxPrice;

    public List<PartsFilterSub> getBrands() {
        return brands;
    }

    public void setBrands(List<PartsFilterSub> brands) {
        this.brands = brands;
    }

    public List<PartsFilterSub> getProductionPlaces() {
        return productionPlaces;
    }

    public void setProductionPlaces(List<PartsFilterSub> productionPlaces) {
        this.productionPlaces = productionPlaces;
    }

    public List<PartsFilterSub> getVehModels() {
        return vehModels;
    }

    public void setVehModels(List<PartsFilterSub> vehModels) {
        this.vehModels = vehModels;
    }

    public boolean isBrandsExpand() {
        return brandsExpand;
    }

    public void setBrandsExpand(boolean brandsExpand) {
        this.brandsExpand = brandsExpand;
    }

    public boolean isProductionPlacesExpand() {
        return productionPlacesExpand;
    }

    public void setProductionPlacesExpand(boolean productionPlacesExpand) {
        this.productionPlacesExpand = productionPlacesExpand;
    }

    public boolean isVehModelsExpand() {
        return vehModelsExpand;
    }

    public void setVehModelsExpand(boolean vehModelsExpand) {
        this.vehModelsExpand = vehModelsExpand;
    }

    public List<String> getBrandsSelected() {
        return brandsSelected;
    }

    /**
     * Stores the caller's list itself, so later changes on either side are shared.
     */
    public void setBrandsSelected(List<String> brandsSelected) {
        this.brandsSelected = brandsSelected;
    }

    public List<String> getProductionPlacesSelected() {
        return productionPlacesSelected;
    }

    public void setProductionPlacesSelected(List<String> productionPlacesSelected) {
        this.productionPlacesSelected = productionPlacesSelected;
    }

    public List<String> getVehModelsSelected() {
        return vehModelsSelected;
    }

    public void setVehModelsSelected(List<String> vehModelsSelected) {
        this.vehModelsSelected = vehModelsSelected;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

}
