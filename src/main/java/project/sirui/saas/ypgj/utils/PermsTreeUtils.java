/*
 * Checks the current user's permission keys against dot-separated, tree-shaped keys, and holds the
 * catalogue of those keys for use as arguments. The public isHasOr, isHasAnd and isHas calls get a
 * Base object stored under "base" through SPUtils. A root flag on that object passes the check at
 * once. Otherwise its granted keys are loaded into a HashMap, and each requested key goes through
 * a private prefix walk, which succeeds when the key itself or any ancestor made of whole segments
 * is granted. isHasOr can first narrow the requested keys to those holding fragments such as
 * ".self" or ".our" through filterPermission. The nested Permission class holds single keys, and
 * PermissionGroup holds arrays of related keys, some joined by mergeArray, shaped for the varargs
 * parameters of these checks.
 */
package project.sirui.saas.ypgj.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.entity.Base;

/**
 * Final, with a constructor that throws, so the class is used only through its static members;
 * every field in it and in its nested classes is a public static final constant.
 */
public final class PermsTreeUtils {

    /**
     * no-argument constructor
     */
    private PermsTreeUtils() {
        // Throwing here, not only keeping the constructor private, also stops instantiation
        // through reflection that makes the constructor accessible, because the body itself
        // refuses to run.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /*
     * 标记,是否有权限修改进/出/成本价
     */
    public static final String PRICE_TYPE = "无权查改";
    /**
     * Like PRICE_TYPE, this is a plain text value. Only PRICE takes part in isHasCheckPrice, so
     * changing either of these two strings does not alter any check made in this class.
     */
    public static final String PRICE_TYPE_CHECK = "无权查看";
    /**
     * Compared by exact String.equals in isHasCheckPrice, so only this exact character sequence
     * counts as the marker. The same amount written with an extra trailing zero or in exponent
     * form is a different string and is treated as a real price.
     */
    public static final String PRICE = "0.00000000000000000001";

    /*
     * 权限层级中的归属标识
     */
    public static final String OTHERS = "others";
    /**
     * filterPermission appends this value to the type list when SELF or OTHERS is present without
     * it, and then searches the requested keys for "." plus the value, that is ".our".
     */
    public static final String OUR = "our";
    /**
     * Matched in filterPermission as the substring ".self". It therefore keeps keys such as
     * "sales.sales.self.read", and it would also keep any key in which ".self" begins a longer
     * segment.
     */
    public static final String SELF = "self";

    /**
     * 是否查看/修改进/出/成本价的权限
     *
     * @param requestPrice 价格
     * @return 价格不是无权限标记值时为 true
     */
    public static boolean isHasCheckPrice(String requestPrice) {
        // A null argument returns true, because PRICE.equals(null) is false, and an empty string
        // also returns true. Example: "0.00000000000000000001" gives false, while "12.50" gives
        // true.
        return !PRICE.equals(requestPrice);
    }


    /**
     * 是否拥有任一权限（权限或其任一上级权限已获得即视为拥有）
     *
     * @param perms 需要校验的权限
     * @return 拥有任一权限时为 true
     */
    public static boolean isHasOr(String... perms) {

        // Overload resolution binds this null to the List types parameter, so the request goes to
        // isHasOr(List, String...) and filterPermission returns the keys unfiltered.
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

        // Base is looked up again through SPUtils under the key "base" on every call, and nothing
        // is held in a field here. If the lookup yields null, the three-argument overload returns
        // false before touching types or perms.
        Base base = SPUtils.getObject("base", Base.class);
        // Delegating keeps a single copy of the root, empty-grant and filtering rules, and the
        // three-argument form lets a caller that already holds a Base skip the SPUtils lookup.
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


        // Checked first so that base is never dereferenced when absent; no user information means
        // no permission.
        if (base == null) {
            return false;
        }

        //拥有根权限时直接通过
        if (base.isHasRootPerm()) {
            // The root test comes before perms and types are examined. A root user therefore gets
            // true even for an empty perms argument, or for a types list that would filter out
            // every key.
            return true;
        }

        // A null or empty grant list fails every non-root request. Testing it here also keeps the
        // next loop from iterating a null list.
        if (base.getPerms() == null || base.getPerms().size() == 0) {
            return false;
        }
        // Keys go into a HashMap so that each prefix test in the walk is a constant-time
        // containsKey. The Boolean values are always true and are never read, and repeated granted
        // keys collapse into one entry.
        final Map<String, Boolean> perm_filters = new HashMap<>();
        for (String perm_filter : base.getPerms()) {
            perm_filters.put(perm_filter, true);
        }

        //按归属类型过滤传入的权限
        for (final String need_perm : filterPermission(types, perms)) {
            //get the validate result
            if (isHas(need_perm, perm_filters)) {//短路hit
                // Returning on the first covered key means the remaining filtered keys are never
                // looked up, so the order of perms only affects how much work is done, not the
                // result.
                return true;
            }
        }

        // Reached when the filtered list is empty or none of its keys is covered. An empty perms
        // argument therefore yields false for a non-root user, which is the opposite of isHasAnd.
        return false;
    }

    /**
     * 是否拥有全部权限（权限或其任一上级权限已获得即视为拥有）
     *
     * @param perms 需要校验的权限
     * @return 拥有全部权限时为 true
     */
    public static boolean isHasAnd(String... perms) {

        // Unlike isHasOr, this method takes no types and never calls filterPermission, so every
        // key given must pass whatever ownership fragment it carries.
        Base base = SPUtils.getObject("base", Base.class);
        if (base == null) {
            return false;
        }

        //拥有根权限时直接通过
        if (base.isHasRootPerm()) {
            // Root users pass even when perms is empty or names keys that appear nowhere in their
            // grant list.
            return true;
        }

        // This test runs before the loop, so an empty perms argument yields true only for a
        // non-root user who has at least one granted key.
        if (base.getPerms() == null || base.getPerms().size() == 0) {
            return false;
        }
        // Built the same way as in isHasOr and rebuilt on every call, since no grant map is kept
        // between calls.
        final Map<String, Boolean> perm_filters = new HashMap<>();
        for (String perm_filter : base.getPerms()) {
            perm_filters.put(perm_filter, true);
        }

        // Keys are checked in the given order, and the method stops at the first one not covered.
        // Example: with grants {"purchases"} and perms "purchases.orders.self.read" then
        // "sales.sales.self.read", the first passes and the second returns false.
        for (final String need_perm : perms) {
            //get the validate result
            if (!isHas(need_perm, perm_filters)) {
                return false;
            }
        }

        // Reached only after every key has passed, which includes the case of zero keys.
        return true;
    }


    /**
     * 是否拥有该权限（权限或其任一上级权限已获得即视为拥有）
     *
     * @param perm 需要校验的权限
     * @return 拥有该权限时为 true
     */
    public static boolean isHas(String perm) {

        // Wraps the single key in a one-element varargs array, so this method inherits isHasAnd's
        // SPUtils lookup and root handling. For a non-root user with grants, a null perm makes
        // split throw NullPointerException.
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

        // split takes a regular expression, hence the escaped dot. Trailing empty segments are
        // dropped, so "a.b." is checked as "a" and then "a.b". An empty string gives one empty
        // segment, so it matches only a granted empty key.
        final String[] split = required_perms.split("\\.");
        //从根开始逐级拼接权限层级
        final StringBuilder permLevelTemp = new StringBuilder();
        // The walk goes from the root segment downwards and returns on the first granted prefix.
        // Example: required "allocation.out.self.read" with grants {"allocation.out"} tests
        // "allocation", then "allocation.out", and returns true without building the two longer
        // prefixes.
        for (String level : split) {
            permLevelTemp.append(level);
            // Prefixes end on segment boundaries, so a grant of "basics.par" does not cover
            // "basics.parts.read". A grant of a child such as "basics.parts.read" does not cover
            // its parent "basics.parts" either, because the walk only ever lengthens the string.
            if (rcvd_perms.containsKey(permLevelTemp.toString())) {
                return true;
            }

            // The dot is appended only after the test, so no lookup string ends in a dot, and each
            // one has the same shape as the constants declared below.
            permLevelTemp.append(".");
        }
        // Reached when no prefix, including the full key, is in the grant map.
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

        // Null or empty types means no ownership filtering, and the requested keys come back as a
        // fixed-size list view over the same varargs array.
        if (types == null || types.size() == 0) {
            return Arrays.asList(perms);
        }

        // OUR is added to the list returned by CloneUtils.deepClone rather than to types, so the
        // add below is applied to that returned list.
        final List<String> cloneList = CloneUtils.deepClone(types, String.class);
        // A request for SELF or OTHERS keys also admits OUR keys, and the contains test stops OUR
        // from being added twice. Example: ["self"] becomes ["self", "our"], while ["rests"] or
        // ["our", "self"] stays as it is.
        if ((cloneList.contains(SELF) || cloneList.contains(OTHERS))
                && (!cloneList.contains(OUR))) {
            cloneList.add(OUR);
        }

        // The outer loop runs over types and the inner loop over perms. The result is therefore
        // grouped by type order rather than the caller's key order, and a key that matches two
        // types appears twice; neither changes isHasOr's any-match result.
        final List<String> filtered = new ArrayList<>();
        for (final String privilege : cloneList) {
            // The leading dot anchors only the start of a segment, not its end, so ".our" also
            // matches "storage.stockInOutDetails.ourStorageCompanies.read". The match is
            // case-sensitive, so ".our" is not found in segments like "toOur" or "byOur".
            final String check = "." + privilege;
            for (String perm : perms) {
                // Example: types ["others"] becomes ["others", "our"]. For perms
                // "purchases.carts.others.read", "purchases.carts.self.read" and
                // "purchases.demands.our.read", the result is the first and third keys, in that
                // order.
                if (perm.contains(check)) {
                    filtered.add(perm);
                }
            }
        }
        // Keys with no matching fragment are absent from the result. For instance,
        // "basics.parts.read" contains none of ".self", ".others" or ".our", so a filtered isHasOr
        // call for it returns false for non-root users.
        return filtered;
    }

    /**
     * 合并多个数组
     *
     * @param rest 需要合并的数组
     * @return 合并后的数组
     */
    private static String[] mergeArray(String[]... rest) {

        // Collects the elements of each array, in argument order, into one list, then copies them
        // into a new String array sized to the total count.
        List<String> results = new ArrayList<>();
        for (String[] strings : rest) {
            // Arrays.asList rejects a null array with NullPointerException, so every argument must
            // already be initialized. Example: for BASICS_COOPERATORS_READ, four arrays of three
            // keys give a 12-element result.
            results.addAll(Arrays.asList(strings));
        }
        // Passing a presized array lets toArray fill it in place instead of allocating a second
        // array.
        return results.toArray(new String[results.size()]);
    }

    /**
     * Keys here follow the dot-separated tree the prefix walk relies on. The first segment names a
     * top-level area such as "basics" or "purchases", deeper segments narrow it down, and many
     * keys carry a segment like "our", "self", "others" or "rests" before the action. Granting any
     * listed parent key covers every key that extends it by whole segments. Some keys are built by
     * concatenating a parent constant; the compiler folds these into constant strings, so both
     * styles give plain literals that match identically.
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
         * Resolves to "basics.cooperators.rests.readCustomer", and a grant of
         * "basics.cooperators.rests" or "basics.cooperators" covers it. filterPermission never
         * adds "rests" to the types list, so a list of only self or others drops this key, while
         * ["rests"] keeps it.
         */
        public static final String BASICS_COOPERATORS_RESTS_READCUSTOMER = BASICS_COOPERATORS + ".rests.readCustomer";
        /**
         * The toOur segment does not contain ".our" under case-sensitive matching. A types list of
         * SELF, OTHERS or OUR therefore drops this key, and only a types entry such as "toOur"
         * keeps it.
         */
        public static final String BASICS_COOPERATORS_TOOUR_READCUSTOMER = BASICS_COOPERATORS + ".toOur.readCustomer";
        /**
         * 修改(客户)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATECUSTOMER = BASICS_COOPERATORS + ".our.updateCustomer";
        /**
         * Update keys come in the same three forms as the read keys above.
         * PermissionGroup.BASICS_COOPERATORS_UPDATECUSTOMER lists all three, so isHasOr with that
         * group passes when any single form, or a parent they share, is granted.
         */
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
        /**
         * Supplier reads sit beside customer reads under the same parent, so a grant of
         * "basics.cooperators.rests" covers the rests reads for all four kinds of partner at once.
         */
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
        /**
         * The create keys for each partner kind have no ownership segment, unlike this update key.
         * Under a types list of self, others or our, the create keys are dropped, while the ".our"
         * update key survives.
         */
        public static final String BASICS_COOPERATORS_RESTS_UPDATESUPPLIER = BASICS_COOPERATORS + ".rests.updateSupplier";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATESUPPLIER = BASICS_COOPERATORS + ".toOur.updateSupplier";
        //-----------------------------------------------------------------
        /**
         * 查看(物流公司)
         */
        public static final String BASICS_COOPERATORS_OUR_READLOGISTICS = BASICS_COOPERATORS + ".our.readLogistics";
        /**
         * The walk tests exactly four strings for this key: "basics", "basics.cooperators",
         * "basics.cooperators.rests" and the full key.
         */
        public static final String BASICS_COOPERATORS_RESTS_READLOGISTICS = BASICS_COOPERATORS + ".rests.readLogistics";
        /**
         * Part of PermissionGroup.BASICS_COOPERATORS_READLOGISTICS, which mergeArray folds into
         * BASICS_COOPERATORS_READ as entries 7 to 9 of 12.
         */
        public static final String BASICS_COOPERATORS_TOOUR_READLOGISTICS = BASICS_COOPERATORS + ".toOur.readLogistics";
        /**
         * 创建(物流公司)
         */
        public static final String BASICS_COOPERATORS_CREATELOGISTICS = BASICS_COOPERATORS + ".createLogistics";
        /**
         * 修改(物流公司)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATELOGISTICS = BASICS_COOPERATORS + ".our.updateLogistics";
        /**
         * PermissionGroup.BASICS_COOPERATORS_UPDATELOGISTICS repeats this value as a literal
         * rather than referencing the constant. Changing the string here needs the same change
         * there, or the group and the constant stop matching the same grants.
         */
        public static final String BASICS_COOPERATORS_RESTS_UPDATELOGISTICS = BASICS_COOPERATORS + ".rests.updateLogistics";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATELOGISTICS = BASICS_COOPERATORS + ".toOur.updateLogistics";
        //-----------------------------------------------------------------
        /**
         * 查看(保险公司)
         */
        public static final String BASICS_COOPERATORS_OUR_READINSURANCECOMPANY = BASICS_COOPERATORS + ".our.readInsuranceCompany";
        /**
         * readInsuranceCompany is one whole segment, so no grant of a shorter action name such as
         * "basics.cooperators.rests.read" covers it.
         */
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
        /**
         * PermissionGroup has read arrays for all four partner kinds, but update arrays only for
         * customers, suppliers and logistics. The insurance-company update keys exist only as
         * these single constants.
         */
        public static final String BASICS_COOPERATORS_RESTS_UPDATEINSURANCECOMPANY = BASICS_COOPERATORS + ".rests.updateInsuranceCompany";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATEINSURANCECOMPANY = BASICS_COOPERATORS + ".toOur.updateInsuranceCompany";
        //-----------------------------------------------------------------
        /**
         * 修改(业务员)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATEBUSINESSMEN = BASICS_COOPERATORS + ".our.updateBusinessMen";
        /**
         * Like the other cooperator actions, this one comes in our, rests and toOur forms, and no
         * PermissionGroup array bundles the three. A check that accepts any of them must list all
         * three or rely on a grant of the shared parent.
         */
        public static final String BASICS_COOPERATORS_RESTS_UPDATEBUSINESSMEN = BASICS_COOPERATORS + ".rests.updateBusinessMen";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATEBUSINESSMEN = BASICS_COOPERATORS + ".toOur.updateBusinessMen";
        /**
         * 修改(公司信息)
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATECOMPANY = BASICS_COOPERATORS + ".our.updateCompany";
        /**
         * No group array bundles the three updateCompany forms either, so each is tested as its
         * own constant.
         */
        public static final String BASICS_COOPERATORS_RESTS_UPDATECOMPANY = BASICS_COOPERATORS + ".rests.updateCompany";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATECOMPANY = BASICS_COOPERATORS + ".toOur.updateCompany";
        /**
         * 修改基本信息及联系人
         */
        public static final String BASICS_COOPERATORS_OUR_UPDATEBASICANDCONTACTS = BASICS_COOPERATORS + ".our.updateBasicAndContacts";
        /**
         * PermissionGroup.BASICS_COOPERATORS_UPDATEBASICANDCONTACTS lists this rests key with its
         * our and toOur forms, in the order our, toOur, rests, and isHasOr stops at the first one
         * granted.
         */
        public static final String BASICS_COOPERATORS_RESTS_UPDATEBASICANDCONTACTS = BASICS_COOPERATORS + ".rests.updateBasicAndContacts";
        public static final String BASICS_COOPERATORS_TOOUR_UPDATEBASICANDCONTACTS = BASICS_COOPERATORS + ".toOur.updateBasicAndContacts";
        /**
         * 启用/禁用
         */
        public static final String BASICS_COOPERATORS_OUR_ENABLEDISABLE = BASICS_COOPERATORS + ".our.enableDisable";
        /**
         * With types ["self"], filterPermission keeps only the ".our" form of this trio, through
         * the automatically appended OUR, and drops the rests and toOur forms.
         */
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
        /**
         * The import, export and batchUpdate keys above have no ownership segment, whereas merge
         * does. Under a types list of self, others or our, a filtered isHasOr call can pass for
         * merge through the our form, but it drops those three keys.
         */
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
         * Device keys are built from BASICS_DEVICE_OUR or BASICS_DEVICE_RESTS, so changing either
         * parent constant moves all of its children with it, and they stay covered by a grant of
         * that parent.
         */
        public static final String BASICS_DEVICE_RESTS_READ = BASICS_DEVICE_RESTS + ".read";
        /**
         * 创建(我的/其他)
         */
        public static final String BASICS_DEVICE_OUR_CREATE = BASICS_DEVICE_OUR + ".create";
        /**
         * Example: grants {"basics.device.rests"} pass isHas for this key and for the rests read
         * and delete keys, but not for any our key, whose third segment differs.
         */
        public static final String BASICS_DEVICE_RESTS_CREATE = BASICS_DEVICE_RESTS + ".create";
        /**
         * 删除(我的/其他)
         */
        public static final String BASICS_DEVICE_OUR_DELETE = BASICS_DEVICE_OUR + ".delete";
        /**
         * Device keys have only our and rests forms, with no toOur form as under cooperators, so a
         * types list of self or others keeps just the three our keys here.
         */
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
         * The others actions mirror the self ones above except that create has no others form.
         * Each key listed here is covered by a grant of "allocation.out.others".
         */
        public static final String ALLOCATION_OUT_OTHERS_UPDATE = "allocation.out.others.update";
        /**
         * With types ["others"], filterPermission keeps this key. Because OUR is then appended, it
         * also keeps "allocation.in.our." keys passed in the same call, but none of the self keys.
         */
        public static final String ALLOCATION_OUT_OTHERS_SUBMIT = "allocation.out.others.submit";
        public static final String ALLOCATION_OUT_OTHERS_REVOKE = "allocation.out.others.revoke";
        public static final String ALLOCATION_OUT_OTHERS_DELETE = "allocation.out.others.delete";
        /**
         * settleStockOut is one whole segment, so it is covered only by the full key or a shorter
         * whole-segment prefix, never by a key that ends in some other action name.
         */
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
         * Parent of the seven keys that follow, so granting it covers read, update, submit,
         * revoke, print, delete and settleStockOut for others.
         */
        public static final String ALLOCATION_INRETURN_OTHERS = "allocation.inReturn.others";
        /**
         * The self branch above also has create, which this others branch lacks; a grant of
         * "allocation.inReturn" covers both branches.
         */
        public static final String ALLOCATION_INRETURN_OTHERS_READ = "allocation.inReturn.others.read";
        public static final String ALLOCATION_INRETURN_OTHERS_UPDATE = "allocation.inReturn.others.update";
        public static final String ALLOCATION_INRETURN_OTHERS_SUBMIT = "allocation.inReturn.others.submit";
        public static final String ALLOCATION_INRETURN_OTHERS_REVOKE = "allocation.inReturn.others.revoke";
        public static final String ALLOCATION_INRETURN_OTHERS_PRINT = "allocation.inReturn.others.print";
        public static final String ALLOCATION_INRETURN_OTHERS_DELETE = "allocation.inReturn.others.delete";
        /**
         * Like every key in this block, this is a literal; the walk only needs the granted set to
         * contain one of its prefixes, not any Java constant for that prefix.
         */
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


        // ---- from PermsTreeUtils.2 ----

        // 供应商件维护
        public static final String BASICS_SUPPLIERPARTS = "basics.supplierParts";
        /**
         * From here on, literal strings follow the same dot tree as the concatenated keys above,
         * so "basics.supplierParts.our" covers the four our actions after it.
         */
        public static final String BASICS_SUPPLIERPARTS_OUR = "basics.supplierParts.our";
        public static final String BASICS_SUPPLIERPARTS_OUR_READ = "basics.supplierParts.our.read";
        public static final String BASICS_SUPPLIERPARTS_OUR_CREATE = "basics.supplierParts.our.create";
        public static final String BASICS_SUPPLIERPARTS_OUR_DELETE = "basics.supplierParts.our.delete";
        public static final String BASICS_SUPPLIERPARTS_OUR_UPDATE = "basics.supplierParts.our.update";
        /**
         * The rests, our and toOur branches each carry the same four actions. Only the our branch
         * survives a filterPermission types list of self or others.
         */
        public static final String BASICS_SUPPLIERPARTS_RESTS = "basics.supplierParts.rests";
        public static final String BASICS_SUPPLIERPARTS_RESTS_READ = "basics.supplierParts.rests.read";
        public static final String BASICS_SUPPLIERPARTS_RESTS_CREATE = "basics.supplierParts.rests.create";
        public static final String BASICS_SUPPLIERPARTS_RESTS_DELETE = "basics.supplierParts.rests.delete";
        public static final String BASICS_SUPPLIERPARTS_RESTS_UPDATE = "basics.supplierParts.rests.update";
        /**
         * Case-sensitive matching means ".our" is not found in "supplierParts.toOur". Ownership
         * filtering therefore drops these four keys just as it drops keys with no ownership
         * segment.
         */
        public static final String BASICS_SUPPLIERPARTS_TOOUR = "basics.supplierParts.toOur";
        public static final String BASICS_SUPPLIERPARTS_TOOUR_READ = "basics.supplierParts.toOur.read";
        public static final String BASICS_SUPPLIERPARTS_TOOUR_CREATE = "basics.supplierParts.toOur.create";
        public static final String BASICS_SUPPLIERPARTS_TOOUR_DELETE = "basics.supplierParts.toOur.delete";
        public static final String BASICS_SUPPLIERPARTS_TOOUR_UPDATE = "basics.supplierParts.toOur.update";

        // 零件管理
        public static final String BASICS_PARTS = "basics.parts";
        /**
         * The nine parts actions have no ownership segment, so isHasOr with a types list made from
         * self, others or our filters all of them out. Without types, or through isHasAnd and
         * isHas, they are tested directly.
         */
        public static final String BASICS_PARTS_CREATE = "basics.parts.create";
        public static final String BASICS_PARTS_DELETE = "basics.parts.delete";
        /**
         * batchDelete is its own segment and is not covered by a grant of "basics.parts.delete".
         * Unless "basics.parts" or "basics" is granted, the two must be granted separately.
         */
        public static final String BASICS_PARTS_BATCHDELETE = "basics.parts.batchDelete";
        public static final String BASICS_PARTS_UPDATE = "basics.parts.update";
        public static final String BASICS_PARTS_BATCHUPDATE = "basics.parts.batchUpdate";
        /**
         * merge, like batchUpdate and batchDelete, is matched as a single segment; a grant of
         * "basics.parts.update" covers neither batchUpdate nor merge.
         */
        public static final String BASICS_PARTS_MERGE = "basics.parts.merge";
        public static final String BASICS_PARTS_READ = "basics.parts.read";
        public static final String BASICS_PARTS_IMPORT = "basics.parts.import";
        public static final String BASICS_PARTS_EXPORT = "basics.parts.export";

        // 配件对应
        public static final String BASICS_REPLACEMENTS = "basics.replacements";
        /**
         * Granting "basics.replacements" covers read, create, delete and update at once, while
         * granting only "basics.replacements.read" covers just that one key.
         */
        public static final String BASICS_REPLACEMENTS_READ = "basics.replacements.read";
        public static final String BASICS_REPLACEMENTS_CREATE = "basics.replacements.create";
        public static final String BASICS_REPLACEMENTS_DELETE = "basics.replacements.delete";
        public static final String BASICS_REPLACEMENTS_UPDATE = "basics.replacements.update";

        // 站点管理
        public static final String BASICS_STATION = "basics.station";
        /**
         * Station actions end in edit, not update, so a grant of "basics.station.our.update" would
         * not cover "basics.station.our.edit": the last segments differ.
         */
        public static final String BASICS_STATION_OUR = "basics.station.our";
        public static final String BASICS_STATION_OUR_READ = "basics.station.our.read";
        public static final String BASICS_STATION_OUR_CREATE = "basics.station.our.create";
        public static final String BASICS_STATION_OUR_DELETE = "basics.station.our.delete";
        public static final String BASICS_STATION_OUR_EDIT = "basics.station.our.edit";
        /**
         * The rests branch has the same four actions as the our branch. A types list of ["self"]
         * keeps the our edit key and drops this rests one.
         */
        public static final String BASICS_STATION_RESTS = "basics.station.rests";
        public static final String BASICS_STATION_RESTS_READ = "basics.station.rests.read";
        public static final String BASICS_STATION_RESTS_CREATE = "basics.station.rests.create";
        public static final String BASICS_STATION_RESTS_DELETE = "basics.station.rests.delete";
        public static final String BASICS_STATION_RESTS_EDIT = "basics.station.rests.edit";

        // 商品管理
        public static final String BASICS_ITEM = "basics.item";
        /**
         * Granting "basics.item" covers the five item actions, and granting "basics" covers these
         * along with every other basics key in this class.
         */
        public static final String BASICS_ITEM_DELETE = "basics.item.delete";
        public static final String BASICS_ITEM_UPDATE = "basics.item.update";
        public static final String BASICS_ITEM_CREATE = "basics.item.create";
        public static final String BASICS_ITEM_READ = "basics.item.read";
        public static final String BASICS_ITEM_EXPORT = "basics.item.export";

        // 套餐管理
        public static final String BASICS_SET = "basics.set";
        /**
         * The four set actions have no ownership segment, so they are covered only by the full
         * key, by "basics.set" or by "basics".
         */
        public static final String BASICS_SET_DELETE = "basics.set.delete";
        public static final String BASICS_SET_UPDATE = "basics.set.update";
        public static final String BASICS_SET_CREATE = "basics.set.create";
        public static final String BASICS_SET_READ = "basics.set.read";

        // 检查项目管理
        public static final String BASICS_VEHICLECHECK = "basics.vehicleCheck";
        /**
         * Here the ownership segment is fourth rather than third, after "item". isHas does not
         * care where it sits, and filterPermission finds ".our" anywhere in the string.
         */
        public static final String BASICS_VEHICLECHECK_ITEM_OUR = "basics.vehicleCheck.item.our";
        public static final String BASICS_VEHICLECHECK_ITEM_OUR_READ = "basics.vehicleCheck.item.our.read";
        public static final String BASICS_VEHICLECHECK_ITEM_OUR_CREATE = "basics.vehicleCheck.item.our.create";
        public static final String BASICS_VEHICLECHECK_ITEM_OUR_DELETE = "basics.vehicleCheck.item.our.delete";
        public static final String BASICS_VEHICLECHECK_ITEM_OUR_UPDATE = "basics.vehicleCheck.item.our.update";

        /**
         * A grant of "basics.vehicleCheck" covers both the item and template branches, whereas a
         * grant of "basics.vehicleCheck.item" covers only the item branch.
         */
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR = "basics.vehicleCheck.template.our";
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR_READ = "basics.vehicleCheck.template.our.read";
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR_CREATE = "basics.vehicleCheck.template.our.create";
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR_DELETE = "basics.vehicleCheck.template.our.delete";
        public static final String BASICS_VEHICLECHECK_TEMPLATE_OUR_UPDATE = "basics.vehicleCheck.template.our.update";

        // 车辆管理
        public static final String BASICS_VEHICLE = "basics.vehicle";
        /**
         * The walk for "basics.vehicle.read" tests "basics", then "basics.vehicle", then the full
         * key, stopping at the first one granted.
         */
        public static final String BASICS_VEHICLE_READ = "basics.vehicle.read";
        public static final String BASICS_VEHICLE_CREATE = "basics.vehicle.create";
        public static final String BASICS_VEHICLE_UPDATE = "basics.vehicle.update";
        public static final String BASICS_VEHICLE_DELETE = "basics.vehicle.delete";

        // 初期数据导入
        public static final String BASICS_INITIALDATAIMPORT_STOCK = "basics.initialDataImport.stock";
        /**
         * These literals extend the string BASICS_INITIALDATAIMPORT resolves to,
         * "basics.initialDataImport", so a grant of that key covers both the concatenated import
         * keys above and these.
         */
        public static final String BASICS_INITIALDATAIMPORT_SALE = "basics.initialDataImport.sale";
        public static final String BASICS_INITIALDATAIMPORT_SALERETURN = "basics.initialDataImport.saleReturn";
        public static final String BASICS_INITIALDATAIMPORT_REPAIRVEHICLE = "basics.initialDataImport.repairVehicle";

        // 财务
        public static final String FINANCIALS = "financials";

        // 科目管理
        public static final String FINANCIALS_FUNDCATEGORY = "financials.fundCategory";
        /**
         * updateStatus is a separate action segment, so a grant of
         * "financials.fundCategory.update" does not cover "financials.fundCategory.updateStatus";
         * each needs its own grant or a parent.
         */
        public static final String FINANCIALS_FUNDCATEGORY_CREATE = "financials.fundCategory.create";
        public static final String FINANCIALS_FUNDCATEGORY_READ = "financials.fundCategory.read";
        public static final String FINANCIALS_FUNDCATEGORY_UPDATE = "financials.fundCategory.update";
        public static final String FINANCIALS_FUNDCATEGORY_UPDATESTATUS = "financials.fundCategory.updateStatus";
        public static final String FINANCIALS_FUNDCATEGORY_DELETE = "financials.fundCategory.delete";

        // 资金账户管理
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS = "financials.companyFundAccounts";
        /**
         * Each of the our, byOur and rests branches has the same six actions: read, create,
         * confirm, deleteDisable, update and balanceRead.
         */
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR = "financials.companyFundAccounts.our";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_READ = "financials.companyFundAccounts.our.read";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_CREATE = "financials.companyFundAccounts.our.create";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_CONFIRM = "financials.companyFundAccounts.our.confirm";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_DELETEDISABLE = "financials.companyFundAccounts.our.deleteDisable";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_UPDATE = "financials.companyFundAccounts.our.update";
        /**
         * balanceRead is a sibling of read, not a child, so granting
         * "financials.companyFundAccounts.our.read" leaves it uncovered.
         */
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_OUR_BALANCEREAD = "financials.companyFundAccounts.our.balanceRead";
        /**
         * ".byOur" does not contain ".our" under case-sensitive matching, so filterPermission with
         * OUR drops these keys; only a types entry "byOur" keeps them.
         */
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR = "financials.companyFundAccounts.byOur";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_READ = "financials.companyFundAccounts.byOur.read";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_CREATE = "financials.companyFundAccounts.byOur.create";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_CONFIRM = "financials.companyFundAccounts.byOur.confirm";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_DELETEDISABLE = "financials.companyFundAccounts.byOur.deleteDisable";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_UPDATE = "financials.companyFundAccounts.byOur.update";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_BYOUR_BALANCEREAD = "financials.companyFundAccounts.byOur.balanceRead";

        /**
         * A grant of "financials.companyFundAccounts" covers all eighteen action keys across the
         * three branches, six in each.
         */
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS = "financials.companyFundAccounts.rests";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_READ = "financials.companyFundAccounts.rests.read";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_CREATE = "financials.companyFundAccounts.rests.create";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_CONFIRM = "financials.companyFundAccounts.rests.confirm";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_DELETEDISABLE = "financials.companyFundAccounts.rests.deleteDisable";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_UPDATE = "financials.companyFundAccounts.rests.update";
        public static final String FINANCIALS_COMPANYFUNDACCOUNTS_RESTS_BALANCEREAD = "financials.companyFundAccounts.rests.balanceRead";

        // 公司财务设置
        public static final String FINANCIALS_COMPANYSETTINGS = "financials.companySettings";
        /**
         * Each branch has only read and write; the two are sibling segments, so holding one does
         * not grant the other.
         */
        public static final String FINANCIALS_COMPANYSETTINGS_OUR = "financials.companySettings.our";
        public static final String FINANCIALS_COMPANYSETTINGS_OUR_READ = "financials.companySettings.our.read";
        public static final String FINANCIALS_COMPANYSETTINGS_OUR_WRITE = "financials.companySettings.our.write";
        public static final String FINANCIALS_COMPANYSETTINGS_BYOUR = "financials.companySettings.byOur";
        public static final String FINANCIALS_COMPANYSETTINGS_BYOUR_READ = "financials.companySettings.byOur.read";
        public static final String FINANCIALS_COMPANYSETTINGS_BYOUR_WRITE = "financials.companySettings.byOur.write";
        public static final String FINANCIALS_COMPANYSETTINGS_RESTS = "financials.companySettings.rests";
        public static final String FINANCIALS_COMPANYSETTINGS_RESTS_READ = "financials.companySettings.rests.read";
        public static final String FINANCIALS_COMPANYSETTINGS_RESTS_WRITE = "financials.companySettings.rests.write";

        // 汇款管理
        public static final String FINANCIALS_MANULS = "financials.manuls";

        // 本站佣金签单管理
        public static final String FINANCIALS_COMMISSION = "financials.commission";
        /**
         * Each commission branch has a single read action, and granting a branch key such as
         * "financials.commission.byOur" covers its read key.
         */
        public static final String FINANCIALS_COMMISSION_OUR = "financials.commission.our";
        public static final String FINANCIALS_COMMISSION_OUR_READ="financials.commission.our.read";
        public static final String FINANCIALS_COMMISSION_BYOUR = "financials.commission.byOur";
        public static final String FINANCIALS_COMMISSION_BYOUR_READ="financials.commission.byOur.read";
        public static final String FINANCIALS_COMMISSION_RESTS = "financials.commission.rests";
        public static final String FINANCIALS_COMMISSION_RESTS_READ="financials.commission.rests.read";

        // 汇款核对 汇款审核
        public static final String FINANCIALS_LGSTATEMENTS = "financials.lGStatements";
        /**
         * The our branch has nine actions, from read to supplement. byOur and rests repeat the
         * same nine, so a grant of "financials.lGStatements" covers twenty-seven action keys.
         */
        public static final String FINANCIALS_LGSTATEMENTS_OUR = "financials.lGStatements.our";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_READ = "financials.lGStatements.our.read";
        /**
         * createSubmit and submitRecall are whole segments, so neither is covered by a grant whose
         * last segment is "create" or "submit".
         */
        public static final String FINANCIALS_LGSTATEMENTS_OUR_CREATESUBMIT = "financials.lGStatements.our.createSubmit";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_SUBMITRECALL = "financials.lGStatements.our.submitRecall";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_CONFIRM = "financials.lGStatements.our.confirm";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_CONFIRMRECALL = "financials.lGStatements.our.confirmRecall";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_DELETE = "financials.lGStatements.our.delete";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_UPDATE = "financials.lGStatements.our.update";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_PRINT = "financials.lGStatements.our.print";
        public static final String FINANCIALS_LGSTATEMENTS_OUR_SUPPLEMENT = "financials.lGStatements.our.supplement";

        /**
         * The byOur branch keys survive filterPermission only when "byOur" itself is listed in
         * types; the appended OUR fragment does not match them.
         */
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR = "financials.lGStatements.byOur";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_READ = "financials.lGStatements.byOur.read";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_CREATESUBMIT = "financials.lGStatements.byOur.createSubmit";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_SUBMITRECALL = "financials.lGStatements.byOur.submitRecall";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_CONFIRM = "financials.lGStatements.byOur.confirm";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_CONFIRMRECALL = "financials.lGStatements.byOur.confirmRecall";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_DELETE = "financials.lGStatements.byOur.delete";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_UPDATE = "financials.lGStatements.byOur.update";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_PRINT = "financials.lGStatements.byOur.print";
        public static final String FINANCIALS_LGSTATEMENTS_BYOUR_SUPPLEMENT = "financials.lGStatements.byOur.supplement";

        /**
         * With types ["others"], OUR is appended, and only the our branch of this block survives
         * filtering; the rests and byOur keys are dropped.
         */
        public static final String FINANCIALS_LGSTATEMENTS_RESTS = "financials.lGStatements.rests";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_READ = "financials.lGStatements.rests.read";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_CREATESUBMIT = "financials.lGStatements.rests.createSubmit";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_SUBMITRECALL = "financials.lGStatements.rests.submitRecall";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_CONFIRM = "financials.lGStatements.rests.confirm";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_CONFIRMRECALL = "financials.lGStatements.rests.confirmRecall";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_DELETE = "financials.lGStatements.rests.delete";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_UPDATE = "financials.lGStatements.rests.update";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_PRINT = "financials.lGStatements.rests.print";
        public static final String FINANCIALS_LGSTATEMENTS_RESTS_SUPPLEMENT = "financials.lGStatements.rests.supplement";

        // 汇款单汇总统计
        public static final String FINANCIALS_LGSUMMARY = "financials.lGSummary";
        /**
         * Each of the three summary branches has read and export, and export is not implied by
         * read.
         */
        public static final String FINANCIALS_LGSUMMARY_OUR = "financials.lGSummary.our";
        public static final String FINANCIALS_LGSUMMARY_OUR_READ = "financials.lGSummary.our.read";
        public static final String FINANCIALS_LGSUMMARY_OUR_EXPORT = "financials.lGSummary.our.export";
        public static final String FINANCIALS_LGSUMMARY_BYOUR = "financials.lGSummary.byOur";
        public static final String FINANCIALS_LGSUMMARY_BYOUR_READ = "financials.lGSummary.byOur.read";
        public static final String FINANCIALS_LGSUMMARY_BYOUR_EXPORT = "financials.lGSummary.byOur.export";
        public static final String FINANCIALS_LGSUMMARY_RESTS = "financials.lGSummary.rests";
        public static final String FINANCIALS_LGSUMMARY_RESTS_READ = "financials.lGSummary.rests.read";
        public static final String FINANCIALS_LGSUMMARY_RESTS_EXPORT = "financials.lGSummary.rests.export";

        /**
         * This parent is the same string that the later manulsSummary our and rests keys extend,
         * so a grant of it covers the byOur keys here and those later keys alike.
         */
        public static final String FINANCIALS_MANULSSUMMARY = "financials.manulsSummary";
        public static final String FINANCIALS_MANULSSUMMARY_BYOUR = "financials.manulsSummary.byOur";
        public static final String FINANCIALS_MANULSSUMMARY_BYOUR_READ = "financials.manulsSummary.byOur.read";
        public static final String FINANCIALS_MANULSSUMMARY_BYOUR_EXPORT = "financials.manulsSummary.byOur.export";

        /**
         * Parent of the alloc keys that follow. Only an our branch is declared, with seven
         * actions: read, create, delete, update, returned, print and supplement.
         */
        public static final String FINANCIALS_ALLOC = "financials.alloc";

        // 业务支付单
        public static final String FINANCIALS_ALLOC_OUR = "financials.alloc.our";
        public static final String FINANCIALS_ALLOC_OUR_READ = "financials.alloc.our.read";
        public static final String FINANCIALS_ALLOC_OUR_CREATE = "financials.alloc.our.create";
        public static final String FINANCIALS_ALLOC_OUR_DELETE = "financials.alloc.our.delete";
        public static final String FINANCIALS_ALLOC_OUR_UPDATE = "financials.alloc.our.update";
        public static final String FINANCIALS_ALLOC_OUR_RETURNED = "financials.alloc.our.returned";
        public static final String FINANCIALS_ALLOC_OUR_PRINT = "financials.alloc.our.print";
        public static final String FINANCIALS_ALLOC_OUR_SUPPLEMENT = "financials.alloc.our.supplement";

        /**
         * invoiceOut and invoiceIn are sibling subtrees under "financials", so neither grant
         * covers the other. Each has our and rests branches with create, read and invalid.
         */
        public static final String FINANCIALS_INVOICEOUT = "financials.invoiceOut";
        public static final String FINANCIALS_INVOICEOUT_OUR = "financials.invoiceOut.our";
        public static final String FINANCIALS_INVOICEOUT_OUR_CREATE = "financials.invoiceOut.our.create";
        public static final String FINANCIALS_INVOICEOUT_OUR_READ = "financials.invoiceOut.our.read";
        /**
         * A types list of ["self"] or ["others"] keeps the invoiceOut our keys through the
         * appended OUR and drops the rests keys.
         */
        public static final String FINANCIALS_INVOICEOUT_OUR_INVALID = "financials.invoiceOut.our.invalid";
        public static final String FINANCIALS_INVOICEOUT_RESTS = "financials.invoiceOut.rests";
        public static final String FINANCIALS_INVOICEOUT_RESTS_CREATE = "financials.invoiceOut.rests.create";
        public static final String FINANCIALS_INVOICEOUT_RESTS_READ = "financials.invoiceOut.rests.read";
        public static final String FINANCIALS_INVOICEOUT_RESTS_INVALID = "financials.invoiceOut.rests.invalid";

        /**
         * Mirrors invoiceOut exactly, six action keys in all. A grant of "financials" is the
         * shortest prefix that covers both invoice subtrees.
         */
        public static final String FINANCIALS_INVOICEIN = "financials.invoiceIn";
        public static final String FINANCIALS_INVOICEIN_OUR = "financials.invoiceIn.our";
        public static final String FINANCIALS_INVOICEIN_OUR_CREATE = "financials.invoiceIn.our.create";
        public static final String FINANCIALS_INVOICEIN_OUR_READ = "financials.invoiceIn.our.read";
        public static final String FINANCIALS_INVOICEIN_OUR_INVALID = "financials.invoiceIn.our.invalid";
        public static final String FINANCIALS_INVOICEIN_RESTS = "financials.invoiceIn.rests";
        public static final String FINANCIALS_INVOICEIN_RESTS_CREATE = "financials.invoiceIn.rests.create";
        public static final String FINANCIALS_INVOICEIN_RESTS_READ = "financials.invoiceIn.rests.read";
        public static final String FINANCIALS_INVOICEIN_RESTS_INVALID = "financials.invoiceIn.rests.invalid";


        // ---- from PermsTreeUtils.3 ----
        /**
         * 权限树工具类
         */

        //财务区域
        //使用对象权限.
        //报账单
        public static final String FINANCIALS_RBSTATEMENTS = "financials.rBStatements";
        /**
         * The rBStatements block declares byOur, our and rests branches, each with createSubmit,
         * confirm, confirmRecall, supplement, read, update, delete, print and submitRecall: nine
         * actions per branch.
         */
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR = "financials.rBStatements.byOur";
        public static final String FINANCIALS_RBSTATEMENTS_OUR = "financials.rBStatements.our";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS = "financials.rBStatements.rests";

        //使用操作权限
        //暂存/提交
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_CREATESUBMIT = "financials.rBStatements.byOur.createSubmit";
        /**
         * Within each group of three below, byOur comes first, then our, then rests. Only the our
         * line contains ".our", so only it survives a filterPermission types list of self, others
         * or our.
         */
        public static final String FINANCIALS_RBSTATEMENTS_OUR_CREATESUBMIT = "financials.rBStatements.our.createSubmit";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_CREATESUBMIT = "financials.rBStatements.rests.createSubmit";
        //复核
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_CONFIRM = "financials.rBStatements.byOur.confirm";
        public static final String FINANCIALS_RBSTATEMENTS_OUR_CONFIRM = "financials.rBStatements.our.confirm";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_CONFIRM = "financials.rBStatements.rests.confirm";

        //复核撤回
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_CONFIRMRECALL = "financials.rBStatements.byOur.confirmRecall";
        /**
         * The confirm key is a string prefix of confirmRecall, but the walk compares whole
         * segments, so a grant of "financials.rBStatements.our.confirm" does not cover
         * "financials.rBStatements.our.confirmRecall".
         */
        public static final String FINANCIALS_RBSTATEMENTS_OUR_CONFIRMRECALL = "financials.rBStatements.our.confirmRecall";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_CONFIRMRECALL = "financials.rBStatements.rests.confirmRecall";
        //补单
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_SUPPLEMENT = "financials.rBStatements.byOur.supplement";
        public static final String FINANCIALS_RBSTATEMENTS_OUR_SUPPLEMENT = "financials.rBStatements.our.supplement";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_SUPPLEMENT = "financials.rBStatements.rests.supplement";
        //读取
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_READ = "financials.rBStatements.byOur.read";
        /**
         * Read keys are covered by their branch key as well: a grant of
         * "financials.rBStatements.rests" makes "financials.rBStatements.rests.read" pass.
         */
        public static final String FINANCIALS_RBSTATEMENTS_OUR_READ = "financials.rBStatements.our.read";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_READ = "financials.rBStatements.rests.read";
        //更新
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_UPDATE = "financials.rBStatements.byOur.update";
        public static final String FINANCIALS_RBSTATEMENTS_OUR_UPDATE = "financials.rBStatements.our.update";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_UPDATE = "financials.rBStatements.rests.update";
        //删除
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_DELETE = "financials.rBStatements.byOur.delete";
        public static final String FINANCIALS_RBSTATEMENTS_OUR_DELETE = "financials.rBStatements.our.delete";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_DELETE = "financials.rBStatements.rests.delete";
        //打印
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_PRINT = "financials.rBStatements.byOur.print";
        public static final String FINANCIALS_RBSTATEMENTS_OUR_PRINT = "financials.rBStatements.our.print";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_PRINT = "financials.rBStatements.rests.print";
        //报账单提交撤回
        public static final String FINANCIALS_RBSTATEMENTS_BYOUR_SUBMITRECALL = "financials.rBStatements.byOur.submitRecall";
        /**
         * submitRecall here and confirmRecall above are different segments, so a grant of one
         * never covers the other, even on the same branch.
         */
        public static final String FINANCIALS_RBSTATEMENTS_OUR_SUBMITRECALL = "financials.rBStatements.our.submitRecall";
        public static final String FINANCIALS_RBSTATEMENTS_RESTS_SUBMITRECALL = "financials.rBStatements.rests.submitRecall";
        //报账单汇总
        public static final String FINANCIALS_RBSUMMARY = "financials.rBSummary";
        //使用对象权限.
        public static final String FINANCIALS_RBSUMMARY_BYOUR = "financials.rBSummary.byOur";
        /**
         * Each rBSummary branch has export and read only, and a grant of "financials.rBSummary"
         * covers all six action keys.
         */
        public static final String FINANCIALS_RBSUMMARY_OUR = "financials.rBSummary.our";
        public static final String FINANCIALS_RBSUMMARY_RESTS = "financials.rBSummary.rests";
        //使用操作权限
        //导出
        public static final String FINANCIALS_RBSUMMARY_BYOUR_EXPORT = "financials.rBSummary.byOur.export";
        public static final String FINANCIALS_RBSUMMARY_OUR_EXPORT = "financials.rBSummary.our.export";
        public static final String FINANCIALS_RBSUMMARY_RESTS_EXPORT = "financials.rBSummary.rests.export";
        //读取
        public static final String FINANCIALS_RBSUMMARY_BYOUR_READ = "financials.rBSummary.byOur.read";
        public static final String FINANCIALS_RBSUMMARY_OUR_READ = "financials.rBSummary.our.read";
        public static final String FINANCIALS_RBSUMMARY_RESTS_READ = "financials.rBSummary.rests.read";
        //预支账款
        public static final String FINANCIALS_PREVFUND = "financials.prevFund";
        //使用对象权限
        public static final String FINANCIALS_PREVFUND_BYOUR = "financials.prevFund.byOur";
        /**
         * The prevFund branches have supplement and read. The walk for
         * "financials.prevFund.byOur.read" tests four prefixes, starting with "financials".
         */
        public static final String FINANCIALS_PREVFUND_OUR = "financials.prevFund.our";
        public static final String FINANCIALS_PREVFUND_RESTS = "financials.prevFund.rests";
        //使用操作权限
        //补单
        public static final String FINANCIALS_PREVFUND_BYOUR_SUPPLEMENT = "financials.prevFund.byOur.supplement";
        public static final String FINANCIALS_PREVFUND_OUR_SUPPLEMENT = "financials.prevFund.our.supplement";
        public static final String FINANCIALS_PREVFUND_RESTS_SUPPLEMENT = "financials.prevFund.rests.supplement";
        //读取
        public static final String FINANCIALS_PREVFUND_BYOUR_READ = "financials.prevFund.byOur.read";
        public static final String FINANCIALS_PREVFUND_OUR_READ = "financials.prevFund.our.read";
        public static final String FINANCIALS_PREVFUND_RESTS_READ = "financials.prevFund.rests.read";
        //使用对象权限
        public static final String FINANCIALS_MANULS_BYOUR = "financials.manuls.byOur";
        /**
         * These branch keys extend the string of FINANCIALS_MANULS declared earlier, so a grant of
         * "financials.manuls" covers all three branches and their seven actions each.
         */
        public static final String FINANCIALS_MANULS_OUR = "financials.manuls.our";
        public static final String FINANCIALS_MANULS_RESTS = "financials.manuls.rests";
        //使用操作权限
        //新建
        public static final String FINANCIALS_MANULS_BYOUR_CREATE = "financials.manuls.byOur.create";
        public static final String FINANCIALS_MANULS_OUR_CREATE = "financials.manuls.our.create";
        public static final String FINANCIALS_MANULS_RESTS_CREATE = "financials.manuls.rests.create";
        //复核
        public static final String FINANCIALS_MANULS_BYOUR_REVIEW = "financials.manuls.byOur.review";
        /**
         * review, like the other manuls actions, exists in byOur, our and rests forms. A caller
         * accepting any form must pass all three, since no PermissionGroup array bundles them.
         */
        public static final String FINANCIALS_MANULS_OUR_REVIEW = "financials.manuls.our.review";
        public static final String FINANCIALS_MANULS_RESTS_REVIEW = "financials.manuls.rests.review";
        /**
         * Segment names are compared case-sensitively, so a granted key must spell unSettleLR with
         * exactly this capitalization to cover these three keys.
         */
        public static final String FINANCIALS_MANULS_BYOUR_UNSETTLELR = "financials.manuls.byOur.unSettleLR";
        public static final String FINANCIALS_MANULS_OUR_UNSETTLELR = "financials.manuls.our.unSettleLR";
        public static final String FINANCIALS_MANULS_RESTS_UNSETTLELR = "financials.manuls.rests.unSettleLR";
        //读取
        public static final String FINANCIALS_MANULS_BYOUR_READ = "financials.manuls.byOur.read";
        public static final String FINANCIALS_MANULS_OUR_READ = "financials.manuls.our.read";
        public static final String FINANCIALS_MANULS_RESTS_READ = "financials.manuls.rests.read";
        //导出
        public static final String FINANCIALS_MANULS_BYOUR_EXPORT = "financials.manuls.byOur.export";
        /**
         * export and read are separate segments here as in the summary blocks, so export needs its
         * own grant or a branch grant.
         */
        public static final String FINANCIALS_MANULS_OUR_EXPORT = "financials.manuls.our.export";
        public static final String FINANCIALS_MANULS_RESTS_EXPORT = "financials.manuls.rests.export";
        //更新
        public static final String FINANCIALS_MANULS_BYOUR_UPDATE = "financials.manuls.byOur.update";
        public static final String FINANCIALS_MANULS_OUR_UPDATE = "financials.manuls.our.update";
        public static final String FINANCIALS_MANULS_RESTS_UPDATE = "financials.manuls.rests.update";
        //删除
        public static final String FINANCIALS_MANULS_BYOUR_DELETE = "financials.manuls.byOur.delete";
        public static final String FINANCIALS_MANULS_OUR_DELETE = "financials.manuls.our.delete";
        public static final String FINANCIALS_MANULS_RESTS_DELETE = "financials.manuls.rests.delete";
        //使用对象权限
        public static final String FINANCIALS_MANULSSUMMARY_OUR = "financials.manulsSummary.our";
        /**
         * The our and rests keys here join the byOur keys declared earlier under
         * "financials.manulsSummary", giving three branches with export and read each.
         */
        public static final String FINANCIALS_MANULSSUMMARY_RESTS = "financials.manulsSummary.rests";
        //使用操作权限
        //导出
        public static final String FINANCIALS_MANULSSUMMARY_OUR_EXPORT = "financials.manulsSummary.our.export";
        public static final String FINANCIALS_MANULSSUMMARY_RESTS_EXPORT = "financials.manulsSummary.rests.export";
        //读取
        public static final String FINANCIALS_MANULSSUMMARY_OUR_READ = "financials.manulsSummary.our.read";
        public static final String FINANCIALS_MANULSSUMMARY_RESTS_READ = "financials.manulsSummary.rests.read";
        //结算
        public static final String FINANCIALS_SETTLEMENTS = "financials.settlements";
        //使用对象权限
        public static final String FINANCIALS_SETTLEMENTS_BYOUR = "financials.settlements.byOur";
        /**
         * Each settlements branch has read, settle and reversedSettlement.
         */
        public static final String FINANCIALS_SETTLEMENTS_OUR = "financials.settlements.our";
        public static final String FINANCIALS_SETTLEMENTS_RESTS = "financials.settlements.rests";
        //使用操作权限
        //读取
        public static final String FINANCIALS_SETTLEMENTS_BYOUR_READ = "financials.settlements.byOur.read";
        public static final String FINANCIALS_SETTLEMENTS_OUR_READ = "financials.settlements.our.read";
        public static final String FINANCIALS_SETTLEMENTS_RESTS_READ = "financials.settlements.rests.read";
        //结算
        public static final String FINANCIALS_SETTLEMENTS_BYOUR_SETTLE = "financials.settlements.byOur.settle";
        public static final String FINANCIALS_SETTLEMENTS_OUR_SETTLE = "financials.settlements.our.settle";
        public static final String FINANCIALS_SETTLEMENTS_RESTS_SETTLE = "financials.settlements.rests.settle";
        //反向结算
        public static final String FINANCIALS_SETTLEMENTS_BYOUR_REVERSEDSETTLEMENT = "financials.settlements.byOur.reversedSettlement";
        /**
         * reversedSettlement is not covered by a settle grant; it needs its own key or a branch or
         * parent grant.
         */
        public static final String FINANCIALS_SETTLEMENTS_OUR_REVERSEDSETTLEMENT = "financials.settlements.our.reversedSettlement";
        public static final String FINANCIALS_SETTLEMENTS_RESTS_REVERSEDSETTLEMENT = "financials.settlements.rests.reversedSettlement";
        //人员区域
        public static final String PERSONNEL = "personnel";
        
        //公司
        public static final String PERSONNEL_COMPANY = "personnel.company";
        //    使用对象权限
        //    公司列表
        public static final String PERSONNEL_COMPANYLIST = "personnel.companyList";
        //新建
        public static final String PERSONNEL_COMPANYLIST_CREATE = "personnel.companyList.create";
        //读取
        public static final String PERSONNEL_COMPANYLIST_READ = "personnel.companyList.read";
        //更新
        public static final String PERSONNEL_COMPANYLIST_UPDATE = "personnel.companyList.update";
        //开票信息-读取
        public static final String PERSONNEL_COMPANYLIST_READINVOICEINFO = "personnel.companyList.readInvoiceInfo";
        //开票信息-更新
        public static final String PERSONNEL_COMPANYLIST_UPDATEINVOICEINFO = "personnel.companyList.updateInvoiceInfo";
        //证照图片-读取
        public static final String PERSONNEL_COMPANYLIST_READLICENCESPIC = "personnel.companyList.readLicencesPic";
        //证照图片-更新
        public static final String PERSONNEL_COMPANYLIST_UPDATELICENCESPIC = "personnel.companyList.updateLicencesPic";
        //公司logo-更新
        public static final String PERSONNEL_COMPANYLIST_UPDATEEMBLEM = "personnel.companyList.updateEmblem";
        //微信支付信息-读取
        public static final String PERSONNEL_COMPANYLIST_READWXPAYINFO = "personnel.companyList.readWxPayInfo";
        //联系信息-更新
        public static final String PERSONNEL_COMPANYLIST_UPDATECONTACTINFO = "personnel.companyList.updateContactInfo";
        //达成设置
        //使用对象权限
        public static final String PERSONNEL_ACHIEVEMENTSETTING_OUR = "personnel.achievementSetting.our";
        //编辑
        public static final String PERSONNEL_ACHIEVEMENTSETTING_OUR_EDIT = "personnel.achievementSetting.our.edit";
        //读取
        public static final String PERSONNEL_ACHIEVEMENTSETTING_OUR_READ = "personnel.achievementSetting.our.read";
        //OA审批模块
        public static final String OAAPPROVAL = "oaApproval";
        //费用报销
        //使用对象权限
        public static final String OAAPPROVAL_REIMBURSEMENT = "oaApproval.reimbursement";
//        他人
        public static final String OAAPPROVAL_REIMBURSEMENT_OTHERS = "oaApproval.reimbursement.others";
//        我的
        public static final String OAAPPROVAL_REIMBURSEMENT_SELF = "oaApproval.reimbursement.self";
//        使用操作权限
//        新建
        public static final String OAAPPROVAL_REIMBURSEMENT_CREATE = "oaApproval.reimbursement.create";
//        同意
        public static final String OAAPPROVAL_REIMBURSEMENT_OTHERS_APPROVE = "oaApproval.reimbursement.others.approve";
//        同意
        public static final String OAAPPROVAL_REIMBURSEMENT_SELF_APPROVE = "oaApproval.reimbursement.self.approve";
//        撤回
        public static final String OAAPPROVAL_REIMBURSEMENT_SELF_CANCEL = "oaApproval.reimbursement.self.cancel";
//        读取
        public static final String OAAPPROVAL_REIMBURSEMENT_OTHERS_READ = "oaApproval.reimbursement.others.read";
//        读取
        public static final String OAAPPROVAL_REIMBURSEMENT_SELF_READ = "oaApproval.reimbursement.self.read";
//        同意
        public static final String OAAPPROVAL_REIMBURSEMENT_RESTS_APPROVE = "oaApproval.reimbursement.rests.approve";
//        读取
        public static final String OAAPPROVAL_REIMBURSEMENT_RESTS_READ = "oaApproval.reimbursement.rests.read";
        /**
         * This rests parent is declared after its own children. Every key is an independent
         * literal, and the walk only asks whether a granted key equals a prefix string, so
         * declaration order has no effect on any check.
         */
        public static final String OAAPPROVAL_REIMBURSEMENT_RESTS = "oaApproval.reimbursement.rests";
//        预计支出
        //使用对象权限
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE = "oaApproval.estimatedExpenditure";
//        他人
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_OTHERS = "oaApproval.estimatedExpenditure.others";
//        我的
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_SELF = "oaApproval.estimatedExpenditure.self";
//        使用操作权限
//        新建
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_CREATE = "oaApproval.estimatedExpenditure.create";
//        同意
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_OTHERS_APPROVE = "oaApproval.estimatedExpenditure.others.approve";
//        同意
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_SELF_APPROVE = "oaApproval.estimatedExpenditure.self.approve";
//        撤回
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_SELF_CANCEL = "oaApproval.estimatedExpenditure.self.cancel";
//        读取
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_OTHERS_READ = "oaApproval.estimatedExpenditure.others.read";
//        读取
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_SELF_READ = "oaApproval.estimatedExpenditure.self.read";
//        同意
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_RESTS_APPROVE = "oaApproval.estimatedExpenditure.rests.approve";
//        读取
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_RESTS_READ = "oaApproval.estimatedExpenditure.rests.read";
        /**
         * As in reimbursement, create here sits directly under the feature key with no ownership
         * segment. A types-filtered isHasOr drops it, while keys carrying ".self" or ".others"
         * survive when that type is listed.
         */
        public static final String OAAPPROVAL_ESTIMATEDEXPENDITURE_RESTS = "oaApproval.estimatedExpenditure.rests";
//        借款
        //使用对象权限
        public static final String OAAPPROVAL_ADVANCEPAYMENT = "oaApproval.advancePayment";
//        他人
        public static final String OAAPPROVAL_ADVANCEPAYMENT_OTHERS = "oaApproval.advancePayment.others";
//        我的
        public static final String OAAPPROVAL_ADVANCEPAYMENT_SELF = "oaApproval.advancePayment.self";
//        使用操作权限
//        新建
        public static final String OAAPPROVAL_ADVANCEPAYMENT_CREATE = "oaApproval.advancePayment.create";
//        同意
        public static final String OAAPPROVAL_ADVANCEPAYMENT_OTHERS_APPROVE = "oaApproval.advancePayment.others.approve";
//        同意
        public static final String OAAPPROVAL_ADVANCEPAYMENT_SELF_APPROVE = "oaApproval.advancePayment.self.approve";
//        撤回
        public static final String OAAPPROVAL_ADVANCEPAYMENT_SELF_CANCEL = "oaApproval.advancePayment.self.cancel";
//        读取
        public static final String OAAPPROVAL_ADVANCEPAYMENT_OTHERS_READ = "oaApproval.advancePayment.others.read";
//        读取
        public static final String OAAPPROVAL_ADVANCEPAYMENT_SELF_READ = "oaApproval.advancePayment.self.read";
//        同意
        public static final String OAAPPROVAL_ADVANCEPAYMENT_RESTS_APPROVE = "oaApproval.advancePayment.rests.approve";
//        读取
        public static final String OAAPPROVAL_ADVANCEPAYMENT_RESTS_READ = "oaApproval.advancePayment.rests.read";
        /**
         * With types ["self", "others"], filterPermission keeps this block's self and others keys
         * and drops the three rests keys and the create key. OUR is appended, but nothing here
         * contains ".our".
         */
        public static final String OAAPPROVAL_ADVANCEPAYMENT_RESTS = "oaApproval.advancePayment.rests";
//        还款
        //使用对象权限
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT = "oaApproval.refundAdvancePayment";
        //他人
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_OTHERS = "oaApproval.refundAdvancePayment.others";
        //我的
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_SELF = "oaApproval.refundAdvancePayment.self";
        //使用操作权限
        //新建
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_CREATE = "oaApproval.refundAdvancePayment.create";
        //同意
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_OTHERS_APPROVE = "oaApproval.refundAdvancePayment.others.approve";
        //同意
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_SELF_APPROVE = "oaApproval.refundAdvancePayment.self.approve";
        //撤回
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_SELF_CANCEL = "oaApproval.refundAdvancePayment.self.cancel";
        //读取
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_OTHERS_READ = "oaApproval.refundAdvancePayment.others.read";
        //读取
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_SELF_READ = "oaApproval.refundAdvancePayment.self.read";
        //同意
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_RESTS_APPROVE = "oaApproval.refundAdvancePayment.rests.approve";
        //读取
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_RESTS_READ = "oaApproval.refundAdvancePayment.rests.read";
        /**
         * This block has the same shape as the three above: others and self branches, a create
         * key, and rests with approve and read. A grant of "oaApproval" covers every oaApproval
         * key in this class.
         */
        public static final String OAAPPROVAL_REFUNDADVANCEPAYMENT_RESTS = "oaApproval.refundAdvancePayment.rests";
//        调配登记
//        使用对象权限
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION = "oaApproval.allocationRegistration";
//        调入
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN = "oaApproval.allocationRegistration.in";
//        调出
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_OUT = "oaApproval.allocationRegistration.out";
//        使用操作权限
//        新建
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_CREATE ="oaApproval.allocationRegistration.create";
//        调入-他人
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_OTHERS ="oaApproval.allocationRegistration.in.others";
//        我的-调入
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_SELF = "oaApproval.allocationRegistration.in.self";
//        调出-我方
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_OUT_OUR = "oaApproval.allocationRegistration.out.our";
//        我的-调入-撤回
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_SELF_CANCEL = "oaApproval.allocationRegistration.in.self.cancel";
//        调入-他人-读取
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_OTHERS_READ ="oaApproval.allocationRegistration.in.others.read";
//        我的-调入-读取
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_IN_SELF_READ = "oaApproval.allocationRegistration.in.self.read";
//        调出-我方-同意
        public static final String OAAPPROVAL_ALLOCATIONREGISTRATION_OUT_OUR_APPROVE = "oaApproval.allocationRegistration.out.our.approve";

        

        // ---- from PermsTreeUtils.4 ----
        /**
         * 权限标识
         */
        /**
         * 采购
         */
        public static final String PURCHASES = "purchases";
        /**
         * The inquire keys have no ownership segment, so a types-filtered isHasOr drops them,
         * while a grant of "purchases.inquire" covers both read and enquiry.
         */
        public static final String PURCHASES_INQUIRE = "purchases.inquire";

        public static final String PURCHASES_INQUIRE_READ = "purchases.inquire.read";
        public static final String PURCHASES_INQUIRE_ENQUIRY = "purchases.inquire.enquiry";

        /**
         * Three branches follow, rests, others and self, each with read and export. A types list
         * ["self"] keeps the self pair, appends OUR, and drops the other four keys.
         */
        public static final String PURCHASES_PURCHASESSEARCH = "purchases.purchasesSearch";

        public static final String PURCHASES_PURCHASESSEARCH_RESTS = "purchases.purchasesSearch.rests";

        public static final String PURCHASES_PURCHASESSEARCH_RESTS_READ = "purchases.purchasesSearch.rests.read";
        public static final String PURCHASES_PURCHASESSEARCH_RESTS_EXPORT = "purchases.purchasesSearch.rests.export";

        public static final String PURCHASES_PURCHASESSEARCH_OTHERS = "purchases.purchasesSearch.others";

        public static final String PURCHASES_PURCHASESSEARCH_OTHERS_READ = "purchases.purchasesSearch.others.read";
        public static final String PURCHASES_PURCHASESSEARCH_OTHERS_EXPORT = "purchases.purchasesSearch.others.export";

        public static final String PURCHASES_PURCHASESSEARCH_SELF = "purchases.purchasesSearch.self";

        public static final String PURCHASES_PURCHASESSEARCH_SELF_READ = "purchases.purchasesSearch.self.read";
        public static final String PURCHASES_PURCHASESSEARCH_SELF_EXPORT = "purchases.purchasesSearch.self.export";

        /**
         * carts has only self and others branches, each with read, delete and update, so a grant
         * of "purchases.carts.self" does not cover the others keys.
         */
        public static final String PURCHASES_CARTS = "purchases.carts";

        public static final String PURCHASES_CARTS_SELF = "purchases.carts.self";

        public static final String PURCHASES_CARTS_SELF_READ = "purchases.carts.self.read";
        public static final String PURCHASES_CARTS_SELF_DELETE = "purchases.carts.self.delete";
        public static final String PURCHASES_CARTS_SELF_UPDATE = "purchases.carts.self.update";

        public static final String PURCHASES_CARTS_OTHERS = "purchases.carts.others";

        public static final String PURCHASES_CARTS_OTHERS_READ = "purchases.carts.others.read";
        public static final String PURCHASES_CARTS_OTHERS_DELETE = "purchases.carts.others.delete";
        public static final String PURCHASES_CARTS_OTHERS_UPDATE = "purchases.carts.others.update";

        /**
         * Orders split into self, rests and others branches, declaring 13, 10 and 11 actions
         * respectively.
         */
        public static final String PURCHASES_ORDERS = "purchases.orders";

        public static final String PURCHASES_ORDERS_SELF = "purchases.orders.self";

        public static final String PURCHASES_ORDERS_SELF_READ = "purchases.orders.self.read";
        public static final String PURCHASES_ORDERS_SELF_EXPORT = "purchases.orders.self.export";
        /**
         * audit and depositAudit are different segments, so granting "purchases.orders.self.audit"
         * does not cover "purchases.orders.self.depositAudit".
         */
        public static final String PURCHASES_ORDERS_SELF_AUDIT = "purchases.orders.self.audit";
        public static final String PURCHASES_ORDERS_SELF_TRANSFER = "purchases.orders.self.transfer";
        public static final String PURCHASES_ORDERS_SELF_SUBMIT = "purchases.orders.self.submit";
        public static final String PURCHASES_ORDERS_SELF_CANCEL = "purchases.orders.self.cancel";
        public static final String PURCHASES_ORDERS_SELF_DELETE = "purchases.orders.self.delete";
        public static final String PURCHASES_ORDERS_SELF_CREATE = "purchases.orders.self.create";
        public static final String PURCHASES_ORDERS_SELF_SUBMITRECALL = "purchases.orders.self.submitRecall";
        public static final String PURCHASES_ORDERS_SELF_IMPORT = "purchases.orders.self.import";
        public static final String PURCHASES_ORDERS_SELF_UPDATE = "purchases.orders.self.update";
        public static final String PURCHASES_ORDERS_SELF_PRINT = "purchases.orders.self.print";
        public static final String PURCHASES_ORDERS_SELF_DEPOSITAUDIT = "purchases.orders.self.depositAudit";

        /**
         * create and import are declared only under self, and transfer only under self and others,
         * so a grant of "purchases.orders.rests" covers none of those three actions.
         */
        public static final String PURCHASES_ORDERS_RESTS = "purchases.orders.rests";

        public static final String PURCHASES_ORDERS_RESTS_SUBMITRECALL = "purchases.orders.rests.submitRecall";
        public static final String PURCHASES_ORDERS_RESTS_DELETE = "purchases.orders.rests.delete";
        public static final String PURCHASES_ORDERS_RESTS_SUBMIT = "purchases.orders.rests.submit";
        public static final String PURCHASES_ORDERS_RESTS_UPDATE = "purchases.orders.rests.update";
        public static final String PURCHASES_ORDERS_RESTS_DEPOSITAUDIT = "purchases.orders.rests.depositAudit";
        public static final String PURCHASES_ORDERS_RESTS_AUDIT = "purchases.orders.rests.audit";
        public static final String PURCHASES_ORDERS_RESTS_PRINT = "purchases.orders.rests.print";
        public static final String PURCHASES_ORDERS_RESTS_CANCEL = "purchases.orders.rests.cancel";
        public static final String PURCHASES_ORDERS_RESTS_READ = "purchases.orders.rests.read";
        public static final String PURCHASES_ORDERS_RESTS_EXPORT = "purchases.orders.rests.export";

        /**
         * The others branch keeps transfer but not create or import. With types ["others"], all
         * eleven of its keys survive filtering, and the self and rests keys do not.
         */
        public static final String PURCHASES_ORDERS_OTHERS = "purchases.orders.others";

        public static final String PURCHASES_ORDERS_OTHERS_PRINT = "purchases.orders.others.print";
        public static final String PURCHASES_ORDERS_OTHERS_SUBMIT = "purchases.orders.others.submit";
        public static final String PURCHASES_ORDERS_OTHERS_TRANSFER = "purchases.orders.others.transfer";
        public static final String PURCHASES_ORDERS_OTHERS_DEPOSITAUDIT = "purchases.orders.others.depositAudit";
        public static final String PURCHASES_ORDERS_OTHERS_CANCEL = "purchases.orders.others.cancel";
        public static final String PURCHASES_ORDERS_OTHERS_SUBMITRECALL = "purchases.orders.others.submitRecall";
        public static final String PURCHASES_ORDERS_OTHERS_DELETE = "purchases.orders.others.delete";
        public static final String PURCHASES_ORDERS_OTHERS_READ = "purchases.orders.others.read";
        public static final String PURCHASES_ORDERS_OTHERS_AUDIT = "purchases.orders.others.audit";
        public static final String PURCHASES_ORDERS_OTHERS_EXPORT = "purchases.orders.others.export";
        public static final String PURCHASES_ORDERS_OTHERS_UPDATE = "purchases.orders.others.update";

        /**
         * Arrivals branches declare 12 self, 10 rests and 10 others actions. The
         * PermissionGroup.PURCHASES_ARRIVALS_* arrays each take one key per branch for a single
         * action.
         */
        public static final String PURCHASES_ARRIVALS = "purchases.arrivals";

        public static final String PURCHASES_ARRIVALS_SELF = "purchases.arrivals.self";

        public static final String PURCHASES_ARRIVALS_SELF_READ = "purchases.arrivals.self.read";
        public static final String PURCHASES_ARRIVALS_SELF_EXPORT = "purchases.arrivals.self.export";
        public static final String PURCHASES_ARRIVALS_SELF_IMPORT = "purchases.arrivals.self.import";
        /**
         * settleStockIn, settle and stockIn are three distinct segments. Holding both a settle
         * grant and a stockIn grant does not make settleStockIn pass, because the walk tests each
         * key against single granted strings and never combines grants.
         */
        public static final String PURCHASES_ARRIVALS_SELF_SETTLESTOCKIN = "purchases.arrivals.self.settleStockIn";
        public static final String PURCHASES_ARRIVALS_SELF_CREATE = "purchases.arrivals.self.create";
        public static final String PURCHASES_ARRIVALS_SELF_PRINT = "purchases.arrivals.self.print";
        public static final String PURCHASES_ARRIVALS_SELF_DELETE = "purchases.arrivals.self.delete";
        public static final String PURCHASES_ARRIVALS_SELF_SETTLE = "purchases.arrivals.self.settle";
        public static final String PURCHASES_ARRIVALS_SELF_STOCKIN = "purchases.arrivals.self.stockIn";
        public static final String PURCHASES_ARRIVALS_SELF_SUBMIT = "purchases.arrivals.self.submit";
        public static final String PURCHASES_ARRIVALS_SELF_SUBMITRECALL = "purchases.arrivals.self.submitRecall";
        public static final String PURCHASES_ARRIVALS_SELF_UPDATE = "purchases.arrivals.self.update";

        public static final String PURCHASES_ARRIVALS_RESTS = "purchases.arrivals.rests";

        public static final String PURCHASES_ARRIVALS_RESTS_DELETE = "purchases.arrivals.rests.delete";
        public static final String PURCHASES_ARRIVALS_RESTS_STOCKIN = "purchases.arrivals.rests.stockIn";
        public static final String PURCHASES_ARRIVALS_RESTS_SUBMIT = "purchases.arrivals.rests.submit";
        public static final String PURCHASES_ARRIVALS_RESTS_SUBMITRECALL = "purchases.arrivals.rests.submitRecall";
        public static final String PURCHASES_ARRIVALS_RESTS_UPDATE = "purchases.arrivals.rests.update";
        public static final String PURCHASES_ARRIVALS_RESTS_READ = "purchases.arrivals.rests.read";
        public static final String PURCHASES_ARRIVALS_RESTS_PRINT = "purchases.arrivals.rests.print";
        public static final String PURCHASES_ARRIVALS_RESTS_SETTLE = "purchases.arrivals.rests.settle";
        public static final String PURCHASES_ARRIVALS_RESTS_SETTLESTOCKIN = "purchases.arrivals.rests.settleStockIn";
        public static final String PURCHASES_ARRIVALS_RESTS_EXPORT = "purchases.arrivals.rests.export";

        /**
         * Only import and create are absent from the others branch compared with self, so a grant
         * of "purchases.arrivals.others" covers ten actions.
         */
        public static final String PURCHASES_ARRIVALS_OTHERS = "purchases.arrivals.others";

        public static final String PURCHASES_ARRIVALS_OTHERS_READ = "purchases.arrivals.others.read";
        public static final String PURCHASES_ARRIVALS_OTHERS_PRINT = "purchases.arrivals.others.print";
        public static final String PURCHASES_ARRIVALS_OTHERS_SUBMIT = "purchases.arrivals.others.submit";
        public static final String PURCHASES_ARRIVALS_OTHERS_SETTLE = "purchases.arrivals.others.settle";
        public static final String PURCHASES_ARRIVALS_OTHERS_SUBMITRECALL = "purchases.arrivals.others.submitRecall";
        public static final String PURCHASES_ARRIVALS_OTHERS_UPDATE = "purchases.arrivals.others.update";
        public static final String PURCHASES_ARRIVALS_OTHERS_DELETE = "purchases.arrivals.others.delete";
        public static final String PURCHASES_ARRIVALS_OTHERS_SETTLESTOCKIN = "purchases.arrivals.others.settleStockIn";
        public static final String PURCHASES_ARRIVALS_OTHERS_EXPORT = "purchases.arrivals.others.export";
        public static final String PURCHASES_ARRIVALS_OTHERS_STOCKIN = "purchases.arrivals.others.stockIn";

        /**
         * Only create, print, delete and export are declared for self here. The other self actions
         * appear later in this class under the same prefix, and since all are literals, their
         * position does not affect matching.
         */
        public static final String PURCHASES_RETURNS = "purchases.returns";

        public static final String PURCHASES_RETURNS_SELF = "purchases.returns.self";

        public static final String PURCHASES_RETURNS_SELF_CREATE = "purchases.returns.self.create";
        public static final String PURCHASES_RETURNS_SELF_PRINT = "purchases.returns.self.print";
        public static final String PURCHASES_RETURNS_SELF_DELETE = "purchases.returns.self.delete";
        public static final String PURCHASES_RETURNS_SELF_EXPORT = "purchases.returns.self.export";

        /**
         * The rests branch declares ten actions; stockOut and settleStockOut are separate
         * segments, so either may be granted without the other.
         */
        public static final String PURCHASES_RETURNS_RESTS = "purchases.returns.rests";

        public static final String PURCHASES_RETURNS_RESTS_SUBMITRECALL = "purchases.returns.rests.submitRecall";
        public static final String PURCHASES_RETURNS_RESTS_DELETE = "purchases.returns.rests.delete";
        public static final String PURCHASES_RETURNS_RESTS_SETTLE = "purchases.returns.rests.settle";
        public static final String PURCHASES_RETURNS_RESTS_SETTLESTOCKOUT = "purchases.returns.rests.settleStockOut";
        public static final String PURCHASES_RETURNS_RESTS_SUBMIT = "purchases.returns.rests.submit";
        public static final String PURCHASES_RETURNS_RESTS_UPDATE = "purchases.returns.rests.update";
        public static final String PURCHASES_RETURNS_RESTS_READ = "purchases.returns.rests.read";
        public static final String PURCHASES_RETURNS_RESTS_STOCKOUT = "purchases.returns.rests.stockOut";
        public static final String PURCHASES_RETURNS_RESTS_PRINT = "purchases.returns.rests.print";
        public static final String PURCHASES_RETURNS_RESTS_EXPORT = "purchases.returns.rests.export";

        public static final String PURCHASES_RETURNS_OTHERS = "purchases.returns.others";

        public static final String PURCHASES_RETURNS_OTHERS_PRINT = "purchases.returns.others.print";
        public static final String PURCHASES_RETURNS_OTHERS_SETTLE = "purchases.returns.others.settle";
        public static final String PURCHASES_RETURNS_OTHERS_SUBMIT = "purchases.returns.others.submit";
        public static final String PURCHASES_RETURNS_OTHERS_SUBMITRECALL = "purchases.returns.others.submitRecall";
        public static final String PURCHASES_RETURNS_OTHERS_READ = "purchases.returns.others.read";
        public static final String PURCHASES_RETURNS_OTHERS_DELETE = "purchases.returns.others.delete";
        public static final String PURCHASES_RETURNS_OTHERS_UPDATE = "purchases.returns.others.update";
        public static final String PURCHASES_RETURNS_OTHERS_SETTLESTOCKOUT = "purchases.returns.others.settleStockOut";
        public static final String PURCHASES_RETURNS_OTHERS_EXPORT = "purchases.returns.others.export";
        public static final String PURCHASES_RETURNS_OTHERS_STOCKOUT = "purchases.returns.others.stockOut";

        /**
         * demands uses rests and our branches, each with update and read, and a types list of
         * ["self"] keeps only the our pair.
         */
        public static final String PURCHASES_DEMANDS = "purchases.demands";

        public static final String PURCHASES_DEMANDS_RESTS = "purchases.demands.rests";

        public static final String PURCHASES_DEMANDS_RESTS_UPDATE = "purchases.demands.rests.update";
        public static final String PURCHASES_DEMANDS_RESTS_READ = "purchases.demands.rests.read";

        public static final String PURCHASES_DEMANDS_OUR = "purchases.demands.our";

        public static final String PURCHASES_DEMANDS_OUR_READ = "purchases.demands.our.read";
        public static final String PURCHASES_DEMANDS_OUR_UPDATE = "purchases.demands.our.update";

        /**
         * Of the after branches, self declares cancel, settle, tran, read and export, rests lacks
         * tran, and others has all five.
         */
        public static final String PURCHASES_AFTER = "purchases.after";

        public static final String PURCHASES_AFTER_SELF = "purchases.after.self";

        public static final String PURCHASES_AFTER_SELF_CANCEL = "purchases.after.self.cancel";
        public static final String PURCHASES_AFTER_SELF_SETTLE = "purchases.after.self.settle";
        public static final String PURCHASES_AFTER_SELF_TRAN = "purchases.after.self.tran";
        public static final String PURCHASES_AFTER_SELF_READ = "purchases.after.self.read";
        public static final String PURCHASES_AFTER_SELF_EXPORT = "purchases.after.self.export";

        public static final String PURCHASES_AFTER_RESTS = "purchases.after.rests";
        public static final String PURCHASES_AFTER_RESTS_READ = "purchases.after.rests.read";
        public static final String PURCHASES_AFTER_RESTS_CANCEL = "purchases.after.rests.cancel";
        public static final String PURCHASES_AFTER_RESTS_SETTLE = "purchases.after.rests.settle";
        public static final String PURCHASES_AFTER_RESTS_EXPORT = "purchases.after.rests.export";

        public static final String PURCHASES_AFTER_OTHERS = "purchases.after.others";

        public static final String PURCHASES_AFTER_OTHERS_CANCEL = "purchases.after.others.cancel";


        public static final String PURCHASES_AFTER_OTHERS_TRAN = "purchases.after.others.tran";

        public static final String PURCHASES_AFTER_OTHERS_SETTLE = "purchases.after.others.settle";
        public static final String PURCHASES_AFTER_OTHERS_READ = "purchases.after.others.read";
        public static final String PURCHASES_AFTER_OTHERS_EXPORT = "purchases.after.others.export";

        /*********************************个人中心******************************************/
        /**
         * 公司
         */
        public static final String PERSONNEL_COMPANYLIST_UPDATEOTHERINFO = "personnel.companyList.updateOtherInfo";
        /**
         * These keys extend "personnel.companyList", a sibling of "personnel.company" below. The
         * walk never matches across siblings, so the updateWxPayInfo keys under each need separate
         * grants, or a grant of "personnel".
         */
        public static final String PERSONNEL_COMPANYLIST_UPDATEWXPAYINFO = "personnel.companyList.updateWxPayInfo";

        /**
         * A grant of "personnel.company" covers read, write and the eight info keys in this block,
         * but none of the companyList keys above.
         */
        public static final String PERSONNEL_COMPANY_READ = "personnel.company.read";
        public static final String PERSONNEL_COMPANY_WRITE = "personnel.company.write";
        public static final String PERSONNEL_COMPANY_UPDATEEMBLEM = "personnel.company.updateEmblem";
        public static final String PERSONNEL_COMPANY_UPDATEOTHERINFO = "personnel.company.updateOtherInfo";

        public static final String PERSONNEL_COMPANY_UPDATECONTACTINFO = "personnel.company.updateContactInfo";
        public static final String PERSONNEL_COMPANY_READINVOICEINFO = "personnel.company.readInvoiceInfo";
        public static final String PERSONNEL_COMPANY_UPDATEINVOICEINFO = "personnel.company.updateInvoiceInfo";

        public static final String PERSONNEL_COMPANY_READLICENCESPIC = "personnel.company.readLicencesPic";
        public static final String PERSONNEL_COMPANY_UPDATELICENCESPIC = "personnel.company.updateLicencesPic";

        public static final String PERSONNEL_COMPANY_READWXPAYINFO = "personnel.company.readWxPayInfo";
        public static final String PERSONNEL_COMPANY_UPDATEWXPAYINFO = "personnel.company.updateWxPayInfo";
        /**
         * 部门
         */
        public static final String PERSONNEL_DEPARTMENTS = "personnel.departments";

        /**
         * For departments, the our and rests branches have create, delete and edit, while read
         * sits directly under departments, so it is covered by "personnel.departments" but by
         * neither branch key.
         */
        public static final String PERSONNEL_DEPARTMENTS_OUR = "personnel.departments.our";

        public static final String PERSONNEL_DEPARTMENTS_OUR_CREATE = "personnel.departments.our.create";
        public static final String PERSONNEL_DEPARTMENTS_OUR_DELETE = "personnel.departments.our.delete";
        public static final String PERSONNEL_DEPARTMENTS_OUR_EDIT = "personnel.departments.our.edit";

        public static final String PERSONNEL_DEPARTMENTS_RESTS = "personnel.departments.rests";

        public static final String PERSONNEL_DEPARTMENTS_RESTS_CREATE = "personnel.departments.rests.create";
        public static final String PERSONNEL_DEPARTMENTS_RESTS_DELETE = "personnel.departments.rests.delete";
        public static final String PERSONNEL_DEPARTMENTS_RESTS_EDIT = "personnel.departments.rests.edit";
        /**
         * This read key has no ownership segment, so a types-filtered isHasOr drops it even when
         * the our branch is requested.
         */
        public static final String PERSONNEL_DEPARTMENTS_READ = "personnel.departments.read";

        /**
         * 员工
         */
        public static final String PERSONNEL_STAFFS = "personnel.staffs";

        /**
         * Each staffs branch has create, update, leave, audit and read, with the two read keys
         * declared after the rests actions.
         */
        public static final String PERSONNEL_STAFFS_OUR = "personnel.staffs.our";

        public static final String PERSONNEL_STAFFS_OUR_CREATE = "personnel.staffs.our.create";
        public static final String PERSONNEL_STAFFS_OUR_UPDATE = "personnel.staffs.our.update";
        public static final String PERSONNEL_STAFFS_OUR_LEAVE = "personnel.staffs.our.leave";
        public static final String PERSONNEL_STAFFS_OUR_AUDIT = "personnel.staffs.our.audit";

        public static final String PERSONNEL_STAFFS_RESTS = "personnel.staffs.rests";

        public static final String PERSONNEL_STAFFS_RESTS_CREATE = "personnel.staffs.rests.create";
        public static final String PERSONNEL_STAFFS_RESTS_AUDIT = "personnel.staffs.rests.audit";
        public static final String PERSONNEL_STAFFS_RESTS_UPDATE = "personnel.staffs.rests.update";
        public static final String PERSONNEL_STAFFS_RESTS_LEAVE = "personnel.staffs.rests.leave";

        /**
         * Under a types list of ["self"] or ["others"], the appended OUR keeps
         * "personnel.staffs.our.read" but drops this rests read key.
         */
        public static final String PERSONNEL_STAFFS_RESTS_READ = "personnel.staffs.rests.read";
        public static final String PERSONNEL_STAFFS_OUR_READ = "personnel.staffs.our.read";

        /**
         * 技师团
         */
        public static final String PERSONNEL_TECHNICIANGROUP = "personnel.technicianGroup";

        /**
         * The our and rests branches each have create, delete, edit and read, so a grant of
         * "personnel.technicianGroup" covers all eight action keys.
         */
        public static final String PERSONNEL_TECHNICIANGROUP_OUR = "personnel.technicianGroup.our";
        public static final String PERSONNEL_TECHNICIANGROUP_OUR_CREATE = "personnel.technicianGroup.our.create";
        public static final String PERSONNEL_TECHNICIANGROUP_OUR_DELETE = "personnel.technicianGroup.our.delete";
        public static final String PERSONNEL_TECHNICIANGROUP_OUR_EDIT = "personnel.technicianGroup.our.edit";
        public static final String PERSONNEL_TECHNICIANGROUP_OUR_READ = "personnel.technicianGroup.our.read";

        public static final String PERSONNEL_TECHNICIANGROUP_RESTS = "personnel.technicianGroup.rests";
        public static final String PERSONNEL_TECHNICIANGROUP_RESTS_CREATE = "personnel.technicianGroup.rests.create";
        public static final String PERSONNEL_TECHNICIANGROUP_RESTS_DELETE = "personnel.technicianGroup.rests.delete";
        public static final String PERSONNEL_TECHNICIANGROUP_RESTS_EDIT = "personnel.technicianGroup.rests.edit";
        public static final String PERSONNEL_TECHNICIANGROUP_RESTS_READ = "personnel.technicianGroup.rests.read";

        // ---- from PermsTreeUtils.5 ----
        /**
         * Permission keys for the purchases and repairs modules.
         */
        public static final String PURCHASES_RETURNS_SELF_READ = "purchases.returns.self.read";
        /**
         * This joins the self keys for returns declared earlier. With them, the self branch now
         * has eleven actions, all covered by "purchases.returns.self".
         */
        public static final String PURCHASES_RETURNS_SELF_UPDATE = "purchases.returns.self.update";
        public static final String PURCHASES_RETURNS_SELF_SUBMIT = "purchases.returns.self.submit";
        public static final String PURCHASES_RETURNS_SELF_SUBMITRECALL = "purchases.returns.self.submitRecall";
        public static final String PURCHASES_RETURNS_SELF_STOCKOUT = "purchases.returns.self.stockOut";
        public static final String PURCHASES_RETURNS_SELF_SETTLE = "purchases.returns.self.settle";
        public static final String PURCHASES_RETURNS_SELF_SETTLESTOCKOUT = "purchases.returns.self.settleStockOut";
        /**
         * This key has five segments. The walk checks "purchases", "purchases.urgents",
         * "purchases.urgents.confirmAndCreate", the our branch and the full key, stopping at the
         * first one granted.
         */
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_READ = "purchases.urgents.confirmAndCreate.our.read";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_CONFIRM = "purchases.urgents.confirmAndCreate.our.confirm";
        /**
         * create exists only in the our branch of confirmAndCreate. PermissionGroup's
         * confirmAndCreate arrays pair our and rests only for read, confirm and stockWriteDown.
         */
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_CREATE = "purchases.urgents.confirmAndCreate.our.create";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR_STOCKWRITEDOWN = "purchases.urgents.confirmAndCreate.our.stockWriteDown";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_RESTS_READ = "purchases.urgents.confirmAndCreate.rests.read";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_RESTS_CONFIRM = "purchases.urgents.confirmAndCreate.rests.confirm";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_RESTS_STOCKWRITEDOWN = "purchases.urgents.confirmAndCreate.rests.stockWriteDown";
        /**
         * Here settle is the third segment, a feature rather than an action, so a grant of
         * "purchases.urgents.settle" covers all 18 keys of its three branches, six actions each.
         */
        public static final String PURCHASES_URGENTS_SETTLE_SELF_READ = "purchases.urgents.settle.self.read";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_UPDATE = "purchases.urgents.settle.self.update";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_SPLIT = "purchases.urgents.settle.self.split";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_PRINT = "purchases.urgents.settle.self.print";
        public static final String PURCHASES_URGENTS_SETTLE_SELF_DELETE = "purchases.urgents.settle.self.delete";
        /**
         * settleStockIn under urgents settle is a separate subtree from the arrivals settleStockIn
         * keys, and no grant below "purchases" covers both.
         */
        public static final String PURCHASES_URGENTS_SETTLE_SELF_SETTLESTOCKIN = "purchases.urgents.settle.self.settleStockIn";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_READ = "purchases.urgents.settle.rests.read";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_UPDATE = "purchases.urgents.settle.rests.update";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_SPLIT = "purchases.urgents.settle.rests.split";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_PRINT = "purchases.urgents.settle.rests.print";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_DELETE = "purchases.urgents.settle.rests.delete";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS_SETTLESTOCKIN = "purchases.urgents.settle.rests.settleStockIn";
        /**
         * The others branch matches ".others" in filterPermission. With types ["others"], the
         * appended OUR keeps the confirmAndCreate our keys as well, but not the self or rests
         * settle keys.
         */
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_READ = "purchases.urgents.settle.others.read";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_UPDATE = "purchases.urgents.settle.others.update";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_SPLIT = "purchases.urgents.settle.others.split";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_PRINT = "purchases.urgents.settle.others.print";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_DELETE = "purchases.urgents.settle.others.delete";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS_SETTLESTOCKIN = "purchases.urgents.settle.others.settleStockIn";
        /**
         * The our and rests branches each have read, export, import, updateStocks, update, delete
         * and create, while updatePriority sits directly under salePriceSettings with no branch.
         */
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_READ = "purchases.salePriceSettings.our.read";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_EXPORT = "purchases.salePriceSettings.our.export";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_IMPORT = "purchases.salePriceSettings.our.import";
        /**
         * updateStocks and update are separate segments, so an update grant leaves updateStocks
         * uncovered.
         */
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_UPDATESTOCKS = "purchases.salePriceSettings.our.updateStocks";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_UPDATE = "purchases.salePriceSettings.our.update";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_DELETE = "purchases.salePriceSettings.our.delete";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR_CREATE = "purchases.salePriceSettings.our.create";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_READ = "purchases.salePriceSettings.rests.read";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_EXPORT = "purchases.salePriceSettings.rests.export";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_IMPORT = "purchases.salePriceSettings.rests.import";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_UPDATESTOCKS = "purchases.salePriceSettings.rests.updateStocks";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_UPDATE = "purchases.salePriceSettings.rests.update";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_DELETE = "purchases.salePriceSettings.rests.delete";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS_CREATE = "purchases.salePriceSettings.rests.create";
        /**
         * purchases.urgents groups confirmAndCreate and settle, so a grant of it covers the 7
         * confirmAndCreate action keys and the 18 settle action keys above.
         */
        public static final String PURCHASES_URGENTS = "purchases.urgents";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE = "purchases.urgents.confirmAndCreate";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_OUR = "purchases.urgents.confirmAndCreate.our";
        public static final String PURCHASES_URGENTS_CONFIRMANDCREATE_RESTS = "purchases.urgents.confirmAndCreate.rests";
        public static final String PURCHASES_URGENTS_SETTLE = "purchases.urgents.settle";
        public static final String PURCHASES_URGENTS_SETTLE_SELF = "purchases.urgents.settle.self";
        public static final String PURCHASES_URGENTS_SETTLE_RESTS = "purchases.urgents.settle.rests";
        public static final String PURCHASES_URGENTS_SETTLE_OTHERS = "purchases.urgents.settle.others";
        /**
         * This key has no ownership segment, so a types-filtered isHasOr drops it, while isHasAnd
         * and isHas test it unfiltered.
         */
        public static final String PURCHASES_SALEPRICESETTINGS_UPDATEPRIORITY = "purchases.salePriceSettings.updatePriority";
        public static final String PURCHASES_SALEPRICESETTINGS = "purchases.salePriceSettings";
        public static final String PURCHASES_SALEPRICESETTINGS_OUR = "purchases.salePriceSettings.our";
        public static final String PURCHASES_SALEPRICESETTINGS_RESTS = "purchases.salePriceSettings.rests";
        /**
         * The our branch of repairs.bill declares create, inspect, dispatch, rework, print,
         * settle, publishGrab and startComplete, while self and others each declare the same nine
         * actions, starting with offerConfirm.
         */
        public static final String REPAIRS_BILL_SELF_OFFERCONFIRM = "repairs.bill.self.offerConfirm";
        public static final String REPAIRS_BILL_SELF_UPDATEPARTSETTLECONFIRM = "repairs.bill.self.updatePartSettleConfirm";
        public static final String REPAIRS_BILL_SELF_UPDATEITEMSETTLECONFIRM = "repairs.bill.self.updateItemSettleConfirm";
        public static final String REPAIRS_BILL_SELF_UPDATEEXTRAFEESETTLECONFIRM = "repairs.bill.self.updateExtraFeeSettleConfirm";
        /**
         * settleConfirm under self and settle under our differ in both branch and action segments,
         * so no grant shorter than "repairs.bill" covers both.
         */
        public static final String REPAIRS_BILL_SELF_SETTLECONFIRM = "repairs.bill.self.settleConfirm";
        public static final String REPAIRS_BILL_OTHERS_DELETE = "repairs.bill.others.delete";
        public static final String REPAIRS_BILL_OTHERS_OFFERCONFIRM = "repairs.bill.others.offerConfirm";
        public static final String REPAIRS_BILL_OTHERS_UPDATEPARTSETTLECONFIRM = "repairs.bill.others.updatePartSettleConfirm";
        public static final String REPAIRS_BILL_OTHERS_UPDATEITEMSETTLECONFIRM = "repairs.bill.others.updateItemSettleConfirm";
        public static final String REPAIRS_BILL_OTHERS_UPDATEEXTRAFEESETTLECONFIRM = "repairs.bill.others.updateExtraFeeSettleConfirm";
        public static final String REPAIRS_BILL_OTHERS_SETTLECONFIRM = "repairs.bill.others.settleConfirm";
        /**
         * comprehensive adds a level above bill, so this five-segment key is not covered by a
         * grant of "repairs.bill": the second segment here is comprehensive.
         */
        public static final String REPAIRS_COMPREHENSIVE_BILL_RESTS_PRINT = "repairs.comprehensive.bill.rests.print";
        public static final String REPAIRS_COMPREHENSIVE_BILL_RESTS_EXPORT = "repairs.comprehensive.bill.rests.export";
        /**
         * The others branch of the comprehensive bill has uploadHealth, rework, print, export and
         * read, while rests has only print, export and read.
         */
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_UPLOADHEALTH = "repairs.comprehensive.bill.others.uploadHealth";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_REWORK = "repairs.comprehensive.bill.others.rework";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_PRINT = "repairs.comprehensive.bill.others.print";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_EXPORT = "repairs.comprehensive.bill.others.export";
        /**
         * The comprehensive billReturn has self, rests and others branches, each with export and
         * read only.
         */
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_SELF_EXPORT = "repairs.comprehensive.billReturn.self.export";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_RESTS_EXPORT = "repairs.comprehensive.billReturn.rests.export";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_OTHERS_EXPORT = "repairs.comprehensive.billReturn.others.export";
        /**
         * repairs.booking.bill.our covers create, read, update, trans and cancel. cancel is
         * declared apart from the others but matches the same way.
         */
        public static final String REPAIRS_BOOKING_BILL_OUR_CANCEL = "repairs.booking.bill.our.cancel";
        /**
         * achievementStatistics has reception, technician and washer, each with our and rests
         * branches carrying read and export, so a grant of "repairs.achievementStatistics" covers
         * twelve action keys.
         */
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_RESTS_EXPORT = "repairs.achievementStatistics.technician.rests.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_OUR_EXPORT = "repairs.achievementStatistics.washer.our.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_RESTS_EXPORT = "repairs.achievementStatistics.washer.rests.export";
        /**
         * Top-level key for the whole repairs tree. Granting it alone makes every "repairs." key
         * here pass isHas and isHasAnd, and pass isHasOr unless types filtering drops the key
         * first.
         */
        public static final String REPAIRS = "repairs";
        public static final String REPAIRS_BILL = "repairs.bill";
        public static final String REPAIRS_BILL_OUR = "repairs.bill.our";
        /**
         * Part of PermissionGroup.REPAIRS_CREATE, where it is paired with
         * "repairs.washing.bill.self.create", a key that appears in this class only as that
         * literal.
         */
        public static final String REPAIRS_BILL_OUR_CREATE = "repairs.bill.our.create";
        public static final String REPAIRS_BILL_OUR_INSPECT = "repairs.bill.our.inspect";
        public static final String REPAIRS_BILL_OUR_DISPATCH = "repairs.bill.our.dispatch";
        public static final String REPAIRS_BILL_OUR_REWORK = "repairs.bill.our.rework";
        public static final String REPAIRS_BILL_OUR_PRINT = "repairs.bill.our.print";
        public static final String REPAIRS_BILL_OUR_SETTLE = "repairs.bill.our.settle";
        public static final String REPAIRS_BILL_OUR_PUBLISHGRAB = "repairs.bill.our.publishGrab";
        public static final String REPAIRS_BILL_OUR_STARTCOMPLETE = "repairs.bill.our.startComplete";
        /**
         * With types ["self"], filterPermission keeps keys from this branch and, through the
         * appended OUR, from the our branch above, but drops every others key.
         */
        public static final String REPAIRS_BILL_SELF = "repairs.bill.self";
        public static final String REPAIRS_BILL_SELF_READ = "repairs.bill.self.read";
        public static final String REPAIRS_BILL_SELF_REINSPECT = "repairs.bill.self.reinspect";
        public static final String REPAIRS_BILL_SELF_UPDATE = "repairs.bill.self.update";
        public static final String REPAIRS_BILL_SELF_DELETE = "repairs.bill.self.delete";
        /**
         * The others branch parent covers its nine actions, split between this block and the
         * others keys declared above.
         */
        public static final String REPAIRS_BILL_OTHERS = "repairs.bill.others";
        public static final String REPAIRS_BILL_OTHERS_READ = "repairs.bill.others.read";
        public static final String REPAIRS_BILL_OTHERS_REINSPECT = "repairs.bill.others.reinspect";
        public static final String REPAIRS_BILL_OTHERS_UPDATE = "repairs.bill.others.update";
        public static final String REPAIRS_COMPREHENSIVE = "repairs.comprehensive";
        public static final String REPAIRS_COMPREHENSIVE_BILL = "repairs.comprehensive.bill";
        public static final String REPAIRS_COMPREHENSIVE_BILL_RESTS = "repairs.comprehensive.bill.rests";
        public static final String REPAIRS_COMPREHENSIVE_BILL_RESTS_READ = "repairs.comprehensive.bill.rests.read";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS = "repairs.comprehensive.bill.others";
        public static final String REPAIRS_COMPREHENSIVE_BILL_OTHERS_READ = "repairs.comprehensive.bill.others.read";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_SELF_READ = "repairs.comprehensive.billReturn.self.read";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_RESTS_READ = "repairs.comprehensive.billReturn.rests.read";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_OTHERS_READ = "repairs.comprehensive.billReturn.others.read";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN = "repairs.comprehensive.billReturn";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_SELF = "repairs.comprehensive.billReturn.self";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_RESTS = "repairs.comprehensive.billReturn.rests";
        public static final String REPAIRS_COMPREHENSIVE_BILLRETURN_OTHERS = "repairs.comprehensive.billReturn.others";
        /**
         * billPick has only an our branch, with read, return and receive. The return segment here
         * is unrelated to the billReturn subtree below, since the walk compares whole segments.
         */
        public static final String REPAIRS_BILLPICK_OUR = "repairs.billPick.our";
        public static final String REPAIRS_BILLPICK_OUR_READ = "repairs.billPick.our.read";
        public static final String REPAIRS_BILLPICK_OUR_RETURN = "repairs.billPick.our.return";
        public static final String REPAIRS_BILLPICK_OUR_RECEIVE = "repairs.billPick.our.receive";
        /**
         * The self branch has create, read, update, delete, settle and print. rests and others
         * lack create, so a grant of "repairs.billReturn.rests" does not cover creation.
         */
        public static final String REPAIRS_BILLRETURN = "repairs.billReturn";
        public static final String REPAIRS_BILLRETURN_SELF = "repairs.billReturn.self";
        public static final String REPAIRS_BILLRETURN_SELF_CREATE = "repairs.billReturn.self.create";
        public static final String REPAIRS_BILLRETURN_SELF_READ = "repairs.billReturn.self.read";
        public static final String REPAIRS_BILLRETURN_SELF_UPDATE = "repairs.billReturn.self.update";
        public static final String REPAIRS_BILLRETURN_SELF_DELETE = "repairs.billReturn.self.delete";
        public static final String REPAIRS_BILLRETURN_SELF_SETTLE = "repairs.billReturn.self.settle";
        public static final String REPAIRS_BILLRETURN_SELF_PRINT = "repairs.billReturn.self.print";
        public static final String REPAIRS_BILLRETURN_RESTS = "repairs.billReturn.rests";
        public static final String REPAIRS_BILLRETURN_RESTS_READ = "repairs.billReturn.rests.read";
        public static final String REPAIRS_BILLRETURN_RESTS_UPDATE = "repairs.billReturn.rests.update";
        public static final String REPAIRS_BILLRETURN_RESTS_DELETE = "repairs.billReturn.rests.delete";
        public static final String REPAIRS_BILLRETURN_RESTS_SETTLE = "repairs.billReturn.rests.settle";
        public static final String REPAIRS_BILLRETURN_RESTS_PRINT = "repairs.billReturn.rests.print";
        public static final String REPAIRS_BILLRETURN_OTHERS = "repairs.billReturn.others";
        public static final String REPAIRS_BILLRETURN_OTHERS_READ = "repairs.billReturn.others.read";
        public static final String REPAIRS_BILLRETURN_OTHERS_UPDATE = "repairs.billReturn.others.update";
        public static final String REPAIRS_BILLRETURN_OTHERS_DELETE = "repairs.billReturn.others.delete";
        public static final String REPAIRS_BILLRETURN_OTHERS_SETTLE = "repairs.billReturn.others.settle";
        public static final String REPAIRS_BILLRETURN_OTHERS_PRINT = "repairs.billReturn.others.print";
        /**
         * booking splits into bill.our and setting.our, and setting has only read and update.
         */
        public static final String REPAIRS_BOOKING = "repairs.booking";
        public static final String REPAIRS_BOOKING_BILL_OUR = "repairs.booking.bill.our";
        public static final String REPAIRS_BOOKING_BILL_OUR_CREATE = "repairs.booking.bill.our.create";
        public static final String REPAIRS_BOOKING_BILL_OUR_READ = "repairs.booking.bill.our.read";
        public static final String REPAIRS_BOOKING_BILL_OUR_UPDATE = "repairs.booking.bill.our.update";
        public static final String REPAIRS_BOOKING_BILL_OUR_TRANS = "repairs.booking.bill.our.trans";
        public static final String REPAIRS_BOOKING_SETTING_OUR = "repairs.booking.setting.our";
        public static final String REPAIRS_BOOKING_SETTING_OUR_READ = "repairs.booking.setting.our.read";
        public static final String REPAIRS_BOOKING_SETTING_OUR_UPDATE = "repairs.booking.setting.our.update";
        /**
         * Parent of the three statistics subtrees; a grant of
         * "repairs.achievementStatistics.technician" covers only the technician keys.
         */
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS = "repairs.achievementStatistics";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_OUR_READ = "repairs.achievementStatistics.reception.our.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_OUR_EXPORT = "repairs.achievementStatistics.reception.our.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_RESTS_READ = "repairs.achievementStatistics.reception.rests.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_RESTS_EXPORT = "repairs.achievementStatistics.reception.rests.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_OUR_READ = "repairs.achievementStatistics.technician.our.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_OUR_EXPORT = "repairs.achievementStatistics.technician.our.export";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_RESTS_READ = "repairs.achievementStatistics.technician.rests.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_OUR_READ = "repairs.achievementStatistics.washer.our.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_RESTS_READ = "repairs.achievementStatistics.washer.rests.read";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION = "repairs.achievementStatistics.reception";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_OUR = "repairs.achievementStatistics.reception.our";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_RECEPTION_RESTS = "repairs.achievementStatistics.reception.rests";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN = "repairs.achievementStatistics.technician";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_OUR = "repairs.achievementStatistics.technician.our";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_TECHNICIAN_RESTS = "repairs.achievementStatistics.technician.rests";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER = "repairs.achievementStatistics.washer";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_OUR = "repairs.achievementStatistics.washer.our";
        public static final String REPAIRS_ACHIEVEMENTSTATISTICS_WASHER_RESTS = "repairs.achievementStatistics.washer.rests";

        // ---- from PermsTreeUtils.6 ----
        /**
         * 定义权限key 字段
         */
        // 一级权限
        public final static String TRANSACTION = "transaction";
        /**
         * First-level keys are the coarsest grants. "storage" covers every key beginning with
         * "storage." below, matched at the first step of the walk with a single map lookup.
         */
        public final static String SPECIALS = "specials";
        public final static String STORAGE = "storage";
        /**
         * "system" covers roles, onlineStaff, loginStrategies, params and dataInit, together with
         * every key below them.
         */
        public final static String SYSTEM = "system";

        // storage.*
        public final static String STORAGE_STOCKCENTER = "storage.stockCenter";
        public final static String STORAGE_BASIC = "storage.basic";
        public final static String STORAGE_MANAGER = "storage.manager";
        /**
         * stockmoving uses a lowercase m here and in stockmovingSearch. Segment matching is
         * case-sensitive, so a grant of "storage.stockMoving" would cover none of these keys.
         */
        public final static String STORAGE_STOCKMOVING = "storage.stockmoving";
        public final static String STORAGE_BILLASSIGNMENTS = "storage.billAssignments";
        public final static String STORAGE_STOCKSEARCH = "storage.stockSearch";
        /**
         * storage.stockmovingSearch is a separate segment from storage.stockmoving, so a grant of
         * the latter does not cover the former, even though one string starts with the other.
         */
        public final static String STORAGE_STOCKMOVINGSEARCH = "storage.stockmovingSearch";
        public final static String STORAGE_STOCKTAKINGSEARCH = "storage.stocktakingSearch";
        public final static String STORAGE_STOCKINOUTDETAILS = "storage.stockInOutDetails";
        public final static String STORAGE_LOGISTICSREGISTRATION = "storage.logisticsRegistration";
        public final static String STORAGE_PARTSTOCKTAKING = "storage.partStocktaking";

        // specials.*
        public final static String SPECIALS_EPC = "specials.ePC";
        /**
         * pricesRead has our and rests branches, each with nine price keys declared further down.
         */
        public final static String SPECIALS_PRICESREAD = "specials.pricesRead";

        // sales.*
        public final static String SALES_STOCKSPRICES = "sales.stocksPrices";

        // system.*
        public final static String SYSTEM_ROLES = "system.roles";
        public final static String SYSTEM_ONLINESTAFF = "system.onlineStaff";
        public final static String SYSTEM_LOGINSTRATEGIES = "system.loginStrategies";
        public final static String SYSTEM_PARAMS = "system.params";
        /**
         * No children of this key are declared in this class; it passes isHas when granted
         * directly or through "system".
         */
        public final static String SYSTEM_DATAINIT = "system.dataInit";

        // sales.stocksPrices.*
        public final static String SALES_STOCKSPRICES_OUR = "sales.stocksPrices.our";
        /**
         * The our and rests branches each have salePrices and purchasesPrices, declared further
         * down.
         */
        public final static String SALES_STOCKSPRICES_RESTS = "sales.stocksPrices.rests";

        // storage.basic.*
        public final static String STORAGE_BASIC_ASSIGNMENT = "storage.basic.assignment";
        public final static String STORAGE_BASIC_ASSIGNMENT_ASSIGN = "storage.basic.assignment.assign";
        public final static String STORAGE_BASIC_ASSIGNMENT_READ = "storage.basic.assignment.read";
        public final static String STORAGE_BASIC_SETTING = "storage.basic.setting";
        /**
         * setting has six actions: create, delete, disableEnable, manageChildren, read and update.
         */
        public final static String STORAGE_BASIC_SETTING_CREATE = "storage.basic.setting.create";
        public final static String STORAGE_BASIC_SETTING_DELETE = "storage.basic.setting.delete";
        public final static String STORAGE_BASIC_SETTING_DISABLEENABLE = "storage.basic.setting.disableEnable";
        public final static String STORAGE_BASIC_SETTING_MANAGECHILDREN = "storage.basic.setting.manageChildren";
        public final static String STORAGE_BASIC_SETTING_READ = "storage.basic.setting.read";
        public final static String STORAGE_BASIC_SETTING_UPDATE = "storage.basic.setting.update";

        // storage.billAssignments.*
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER = "storage.billAssignments.register";
        /**
         * performance has our and rests branches with read and export, declared further down.
         */
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE = "storage.billAssignments.performance";

        // storage.stockSearch.*
        public final static String STORAGE_STOCKSEARCH_READ = "storage.stockSearch.read";

        // storage.stockmovingSearch.*
        public final static String STORAGE_STOCKMOVINGSEARCH_SELF = "storage.stockmovingSearch.self";
        /**
         * Under this key, self, others and rests each have read and export. A types list
         * ["others"] keeps only the others pair, since nothing here contains ".our".
         */
        public final static String STORAGE_STOCKMOVINGSEARCH_OTHERS = "storage.stockmovingSearch.others";
        public final static String STORAGE_STOCKMOVINGSEARCH_RESTS = "storage.stockmovingSearch.rests";

        // storage.stocktakingSearch.*
        public final static String STORAGE_STOCKTAKINGSEARCH_SELF = "storage.stocktakingSearch.self";
        /**
         * This has the same shape as stockmovingSearch; the two are sibling segments, so a grant
         * of one does not cover the other.
         */
        public final static String STORAGE_STOCKTAKINGSEARCH_OTHERS = "storage.stocktakingSearch.others";
        public final static String STORAGE_STOCKTAKINGSEARCH_RESTS = "storage.stocktakingSearch.rests";

        // storage.stockInOutDetails.*
        public final static String STORAGE_STOCKINOUTDETAILS_OURSTORAGECOMPANIES = "storage.stockInOutDetails.ourStorageCompanies";
        /**
         * ".our" matches here because the segment ourStorageCompanies begins with "our", so a
         * types list of ["self"] or ["others"] keeps these keys through the appended OUR.
         */
        public final static String STORAGE_STOCKINOUTDETAILS_OURSTORAGECOMPANIES_EXPORT = "storage.stockInOutDetails.ourStorageCompanies.export";
        public final static String STORAGE_STOCKINOUTDETAILS_OURSTORAGECOMPANIES_READ = "storage.stockInOutDetails.ourStorageCompanies.read";
        /**
         * There is no ownership fragment in managedWarehouses, so a types list of self, others or
         * our drops both of its actions.
         */
        public final static String STORAGE_STOCKINOUTDETAILS_MANAGEDWAREHOUSES = "storage.stockInOutDetails.managedWarehouses";
        public final static String STORAGE_STOCKINOUTDETAILS_MANAGEDWAREHOUSES_EXPORT = "storage.stockInOutDetails.managedWarehouses.export";
        public final static String STORAGE_STOCKINOUTDETAILS_MANAGEDWAREHOUSES_READ = "storage.stockInOutDetails.managedWarehouses.read";
        /**
         * ".rests" likewise matches the start of restsStorageCompanies, so a types entry "rests"
         * keeps these keys.
         */
        public final static String STORAGE_STOCKINOUTDETAILS_RESTSSTORAGECOMPANIES = "storage.stockInOutDetails.restsStorageCompanies";
        public final static String STORAGE_STOCKINOUTDETAILS_RESTSSTORAGECOMPANIES_EXPORT = "storage.stockInOutDetails.restsStorageCompanies.export";
        public final static String STORAGE_STOCKINOUTDETAILS_RESTSSTORAGECOMPANIES_READ = "storage.stockInOutDetails.restsStorageCompanies.read";

        // storage.logisticsRegistration.*
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE = "storage.logisticsRegistration.receive";
        /**
         * send and receive are sibling subtrees, each with its own actions declared further down.
         */
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND = "storage.logisticsRegistration.send";

        // storage.manager.*
        public final static String STORAGE_MANAGER_OUR = "storage.manager.our";
        /**
         * The storage manager our and rests branches each have read and update only.
         */
        public final static String STORAGE_MANAGER_OUR_READ = "storage.manager.our.read";
        public final static String STORAGE_MANAGER_OUR_UPDATE = "storage.manager.our.update";
        public final static String STORAGE_MANAGER_RESTS = "storage.manager.rests";
        public final static String STORAGE_MANAGER_RESTS_READ = "storage.manager.rests.read";
        public final static String STORAGE_MANAGER_RESTS_UPDATE = "storage.manager.rests.update";

        // storage.stockCenter.*
        public final static String STORAGE_STOCKCENTER_IN = "storage.stockCenter.in";
        /**
         * action and read under stockCenter in are sibling segments, so granting one does not
         * grant the other.
         */
        public final static String STORAGE_STOCKCENTER_IN_ACTION = "storage.stockCenter.in.action";
        public final static String STORAGE_STOCKCENTER_IN_READ = "storage.stockCenter.in.read";
        public final static String STORAGE_STOCKCENTER_OUT = "storage.stockCenter.out";
        public final static String STORAGE_STOCKCENTER_OUT_ACTION = "storage.stockCenter.out.action";
        public final static String STORAGE_STOCKCENTER_OUT_READ = "storage.stockCenter.out.read";

        // storage.stockmoving.*
        public final static String STORAGE_STOCKMOVING_COMMIT = "storage.stockmoving.commit";
        /**
         * The stockmoving actions have no ownership segment, so they are tested only through
         * unfiltered checks or grants of their parents.
         */
        public final static String STORAGE_STOCKMOVING_CONFIRM = "storage.stockmoving.confirm";
        public final static String STORAGE_STOCKMOVING_CREATE = "storage.stockmoving.create";
        public final static String STORAGE_STOCKMOVING_DELETE = "storage.stockmoving.delete";
        public final static String STORAGE_STOCKMOVING_PRINT = "storage.stockmoving.print";
        public final static String STORAGE_STOCKMOVING_READ = "storage.stockmoving.read";
        public final static String STORAGE_STOCKMOVING_REVOKE = "storage.stockmoving.revoke";
        public final static String STORAGE_STOCKMOVING_UPDATE = "storage.stockmoving.update";

        // specials.ePC.*
        public final static String SPECIALS_EPC_USE = "specials.ePC.use";

        // specials.pricesRead.*
        public final static String SPECIALS_PRICESREAD_RESTS = "specials.pricesRead.rests";
        /**
         * Each our price key below pairs with a rests key in the
         * PermissionGroup.SPECIALS_PRICESREAD_* arrays, with the our key listed first.
         */
        public final static String SPECIALS_PRICESREAD_OUR = "specials.pricesRead.our";

        // storage.partStocktaking.*
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING = "storage.partStocktaking.stocktaking";
        /**
         * stocktaking appears as a segment at two levels under partStocktaking. The walk treats
         * each occurrence as its own level, so "storage.partStocktaking.stocktaking" is the parent
         * of the ten actions below.
         */
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_COMMIT = "storage.partStocktaking.stocktaking.commit";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_CREATE = "storage.partStocktaking.stocktaking.create";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_DELETE = "storage.partStocktaking.stocktaking.delete";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_EXPORT = "storage.partStocktaking.stocktaking.export";
        /**
         * financialAudit and warehouseAudit are separate segments, so each audit step needs its
         * own grant or the shared parent.
         */
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_FINANCIALAUDIT = "storage.partStocktaking.stocktaking.financialAudit";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_PRINT = "storage.partStocktaking.stocktaking.print";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_READ = "storage.partStocktaking.stocktaking.read";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_REVOKE = "storage.partStocktaking.stocktaking.revoke";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_UPDATE = "storage.partStocktaking.stocktaking.update";
        public final static String STORAGE_PARTSTOCKTAKING_STOCKTAKING_WAREHOUSEAUDIT = "storage.partStocktaking.stocktaking.warehouseAudit";

        // system.loginStrategies.* / system.params.*
        public final static String SYSTEM_LOGINSTRATEGIES_WRITE = "system.loginStrategies.write";
        /**
         * write and read are siblings, so granting "system.loginStrategies.write" does not cover
         * read.
         */
        public final static String SYSTEM_LOGINSTRATEGIES_READ = "system.loginStrategies.read";
        public final static String SYSTEM_PARAMS_READ = "system.params.read";
        public final static String SYSTEM_PARAMS_WRITE = "system.params.write";

        // system.roles.*
        public final static String SYSTEM_ROLES_CREATE = "system.roles.create";
        /**
         * The four roles actions have no ownership segment.
         */
        public final static String SYSTEM_ROLES_UPDATE = "system.roles.update";
        public final static String SYSTEM_ROLES_DELETE = "system.roles.delete";
        public final static String SYSTEM_ROLES_READ = "system.roles.read";

        // system.onlineStaff.*
        public final static String SYSTEM_ONLINESTAFF_OUR = "system.onlineStaff.our";
        /**
         * This key and the rests forceLogout key make up
         * PermissionGroup.SYSTEM_ONLINESTAFF_FORCELOGOUT, with our first.
         */
        public final static String SYSTEM_ONLINESTAFF_OUR_FORCELOGOUT = "system.onlineStaff.our.forceLogout";
        public final static String SYSTEM_ONLINESTAFF_OUR_READ = "system.onlineStaff.our.read";
        public final static String SYSTEM_ONLINESTAFF_RESTS = "system.onlineStaff.rests";
        public final static String SYSTEM_ONLINESTAFF_RESTS_FORCELOGOUT = "system.onlineStaff.rests.forceLogout";
        public final static String SYSTEM_ONLINESTAFF_RESTS_READ = "system.onlineStaff.rests.read";

        // storage.billAssignments.register.in.*
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN = "storage.billAssignments.register.in";
        /**
         * register in and register out each have read, check, print, stock and audit, so a grant
         * of "storage.billAssignments.register" covers both directions, ten actions.
         */
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_READ = "storage.billAssignments.register.in.read";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_CHECK = "storage.billAssignments.register.in.check";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_PRINT = "storage.billAssignments.register.in.print";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_STOCK = "storage.billAssignments.register.in.stock";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_IN_AUDIT = "storage.billAssignments.register.in.audit";
        // storage.billAssignments.register.out.*
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT = "storage.billAssignments.register.out";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_READ = "storage.billAssignments.register.out.read";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_CHECK = "storage.billAssignments.register.out.check";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_PRINT = "storage.billAssignments.register.out.print";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_STOCK = "storage.billAssignments.register.out.stock";
        public final static String STORAGE_BILLASSIGNMENTS_REGISTER_OUT_AUDIT = "storage.billAssignments.register.out.audit";

        // storage.billAssignments.performance.*
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_OUR = "storage.billAssignments.performance.our";
        /**
         * With types ["self"], the appended OUR keeps these our performance keys and drops the
         * rests ones.
         */
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_OUR_READ = "storage.billAssignments.performance.our.read";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_OUR_EXPORT = "storage.billAssignments.performance.our.export";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_RESTS = "storage.billAssignments.performance.rests";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_RESTS_READ = "storage.billAssignments.performance.rests.read";
        public final static String STORAGE_BILLASSIGNMENTS_PERFORMANCE_RESTS_EXPORT = "storage.billAssignments.performance.rests.export";

        // storage.stockmovingSearch.*.*
        public final static String STORAGE_STOCKMOVINGSEARCH_SELF_READ = "storage.stockmovingSearch.self.read";
        /**
         * These six keys complete the stockmovingSearch branches declared above, read and export
         * for each of self, others and rests.
         */
        public final static String STORAGE_STOCKMOVINGSEARCH_SELF_EXPORT = "storage.stockmovingSearch.self.export";
        public final static String STORAGE_STOCKMOVINGSEARCH_OTHERS_READ = "storage.stockmovingSearch.others.read";
        public final static String STORAGE_STOCKMOVINGSEARCH_OTHERS_EXPORT = "storage.stockmovingSearch.others.export";
        public final static String STORAGE_STOCKMOVINGSEARCH_RESTS_READ = "storage.stockmovingSearch.rests.read";
        public final static String STORAGE_STOCKMOVINGSEARCH_RESTS_EXPORT = "storage.stockmovingSearch.rests.export";

        // storage.stockSearch.*
        public final static String STORAGE_STOCKSEARCH_DELETE = "storage.stockSearch.delete";
        /**
         * The stockSearch actions have no ownership segment: read above, plus delete, export,
         * labelPrint and update here.
         */
        public final static String STORAGE_STOCKSEARCH_EXPORT = "storage.stockSearch.export";
        public final static String STORAGE_STOCKSEARCH_LABELPRINT = "storage.stockSearch.labelPrint";
        public final static String STORAGE_STOCKSEARCH_UPDATE = "storage.stockSearch.update";

        // storage.stocktakingSearch.*.*
        public final static String STORAGE_STOCKTAKINGSEARCH_SELF_READ = "storage.stocktakingSearch.self.read";
        /**
         * These are the stocktakingSearch counterparts of the stockmovingSearch keys, with the
         * same three branches and two actions.
         */
        public final static String STORAGE_STOCKTAKINGSEARCH_SELF_EXPORT = "storage.stocktakingSearch.self.export";
        public final static String STORAGE_STOCKTAKINGSEARCH_OTHERS_READ = "storage.stocktakingSearch.others.read";
        public final static String STORAGE_STOCKTAKINGSEARCH_OTHERS_EXPORT = "storage.stocktakingSearch.others.export";
        public final static String STORAGE_STOCKTAKINGSEARCH_RESTS_READ = "storage.stocktakingSearch.rests.read";
        public final static String STORAGE_STOCKTAKINGSEARCH_RESTS_EXPORT = "storage.stocktakingSearch.rests.export";

        // storage.logisticsRegistration.*.*
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_READ = "storage.logisticsRegistration.send.read";
        /**
         * send has read, register, update, labelPrint, sign and one more action, while receive has
         * the same set without labelPrint.
         */
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_REGISTER = "storage.logisticsRegistration.send.register";
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_UPDATE = "storage.logisticsRegistration.send.update";
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_LABELPRINT = "storage.logisticsRegistration.send.labelPrint";
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_SIGN = "storage.logisticsRegistration.send.sign";
        public final static String STORAGE_LOGISTICSREGISTRATION_SEND_COFIRM = "storage.logisticsRegistration.send.cofirm";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_READ = "storage.logisticsRegistration.receive.read";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_REGISTER = "storage.logisticsRegistration.receive.register";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_UPDATE = "storage.logisticsRegistration.receive.update";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_SIGN = "storage.logisticsRegistration.receive.sign";
        public final static String STORAGE_LOGISTICSREGISTRATION_RECEIVE_COFIRM = "storage.logisticsRegistration.receive.cofirm";

        // specials.pricesRead.*.*
        public final static String SPECIALS_PRICESREAD_RESTS_TRANSFERPRICE = "specials.pricesRead.rests.transferPrice";
        /**
         * wholeSalePrice and wholeSalePrice1 to wholeSalePrice4 are five distinct segments, so a
         * grant of the wholeSalePrice key does not cover wholeSalePrice1, even though one string
         * is a prefix of the other.
         */
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE = "specials.pricesRead.rests.wholeSalePrice";
        public final static String SPECIALS_PRICESREAD_RESTS_RETAILPRICE = "specials.pricesRead.rests.retailPrice";
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE1 = "specials.pricesRead.rests.wholeSalePrice1";
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE2 = "specials.pricesRead.rests.wholeSalePrice2";
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE3 = "specials.pricesRead.rests.wholeSalePrice3";
        public final static String SPECIALS_PRICESREAD_RESTS_WHOLESALEPRICE4 = "specials.pricesRead.rests.wholeSalePrice4";
        public final static String SPECIALS_PRICESREAD_RESTS_PURCHASEDPRICE = "specials.pricesRead.rests.purchasedPrice";
        public final static String SPECIALS_PRICESREAD_RESTS_PLATFORMPRICE = "specials.pricesRead.rests.platformPrice";
        /**
         * The our price keys match ".our", so a types-filtered isHasOr over a PermissionGroup
         * price pair with types ["self"] keeps the our key and drops the rests key.
         */
        public final static String SPECIALS_PRICESREAD_OUR_TRANSFERPRICE = "specials.pricesRead.our.transferPrice";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE = "specials.pricesRead.our.wholeSalePrice";
        public final static String SPECIALS_PRICESREAD_OUR_RETAILPRICE = "specials.pricesRead.our.retailPrice";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE1 = "specials.pricesRead.our.wholeSalePrice1";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE2 = "specials.pricesRead.our.wholeSalePrice2";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE3 = "specials.pricesRead.our.wholeSalePrice3";
        public final static String SPECIALS_PRICESREAD_OUR_WHOLESALEPRICE4 = "specials.pricesRead.our.wholeSalePrice4";
        public final static String SPECIALS_PRICESREAD_OUR_PURCHASEDPRICE = "specials.pricesRead.our.purchasedPrice";
        public final static String SPECIALS_PRICESREAD_OUR_PLATFORMPRICE = "specials.pricesRead.our.platformPrice";

        // sales.sales.self.*
        public final static String SALES_SALES_SELF_READ = "sales.sales.self.read";
        /**
         * Only self keys for sales.sales are declared here. The others and rests forms appear only
         * as literals in PermissionGroup arrays.
         */
        public final static String SALES_SALES_SELF_URGENTSALE = "sales.sales.self.urgentSale";
        public final static String SALES_SALES_SELF_UPDATE = "sales.sales.self.update";
        public final static String SALES_SALES_SELF_SUBMIT = "sales.sales.self.submit";
        public final static String SALES_SALES_SELF_SUBMITRECALL = "sales.sales.self.submitRecall";
        /**
         * sellBelowCost has no PermissionGroup array and is declared only for self, so it is
         * tested as this single key.
         */
        public final static String SALES_SALES_SELF_SELLBELOWCOST = "sales.sales.self.sellBelowCost";
        public final static String SALES_SALES_SELF_STOCKOUT = "sales.sales.self.stockOut";
        public final static String SALES_SALES_SELF_PRINT = "sales.sales.self.print";
        public final static String SALES_SALES_SELF_SETTLE = "sales.sales.self.settle";
        public final static String SALES_SALES_SELF_SETTLESTOCKOUT = "sales.sales.self.settleStockOut";
        /**
         * PermissionGroup.SALES_SALES_UPDATEURGENTPRICE lists this key first, followed by its
         * others and rests forms.
         */
        public final static String SALES_SALES_SELF_UPDATEURGENTPRICE = "sales.sales.self.updateUrgentPrice";

        // sales.stocksPrices.*.*
        public final static String SALES_STOCKSPRICES_OUR_SALEPRICES = "sales.stocksPrices.our.salePrices";
        /**
         * salePrices and purchasesPrices are sibling segments under each branch, so a grant of one
         * leaves the other uncovered.
         */
        public final static String SALES_STOCKSPRICES_OUR_PURCHASESPRICES = "sales.stocksPrices.our.purchasesPrices";
        public final static String SALES_STOCKSPRICES_RESTS_SALEPRICES = "sales.stocksPrices.rests.salePrices";
        public final static String SALES_STOCKSPRICES_RESTS_PURCHASESPRICES = "sales.stocksPrices.rests.purchasesPrices";

        // ---- from PermsTreeUtils.7 ----

        /**
         * 工作台
         */
        public static final String WORKBENCH = "workbench";

        /**
         * 工作台-本月商品在修辆统计
         */
        public static final String WORKBENCH_REPAIRSTATISTIC_OUR = "workbench.repairStatistic.our";
        /**
         * 工作台-本月商品在修辆统计-查看
         */
        public static final String WORKBENCH_REPAIRSTATISTIC_OUR_READ = "workbench.repairStatistic.our.read";

        /**
         * 工作台-本月滞留车辆
         */
        public static final String WORKBENCH_RETAINVEHICLE_OUR = "workbench.retainVehicle.our";

        /**
         * 工作台-本月滞留车辆-查看
         */
        public static final String WORKBENCH_RETAINVEHICLE_OUR_READ = "workbench.retainVehicle.our.read";

        /**
         * 平台
         */
        public static final String TRANSACTION_PLATFORMS = "transaction.platforms";

        /**
         * 平台-授权
         */
        public static final String TRANSACTION_PLATFORMS_AUTHOR = "transaction.platforms.author";

        /**
         * 平台-合作方
         */
        public static final String TRANSACTION_PLATFORMS_COOPERATOR = "transaction.platforms.cooperator";

        /**
         * 平台-参数设置
         */
        public static final String TRANSACTION_PLATFORMS_PARAMSSETTINGS = "transaction.platforms.paramsSettings";

        /**
         * 平台-配件上下架
         */
        public static final String TRANSACTION_PLATFORMS_PARTSUPDOWN = "transaction.platforms.partsUpDown";

        /**
         * 平台-查询
         */
        public static final String TRANSACTION_PLATFORMS_READ = "transaction.platforms.read";

        /**
         * 平台-平台账单
         */
        public static final String TRANSACTION_PLATFORMBILLS = "transaction.platformBills";

        /**
         * 平台账单-售后
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE = "transaction.platformBills.afterPurchase";
        /**
         * 平台账单-售后-他人
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE + ".others";
        /**
         * 平台账单-售后-他人-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS_READ = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS + ".read";
        /**
         * 平台账单-售后-他人-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS_TORETURN = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS + ".toReturn";
        /**
         * 平台账单-售后-他人-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS_CANCEL = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS + ".cancel";
        /**
         * 平台账单-售后-他人-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS_EXPORT = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_OTHERS + ".export";
        /**
         * 平台账单-售后-其余
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE + ".rests";
        /**
         * 平台账单-售后-其余-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS_READ = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS + ".read";
        /**
         * 平台账单-售后-其余-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS_TORETURN = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS + ".toReturn";
        /**
         * 平台账单-售后-其余-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS_CANCEL = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS + ".cancel";
        /**
         * 平台账单-售后-其余-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS_EXPORT = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_RESTS + ".export";
        /**
         * 平台账单-售后-个人
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE + ".self";
        /**
         * 平台账单-售后-个人-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF_READ = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF + ".read";
        /**
         * 平台账单-售后-个人-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF_TORETURN = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF + ".toReturn";
        /**
         * 平台账单-售后-个人-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF_CANCEL = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF + ".cancel";
        /**
         * 平台账单-售后-个人-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF_EXPORT = TRANSACTION_PLATFORMBILLS_AFTERPURCHASE_SELF + ".export";


        /**
         * 平台账单-销售后售后
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE = "transaction.platformBills.saleAfterSale";
        /**
         * 平台账单-销售后售后-他人
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE + ".others";
        /**
         * 平台账单-销售后售后-他人-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_READ = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".read";
        /**
         * 平台账单-销售后售后-他人-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_TORETURN = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".toReturn";
        /**
         * 平台账单-销售后售后-他人-审核
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_AUDIT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".audit";
        /**
         * 平台账单-销售后售后-他人-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_CANCEL = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".cancel";
        /**
         * 平台账单-销售后售后-他人-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS_EXPORT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_OTHERS + ".export";
        /**
         * 平台账单-销售后售后-其余
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE + ".rests";
        /**
         * 平台账单-销售后售后-其余-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_READ = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".read";
        /**
         * 平台账单-销售后售后-其余-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_TORETURN = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".toReturn";
        /**
         * 平台账单-销售后售后-其余-审核
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_AUDIT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".audit";
        /**
         * 平台账单-销售后售后-其余-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_CANCEL = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".cancel";
        /**
         * 平台账单-销售后售后-其余-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS_EXPORT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_RESTS + ".export";
        /**
         * 平台账单-销售后售后-个人
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE + ".self";
        /**
         * 平台账单-销售后售后-个人-查询
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_READ = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".read";
        /**
         * 平台账单-销售后售后-个人-转回收
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_TORETURN = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".toReturn";
        /**
         * 平台账单-销售后售后-个人-审核
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_AUDIT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".audit";
        /**
         * 平台账单-销售后售后-个人-取消
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_CANCEL = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".cancel";
        /**
         * 平台账单-销售后售后-个人-导出
         */
        public static final String TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF_EXPORT = TRANSACTION_PLATFORMBILLS_SALEAFTERSALE_SELF + ".export";


        /**
         * 平台-店铺
         */
        public static final String TRANSACTION_STORE = "transaction.store";

        /**
         * 平台-加盟
         */
        public static final String TRANSACTION_FRANCHISE = "transaction.franchise";
        /**
         * 平台-加盟-查询
         */
        public static final String TRANSACTION_FRANCHISE_READ = TRANSACTION_FRANCHISE + ".read";
        /**
         * 平台-加盟-修改
         */
        public static final String TRANSACTION_FRANCHISE_UPDATE = TRANSACTION_FRANCHISE + ".update";
    }

