/*
 * Wraps a set of server requests as static methods that each return an RxJava Observable. Every
 * method gets an ApiService from the shared ApiManager instance, calls the matching endpoint and
 * sets threading so the request runs on the IO scheduler and results arrive on the Android main
 * thread. Some methods build a fresh parameter map from their arguments. Others forward a caller's
 * map, and three of these write extra keys into that caller-owned map before sending. The only
 * state kept here is the page size constant.
 */
package project.sirui.epclib.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.commonlib.entity.Page;
import project.sirui.commonlib.entity.ResultData;
import project.sirui.commonlib.net.api.ApiManager;
import project.sirui.epclib.entity.EpcAccountsAuthDetail;
import project.sirui.epclib.entity.EpcAccountsCurrenciesDetail;
import project.sirui.epclib.entity.EpcAccountsRechargeRule;
import project.sirui.epclib.entity.EpcAccountsRechargesPay;
import project.sirui.epclib.entity.EpcAccountsRechargesPayCrypto;
import project.sirui.epclib.entity.EpcAccountsRechargesResult;
import project.sirui.epclib.entity.EpcBrand;
import project.sirui.epclib.entity.EpcBrandPartSearchPart;
import project.sirui.epclib.entity.EpcCommonUse;
import project.sirui.epclib.entity.EpcHistoryPart;
import project.sirui.epclib.entity.EpcHistoryVin;
import project.sirui.epclib.entity.EpcOeSearchPartBrand;
import project.sirui.epclib.entity.EpcOeSearchPrice;
import project.sirui.epclib.entity.EpcOeSearchReplacePart;
import project.sirui.epclib.entity.EpcOeSearchVehicleSeries;
import project.sirui.epclib.entity.EpcPartLocalInterchangeable;
import project.sirui.epclib.entity.EpcPartLocalStorage;
import project.sirui.epclib.entity.EpcPartName;
import project.sirui.epclib.entity.EpcStructureTreeGroup;
import project.sirui.epclib.entity.EpcStructureTreeKeywordGroup;
import project.sirui.epclib.entity.EpcStructureTreePart;
import project.sirui.epclib.entity.EpcStructureTreeSection;
import project.sirui.epclib.entity.EpcVehicleModel;
import project.sirui.epclib.entity.EpcVehicleModelAll;
import project.sirui.epclib.entity.EpcVin;

/**
 * Http 管理
 */
public class HttpManager {
    /**
     * Page size that epcPartLocalStorage writes into its request map; in this class no other
     * method adds it.
     */
    public static final int PAGE_SIZE = 15;

