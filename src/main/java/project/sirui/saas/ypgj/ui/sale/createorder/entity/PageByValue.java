/*
 * Carries the context of the bill being opened between screens as one mutable object. Callers set
 * the bill type, mode, bill id, company and cooperator details, and later screens read them back
 * through the getters. The three cooperator-side fields start as new empty objects, so their
 * getters return non-null until a setter replaces them. Every other reference field starts null
 * and billId and companyId start at 0.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import java.io.Serializable;
import java.util.List;

import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;

/**
 * The bill being opened ("开单"), shared by the part search and bill screens: the bill type ("CG"
 * purchase, "XS" sale, "JJ" urgent purchase), the stock mode, the bill id (0 before the bill
 * exists), the company, the chosen cooperator and its defaults. Stored in SharedPreferences and
 * returned by the cooperator picker as an extra.
 */
public class PageByValue implements Serializable {
    private String type;
    /**
     * Integer rather than int, so mode is null until set; unboxing getMode() into an int at that
     * point throws NullPointerException.
     */
    private Integer mode;
    private long billId;
    private long companyId;
    private List<String> belongs;
    private String businessDate;
    /**
     * Java serialization of this object also serializes these three objects and the belongs list,
     * so their runtime types must be serializable too or the write fails with
     * NotSerializableException.
     */
    private Cooperators cooperators = new Cooperators();
    private CustomerDefault customer = new CustomerDefault();
    /**
     * customer and customerDefault are two independent instances of the same type; writing one
     * never updates the other.
     */
    private CustomerDefault customerDefault = new CustomerDefault();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public List<String> getBelongs() {
        return belongs;
    }

    public void setBelongs(List<String> belongs) {
        this.belongs = belongs;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public Cooperators getCooperators() {
        return cooperators;
    }

    public void setCooperators(Cooperators cooperators) {
        this.cooperators = cooperators;
    }

    public CustomerDefault getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerDefault customer) {
        this.customer = customer;
    }

    public CustomerDefault getCustomerDefault() {
        return customerDefault;
    }

    public void setCustomerDefault(CustomerDefault customerDefault) {
        this.customerDefault = customerDefault;
    }
}