    /**
     * Each array lists the forms of one action across branches, usually our or self first, then
     * toOur or others, then rests, and fits the varargs of isHasOr, where any one grant suffices.
     * The class initializer fills them in textual order, so each merged array must come after its
     * parts; Java rejects a forward reference by simple name there. Example:
     * BASICS_COOPERATORS_READ holds the 12 keys of its four parts, customer keys first. The keys
     * are literals, so a change to a Permission constant must be repeated here.
     */
    public static final class PermissionGroup {

        /**  创建所有类型的业务伙伴 */
        public static final String[] BASICS_COOPERATORS_CREATE = new String[]{"basics.cooperators.createCustomer", "basics.cooperators.createSupplier", "basics.cooperators.createLogistics", "basics.cooperators.createInsuranceCompany"};
        /**  客户-查询 */
        public static final String[] BASICS_COOPERATORS_READCUSTOMER = new String[]{"basics.cooperators.our.readCustomer", "basics.cooperators.toOur.readCustomer", "basics.cooperators.rests.readCustomer"};
        /**  供应商-查询 */
        public static final String[] BASICS_COOPERATORS_READSUPPLIER = new String[]{"basics.cooperators.our.readSupplier", "basics.cooperators.toOur.readSupplier", "basics.cooperators.rests.readSupplier"};
        /**  物流公司-查询 */
        public static final String[] BASICS_COOPERATORS_READLOGISTICS = new String[]{"basics.cooperators.our.readLogistics", "basics.cooperators.toOur.readLogistics", "basics.cooperators.rests.readLogistics"};
        /**  保险公司-查询 */
        public static final String[] BASICS_COOPERATORS_READINSURANCECOMPANY = new String[]{"basics.cooperators.our.readInsuranceCompany", "basics.cooperators.toOur.readInsuranceCompany", "basics.cooperators.rests.readInsuranceCompany"};
        /**  所有业务伙伴-查询 */
        public static final String[] BASICS_COOPERATORS_READ = mergeArray(BASICS_COOPERATORS_READCUSTOMER, BASICS_COOPERATORS_READSUPPLIER, BASICS_COOPERATORS_READLOGISTICS, BASICS_COOPERATORS_READINSURANCECOMPANY);

