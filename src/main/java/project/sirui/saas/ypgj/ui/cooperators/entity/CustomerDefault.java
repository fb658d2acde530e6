/*
 * Carries one partner's default bill-header values, covering sales, invoicing, logistics and the
 * receiver. Order screens read these values and overwrite some of them through the setters. The
 * logistics, packing and transport fields have only getters, so nothing in this class changes them
 * after the object is filled. The class is Serializable, so the whole object can go through Java
 * serialization, and that works only while every field's runtime type is serializable too.
 */
package project.sirui.saas.ypgj.ui.cooperators.entity;

import java.io.Serializable;
import java.util.List;

import project.sirui.saas.ypgj.entity.Option;

/**
 * Default header values for bills of one partner (GET cooperators/{id}/customer-defaults,
 * supplier-defaults); the order screens overwrite some of them.
 */
public class CustomerDefault implements Serializable {
    /**
     * This is the default business man as an Option; it is null until set.
     */
    private Option businessMan;
    private String deliveryType;
    private String enhancedSettlementType;
    private String invoiceType;
    /**
     * The tax rate is kept as text, so any arithmetic must parse it first and cope with null or an
     * empty string.
     */
    private String taxRate;
    /**
     * These logistics fields have no setter, so they keep their default value, 0 or null, unless
     * the object is filled reflectively.
     */
    private long logisticsCompanyId;
    private String logisticsCompanyName;
    private String packingWay;
    private String transportType;
    /**
     * The receiver address id and area id are primitive longs, so an absent value reads as 0 and
     * cannot be told apart from a real 0.
     */
    private long receiverAddressId;
    private long receiverAreaId;
    /**
     * The setter stores the given list reference without copying it, so later changes to the
     * caller's list show up here.
     */
    private List<String> receiverAreaNames;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;

    public Option getBusinessMan() {
        return businessMan;
    }

    public void setBusinessMan(Option businessMan) {
        this.businessMan = businessMan;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getEnhancedSettlementType() {
        return enhancedSettlementType;
    }

    public void setEnhancedSettlementType(String enhancedSettlementType) {
        this.enhancedSettlementType = enhancedSettlementType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public long getLogisticsCompanyId() {
        return logisticsCompanyId;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public String getPackingWay() {
        return packingWay;
    }

    public String getTransportType() {
        return transportType;
    }

    public long getReceiverAddressId() {
        return receiverAddressId;
    }

    public void setReceiverAddressId(long receiverAddressId) {
        this.receiverAddressId = receiverAddressId;
    }

    public long getReceiverAreaId() {
        return receiverAreaId;
    }

    public void setReceiverAreaId(long receiverAreaId) {
        this.receiverAreaId = receiverAreaId;
    }

    public void setReceiverAreaNames(List<String> receiverAreaNames) {
        this.receiverAreaNames = receiverAreaNames;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }
}
