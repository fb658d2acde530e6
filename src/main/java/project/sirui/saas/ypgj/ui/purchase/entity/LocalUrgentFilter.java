/*
 * Holds filter choices for a list query and turns position-based picks into request values. The
 * constructor fills the defaults: source type "全部", status 0, today as the end date, the company
 * from the stored "base" object, and arrival status "全部". Setters store picks as positions or
 * lists, and the getHttp methods map them, e.g. arrival position 0 to the codes 2 and 3. It
 * implements Serializable, so the whole object can be put in an Intent or Bundle.
 */
package project.sirui.saas.ypgj.ui.purchase.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;

public class LocalUrgentFilter implements Serializable {
    /**
     * Labels for the source type; strSourceTypePosition indexes into this list, so the two must
     * stay in step when either is replaced.
     */
    private List<String> strSourceTypes;
    private int strSourceTypePosition;
    private String dateStart;
    private String dateEnd;
    private String partCode;
    private String partName;
    private Long businessManId;
    private Long createdBy;
    private String billNo;
    private String customer;
    private String businessMan;
    private String createdByName;
    private List<Integer> stockStatus;// 库存状况
    private List<Integer> status; // 单据状态
    private List<String> arrivalStatus;// 待算账，已完成
    /**
     * Index into arrivalStatus; the request mapping relies on the order 全部, 待结算, 完成 set in the
     * constructor.
     */
    private int orderStatusPosition;
    private List<String> subStatus;

    private List<Long> sourceCompanyIds;
    private List<String> sourceCompanyNames;

    public LocalUrgentFilter() {
        strSourceTypes = new ArrayList<>();
        strSourceTypes.add("全部");
        strSourceTypes.add("销售单");
        strSourceTypes.add("维修工单");
        strSourceTypePosition = 0;
        dateEnd = TimeUtils.getCurrentDate();
        // Immutable single-element list; getHttpStatus reads only its first element, and setStatus
        // replaces the list rather than editing it.
        status = Collections.singletonList(0);

        // Reads the stored "base" object during construction, so the default company filter is
        // that object's company id and name.
        Base base = SPUtils.getObject("base", Base.class);
        sourceCompanyIds = new ArrayList<>();
        sourceCompanyIds.add(Long.valueOf(base.getCompanyId()));
        sourceCompanyNames = new ArrayList<>();
        sourceCompanyNames.add(base.getCompanyName());

        arrivalStatus = new ArrayList<>();
        arrivalStatus.add("全部");
        arrivalStatus.add("待结算");
        arrivalStatus.add("完成");
        orderStatusPosition = 0;
        // subStatus starts as null, not as an empty list.
        subStatus = null;
    }

    public List<String> getStrSourceTypes() {
        return strSourceTypes;
    }

    public String getStrSourceTypeItem() {
        // Throws IndexOutOfBoundsException when the position lies outside the list;
        // getOrderStatusItem behaves the same way.
        return strSourceTypes.get(strSourceTypePosition);
    }

    public String getOrderStatusItem() {
        return arrivalStatus.get(orderStatusPosition);
    }

    /**
     * Matches on the label text, not on the position: "全部" gives an empty list, and any other
     * label is sent as a one-element list, e.g. position 1 gives ["销售单"].
     */
    public List<String> getHttpSourceTypes() {
        List<String> sourceTypes = new ArrayList<>();
        String str = strSourceTypes.get(strSourceTypePosition);
        if (!"全部".equals(str)) {
            sourceTypes.add(str);
        }
        return sourceTypes;
    }

    /**
     * The stored value is one above the request value: 0 gives an empty list and 2 gives [1]. Only
     * the first element counts, and an empty status list makes get(0) throw.
     */
    public List<Integer> getHttpStatus() {
        List<Integer> temp = new ArrayList<>();
        if (!status.get(0).equals(0)) {
            temp.add(status.get(0) - 1);
        }
        return temp;
    }

    /**
     * Position 0 asks for both codes 2 and 3; any other position p sends p + 1, so 1 gives [2] and
     * 2 gives [3]. Both results are fixed-size lists.
     */
    public List<Integer> getHttpArrivalStatus() {
        if (orderStatusPosition == 0) {
            return Arrays.asList(2, 3);
        } else {
            return Collections.singletonList(orderStatusPosition + 1);
        }
    }

    public List<Long> getSourceCompanyIds() {
        return sourceCompanyIds;
    }

    public void setSourceCompanyIds(List<Long> sourceCompanyIds) {
        this.sourceCompanyIds = sourceCompanyIds;
    }

    public List<String> getSourceCompanyNames() {
        return sourceCompanyNames;
    }

    public void setSourceCompanyNames(List<String> sourceCompanyNames) {
        this.sourceCompanyNames = sourceCompanyNames;
    }

    public int getStrSourceTypePosition() {
        return strSourceTypePosition;
    }

    public void setStrSourceTypePosition(int strSourceTypePosition) {
        this.strSourceTypePosition = strSourceTypePosition;
    }

    public void setStrSourceTypes(List<String> strSourceTypes) {
        this.strSourceTypes = strSourceTypes;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        // A null or empty end date reads back as today's date, so clearing it with
        // setDateEnd(null) still filters up to today.
        return TextUtils.isEmpty(dateEnd) ? TimeUtils.getCurrentDate() : dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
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

    public List<Integer> getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(List<Integer> stockStatus) {
        this.stockStatus = stockStatus;
    }

    public List<Integer> getStatus() {
        return status;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }

    public List<String> getArrivalStatus() {
        return arrivalStatus;
    }

    public void setArrivalStatus(List<String> arrivalStatus) {
        this.arrivalStatus = arrivalStatus;
    }

    public int getOrderStatusPosition() {
        return orderStatusPosition;
    }

    public void setOrderStatusPosition(int orderStatusPosition) {
        this.orderStatusPosition = orderStatusPosition;
    }

    public List<String> getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(List<String> subStatus) {
        this.subStatus = subStatus;
    }

    public void reset() {

    }
}