        /**  所有业务伙伴-修改业务和联系人信息 */
        public static final String[] BASICS_COOPERATORS_UPDATEBASICANDCONTACTS = new String[]{"basics.cooperators.our.updateBasicAndContacts", "basics.cooperators.toOur.updateBasicAndContacts", "basics.cooperators.rests.updateBasicAndContacts"};
        /**  客户-更新 */
        public static final String[] BASICS_COOPERATORS_UPDATECUSTOMER = new String[]{"basics.cooperators.our.updateCustomer", "basics.cooperators.toOur.updateCustomer", "basics.cooperators.rests.updateCustomer"};
        /**  供应商-更新 */
        public static final String[] BASICS_COOPERATORS_UPDATESUPPLIER = new String[]{"basics.cooperators.our.updateSupplier", "basics.cooperators.toOur.updateSupplier", "basics.cooperators.rests.updateSupplier"};
        /**  物流公司-更新 */
        public static final String[] BASICS_COOPERATORS_UPDATELOGISTICS = new String[]{"basics.cooperators.our.updateLogistics", "basics.cooperators.toOur.updateLogistics", "basics.cooperators.rests.updateLogistics"};

        /* 销售 */

        /** 销售单-查询 */
        public static final String[] SALES_SALES_READ = new String[]{"sales.sales.self.read", "sales.sales.others.read", "sales.sales.rests.read"};
        /** 销售单-修改 */
        public static final String[] SALES_SALES_UPDATE = new String[]{"sales.sales.self.update", "sales.sales.others.update", "sales.sales.rests.update"};
        /** 销售单-删除 */
        public static final String[] SALES_SALES_DELETE = new String[]{"sales.sales.self.delete", "sales.sales.others.delete", "sales.sales.rests.delete"};
        /** 销售单-提交撤回 */
        public static final String[] SALES_SALES_SUBMITRECALL = new String[]{"sales.sales.self.submitRecall", "sales.sales.others.submitRecall", "sales.sales.rests.submitRecall"};
        /** 销售单-修改急单价 */
        public static final String[] SALES_SALES_UPDATEURGENTPRICE = new String[]{"sales.sales.self.updateUrgentPrice", "sales.sales.others.updateUrgentPrice", "sales.sales.rests.updateUrgentPrice"};
        /** 销售单-提交 */
        public static final String[] SALES_SALES_SUBMIT = new String[]{"sales.sales.self.submit", "sales.sales.others.submit", "sales.sales.rests.submit"};
        /** 销售单-急销 */
        public static final String[] SALES_SALES_URGENTSALE = new String[]{"sales.sales.self.urgentSale", "sales.sales.others.urgentSale", "sales.sales.rests.urgentSale"};
        /** 销售单-结算出库 */
        public static final String[] SALES_SALES_SETTLESTOCKOUT = new String[]{"sales.sales.self.settleStockOut", "sales.sales.others.settleStockOut", "sales.sales.rests.settleStockOut"};
        /** 销售单-结算 */
        public static final String[] SALES_SALES_SETTLE = new String[]{"sales.sales.self.settle", "sales.sales.others.settle", "sales.sales.rests.settle"};
        /** 销售单-打印 */
        public static final String[] SALES_SALES_PRINT = new String[]{"sales.sales.self.print", "sales.sales.others.print", "sales.sales.rests.print"};

