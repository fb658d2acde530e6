package project.sirui.saas.ypgj.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.entity.Base;

/**
 * A requested permission is granted when the user has root, or when it or any dot-separated
 * ancestor is among the Base permissions stored under "base".
 */
public final class PermsTreeUtils {

    /**
     * no-argument constructor
     */
    private PermsTreeUtils() {
        // Throwing, rather than only making the constructor private, also stops construction
        // through reflection with setAccessible.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /*
     * 标记,是否有权限修改进/出/成本价
     */
    public static final String PRICE_TYPE = "无权查改";
    public static final String PRICE_TYPE_CHECK = "无权查看";
    /**
     * isHasCheckPrice compares against this by text, so changing it changes which price strings
     * are treated as the no-access mark.
     */
    public static final String PRICE = "0.00000000000000000001";

    /*
     * 权限层级中的归属标识
     */
    public static final String OTHERS = "others";
    /**
     * filterPermission matches these as "." plus the word inside permission strings; for example,
     * OUR matches "allocation.in.our.read".
     */
    public static final String OUR = "our";
    public static final String SELF = "self";

    /**
     * 是否查看/修改进/出/成本价的权限
     *
     * @param requestPrice 价格
     * @return 价格不是无权限标记值时为 true
     */
    public static boolean isHasCheckPrice(String requestPrice) {
        // The comparison is on exact text. A null price, or the same number written another way
        // such as "1E-20", counts as allowed; only the literal PRICE string means no access.
        return !PRICE.equals(requestPrice);
    }


    /**
     * 是否拥有任一权限（权限或其任一上级权限已获得即视为拥有）
     *
     * @param perms 需要校验的权限
     * @return 拥有任一权限时为 true
     */
    public static boolean isHasOr(String... perms) {

        // Null types means the permissions are checked without the ownership filter.
        return isHasOr(null, perms);
    }

    /**
     * 是否拥有任一权限（权限或其任一上级权限已获得即视为拥有）
     *
     * @param types 用于过滤属于自己的权限等，如果types为空，则不过滤
     * @param perms 需要校验的权限
     * @return 拥有任一权限时为 true
     */
    public static boolean isHasOr(List<String> types, String... perms) {

        // The current user is read from SPUtils under the key "base" on every call. A null result
        // makes the three-argument isHasOr refuse.
        Base base = SPUtils.getObject("base", Base.class);
        return isHasOr(base, types, perms);
    }


    /**
     * 是否拥有任一权限（权限或其任一上级权限已获得即视为拥有）
     *
     * @param base  当前用户信息
     * @param types 用于过滤属于自己的权限等，如果types为空，则不过滤
     * @param perms 需要校验的权限
     * @return 拥有任一权限时为 true
     */
    public static boolean isHasOr(Base base, List<String> types, String... perms) {


        if (base == null) {
            return false;
        }

        //拥有根权限时直接通过
        if (base.isHasRootPerm()) {
            // Root is checked before the held list and before the type filter. A root user passes
            // even when types would filter out every requested permission, and even with no listed
            // permissions.
            return true;
        }

        if (base.getPerms() == null || base.getPerms().size() == 0) {
            // A null or empty held list refuses before any lookup. Because this comes after the
            // root check, it only affects non-root users.
            return false;
        }
        // Held permissions go into a map used only as a set, since every value is true. Repeats
        // collapse, and each prefix lookup is a hash lookup.
        final Map<String, Boolean> perm_filters = new HashMap<>();
        for (String perm_filter : base.getPerms()) {
            perm_filters.put(perm_filter, true);
        }

        //按归属类型过滤传入的权限
        for (final String need_perm : filterPermission(types, perms)) {
            //get the validate result
            if (isHas(need_perm, perm_filters)) {//短路hit
                // The first match wins. If the type filter removed every permission, the loop
                // never runs and the result is false.
                return true;
            }
        }

        return false;
    }

    /**
     * 是否拥有全部权限（权限或其任一上级权限已获得即视为拥有）
     *
     * @param perms 需要校验的权限
     * @return 拥有全部权限时为 true
     */
    public static boolean isHasAnd(String... perms) {

        // Like isHasOr, this reads "base" from SPUtils on every call, and a null base refuses.
        Base base = SPUtils.getObject("base", Base.class);
        if (base == null) {
            return false;
        }

        //拥有根权限时直接通过
        if (base.isHasRootPerm()) {
            return true;
        }

        if (base.getPerms() == null || base.getPerms().size() == 0) {
            return false;
        }
        // The same set is built as in isHasOr, so both methods see held permissions the same way.
        final Map<String, Boolean> perm_filters = new HashMap<>();
        for (String perm_filter : base.getPerms()) {
            perm_filters.put(perm_filter, true);
        }

        // Every permission must match. With no permissions passed, the loop is skipped and the
        // result is true, but only after the null-base and empty-held checks, which still return
        // false.
        for (final String need_perm : perms) {
            //get the validate result
            if (!isHas(need_perm, perm_filters)) {
                return false;
            }
        }

        return true;
    }


    /**
     * 是否拥有该权限（权限或其任一上级权限已获得即视为拥有）
     *
     * @param perm 需要校验的权限
     * @return 拥有该权限时为 true
     */
    public static boolean isHas(String perm) {

        // A single permission goes through isHasAnd, so the root, null-base and empty-held rules
        // are the same, and ancestors still count.
        return isHasAnd(perm);
    }



    /**
     * 检查 required_perms 自身或其任一上级权限是否在已获得的权限中
     *
     * @param required_perms 需要校验的权限
     * @param rcvd_perms     已获得的权限
     * @return 找到匹配时为 true
     */
    private static boolean isHas(String required_perms,
                                 final Map<String, Boolean> rcvd_perms) {

        // Each required permission is checked level by level from its root. For
        // "allocation.in.our.read" the keys tried are "allocation", "allocation.in",
        // "allocation.in.our" and then the full string, so holding any ancestor grants it. The dot
        // is escaped because split takes a regular expression.
        final String[] split = required_perms.split("\\.");
        //从根开始逐级拼接权限层级
        final StringBuilder permLevelTemp = new StringBuilder();
        for (String level : split) {
            permLevelTemp.append(level);
            // Matching is by whole segment, so a held "allocation.out" grants
            // "allocation.out.self.read" but not "allocation.outReturn.our.read", whose second
            // prefix is "allocation.outReturn".
            if (rcvd_perms.containsKey(permLevelTemp.toString())) {
                return true;
            }

            // The separator is appended only after the lookup, so no prefix is ever tested with a
            // trailing dot.
            permLevelTemp.append(".");
        }
        return false;
    }


    /**
     * 处理【传入的权限】：只保留含有 "." + 类型 的权限；
     * 类型中含 self 或 others 时同时按 our 过滤；类型为空时不过滤
     *
     * @param types 归属类型
     * @param perms 需要校验的权限
     * @return 过滤后的权限
     */
    private static List<String> filterPermission(List<String> types,
                                                 String... perms) {

        // With null or empty types every passed permission is checked as given, in the passed
        // order.
        if (types == null || types.size() == 0) {
            return Arrays.asList(perms);
        }

        // OUR is added to the list returned by deepClone, never to types itself.
        final List<String> cloneList = CloneUtils.deepClone(types, String.class);
        // Asking for self or others also admits permissions containing ".our". The check on OUR
        // keeps it from being added a second time.
        if ((cloneList.contains(SELF) || cloneList.contains(OTHERS))
                && (!cloneList.contains(OUR))) {
            cloneList.add(OUR);
        }

        final List<String> filtered = new ArrayList<>();
        // The outer loop runs over types, so the result is grouped by type, and a permission that
        // matches two types is added twice. Example: types [self] becomes [self, our], and perms
        // ["allocation.in.our.read", "allocation.out.self.read"] come back as
        // ["allocation.out.self.read", "allocation.in.our.read"].
        for (final String privilege : cloneList) {
            final String check = "." + privilege;
            for (String perm : perms) {
                // This is a case-sensitive substring test anywhere in the string, not a segment
                // test. ".our" does not match ".toOur", and ".others" does not match ".rests".
                if (perm.contains(check)) {
                    filtered.add(perm);
                }
            }
        }
        return filtered;
    }

    /**
     * 合并多个数组
     *
     * @param rest 需要合并的数组
     * @return 合并后的数组
     */
    private static String[] mergeArray(String[]... rest) {

        // The arrays are joined in argument order and duplicates are kept. A null array among them
        // makes Arrays.asList throw.
        List<String> results = new ArrayList<>();
        for (String[] strings : rest) {
            results.addAll(Arrays.asList(strings));
        }
        return results.toArray(new String[results.size()]);
    }

    /**
     * The constants form a dot-separated tree. Holding a parent such as BASICS_COOPERATORS passes
     * checks for every constant built from it, such as BASICS_COOPERATORS_OUR_READCUSTOMER.
     */
    public static final class Permission {
        /**--------------------------------------基础资料----------------------------------------*/
        /**
         * 基础资料
         */
        public static final String BASICS = "basics";

        /**----------基础资料 > 协作者(客户/供应商/物流公司/保险公司)----------*/
        /**
         * 协作者
         */
        public static final String BASICS_COOPERATORS = BASICS + ".cooperators";

        /**
         * 查看(客户)
         */
        public static final String BASICS_COOPERATORS_OUR_READCUSTOMER = BASICS_COOPERATORS + ".our.readCustomer";
        /**
         * The ownership segments here are "our", "rests" and "toOur". Under a type filter, rests
         * and toOur variants survive only if those exact words are in types.
         */
        public static final String BASICS_COOPERATORS_RESTS_READCUSTOMER = BASICS_COOPERATORS + ".rests.readCustomer";
        public static final String BASICS_COOPERATORS_TOOUR_READCUSTOMER = BASICS_COOPERATORS + ".toOur.readCustomer";
        /**
         * 修改(客户)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATECUSTOMER = BASICS_COOPERATORS + ".our.updateCustomer";
        public static final String BASICS_COOPERATORS_RESTS_UPDATECUSTOMER = BASICS_COOPERATORS + ".rests.updateCustomer";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATECUSTOMER = BASICS_COOPERATORS + ".toOur.updateCustomer";
        /**
         * 创建(客户)
         */
        public static final String BASICS_COOPERATORS_CREATECUSTOMER = BASICS_COOPERATORS + ".createCustomer";
        //-----------------------------------------------------------------
        /**
         * 查看(供应商)
         */
        public static final String BASICS_COOPERATORS_OUR_READSUPPLIER = BASICS_COOPERATORS + ".our.readSupplier";
        public static final String BASICS_COOPERATORS_RESTS_READSUPPLIER = BASICS_COOPERATORS + ".rests.readSupplier";
        public static final String BASICS_COOPERATORS_TOOUR_READSUPPLIER = BASICS_COOPERATORS + ".toOur.readSupplier";
        /**
         * 创建(供应商)
         */
        public static final String BASICS_COOPERATORS_CREATESUPPLIER = BASICS_COOPERATORS + ".createSupplier";
        /**
         * 修改(供应商)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATESUPPLIER = BASICS_COOPERATORS + ".our.updateSupplier";
        public static final String BASICS_COOPERATORS_RESTS_UPDATESUPPLIER = BASICS_COOPERATORS + ".rests.updateSupplier";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATESUPPLIER = BASICS_COOPERATORS + ".toOur.updateSupplier";
        //-----------------------------------------------------------------
        /**
         * 查看(物流公司)
         */
        public static final String BASICS_COOPERATORS_OUR_READLOGISTICS = BASICS_COOPERATORS + ".our.readLogistics";
        public static final String BASICS_COOPERATORS_RESTS_READLOGISTICS = BASICS_COOPERATORS + ".rests.readLogistics";
        public static final String BASICS_COOPERATORS_TOOUR_READLOGISTICS = BASICS_COOPERATORS + ".toOur.readLogistics";
        /**
         * 创建(物流公司)
         */
        public static final String BASICS_COOPERATORS_CREATELOGISTICS = BASICS_COOPERATORS + ".createLogistics";
        /**
         * 修改(物流公司)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATELOGISTICS = BASICS_COOPERATORS + ".our.updateLogistics";
        public static final String BASICS_COOPERATORS_RESTS_UPDATELOGISTICS = BASICS_COOPERATORS + ".rests.updateLogistics";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATELOGISTICS = BASICS_COOPERATORS + ".toOur.updateLogistics";
        //-----------------------------------------------------------------
        /**
         * 查看(保险公司)
         */
        public static final String BASICS_COOPERATORS_OUR_READINSURANCECOMPANY = BASICS_COOPERATORS + ".our.readInsuranceCompany";
        public static final String BASICS_COOPERATORS_RESTS_READINSURANCECOMPANY = BASICS_COOPERATORS + ".rests.readInsuranceCompany";
        public static final String BASICS_COOPERATORS_TOOUR_READINSURANCECOMPANY = BASICS_COOPERATORS + ".toOur.readInsuranceCompany";
        /**
         * 创建(保险公司)
         */
        public static final String BASICS_COOPERATORS_CREATEINSURANCECOMPANY = BASICS_COOPERATORS + ".createInsuranceCompany";
        /**
         * 修改(保险公司)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATEINSURANCECOMPANY = BASICS_COOPERATORS + ".our.updateInsuranceCompany";
        public static final String BASICS_COOPERATORS_RESTS_UPDATEINSURANCECOMPANY = BASICS_COOPERATORS + ".rests.updateInsuranceCompany";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATEINSURANCECOMPANY = BASICS_COOPERATORS + ".toOur.updateInsuranceCompany";
        //-----------------------------------------------------------------
        /**
         * 修改(业务员)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATEBUSINESSMEN = BASICS_COOPERATORS + ".our.updateBusinessMen";
        public static final String BASICS_COOPERATORS_RESTS_UPDATEBUSINESSMEN = BASICS_COOPERATORS + ".rests.updateBusinessMen";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATEBUSINESSMEN = BASICS_COOPERATORS + ".toOur.updateBusinessMen";
        /**
         * 修改(公司信息)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATECOMPANY = BASICS_COOPERATORS + ".our.updateCompany";
        public static final String BASICS_COOPERATORS_RESTS_UPDATECOMPANY = BASICS_COOPERATORS + ".rests.updateCompany";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATECOMPANY = BASICS_COOPERATORS + ".toOur.updateCompany";
        /**
         * 修改基本信息及联系人
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATEBASICANDCONTACTS = BASICS_COOPERATORS + ".our.updateBasicAndContacts";
        public static final String BASICS_COOPERATORS_RESTS_UPDATEBASICANDCONTACTS = BASICS_COOPERATORS + ".rests.updateBasicAndContacts";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATEBASICANDCONTACTS = BASICS_COOPERATORS + ".toOur.updateBasicAndContacts";
        /**
         * 启用/禁用
         */
        public static final String BASICS_COOPERATORS_OUR_ENABLEDISABLE = BASICS_COOPERATORS + ".our.enableDisable";
        public static final String BASICS_COOPERATORS_RESTS_ENABLEDISABLE = BASICS_COOPERATORS + ".rests.enableDisable";
        public static final String BASICS_COOPERATORS_TOOUR_ENABLEDISABLE = BASICS_COOPERATORS + ".toOur.enableDisable";
        /**
         * 导入
         */
        public static final String BASICS_COOPERATORS_IMPORT = BASICS_COOPERATORS + ".import";
        /**
         * 导出
         */
        public static final String BASICS_COOPERATORS_EXPORT = BASICS_COOPERATORS + ".export";
        /**
         * 批量修改
         */
        public static final String BASICS_COOPERATORS_BATCHUPDATE = BASICS_COOPERATORS + ".batchUpdate";
        /**
         * 合并
         */
        public static final String BASICS_COOPERATORS_OUR_MERGE = BASICS_COOPERATORS + ".our.merge";
        public static final String BASICS_COOPERATORS_RESTS_MERGE = BASICS_COOPERATORS + ".rests.merge";
        public static final String BASICS_COOPERATORS_TOOUR_MERGE = BASICS_COOPERATORS + ".toOur.merge";
        /**
         * 我的
         */
        public static final String BASICS_COOPERATORS_OUR = BASICS_COOPERATORS + ".our";
        /**
         * 其他
         */
        public static final String BASICS_COOPERATORS_RESTS = BASICS_COOPERATORS + ".rests";
        /**
         * toOur
         */
        public static final String BASICS_COOPERATORS_TOOUR = BASICS_COOPERATORS + ".toOur";

        /**----------------基础资料 > 初次导入--------------------*/
        /**
         * 初次导入
         */
        public static final String BASICS_INITIALDATAIMPORT = BASICS + ".initialDataImport";
        /**
         * 查询(初次导入)
         */
        public static final String BASICS_INITIALDATAIMPORT_READ = BASICS_INITIALDATAIMPORT + ".read";
        /**
         * 维修项目(初次导入)
         */
        public static final String BASICS_INITIALDATAIMPORT_REPAIRITEM = BASICS_INITIALDATAIMPORT + ".repairItem";
        /**
         * 配件(初次导入)
         */
        public static final String BASICS_INITIALDATAIMPORT_PART = BASICS_INITIALDATAIMPORT + ".part";
        /**
         * 协作者(初次导入)
         */
        public static final String BASICS_INITIALDATAIMPORT_COOPERATOR = BASICS_INITIALDATAIMPORT + ".cooperator";
        /**
         * 采购单(初次导入)
         */
        public static final String BASICS_INITIALDATAIMPORT_PURCHASE = BASICS_INITIALDATAIMPORT + ".purchase";
        /**
         * 采购退货(初次导入)
         */
        public static final String BASICS_INITIALDATAIMPORT_PURCHASERETURN = BASICS_INITIALDATAIMPORT + ".purchaseReturn";
        /**
         * 应收/应付
         */
        public static final String BASICS_INITIALDATAIMPORT_RECEIVABLEPAYABLE = BASICS_INITIALDATAIMPORT + ".receivablePayable";
        /**---------------基础资料 > 字典--------------------*/
        /**
         * 字典
         */
        public static final String BASICS_DICTS = BASICS + ".dicts";
        /**
         * 查看(字典)
         */
        public static final String BASICS_DICTS_READ = BASICS_DICTS + ".read";
        /**
         * 修改(字典)
         */
        public static final String BASICS_DICTS_UPDATE = BASICS_DICTS + ".update";
        /**
         * 创建(字典)
         */
        public static final String BASICS_DICTS_CREATE = BASICS_DICTS + ".create";
        /**
         * 删除(字典)
         */
        public static final String BASICS_DICTS_DELETE = BASICS_DICTS + ".delete";

        /**---------------基础资料 > 单据打印模板--------------------*/
        /**
         * 单据打印模板
         */
        public static final String BASICS_BILLPRINTTEMPLATE = BASICS + ".billPrintTemplate";
        /**
         * 查看(单据打印模板)
         */
        public static final String BASICS_BILLPRINTTEMPLATE_READ = BASICS_BILLPRINTTEMPLATE + ".read";
        /**
         * 修改(单据打印模板)
         */
        public static final String BASICS_BILLPRINTTEMPLATE_UPDATE = BASICS_BILLPRINTTEMPLATE + ".update";
        /**
         * 创建(单据打印模板)
         */
        public static final String BASICS_BILLPRINTTEMPLATE_CREATE = BASICS_BILLPRINTTEMPLATE + ".create";
        /**
         * 删除(单据打印模板)
         */
        public static final String BASICS_BILLPRINTTEMPLATE_DELETE = BASICS_BILLPRINTTEMPLATE + ".delete";

        /**---------------基础资料 > 设备--------------------*/
        /**
         * 设备
         */
        public static final String BASICS_DEVICE = BASICS + ".device";
        /**
         * 我的(设备)
         */
        public static final String BASICS_DEVICE_OUR = BASICS_DEVICE + ".our";
        /**
         * 其他(设备)
         */
        public static final String BASICS_DEVICE_RESTS = BASICS_DEVICE + ".rests";
        /**
         * 查看(我的/其他)
         */
        public static final String BASICS_DEVICE_OUR_READ = BASICS_DEVICE_OUR + ".read";
        /**
         * A held BASICS_DEVICE_RESTS grants this and its create and delete siblings but none of
         * the our ones; a held BASICS_DEVICE grants both.
         */
        public static final String BASICS_DEVICE_RESTS_READ = BASICS_DEVICE_RESTS + ".read";
        /**
         * 创建(我的/其他)
         */
        public static final String BASICS_DEVICE_OUR_CREATE = BASICS_DEVICE_OUR + ".create";
        public static final String BASICS_DEVICE_RESTS_CREATE = BASICS_DEVICE_RESTS + ".create";
        /**
         * 删除(我的/其他)
         */
        public static final String BASICS_DEVICE_OUR_DELETE = BASICS_DEVICE_OUR + ".delete";
        public static final String BASICS_DEVICE_RESTS_DELETE = BASICS_DEVICE_RESTS + ".delete";
        /**------------------调拨--------------------*/
        /**
         * 调拨
         */
        public static final String ALLOCATION = "allocation";
        /**------------------仓库管理--------------------*/
        /**
         * 查看
         */
        public static final String ALLOCATION_STOREHOUSE_READ = "allocation.storehouse.read";
        /**
         * 更新
         */
        public static final String ALLOCATION_STOREHOUSE_UPDATE = "allocation.storehouse.update";
        /**
         * 仓库管理
         */
        public static final String ALLOCATION_STOREHOUSE = "allocation.storehouse";
        /**
         * 入库
         */
        public static final String ALLOCATION_IN = "allocation.in";
        /**------------------入库单--------------------*/
        /**
         * 我的(入库单)
         */
        public static final String ALLOCATION_IN_OUR = "allocation.in.our";
        /**
         * 修改(入库单)
         */
        public static final String ALLOCATION_IN_OUR_UPDATE = "allocation.in.our.update";
        /**
         * 提交审核(入库单)
         */
        public static final String ALLOCATION_IN_OUR_SUBMIT = "allocation.in.our.submit";
        /**
         * 撤销审核(入库单)
         */
        public static final String ALLOCATION_IN_OUR_REVOKE = "allocation.in.our.revoke";
        /**
         * 审核(入库单)
         */
        public static final String ALLOCATION_IN_OUR_AUDIT = "allocation.in.our.audit";
        /**
         * 结算入仓(入库单)
         */
        public static final String ALLOCATION_IN_OUR_SETTLESTOCKIN = "allocation.in.our.settleStockIn";
        /**
         * 打印(入库单)
         */
        public static final String ALLOCATION_IN_OUR_PRINT = "allocation.in.our.print";
        /**
         * 查看(入库单)
         */
        public static final String ALLOCATION_IN_OUR_READ = "allocation.in.our.read";
        /**------------------出库单--------------------*/
        /**
         * 出库单
         */
        public static final String ALLOCATION_OUT = "allocation.out";
        /**
         * 我的(出库单)
         */
        public static final String ALLOCATION_OUT_SELF = "allocation.out.self";
        /**
         * 修改(出库单)
         */
        public static final String ALLOCATION_OUT_SELF_UPDATE = "allocation.out.self.update";
        /**
         * 提交审核(出库单)
         */
        public static final String ALLOCATION_OUT_SELF_SUBMIT = "allocation.out.self.submit";
        /**
         * 撤销审核(出库单)
         */
        public static final String ALLOCATION_OUT_SELF_REVOKE = "allocation.out.self.revoke";
        /**
         * 删除(出库单)
         */
        public static final String ALLOCATION_OUT_SELF_DELETE = "allocation.out.self.delete";
        /**
         * 结算出仓(出库单)
         */
        public static final String ALLOCATION_OUT_SELF_SETTLESTOCKOUT = "allocation.out.self.settleStockOut";
        /**
         * 创建(出库单)
         */
        public static final String ALLOCATION_OUT_SELF_CREATE = "allocation.out.self.create";
        /**
         * 打印(出库单)
         */
        public static final String ALLOCATION_OUT_SELF_PRINT = "allocation.out.self.print";
        /**
         * 查看(出库单)
         */
        public static final String ALLOCATION_OUT_SELF_READ = "allocation.out.self.read";
        /**
         * 其他(出库单)
         */
        public static final String ALLOCATION_OUT_OTHERS = "allocation.out.others";
        /**
         * 查看(出库单)
         */
        public static final String ALLOCATION_OUT_OTHERS_READ = "allocation.out.others.read";
        /**
         * These are spelled out as literals rather than built from ALLOCATION_OUT_OTHERS. Renaming
         * a parent segment needs each string edited by hand for the ancestor grant to keep
         * working.
         */
        public static final String ALLOCATION_OUT_OTHERS_UPDATE = "allocation.out.others.update";
        public static final String ALLOCATION_OUT_OTHERS_SUBMIT = "allocation.out.others.submit";
        public static final String ALLOCATION_OUT_OTHERS_REVOKE = "allocation.out.others.revoke";
        public static final String ALLOCATION_OUT_OTHERS_DELETE = "allocation.out.others.delete";
        public static final String ALLOCATION_OUT_OTHERS_SETTLESTOCKOUT = "allocation.out.others.settleStockOut";
        public static final String ALLOCATION_OUT_OTHERS_PRINT = "allocation.out.others.print";
        /**------------------出库退货--------------------*/
        /**
         * 出库退货
         */
        public static final String ALLOCATION_OUTRETURN = "allocation.outReturn";
        /**
         * 我的(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR = "allocation.outReturn.our";
        /**
         * 修改(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR_UPDATE = "allocation.outReturn.our.update";
        /**
         * 提交审核(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR_SUBMIT = "allocation.outReturn.our.submit";
        /**
         * 撤销审核(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR_REVOKE = "allocation.outReturn.our.revoke";
        /**
         * 审核(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR_AUDIT = "allocation.outReturn.our.audit";
        /**
         * 结算入仓(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR_SETTLESTOCKIN = "allocation.outReturn.our.settleStockIn";
        /**
         * 审核成本价(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR_COSTAUDIT = "allocation.outReturn.our.costAudit";
        /**
         * 打印(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR_PRINT = "allocation.outReturn.our.print";
        /**
         * 查看(出库退货)
         */
        public static final String ALLOCATION_OUTRETURN_OUR_READ = "allocation.outReturn.our.read";
        /**------------------入库退货--------------------*/
        /**
         * 入库退货
         */
        public static final String ALLOCATION_INRETURN = "allocation.inReturn";
        /**
         * 我的(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF = "allocation.inReturn.self";
        /**
         * 修改(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF_UPDATE = "allocation.inReturn.self.update";
        /**
         * 提交审核(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF_SUBMIT = "allocation.inReturn.self.submit";
        /**
         * 撤销审核(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF_REVOKE = "allocation.inReturn.self.revoke";
        /**
         * 打印(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF_PRINT = "allocation.inReturn.self.print";
        /**
         * 创建(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF_CREATE = "allocation.inReturn.self.create";
        /**
         * 删除(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF_DELETE = "allocation.inReturn.self.delete";
        /**
         * 结算出仓(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF_SETTLESTOCKOUT = "allocation.inReturn.self.settleStockOut";
        /**
         * 查看(入库退货)
         */
        public static final String ALLOCATION_INRETURN_SELF_READ = "allocation.inReturn.self.read";
        /**
         * These literals must keep the "allocation.inReturn" prefix of ALLOCATION_INRETURN, or a
         * held parent no longer grants them.
         */
        public static final String ALLOCATION_INRETURN_OTHERS = "allocation.inReturn.others";
        public static final String ALLOCATION_INRETURN_OTHERS_READ = "allocation.inReturn.others.read";
        public static final String ALLOCATION_INRETURN_OTHERS_UPDATE = "allocation.inReturn.others.update";
        public static final String ALLOCATION_INRETURN_OTHERS_SUBMIT = "allocation.inReturn.others.submit";
        public static final String ALLOCATION_INRETURN_OTHERS_REVOKE = "allocation.inReturn.others.revoke";
        public static final String ALLOCATION_INRETURN_OTHERS_PRINT = "allocation.inReturn.others.print";
        public static final String ALLOCATION_INRETURN_OTHERS_DELETE = "allocation.inReturn.others.delete";
        public static final String ALLOCATION_INRETURN_OTHERS_SETTLESTOCKOUT = "allocation.inReturn.others.settleStockOut";
        /**------------------调拨申请--------------------*/
        /**
         * 调拨申请
         */
        public static final String ALLOCATION_APPLY = "allocation.apply";
        /**
         * 申请调入单(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN = ALLOCATION_APPLY + ".in";
        /**
         * 我的(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF = ALLOCATION_APPLY_IN + ".self";
        /**
         * 修改(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF_UPDATE = ALLOCATION_APPLY_IN_SELF + ".update";
        /**
         * 提交审核(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF_SUBMIT = ALLOCATION_APPLY_IN_SELF + ".submit";
        /**
         * 撤销审核(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF_REVOKE = ALLOCATION_APPLY_IN_SELF + ".revoke";
        /**
         * 查看(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF_READ = ALLOCATION_APPLY_IN_SELF + ".read";
        /**
         * 打印(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF_PRINT = ALLOCATION_APPLY_IN_SELF + ".print";
        /**
         * 取消(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF_CANCEL = ALLOCATION_APPLY_IN_SELF + ".cancel";
        /**
         * 创建(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF_CREATE = ALLOCATION_APPLY_IN_SELF + ".create";
        /**
         * 删除(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_SELF_DELETE = ALLOCATION_APPLY_IN_SELF + ".delete";
        /**
         * 其他
         */
        public static final String ALLOCATION_APPLY_IN_OTHERS = ALLOCATION_APPLY_IN + ".others";
        /**
         * 取消(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_OTHERS_CANCEL = ALLOCATION_APPLY_IN_OTHERS + ".cancel";
        /**
         * 提交审核(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_OTHERS_SUBMIT = ALLOCATION_APPLY_IN_OTHERS + ".submit";
        /**
         * 撤销审核(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_OTHERS_REVOKE = ALLOCATION_APPLY_IN_OTHERS + ".revoke";
        /**
         * 打印(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_OTHERS_PRINT = ALLOCATION_APPLY_IN_OTHERS + ".print";
        /**
         * 查看(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_OTHERS_READ = ALLOCATION_APPLY_IN_OTHERS + ".read";
        /**
         * 删除(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_OTHERS_DELETE = ALLOCATION_APPLY_IN_OTHERS + ".delete";
        /**
         * 修改(调拨申请)
         */
        public static final String ALLOCATION_APPLY_IN_OTHERS_UPDATE = ALLOCATION_APPLY_IN_OTHERS + ".update";
        /**
         * 申请调出单(调拨申请)
         */
        public static final String ALLOCATION_APPLY_OUT = ALLOCATION_APPLY + ".out";

        /**
         * 我的(调拨申请)
         */
        public static final String ALLOCATION_APPLY_OUT_OUR = ALLOCATION_APPLY_OUT + ".our";
        /**
         * 查看(调拨申请)
         */
        public static final String ALLOCATION_APPLY_OUT_OUR_READ = ALLOCATION_APPLY_OUT_OUR + ".read";
        /**
         * 取消申请(调拨申请)
         */
        public static final String ALLOCATION_APPLY_OUT_OUR_CANCEL = ALLOCATION_APPLY_OUT_OUR + ".cancel";
        /**
         * 审核(申请单)
         */
        public static final String ALLOCATION_APPLY_OUT_OUR_AUDIT = ALLOCATION_APPLY_OUT_OUR + ".audit";
        /**
         * 查看申请(申请单)
         */
        public static final String ALLOCATION_APPLY_OUT_OUR_READAPPLY = ALLOCATION_APPLY_OUT_OUR + ".readApply";

    }
}
