/*
 * Keeps the state of a four-group parts filter plus a price range held as text. Option lists stay
 * null until init() or a setter fills them; companies and companiesSelected have no setters, so
 * for companies init() is the only place in this class that assigns the option list. init() resets
 * all eight lists but leaves the four expand flags and both prices as they were, so a reset keeps
 * those settings.
 */
package project.sirui.saas.ypgj.ui.query.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds four filter groups: companies, brands, production places and vehicle models. Each group has its
 * option list, an expand flag that starts false, and its selected values. Option lists start null.
 * Selected lists start empty, so callers can add to them directly unless a setter has stored null.
 */
public class PartsFilter implements Serializable {

    private List<PartsFilterSub> companies;
    private List<PartsFilterSub> brands;
    private List<PartsFilterSub> productionPlaces;
    private List<PartsFilterSub> vehModels;
    private boolean companiesExpand = false;
    private boolean brandsExpand = false;
    private boolean productionPlacesExpand = false;
    private boolean vehModelsExpand = false;
    private List<PartsFilterSub> companiesSelected = new ArrayList<>();
    private List<PartsFilterSub> brandsSelected = new ArrayList<>();
    private List<PartsFilterSub> productionPlacesSelected = new ArrayList<>();
    private List<PartsFilterSub> vehModelsSelected = new ArrayList<>();
    /**
     * Prices are kept as text; nothing here parses them or checks that minPrice is not above
     * maxPrice.
     */
    private String minPrice;
    private String maxPrice;

    /**
     * Starts every option and selected list empty, so a filter made before any reply can be read.
     */
    public void init() {
        companies = new ArrayList<>();
        brands = new ArrayList<>();
        productionPlaces = new ArrayList<>();
        vehModels = new ArrayList<>();
        // New lists replace the old ones, so a list a caller got earlier from a getter is cut
        // loose and later edits to it no longer reach this filter.
        companiesSelected = new ArrayList<>();
        brandsSelected = new ArrayList<>();
        productionPlacesSelected = new ArrayList<>();
        vehModelsSelected = new ArrayList<>();
    }

    /**
     * Null until init() runs, since this class has no setter for companies.
     */
    public List<PartsFilterSub> getCompanies() {
        return companies;
    }

    public boolean isCompaniesExpand() {
        return companiesExpand;
    }

    public void setCompaniesExpand(boolean companiesExpand) {
        this.companiesExpand = companiesExpand;
    }

    /**
     * Returns the live list, so adding to it changes this filter's selection directly.
     */
    public List<PartsFilterSub> getCompaniesSelected() {
        return companiesSelected;
    }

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

    public List<PartsFilterSub> getBrandsSelected() {
        return brandsSelected;
    }

    /**
     * Stores the caller's list itself; passing null makes getBrandsSelected return null until
     * init() runs.
     */
    public void setBrandsSelected(List<PartsFilterSub> brandsSelected) {
        this.brandsSelected = brandsSelected;
    }

    public List<PartsFilterSub> getProductionPlacesSelected() {
        return productionPlacesSelected;
    }

    public void setProductionPlacesSelected(List<PartsFilterSub> productionPlacesSelected) {
        this.productionPlacesSelected = productionPlacesSelected;
    }

    public List<PartsFilterSub> getVehModelsSelected() {
        return vehModelsSelected;
    }

    public void setVehModelsSelected(List<PartsFilterSub> vehModelsSelected) {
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