        /* 配件入库 */
        /** 配件入库单-查询 */
        public static final String[] PURCHASES_ARRIVALS_READ = new String[]{"purchases.arrivals.self.read", "purchases.arrivals.others.read", "purchases.arrivals.rests.read"};
        /** 配件入库单-修改 */
        public static final String[] PURCHASES_ARRIVALS_UPDATE = new String[]{"purchases.arrivals.self.update", "purchases.arrivals.others.update", "purchases.arrivals.rests.update"};
        /** 配件入库单-删除 */
        public static final String[] PURCHASES_ARRIVALS_DELETE = new String[]{"purchases.arrivals.self.delete", "purchases.arrivals.others.delete", "purchases.arrivals.rests.delete"};
        /** 配件入库单-提交撤回 */
        public static final String[] PURCHASES_ARRIVALS_SUBMITRECALL = new String[]{"purchases.arrivals.self.submitRecall", "purchases.arrivals.others.submitRecall", "purchases.arrivals.rests.submitRecall"};
        /** 配件入库单-提交 */
        public static final String[] PURCHASES_ARRIVALS_SUBMIT = new String[]{"purchases.arrivals.self.submit", "purchases.arrivals.others.submit", "purchases.arrivals.rests.submit"};
        /** 配件入库单-结算入库 */
        public static final String[] PURCHASES_ARRIVALS_SETTLESTOCKIN = new String[]{"purchases.arrivals.self.settleStockIn", "purchases.arrivals.others.settleStockIn", "purchases.arrivals.rests.settleStockIn"};
        /** 配件入库单-结算 */
        public static final String[] PURCHASES_ARRIVALS_SETTLE = new String[]{"purchases.arrivals.self.settle", "purchases.arrivals.others.settle", "purchases.arrivals.rests.settle"};
        /** 配件入库单-打印 */
        public static final String[] PURCHASES_ARRIVALS_PRINT = new String[]{"purchases.arrivals.self.print", "purchases.arrivals.others.print", "purchases.arrivals.rests.print"};

