package project.sirui.epclib.net;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import project.sirui.commonlib.entity.Page;
import project.sirui.commonlib.entity.ResultData;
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

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 请求接口
 */
public interface ApiService {

    /**
     * 常用件-列表数据
     * @param fields vin=""
     */
    @Headers("url_flag:erp")
    @POST("epc/common-use/list")
    Observable<ResultData<List<EpcCommonUse>>> epcCommonUseList(@Body Map<String, Object> fields);

    /**
     * 常用件-保存
     * @param fields vin=""，brand_id=""，sub_brand_id=""，part_number=""，part_spec=""
     */
    @Headers("url_flag:erp")
    @POST("epc/common-use/save")
    Observable<ResultData<Object>> epcCommonUseSave(@Body Map<String, Object> fields);

    /**
     * VIN码识别记录
     */
    @Headers("url_flag:erp")
    @POST("epc/history/vin")
    Observable<ResultData<List<EpcHistoryVin>>> epcHistoryVin();

    /**
     * 件号识别记录
     * @param fields vin=""，pagination=""，params=""，sort=""
     */
    @Headers("url_flag:erp")
    @POST("epc/history/part")
    Observable<ResultData<List<EpcHistoryPart>>> epcHistoryPart(@Body Map<String, Object> fields);

    /**
     * 件号识别记录删除
     * @param fields ids=[]
     */
    @Headers("url_flag:erp")
    @POST("epc/history/part-delete")
    Observable<ResultData<Object>> epcHistoryPartDelete(@Body Map<String, Object> fields);

    /**
     * 车系结构树分组
     * @param fields vin=""
     */
    @Headers("url_flag:erp")
    @POST("epc/structure-tree/group")
    Observable<ResultData<List<EpcStructureTreeGroup>>> epcStructureTreeGroup(@Body Map<String, Object> fields);

    /**
     * 查询一级子目录
     * @param fields is_leaf=""，parent_id=""，path_codes=""
     */
    @Headers("url_flag:erp")
    @POST("epc/structure-tree/sub")
    Observable<ResultData<List<EpcStructureTreeSection>>> epcStructureTreeSub(@Body Map<String, Object> fields);

    /**
     * 通过章查询一级子目录
     * @param fields // is_leaf="" // parent_id="" // path_codes=""
     */
    @Headers("url_flag:erp")
    @POST("epc/structure-tree/section")
    Observable<ResultData<List<EpcStructureTreeSection>>> epcStructureTreeSection(@Body Map<String, Object> fields);

    /**
     * 查询子目录
     * @param fields id=""，path_codes=""
     */
    @Headers("url_flag:erp")
    @POST("epc/structure-tree/section-sub")
    Observable<ResultData<List<EpcStructureTreeSection>>> epcStructureTreeSectionSub(@Body Map<String, Object> fields);

    /**
     * 查询目录下所有零件
     * @param fields last_section_id="",is_leaf=""
     */
    @Headers("url_flag:erp")
    @POST("epc/structure-tree/part")
    Observable<ResultData<EpcStructureTreePart>> epcStructureTreePart(@Body Map<String, Object> fields);

    /**
     * 查询关键词分组
     * @param fields vin=""
     */
    @Headers("url_flag:erp")
    @POST("epc/structure-tree/keyword-group")
    Observable<ResultData<EpcStructureTreeKeywordGroup>> epcStructureTreeKeywordGroup(@Body Map<String, Object> fields);

    /**
     * VIN码识别
     * @param fields vin_code=""
     */
    @Headers("url_flag:erp")
    @POST("epc/vin")
    Observable<ResultData<List<EpcVin>>> epcVin(@Body Map<String, Object> fields);

    /**
     * 件号为主识别品牌
     * @param fields brand=""，part_number=""，vin_code=""
     */
    @Headers("url_flag:erp")
    @POST("epc/brand-part-search/part")
    Observable<ResultData<List<EpcBrandPartSearchPart>>> epcBrandPartSearchPart(@Body Map<String, Object> fields);

    /**
     * 件号识别
     */
    @Headers("url_flag:erp")
    @POST("epc/brand")
    Observable<ResultData<List<EpcBrand>>> epcBrand(@Body Map<String, Object> fields);

    /**
     * OE查询-手动查询
     */
    @Headers("url_flag:erp")
    @POST("epc/oe-search/part-brand")
    Observable<ResultData<List<EpcOeSearchPartBrand>>> epcOeSearchPartBrand(@Body Map<String, Object> fields);

