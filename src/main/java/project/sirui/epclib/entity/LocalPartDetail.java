/*
 * Carries the part shown on the detail screen into each tab. Each fragment's newInstance stores it
 * under "data" with putSerializable, and init reads it back into mData. It is the only entity here
 * with setters, so the caller fills it before calling newInstance.
 */
package project.sirui.epclib.entity;

import java.io.Serializable;

/**
 * 零件详情页的入参
 */
public class LocalPartDetail implements Serializable {

    private String name;
    private String code;
    /**
     * codeType is sent only by the local storage and local interchangeable requests. The brand
     * part and price requests send code as "oeCode" and leave codeType out.
     */
    private int codeType;
    private String brandCode;
    private String model;
    private String quantity;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