        /* -- 急采 -- */
        /** 急采-订单确认及入库-查询 */
        public static final String[] PURCHASES_URGENTS_CONFIRMANDCREATE_READ = new String[]{"purchases.urgents.confirmAndCreate.our.read", "purchases.urgents.confirmAndCreate.rests.read"};
        /** 急采-订单确认及入库-订单确认 */
        public static final String[] PURCHASES_URGENTS_CONFIRMANDCREATE_CONFIRM = new String[]{"purchases.urgents.confirmAndCreate.our.confirm", "purchases.urgents.confirmAndCreate.rests.confirm"};
        /** 急采-订单确认及入库-库存冲减 */
        public static final String[] PURCHASES_URGENTS_CONFIRMANDCREATE_STOCKWRITEDOWN = new String[]{"purchases.urgents.confirmAndCreate.our.stockWriteDown", "purchases.urgents.confirmAndCreate.rests.stockWriteDown"};
        /** 急采-结算-查询 */
        public static final String[] PURCHASES_URGENTS_SETTLE_READ = new String[]{"purchases.urgents.settle.self.read", "purchases.urgents.settle.others.read", "purchases.urgents.settle.rests.read"};
        /** 急采-查询 */
        public static final String[] PURCHASES_URGENTS_READ = mergeArray(PURCHASES_URGENTS_CONFIRMANDCREATE_READ, PURCHASES_URGENTS_SETTLE_READ);
        /** 急采-结算-删除 */
        public static final String[] PURCHASES_URGENTS_SETTLE_DELETE = new String[]{"purchases.urgents.settle.self.delete", "purchases.urgents.settle.others.delete", "purchases.urgents.settle.rests.update"};
        /** 急采-结算-修改 */
        public static final String[] PURCHASES_URGENTS_SETTLE_UPDATE = new String[]{"purchases.urgents.settle.self.update", "purchases.urgents.settle.others.update", "purchases.urgents.settle.rests.update"};
        /** 急采-结算-拆单 */
        public static final String[] PURCHASES_URGENTS_SETTLE_SPLIT = new String[]{"purchases.urgents.settle.self.split", "purchases.urgents.settle.others.split", "purchases.urgents.settle.rests.split"};
        /** 急采-结算-结算入库 */
        public static final String[] PURCHASES_URGENTS_SETTLE_SETTLESTOCKIN = new String[]{"purchases.urgents.settle.self.settleStockIn", "purchases.urgents.settle.others.settleStockIn", "purchases.urgents.settle.rests.settleStockIn"};
        /** 急采-结算-打印 */
        public static final String[] PURCHASES_URGENTS_SETTLE_PRINT = new String[]{"purchases.urgents.settle.self.print", "purchases.urgents.settle.others.print", "purchases.urgents.settle.rests.print"};

