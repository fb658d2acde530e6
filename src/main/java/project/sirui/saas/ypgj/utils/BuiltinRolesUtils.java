/*
 * Holds the string codes of the built-in roles and checks whether the current user may act as a
 * reception consultant. hasReceptionConsultantPermission loads the Base object that SPUtils
 * returns for the "base" key. It grants access when any of that object's roles is system admin,
 * company admin or reception consultant.
 */
package project.sirui.saas.ypgj.utils;

import java.util.List;

import project.sirui.saas.ypgj.entity.Base;

/**
 * <p>description：内置角色工具类</p>
 */
public class BuiltinRolesUtils {

    /**
     * 系统管理员
     */
    public static final String SYSTEM_ADMIN = "systemAdmin";
    /**
     * 企业管理员
     */
    public static final String COMPANY_ADMIN = "companyAdmin";
    /**
     * 总经理
     */
    public static final String GENERAL_MANAGER = "generalManager";
    /**
     * 财务经理
     */
    public static final String FINANCIAL_MANAGER = "financialManager";
    /**
     * 仓库经理
     */
    public static final String WAREHOUSE_MANAGER = "warehouseManager";
    /**
     * 仓库配件经理
     */
    public static final String WAREHOUSE_PART_MANAGER = "warehousePartManager";
    /**
     * 仓库物流人
     */
    public static final String WAREHOUSE_LOGISTICS = "warehouseLogistics";
    /**
     * 车间经理
     */
    public static final String COMPANY_MANAGER = "companyManager";
    /**
     * 技师组长
     */
    public static final String TECHNICIAN_LEADER = "technicianLeader";
    /**
     * 销售经理
     */
    public static final String SALES_MANAGER = "salesManager";
    /**
     * 采购经理
     */
    public static final String PURCHASE_MANAGER = "purchaseManager";
    /**
     * 会计
     */
    public static final String ACCOUNTANT = "accountant";
    /**
     * 出纳
     */
    public static final String CASHIER = "cashier";
    /**
     * 客服主管
     */
    public static final String CUSTOMER_SERVICE = "customerService";
    /**
     * 技师
     */
    public static final String TECHNICIAN = "technician";
    /**
     * 销售内勤
     */
    public static final String SALES_MAN = "salesMan";
    /**
     * 采购内勤
     */
    public static final String PURCHASE_MAN = "purchaseMan";
    /**
     * 接待顾问
     */
    public static final String RECEPTION_CONSULTANT = "receptionConsultant";
    /**
     * 出纳员
     */
    public static final String TELLER = "teller";

    /**
     * 是否拥有接待顾问权限
     */
    public static boolean hasReceptionConsultantPermission() {
        // No stored Base, or a null role list, denies access instead of throwing.
        final Base base = SPUtils.getObject("base", Base.class);
        if(base == null){
            return false;
        }
        final List<String> builtinRoles = base.getBuiltinRoles();
        if(builtinRoles == null){
            return false;
        }
        // Role codes must match exactly, including case. One match is enough, so either admin role
        // passes without the consultant role itself. Example: roles technician and companyAdmin
        // give true, while technician alone gives false.
        for (String builtinRole : builtinRoles) {
            if(SYSTEM_ADMIN.equals(builtinRole) || COMPANY_ADMIN.equals(builtinRole) || RECEPTION_CONSULTANT.equals(builtinRole)){
                return true;
            }
        }
        return false;
    }

}