    /**
     * OE查询-手动查询-查询价格
     * @param fields brand_id=""，number=""
     */
    @Headers("url_flag:erp")
    @POST("epc/oe-search/price")
    Observable<ResultData<List<EpcOeSearchPrice>>> epcOeSearchPrice(@Body Map<String, Object> fields);

    /**
     * OE查询-替换件
     * @param fields number=""
     */
    @Headers("url_flag:erp")
    @POST("epc/oe-search/replace-part")
    Observable<ResultData<List<EpcOeSearchReplacePart>>> epcOeSearchReplacePart(@Body Map<String, Object> fields);

    /**
     * OE查询-有效车系
     * @param fields vin_code=""
     */
    @Headers("url_flag:erp")
    @POST("epc/oe-search/vehicle-series")
    Observable<ResultData<EpcOeSearchVehicleSeries>> epcOeSearchVehicleSeries(@Body Map<String, Object> fields);

    /**
     * 配件库存
     * @param fields brand=""，part_codes=""
     */
    @Headers("url_flag:erp")
    @POST("epc/part/local-storage")
    Observable<ResultData<Page<EpcPartLocalStorage>>> epcPartLocalStorage(@Body Map<String, Object> fields);

    /**
     * 配件互换件
     * @param fields brand=""，part_codes=""
     */
    @Headers("url_flag:erp")
    @POST("epc/part/local-interchangeable")
    Observable<ResultData<Page<EpcPartLocalInterchangeable>>> epcPartLocalInterchangeable(@Body Map<String, Object> fields);

    /**
     * VIN码配件查询
     * @param fields vin=""，key=""
     */
    @Headers("url_flag:erp")
    @POST("epc/part/names")
    Observable<ResultData<EpcPartName>> epcPartNames(@Body Map<String, Object> fields);

    /**
     * 车型获取品牌下拉框
     * @param fields vin=""
     */
    @Headers("url_flag:erp")
    @POST("epc/vehicle-model")
    Observable<ResultData<EpcVehicleModel>> epcVehicleModel(@Body Map<String, Object> fields);

    /**
     * 获取分组车型树形列表集合
     * @param fields vin=""
     */
    @Headers("url_flag:erp")
    @POST("epc/vehicle-model-all")
    Observable<ResultData<List<EpcVehicleModelAll>>> epcVehicleModelAll(@Body Map<String, Object> fields);

    /**
     * 充值下单-crypto
     * @param fields phone=""，client_id=""，times=""，type=""，pay_type=""，detail_ids=[]，currency=""
     */
    @Headers("url_flag:erp")
    @POST("epc/accounts/recharges/pay-crypto")
    Observable<ResultData<EpcAccountsRechargesPayCrypto>> epcAccountsRechargesPayCrypto(@Body Map<String, Object> fields);

    /**
     * 账户信息
     */
    @Headers("url_flag:erp")
    @POST("epc/accounts/auth-detail")
    Observable<ResultData<EpcAccountsAuthDetail>> epcAccountsAuthDetail();

    /**
     * 订阅币种列表-crypto
     */
    @Headers("url_flag:erp")
    @POST("epc/accounts/currencies/detail")
    Observable<ResultData<EpcAccountsCurrenciesDetail>> epcAccountsCurrenciesDetail();

    /**
     * 创建账户
     */
    @Headers("url_flag:erp")
    @POST("epc/accounts/create")
    Observable<ResultData<Object>> epcAccountsCreate();

    /**
     * 充值规则列表
     */
    @Headers("url_flag:erp")
    @POST("epc/accounts/recharge-rules/list")
    Observable<ResultData<List<EpcAccountsRechargeRule>>> epcAccountsRechargeRulesList();

    /**
     * 充值下单
     * @param fields phone=""，client_id=""，times=""，type=""，pay_type=""，detail_ids[]=""
     */
    @Headers("url_flag:erp")
    @POST("epc/accounts/recharges/pay")
    Observable<ResultData<EpcAccountsRechargesPay>> epcAccountsRechargesPay(@Body Map<String, Object> fields);

    /**
     * 充值结果
     * @param fields client_id=""
     */
    @Headers("url_flag:erp")
    @POST("epc/accounts/recharges/result")
    Observable<ResultData<EpcAccountsRechargesResult>> epcAccountsRechargesResult(@Body Map<String, Object> fields);
}