        /* 设置 */
        /** 在线人员-查询 */
        public static final String[] SYSTEM_ONLINESTAFF_READ = new String[]{"system.onlineStaff.our.read", "system.onlineStaff.rests.read"};
        /** 在线人员-强制离线 */
        public static final String[] SYSTEM_ONLINESTAFF_FORCELOGOUT = new String[]{"system.onlineStaff.our.forceLogout", "system.onlineStaff.rests.forceLogout"};

        /* 报价篮 */
        /** 报价篮-查询 */
        public static final String[] SALES_QUOTATIONBASKETS_READ = new String[]{"sales.quotationBaskets.self.read", "sales.quotationBaskets.others.read"};
        /** 报价篮-修改 */
        public static final String[] SALES_QUOTATIONBASKETS_UPDATE = new String[]{"sales.quotationBaskets.self.update", "sales.quotationBaskets.others.update"};
        /** 报价篮-删除 */
        public static final String[] SALES_QUOTATIONBASKETS_DELETE = new String[]{"sales.quotationBaskets.self.delete", "sales.quotationBaskets.others.delete"};

        /* 销售订单、销售单-个人-创建 */
        public static final String[] SALES_SELF_CREATE = new String[]{"sales.orders.self.create", "sales.sales.self.create"};

        /** 配件销售订单-修改 */
        public static final String[] SALES_ORDERS_UPDATE = new String[]{"sales.orders.self.update", "sales.orders.others.update", "sales.orders.rests.update"};
        /** 配件销售订单-提交 */
        public static final String[] SALES_ORDERS_SUBMIT = new String[]{"sales.orders.self.submit", "sales.orders.others.submit", "sales.orders.rests.submit"};

