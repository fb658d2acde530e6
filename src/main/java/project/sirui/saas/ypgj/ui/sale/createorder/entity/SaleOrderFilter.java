/*
 * Holds the search criteria for a sale order list: a date range, text fields, two optional ids,
 * and status choices with the index of the selected one. Because it is Serializable, every field
 * it holds has to stay serializable. The two status lists start empty rather than null. Two
 * getters compute their results: getDateEnd falls back to today, and getStatusStr looks up the
 * selected status text.
 */
package project.sirui.saas.ypgj.ui.sale.createorder.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.utils.TimeUtils;

public class SaleOrderFilter implements Serializable {
    private String dateStart;
    private String dateEnd;
    private String billNo;
    private String customer;
    private String businessMan;

    /**
     * Each entry is an Integer array, so one entry can hold several codes. The list starts empty,
     * not null.
     */
    private List<Integer[]> statusIds = new ArrayList<>();
    private List<String> statuses = new ArrayList<>();

    /**
     * Defaults to 0. getStatusStr uses it as an index into statuses, so it must stay within 0 to
     * statuses.size() - 1.
     */
    private int statusPosition;

    private String createdByName;
    /**
     * A boxed Long, unlike the long ids in SaleOrder, so null can mark a criterion that is not
     * applied; the same holds for createdBy.
     */
    private Long businessManId;
    private Long createdBy;

    public int getStatusPosition() {
        return statusPosition;
    }

    public void setStatusPosition(int statusPosition) {
        this.statusPosition = statusPosition;
    }

    public List<Integer[]> getStatusIds() {
        return statusIds;
    }

    public void setStatusIds(List<Integer[]> statusIds) {
        this.statusIds = statusIds;
    }

    public List<String> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<String> statuses) {
        this.statuses = statuses;
    }


    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * TextUtils.isEmpty is true for null or "". An unset end date therefore yields
     * TimeUtils.getCurrentDate() on every call while the stored field stays empty: dateEnd null
     * gives today's date, and dateEnd "x" gives "x".
     */
    public String getDateEnd() {
        return TextUtils.isEmpty(dateEnd) ? TimeUtils.getCurrentDate() : dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }


    public Long getBusinessManId() {
        return businessManId;
    }

    public void setBusinessManId(Long businessManId) {
        this.businessManId = businessManId;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getBusinessMan() {
        return businessMan;
    }

    public void setBusinessMan(String businessMan) {
        this.businessMan = businessMan;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    /**
     * Reads statuses at statusPosition. With the default empty list and position 0 this throws
     * IndexOutOfBoundsException, so statuses must be filled before this is called.
     */
    public String getStatusStr() {
        return statuses.get(statusPosition);
    }

}
