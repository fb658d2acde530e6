/*
 * Describes one local interchangeable part by code, brand name and production place.
 * PartDetailLocalInterchangeableFragment receives these a page at a time.
 */
package project.sirui.epclib.entity;

/**
 * 本地互换件
 */
public class EpcPartLocalInterchangeable {

    private String code;
    private String brandName;
    private String productionPlace;

    public String getCode() {
        return code;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProductionPlace() {
        return productionPlace;
    }
}