        /* 维修-综合信息-质检单 */
        /** 车辆质检单-查询 */
        public static final String[] REPAIRS_COMPREHENSIVE_CHECKREPORT_READ = new String[]{"repairs.comprehensive.checkReport.our.read", "repairs.comprehensive.checkReport.rests.read"};
        /** 所有维修单-创建 */
        public static final String[] REPAIRS_CREATE = new String[]{"repairs.bill.our.create", "repairs.washing.bill.self.create"};
        /**  维修单-查询 */
        public static final String[] REPAIRS_BILL_READ = new String[]{"repairs.bill.self.read", "repairs.bill.others.read"};
        /**  维修单-修改 */
        public static final String[] REPAIRS_BILL_UPDATE = new String[]{"repairs.bill.self.update", "repairs.bill.others.update"};
        /**  维修单-删除 */
        public static final String[] REPAIRS_BILL_DELETE = new String[]{"repairs.bill.self.delete", "repairs.bill.others.delete"};
        /**  维修单-复检 */
        public static final String[] REPAIRS_BILL_REINSPECT = new String[]{"repairs.bill.self.reinspect", "repairs.bill.others.reinspect"};
        /**  维修单-报价确认 */
        public static final String[] REPAIRS_BILL_OFFERCONFIRM = new String[]{"repairs.bill.self.offerConfirm", "repairs.bill.others.offerConfirm"};
        /**  维修单-结算确认 */
        public static final String[] REPAIRS_BILL_SETTLECONFIRM = new String[]{"repairs.bill.self.settleConfirm", "repairs.bill.others.settleConfirm"};
        /**  维修工时单-结算确认 */
        public static final String[] REPAIRS_BILL_UPDATEITEMSETTLECONFIRM = new String[]{"repairs.bill.self.updateItemSettleConfirm", "repairs.bill.others.updateItemSettleConfirm"};
        /**  维修配件单-结算确认 */
        public static final String[] REPAIRS_BILL_UPDATEPARTSETTLECONFIRM = new String[]{"repairs.bill.self.updatePartSettleConfirm", "repairs.bill.others.updatePartSettleConfirm"};
        /**  维修费用单-结算确认 */
        public static final String[] REPAIRS_BILL_UPDATEEXTRAFEESETTLECONFIRM = new String[]{"repairs.bill.self.updateExtraFeeSettleConfirm", "repairs.bill.others.updateExtraFeeSettleConfirm"};