    /**
     * 创建账户
     */
    public static Observable<ResultData<Object>> epcAccountsCreate() {
        // Every wrapper below has this shape: subscribeOn puts the request on the RxJava IO
        // scheduler, and observeOn moves emissions, errors included, to the Android main thread so
        // subscribers can touch views directly.
        return ApiManager.getInstance().create(ApiService.class)
                .epcAccountsCreate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取账户金额详情
     */
    public static Observable<ResultData<EpcAccountsCurrenciesDetail>> epcAccountsCurrenciesDetail() {
        return ApiManager.getInstance().create(ApiService.class)
                .epcAccountsCurrenciesDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过VIN查询历史记录
     */
    public static Observable<ResultData<List<EpcHistoryVin>>> epcHistoryVin() {
        return ApiManager.getInstance().create(ApiService.class)
                .epcHistoryVin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 常用品牌（按品牌分组）
     */
    public static Observable<ResultData<List<EpcCommonUse>>> epcCommonUseList() {
        // The type key is always vehicleBrand, so this wrapper cannot ask for any other common-use
        // kind; a new map is built per call, so calls never share parameters.
        Map<String, Object> maps = new HashMap<>();
        maps.put("type", "vehicleBrand");

        return ApiManager.getInstance().create(ApiService.class)
                .epcCommonUseList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存常用车型
     */
    public static Observable<ResultData<Object>> epcCommonUseSave(Map<String, Object> map) {
        // The caller's map is forwarded as is, so its keys make up the whole request body and
        // nothing is validated here.
        return ApiManager.getInstance().create(ApiService.class)
                .epcCommonUseSave(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取品牌列表
     */
    public static Observable<ResultData<List<EpcBrand>>> epcBrand() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("name", "");

        return ApiManager.getInstance().create(ApiService.class)
                .epcBrand(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取品牌车型信息
     */
    public static Observable<ResultData<EpcVehicleModel>> epcVehicleModel(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcVehicleModel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车型列表
     */
    public static Observable<ResultData<List<EpcVehicleModelAll>>> epcVehicleModelAll(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcVehicleModelAll(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * VIN 零件搜索
     */
    public static Observable<ResultData<List<EpcVin>>> epcVin(String vin) {
        // The VIN is sent exactly as given under the vin key, with no trimming, case change or
        // length check in this method.
        Map<String, Object> map = new HashMap<>();
        map.put("vin", vin);

        return ApiManager.getInstance().create(ApiService.class)
                .epcVin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车型分组
     */
    public static Observable<ResultData<List<EpcStructureTreeGroup>>> epcStructureTreeGroup(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcStructureTreeGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车型系统
     */
    public static Observable<ResultData<List<EpcStructureTreeSection>>> epcStructureTreeSection(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcStructureTreeSection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车型系列和系统
     */
    public static Observable<ResultData<List<EpcStructureTreeSection>>> epcStructureTreeSub(Map<String, Object> map) {
        // Returns the same element type as epcStructureTreeSection and epcStructureTreeSectionSub,
        // so one section model is parsed for all three endpoints.
        return ApiManager.getInstance().create(ApiService.class)
                .epcStructureTreeSub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车型子系统
     */
    public static Observable<ResultData<List<EpcStructureTreeSection>>> epcStructureTreeSectionSub(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcStructureTreeSectionSub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车型零件
     */
    public static Observable<ResultData<EpcStructureTreePart>> epcStructureTreePart(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcStructureTreePart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取历史零件
     */
    public static Observable<ResultData<List<EpcHistoryPart>>> epcHistoryPart(int type) {
        // The caller chooses type, but onlyOE is always true for this lookup; the delete call
        // below sends type alone without that flag.
        Map<String, Object> maps = new HashMap<>();
        maps.put("type", type);
        maps.put("onlyOE", true);

        return ApiManager.getInstance().create(ApiService.class)
                .epcHistoryPart(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除历史零件
     */
    public static Observable<ResultData<Object>> epcHistoryPartDelete(int type) {
        // Only type is sent and no per-item key, so this request cannot name a single history
        // entry.
        Map<String, Object> maps = new HashMap<>();
        maps.put("type", type);

        return ApiManager.getInstance().create(ApiService.class)
                .epcHistoryPartDelete(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 零件名称模糊搜索候选词
     */
    public static Observable<ResultData<EpcPartName>> epcPartNames(String keyword) {
        // The keyword goes out verbatim, one request per call, with no debouncing or caching in
        // this method.
        Map<String, Object> maps = new HashMap<>();
        maps.put("keyword", keyword);

        return ApiManager.getInstance().create(ApiService.class)
                .epcPartNames(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 精准OE搜索零件品牌
     */
    public static Observable<ResultData<List<EpcOeSearchPartBrand>>> epcOeSearchPartBrand(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcOeSearchPartBrand(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * OE 号零件报价
     */
    public static Observable<ResultData<List<EpcOeSearchPrice>>> epcOeSearchPrice(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcOeSearchPrice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 精准OE搜索车型
     */
    public static Observable<ResultData<EpcOeSearchVehicleSeries>> epcOeSearchVehicleSeries(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcOeSearchVehicleSeries(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 方案零件对应替换零件
     */
    public static Observable<ResultData<List<EpcOeSearchReplacePart>>> epcOeSearchReplacePart(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcOeSearchReplacePart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 品牌零件精准搜索零件
     */
    public static Observable<ResultData<List<EpcBrandPartSearchPart>>> epcBrandPartSearchPart(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcBrandPartSearchPart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 零件库存
     */
    public static Observable<ResultData<Page<EpcPartLocalStorage>>> epcPartLocalStorage(Map<String, Object> map) {
        // Writes pageSize into the caller's own map, replacing any value already there. A map
        // reused for the next page still carries 15 and whatever other keys the caller set.
        map.put("pageSize", PAGE_SIZE);

        return ApiManager.getInstance().create(ApiService.class)
                .epcPartLocalStorage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通用零件
     */
    public static Observable<ResultData<Page<EpcPartLocalInterchangeable>>> epcPartLocalInterchangeable(Map<String, Object> map) {
        // Unlike epcPartLocalStorage this adds no pageSize, so any paging keys must come from the
        // caller's map.
        return ApiManager.getInstance().create(ApiService.class)
                .epcPartLocalInterchangeable(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 车型分组关键组
     */
    public static Observable<ResultData<EpcStructureTreeKeywordGroup>> epcStructureTreeKeywordGroup(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .epcStructureTreeKeywordGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取充值规则列表
     */
    public static Observable<ResultData<List<EpcAccountsRechargeRule>>> epcAccountsRechargeRulesList() {
        return ApiManager.getInstance().create(ApiService.class)
                .epcAccountsRechargeRulesList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取余额变更权限详情
     */
    public static Observable<ResultData<EpcAccountsAuthDetail>> epcAccountsAuthDetail() {
        return ApiManager.getInstance().create(ApiService.class)
                .epcAccountsAuthDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 生成充值信息
     */
    public static Observable<ResultData<EpcAccountsRechargesPay>> epcAccountsRechargesPay(Map<String, Object> map) {
        // Puts a fixed payType into the caller's map and overwrites any payType already set; the
        // variant below writes a different fixed value and expects a different response type.
        map.put("payType", "unionpay-app");

        return ApiManager.getInstance().create(ApiService.class)
                .epcAccountsRechargesPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 生成充值信息（小程序使用）
     */
    public static Observable<ResultData<EpcAccountsRechargesPayCrypto>> epcAccountsRechargesPayCrypto(Map<String, Object> map) {
        // Same in-place payType write as epcAccountsRechargesPay but with its own value, and the
        // reply is parsed as EpcAccountsRechargesPayCrypto rather than EpcAccountsRechargesPay.
        map.put("payType", "unionpay-xcx");

        return ApiManager.getInstance().create(ApiService.class)
                .epcAccountsRechargesPayCrypto(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询支付结果
     */
    public static Observable<ResultData<EpcAccountsRechargesResult>> epcAccountsRechargesResult(String tn) {
        Map<String, Object> map = new HashMap<>();
        // The tn argument is sent under the key code, not tn.
        map.put("code", tn);

        return ApiManager.getInstance().create(ApiService.class)
                .epcAccountsRechargesResult(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
