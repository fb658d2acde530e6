/*
 * Keeps a single PageByValue in shared preferences under the key "pageByValue". Every method here
 * reads or replaces the whole value rather than editing it in place. The no-argument init methods
 * rebuild it from the previous value's mode and the stored "base" company. The header overloads
 * fill it from an existing order's header. Default modes per type are kept under separate
 * preference keys.
 */
package project.sirui.saas.ypgj.utils;

import java.util.Collections;

import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrderDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PageByValue;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderDetail;

public class PageByValueUtils {

    /**
     * Starts over with the same type as the stored value. With nothing stored, the type becomes
     * null and init falls back to mode 0.
     */
    public static void reset() {
        PageByValue pageByValue = getPageByValue();
        init(pageByValue != null ? pageByValue.getType() : null);
    }

    public static void initSale() {
        init("XS");
    }

    /**
     * Fills the value from an existing sale order, copying the bill id and the header's own mode,
     * cooperator, company, belongs, date, business man, tax rate and settlement type.
     */
    public static void initSale(long billId, SaleOrderDetail.Header header) {
        PageByValue pageByValue = new PageByValue();
        pageByValue.setBillId(billId);
        pageByValue.setType("XS");
        pageByValue.setMode(header.getMode());
        // getCooperators() and getCustomer() are used without a null check, so a newly constructed
        // PageByValue must already supply them.
        pageByValue.getCooperators().setId(header.getCooperatorId());
        pageByValue.setCompanyId(header.getCompanyId());
        pageByValue.setBelongs(header.getBelongs());
        pageByValue.setBusinessDate(header.getBillDate());
        Option businessMan = new Option();
        businessMan.setId(header.getBusinessManId());
        businessMan.setName(header.getBusinessManName());
        pageByValue.getCustomer().setBusinessMan(businessMan);
        pageByValue.getCustomer().setTaxRate(header.getTaxRate());
        pageByValue.getCustomer().setEnhancedSettlementType(header.getEnhancedSettlementType());
        putPageByValue(pageByValue);
    }

    public static void initPurchase() {
        init("CG");
    }

    public static void initPurchase(long billId, PurchaseOrderDetail.Header header) {
        PageByValue pageByValue = new PageByValue();
        pageByValue.setBillId(billId);
        pageByValue.setType("CG");
        // Unlike the sale overload, the mode comes from the saved purchase default, not from the
        // header.
        pageByValue.setMode(getDefaultMode("CG"));
        pageByValue.getCooperators().setId(header.getCooperatorId());
        pageByValue.setCompanyId(header.getCompanyId());
        pageByValue.setBelongs(header.getBelongs());
        pageByValue.setBusinessDate(header.getBillDate());
        Option businessMan = new Option();
        businessMan.setId(header.getBusinessManId());
        businessMan.setName(header.getBusinessManName());
        pageByValue.getCustomer().setBusinessMan(businessMan);
        pageByValue.getCustomer().setTaxRate(header.getTaxRate());
        pageByValue.getCustomer().setEnhancedSettlementType(header.getEnhancedSettlementType());
        putPageByValue(pageByValue);
    }

    public static void initUrgent() {
        // Sets only the type, with no mode, company or belongs, and replaces any stored value.
        PageByValue pageByValue = new PageByValue();
        pageByValue.setType("JJ");
        putPageByValue(pageByValue);
    }

    /**
     * Types other than "XS" and "CG", including null, get 3. The two known types also get 3 until
     * putDefaultMode stores a value.
     */
    public static int getDefaultMode(String type) {
        if ("XS".equals(type)) {
            return SPUtils.getInt(Constants.SharePreferenceKey.getDefaultSaleMode(), 3);
        } else if ("CG".equals(type)) {
            return SPUtils.getInt(Constants.SharePreferenceKey.getDefaultPurchaseMode(), 3);
        }
        return 3;
    }

    public static void putDefaultMode(String type, int mode) {
        if ("XS".equals(type)) {
            SPUtils.put(Constants.SharePreferenceKey.getDefaultSaleMode(), mode);
        } else if ("CG".equals(type)) {
            SPUtils.put(Constants.SharePreferenceKey.getDefaultPurchaseMode(), mode);
        }
    }

    private static void init(String type) {
        PageByValue pageByValue = getPageByValue();
        // The mode carries over even when the type changes. For example, a stored "CG" value with
        // mode 2 followed by initSale() gives an "XS" value with mode 2. With nothing stored or a
        // null mode, it is 0.
        int mode = pageByValue != null && pageByValue.getMode() != null ? pageByValue.getMode() : 0;
        // The company id comes from the "base" object saved in preferences.
        Base base = SPUtils.getObject("base", Base.class);
        PageByValue newPageByValue = new PageByValue();
        newPageByValue.setType(type);
        newPageByValue.setMode(mode);
        newPageByValue.setCompanyId(base.getCompanyId());
        newPageByValue.setBelongs(Collections.singletonList("self"));
        putPageByValue(newPageByValue);
    }

    public static PageByValue getPageByValue() {
        return SPUtils.getObject("pageByValue", PageByValue.class);
    }

    public static void putPageByValue(PageByValue pageByValue) {
        SPUtils.put("pageByValue", pageByValue);
    }
}