        /* 洗美单 */
        /**  洗美单-查询 */
        public static final String[] REPAIRS_WASHING_BILL_READ = new String[]{"repairs.washing.bill.self.read", "repairs.washing.bill.others.read"};
        /**  洗美单-删除 */
        public static final String[] REPAIRS_WASHING_BILL_DELETE = new String[]{"repairs.washing.bill.self.delete", "repairs.washing.bill.others.delete"};
        /**  洗美单-修改 */
        public static final String[] REPAIRS_WASHING_BILL_UPDATE = new String[]{"repairs.washing.bill.self.update", "repairs.washing.bill.others.update"};
        /**  洗美单-开始施工 */
        public static final String[] REPAIRS_WASHING_BILL_START = new String[]{"repairs.washing.bill.self.start", "repairs.washing.bill.others.start"};
        /**  洗美单-开单结算 */
        public static final String[] REPAIRS_WASHING_BILL_SETTLE = new String[]{"repairs.washing.bill.self.settle", "repairs.washing.bill.others.settle"};

        /* 特批查看 */
        /**  特批查看 零售价 */
        public static final String[] SPECIALS_PRICESREAD_RETAILPRICE = new String[]{"specials.pricesRead.our.retailPrice", "specials.pricesRead.rests.retailPrice"};
        /**  特批查看 平台价 */
        public static final String[] SPECIALS_PRICESREAD_PLATFORMPRICE = new String[]{"specials.pricesRead.our.platformPrice", "specials.pricesRead.rests.platformPrice"};
        /**  特批查看 调拨价 */
        public static final String[] SPECIALS_PRICESREAD_TRANSFERPRICE = new String[]{"specials.pricesRead.our.transferPrice", "specials.pricesRead.rests.transferPrice"};
        /**  特批查看 批发价 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE = new String[]{"specials.pricesRead.our.wholeSalePrice", "specials.pricesRead.rests.wholeSalePrice"};
        /**  特批查看 批发价 1 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE1 = new String[]{"specials.pricesRead.our.wholeSalePrice1", "specials.pricesRead.rests.wholeSalePrice1"};
        /**  特批查看 批发价 2 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE2 = new String[]{"specials.pricesRead.our.wholeSalePrice2", "specials.pricesRead.rests.wholeSalePrice2"};
        /**  特批查看 批发价 3 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE3 = new String[]{"specials.pricesRead.our.wholeSalePrice3", "specials.pricesRead.rests.wholeSalePrice3"};
        /**  特批查看 批发价 4 */
        public static final String[] SPECIALS_PRICESREAD_WHOLESALEPRICE4 = new String[]{"specials.pricesRead.our.wholeSalePrice4", "specials.pricesRead.rests.wholeSalePrice4"};
    }
}
