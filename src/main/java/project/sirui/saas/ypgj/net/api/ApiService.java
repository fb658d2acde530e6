/*
 * Declares the HTTP contract between the app and its backend as a Retrofit service interface: each
 * method pairs a verb and relative path with how its arguments are encoded and which JSON shape
 * comes back. Callers build argument maps or request bodies, call a method, and subscribe to the
 * returned RxJava Observable. Almost every result is wrapped in ResultData around an entity, page,
 * list or raw Gson tree. The two exceptions are downloadApk and deletePhone. Every other method
 * sends the url_flag:erp header, and downloadApk alone returns the raw ResponseBody.
 */
package project.sirui.saas.ypgj.net.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.NameMatch;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.entity.ResultData;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.entity.SettingParamsDetail;
import project.sirui.saas.ypgj.entity.Share;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.entity.Value;
import project.sirui.saas.ypgj.ui.address.entity.Address;
import project.sirui.saas.ypgj.ui.address.entity.CreateAddress;
import project.sirui.saas.ypgj.ui.checkpart.entity.Category;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;
import project.sirui.saas.ypgj.ui.cooperators.entity.Cooperators;
import project.sirui.saas.ypgj.ui.cooperators.entity.CreateVehicle;
import project.sirui.saas.ypgj.ui.cooperators.entity.CustomerDefault;
import project.sirui.saas.ypgj.ui.epc.entity.BrandAttributes;
import project.sirui.saas.ypgj.ui.epc.entity.CheckVehModel;
import project.sirui.saas.ypgj.ui.epc.entity.FactoryTree;
import project.sirui.saas.ypgj.ui.epc.entity.ImagePart;
import project.sirui.saas.ypgj.ui.epc.entity.Vin;
import project.sirui.saas.ypgj.ui.epc.entity.VinBrand;
import project.sirui.saas.ypgj.ui.epc.entity.VinKeySearch;
import project.sirui.saas.ypgj.ui.im.entity.LoginTimeLimitInfo;
import project.sirui.saas.ypgj.ui.login.entity.AccountByPhone;
import project.sirui.saas.ypgj.ui.login.entity.Captcha;
import project.sirui.saas.ypgj.ui.login.entity.CompanyInfo;
import project.sirui.saas.ypgj.ui.login.entity.CreateCompany;
import project.sirui.saas.ypgj.ui.login.entity.StaffsApplyInfo;
import project.sirui.saas.ypgj.ui.login.entity.UserBean;
import project.sirui.saas.ypgj.ui.my.company.entity.MyAccountBean;
import project.sirui.saas.ypgj.ui.my.entity.ProfileBean;
import project.sirui.saas.ypgj.ui.my.usermanage.entity.UserGroup;
import project.sirui.saas.ypgj.ui.notice.entity.GrabNotice;
import project.sirui.saas.ypgj.ui.notice.entity.GrabOrder;
import project.sirui.saas.ypgj.ui.print.entity.PrintTemplate;
import project.sirui.saas.ypgj.ui.print.entity.PrintTmpSort;
import project.sirui.saas.ypgj.ui.print.entity.Printer;
import project.sirui.saas.ypgj.ui.print.entity.UserTmpCreate;
import project.sirui.saas.ypgj.ui.purchase.entity.BillSingleQuery;
import project.sirui.saas.ypgj.ui.purchase.entity.CreatePurchaseOrder;
import project.sirui.saas.ypgj.ui.purchase.entity.DuplicateDetail;
import project.sirui.saas.ypgj.ui.purchase.entity.PriceCalculate;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrder;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseOrderDetail;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgent;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrival;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalDetail;
import project.sirui.saas.ypgj.ui.purchase.entity.PurchaseUrgentArrivalMerge;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilter;
import project.sirui.saas.ypgj.ui.query.entity.QueryDataBean;
import project.sirui.saas.ypgj.ui.query.entity.SearchDataBean;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CheckAvailability;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Credit;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.GoodsParts;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PartBillHistory;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.PurchaseHistory;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.QueryQtyPrice;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleHistory;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrder;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.SaleOrderDetail;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.Staffs;
import project.sirui.saas.ypgj.ui.sales.querypart.entity.PartDetail;
import project.sirui.saas.ypgj.ui.servicebill.entity.PartResume;
import project.sirui.saas.ypgj.ui.servicebill.entity.ProjectResume;
import project.sirui.saas.ypgj.ui.servicebill.entity.SuggestionResume;
import project.sirui.saas.ypgj.ui.servicebill.entity.WorkOrderResume;
import project.sirui.saas.ypgj.ui.settle.entity.Balance;
import project.sirui.saas.ypgj.ui.settle.entity.BillSettleCalculate;
import project.sirui.saas.ypgj.ui.settle.entity.FinancialMemberCard;
import project.sirui.saas.ypgj.ui.settle.entity.SettleConfig;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.DeleteVehicle;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.EquityPaidGoods;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.MemberCard;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.QueryVin;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.Vehicle;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleDetail;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehicleInfo;
import project.sirui.saas.ypgj.ui.vehiclefile.entity.VehiclePage;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Position;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.Shelves;
import project.sirui.saas.ypgj.ui.warehouse.querypart.entity.StockRecord;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity.BasketCount;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity.StockTake;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.entity.StockTakeOrder;
import project.sirui.saas.ypgj.ui.washcar.entity.CreateWashCarOrder;
import project.sirui.saas.ypgj.ui.washcar.entity.SettleAccount;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCar;
import project.sirui.saas.ypgj.ui.washcar.entity.WashCarStatusCount;
import project.sirui.saas.ypgj.ui.washcar.entity.WashDiscount;
import project.sirui.saas.ypgj.ui.washcar.entity.WashPriceSet;
import project.sirui.saas.ypgj.ui.washcar.entity.Washers;
import project.sirui.saas.ypgj.ui.washcar.entity.WashingSet;
import project.sirui.saas.ypgj.ui.workbench.entity.AccountSetsCompany;
import project.sirui.saas.ypgj.ui.workbench.entity.BoardsStatistics;
import project.sirui.saas.ypgj.ui.workbench.entity.ReceptionPerformance;
import project.sirui.saas.ypgj.ui.workbench.entity.RepairPerformance;
import project.sirui.saas.ypgj.ui.workbench.entity.WashCarPerformance;
import project.sirui.saas.ypgj.ui.workorder.entity.AfterCheckException;
import project.sirui.saas.ypgj.ui.workorder.entity.Booking;
import project.sirui.saas.ypgj.ui.workorder.entity.CreateCheckReport;
import project.sirui.saas.ypgj.ui.workorder.entity.CreateWorkOrder;
import project.sirui.saas.ypgj.ui.workorder.entity.MachinePart;
import project.sirui.saas.ypgj.ui.workorder.entity.OtherCost;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectCategory;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectOrSetMeal;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairDevice;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairsBillView;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairsStation;
import project.sirui.saas.ypgj.ui.workorder.entity.SetMealNormal;
import project.sirui.saas.ypgj.ui.workorder.entity.SuggestProject;
import project.sirui.saas.ypgj.ui.workorder.entity.Technician;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateContent;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateDetail;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateList;
import project.sirui.saas.ypgj.ui.workorder.entity.VehicleHealth;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrder;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetailCount;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderStatusCount;
import project.sirui.saas.ypgj.update.entity.Update;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime, so each method's annotations are its whole
 * behaviour. Paths have no leading slash and resolve against the Retrofit base URL. Map bodies go
 * through the configured converter, and RequestBody arguments are sent byte for byte with the
 * caller's media type. Form-encoded and query-map methods reject null keys or values with an
 * IllegalArgumentException when the call is built. One path can serve several verbs, for example
 * repairs/bills/parts with GET, POST, PUT and a DELETE that has a body. Changing an annotation
 * therefore changes only that one operation, not the whole path.
 */
public interface ApiService {

    /**
     * 登录
     *
     * @return
     */
    @Headers("url_flag:erp")
    @FormUrlEncoded
    @POST("password-login")
    Observable<ResultData<UserBean>> login(@FieldMap Map<String, Object> map);

    /**
     * 快速登录
     *
     * @return
     */
    @Headers("url_flag:erp")
    @POST("quickly-login")
    Observable<ResultData<UserBean>> quicklyLogin(@Body Map<String, Object> map);


    /**
     * Unlike quicklyLogin, which posts a JSON map, this sends the map as
     * application/x-www-form-urlencoded fields in the same style as login, and each value is
     * turned into a string. It decodes the same UserBean result as the two login calls, so callers
     * can treat a successful registration like a login response. Annotation order has no effect;
     * FormUrlEncoded must stay paired with FieldMap or Retrofit fails when the method is first
     * resolved.
     */
    @FormUrlEncoded
    @Headers("url_flag:erp")
    @POST("register-new")
    Observable<ResultData<UserBean>> register(@FieldMap Map<String, Object> map);

    /**
     * 获取验证码
     *
     * @param map
     * @return
     */
    @GET("captcha")
    @Headers("url_flag:erp")
    Observable<ResultData<Captcha>> captcha(@QueryMap Map<String, Object> map);

    /**
     * 获取验证码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("captchas/sms")
    @Headers("url_flag:erp")
    Observable<ResultData<String>> smsCaptcha(@FieldMap Map<String, Object> map);

    /**
     * 获取分类列表
     *
     * @return
     */
    @GET("settings/categories")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Category>>> categories();


    /**
     * 升级
     *
     * @param os          设备操作系统
     * @param versionCode 版本号
     * @return
     */
    @GET("app-versions/check")
    @Headers("url_flag:erp")
    Observable<ResultData<Update>> checkUpdate(@Query("os") int os, @Query("versionCode") int versionCode);

    /**
     * 请求查询车型信息
     *
     * @param map
     * @return
     */
    @GET("basic/part-codes/veh-models")
    @Headers("url_flag:erp")
    Observable<ResultData<List<CheckVehModel>>> checkVehModel(@QueryMap Map<String, Object> map);

    /**
     * 请求自定义车型
     *
     * @return
     */
    @GET("goods/parts/ava-veh-models/std/option")
    @Headers("url_flag:erp")
    Observable<ResultData<List<String>>> vehModelCustomOption(@QueryMap Map<String, Object> map);


    /**
     * 编辑维修配件
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/parts")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateRepairBillParts(@Body Map<String, Object> map);

    /**
     * 添加维修配件
     *
     * @param map
     * @return
     */
    @POST("repairs/bills/parts")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> createRepairBillParts(@Body Map<String, Object> map);

    /**
     * 删除配件信息
     *
     * @param map
     * @return
     */
    @HTTP(method = "DELETE", path = "repairs/bills/parts", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteRepairBillParts(@Body Map<String, Object> map);

    /**
     * 维修配件查询数量和单价
     *
     * @param map
     * @return
     */
    @POST("repairs/bills/parts/query-qty-price")
    @Headers("url_flag:erp")
    Observable<ResultData<QueryQtyPrice>> repairPartQueryQtyPrice(@Body Map<String, Object> map);

    /**
     * 编辑建议
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/suggestions")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateRepairBillSuggestions(@Body Map<String, Object> map);

    /**
     * 添加建议
     *
     * @param map
     * @return
     */
    @POST("repairs/bills/suggestions")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> createRepairBillSuggestions(@Body Map<String, Object> map);

    /**
     * 删除自定义建议
     *
     * @param map
     * @return
     */
    @HTTP(method = "DELETE", path = "repairs/bills/suggestions", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteRepairBillSuggestions(@Body Map<String, Object> map);

    /**
     * 其他费用列表
     *
     * @param map
     * @return
     */
    @GET("repairs/bills/extra-fees")
    @Headers("url_flag:erp")
    Observable<ResultData<List<OtherCost>>> otherCosts(@QueryMap Map<String, Object> map);

    /**
     * 编辑其他费用
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/extra-fees")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateRepairBillExtraFees(@Body Map<String, Object> map);

    /**
     * 添加其他费用
     *
     * @param map
     * @return
     */
    @POST("repairs/bills/extra-fees")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> createRepairBillExtraFees(@Body Map<String, Object> map);

    /**
     * 删除其他费用
     *
     * @param map
     * @return
     */
    @HTTP(method = "DELETE", path = "repairs/bills/extra-fees", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteRepairBillExtraFees(@Body Map<String, Object> map);

    /**
     * 暂存维修单
     *
     * @param map
     * @return
     */
    @POST("repairs/bills/{type}/save")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> repairsBillSave(@Path("type") String type, @Body Map<String, Object> map);

    /**
     * 提交维修单
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/{type}/commit")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> repairsBillCommit(@Path("type") String type, @Body Map<String, Object> map);

    /**
     * 推送维修单
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/{type}/push")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> repairsBillPush(@Path("type") String type, @Body Map<String, Object> map);

    /**
     * 打印维修单
     *
     * @param type
     * @param map
     * @return
     */
    @GET("repairs/bills/{type}/print")
    @Headers("url_flag:erp")
    Observable<ResultData<JsonObject>> repairsBillPrint(@Path("type") String type, @QueryMap Map<String, Object> map);

    /**
     * 复检异常维修单 确定是否开单
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/inspect")
    @Headers("url_flag:erp")
    Observable<ResultData<AfterCheckException>> afterCheckException(@Body Map<String, Object> map);

    /**
     * 复检异常维修单 离开前复检不通过
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/reinspect")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> repairBillReinspect(@Body Map<String, Object> map);

    /**
     * 抢单消息列表
     *
     * @param map
     * @return
     */
    @POST("repairs/bills/items/grab-notice-list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<GrabNotice>>> grabNoticeList(@Body Map<String, Object> map);

    /**
     * 抢单取消抢单
     *
     * @param map
     * @return
     */
    @POST("repairs/bills/items/grab")
    @Headers("url_flag:erp")
    Observable<ResultData<GrabOrder>> grabOrder(@Body Map<String, Object> map);

    /**
     * 抢单转交
     *
     * @param map
     * @return
     */
    @POST("repairs/bills/items/grab-transform")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> grabTransform(@Body Map<String, Object> map);

    /**
     * ocr识别 车架号
     *
     * @param body
     * @return
     */
    @POST("basic/ocr/vin")
    @Headers("url_flag:erp")
    Observable<ResultData<String>> scanVin(@Body RequestBody body);

    /**
     * Works like scanVin above: the caller supplies a ready RequestBody, usually image data with
     * its own media type, and the server's reading comes back as a plain String inside ResultData.
     * Nothing here checks the content type, so a body built with the wrong media type reaches the
     * server unchanged.
     */
    @POST("basic/ocr/plate")
    @Headers("url_flag:erp")
    Observable<ResultData<String>> scanPlate(@Body RequestBody body);

    /**
     * 工单列表
     *
     * @param map
     * @return
     */
    @GET("repairs/bills/repairs")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<WorkOrder>>> workOrderList(@QueryMap Map<String, Object> map);

    /**
     * 工单详情 repairs/bills/{id}
     *
     * @return
     */
    @GET("repairs/bills/{id}")
    @Headers("url_flag:erp")
    Observable<ResultData<WorkOrderDetail>> workOrderDetail(@Path("id") long id);


    /**
     * 工单复检录入 workOrderVehicleSnapshot
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/vehicle-snapshot")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> workOrderVehicleSnapshot(@Body Map<String, Object> map);

    /**
     * 计算总金额
     *
     * @param id
     * @return
     */
    @GET("repairs/bills/{id}/info")
    @Headers("url_flag:erp")
    Observable<ResultData<WorkOrderDetailCount>> workOrderDetailCount(@Path("id") long id);


    /**
     * 工单状态计数
     *
     * @param map
     * @return
     */
    @GET("repairs/bills/status-count")
    @Headers("url_flag:erp")
    Observable<ResultData<WorkOrderStatusCount>> workOrderStatusCount(@QueryMap Map<String, Object> map);

    /**
     * 配件管理
     *
     * @param
     * @return
     */
    @GET("repairs/bills/parts")
    @Headers("url_flag:erp")
    Observable<ResultData<List<MachinePart>>> machineParts(@QueryMap Map<String, Object> map);

    /**
     * 项目和套餐
     *
     * @param
     * @return
     */
    @GET("repairs/bills/items")
    @Headers("url_flag:erp")
    Observable<ResultData<List<ProjectOrSetMeal>>> projectOrSetMeals(@QueryMap Map<String, Object> map);

    /**
     * 项目状态
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/items/dispatch")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> workOrderProjectDispatch(@Body Map<String, Object> map);

    /**
     * 项目状态
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/items/start")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> workOrderProjectStart(@Body Map<String, Object> map);

    /**
     * 项目状态
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/items/complete")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> workOrderProjectComplete(@Body Map<String, Object> map);

    /**
     * 项目状态
     *
     * @param map
     * @return
     */
    @PUT("repairs/bills/items/rework")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> workOrderProjectRework(@Body Map<String, Object> map);

    /**
     * 维修负工位列表
     *
     * @return
     */
    @GET("repairs/station/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<RepairsStation>>> repairsStationList(@QueryMap Map<String, Object> map);

    /**
     * 工单设备列表
     *
     * @return
     */
    @GET("repairs/devices/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<RepairDevice>>> repairDevices(@QueryMap Map<String, Object> map);

    /**
     * 车辆检查单模板列表
     *
     * @return
     */
    @GET("repairs/check_templates/list")
    @Headers("url_flag:erp")
    Observable<ResultData<TemplateList>> templateList();

    /**
     * 创建车辆检查报告
     *
     * @return
     */
    @POST("repairs/check-reports/create")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateCheckReport>> createCheckReport(@Body RequestBody body);

    /**
     * Unlike most updates in this interface, this uses POST on an explicit update path rather than
     * PUT. createCheckReport returns a CreateCheckReport, but this call returns only an untyped
     * Object, so callers learn only whether ResultData reports success. The body is a prebuilt
     * RequestBody, which lets the caller send the nested report structure that a flat map would
     * not hold.
     */
    @POST("repairs/check-reports/update")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateCheckReport(@Body RequestBody body);

    /**
     * 根据维修单id导入车辆情况
     *
     * @return
     */
    @GET("repairs/check-reports/import-health")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> importHealthCheckReport(@QueryMap Map<String, Object> map);

    /**
     * 维修单是否绑定检查单
     *
     * @param map
     * @return
     */
    @GET("repairs/check-reports/template-to-report")
    @Headers("url_flag:erp")
    Observable<ResultData<TemplateContent>> checkTemplate(@QueryMap Map<String, Object> map);

    /**
     * 检查单详情
     *
     * @param map
     * @return
     */
    @GET("repairs/check-reports/detail")
    @Headers("url_flag:erp")
    Observable<ResultData<TemplateDetail>> checkTemplateDetail(@QueryMap Map<String, Object> map);

    /**
     * 车辆列表
     *
     * @return
     */
    @GET("repairs/vehicles/app-list")
    @Headers("url_flag:erp")
    Observable<ResultData<VehiclePage<Vehicle>>> vehicleFileList(@QueryMap Map<String, Object> map);

    /**
     * 车辆文件详情
     *
     * @return
     */
    @GET("repairs/vehicles/app-detail")
    @Headers("url_flag:erp")
    Observable<ResultData<VehicleDetail>> vehicleDetail(@QueryMap Map<String, Object> map);

    /**
     * 车架号对应的车辆列表
     *
     * @return
     */
    @GET("repairs/vehicles/app-info")
    @Headers("url_flag:erp")
    Observable<ResultData<VehicleInfo>> vehicleInfo(@QueryMap Map<String, Object> map);

    /**
     * 添加车辆
     *
     * @return
     */
    @POST("repairs/vehicles/app-create")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateVehicle>> createVehicle(@Body RequestBody body);

    /**
     * 更新车辆
     *
     * @param body
     * @return
     */
    @POST("repairs/vehicles/app-update")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateVehicle(@Body RequestBody body);

    /**
     * Unlike the other deletes here, which use the HTTP annotation with hasBody so they can send a
     * JSON body, this is a plain DELETE with no body. Its parameters travel in the URL query
     * string, so every map value must be non-null and is sent as its string form. It is also the
     * only delete that returns a typed result, a DeleteVehicle, instead of Object.
     */
    @DELETE("repairs/vehicles/delete")
    @Headers("url_flag:erp")
    Observable<ResultData<DeleteVehicle>> deleteVehicle(@QueryMap Map<String, Object> map);

    /**
     * 创建工单
     *
     * @return
     */
    @POST("repairs/bills")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateWorkOrder>> createWorkOrder(@Body RequestBody body);

    /**
     * 编辑草稿单
     *
     * @return
     */
    @PUT("repairs/bills")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> editWorkOrder(@Body RequestBody body);

    /**
     * 删除工单
     *
     * @return
     */
    @HTTP(method = "DELETE", path = "repairs/bills", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteWorkOrder(@Body Map<String, Object> map);

    /**
     * 获取每日统计
     *
     * @return
     */
    @GET("statistics/daily_statistics")
    @Headers("url_flag:erp")
    Observable<ResultData<HomePageBean>> dailyStatistics(@QueryMap Map<String, Object> map);


    /**
     * 配件过滤器
     *
     * @param body
     * @return
     */
    @POST("goods/parts/summary_filters")
    @Headers("url_flag:erp")
    Observable<ResultData<PartsFilter>> partsFilter(@Body RequestBody body);

    /**
     * 查询配件列表
     *
     * @return
     */
    @POST("goods/parts/summary")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<QueryDataBean>>> parts(@Body RequestBody body);

    /**
     * 查询配件列表
     *
     * @return
     */
    @POST("goods/parts/summary_match")
    @Headers("url_flag:erp")
    Observable<ResultData<SearchDataBean>> search(@Body RequestBody body);

    /**
     * 查询配件库存明细
     *
     * @return
     */
    @POST("goods/parts/summary_detail")
    @Headers("url_flag:erp")
    Observable<ResultData<PartDetail>> partDetail(@Body RequestBody body);

    /**
     * 查询库位列表
     *
     * @return
     */
    @GET("storehouses/positions/option")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Position>>> positions(@QueryMap Map<String, Object> map);

    /**
     * 货架列表
     *
     * @return
     */
    @GET("storehouses/wareareas/{id}/shelves")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Shelves>>> shelves(@Path("id") long id);

    /**
     * 更新库位
     *
     * @return
     */
    @PUT("storage/stocks")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> editStorageStock(@Body Map<String, Object> map);

    /**
     * Returns the warehouse choices as a list of Option items, filtered only by whatever query
     * parameters the caller puts in the map. An empty map sends no query string at all.
     */
    @GET("storehouses/warehouses/option")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Option>>> warehousesOption(@QueryMap Map<String, Object> map);

    /**
     * Same query style and Option list as warehousesOption; the only difference in this contract
     * is the extra perm path segment. The server chooses which warehouses to include, so callers
     * cannot tell the two lists apart by their type and must pick the method they need.
     */
    @GET("storehouses/warehouses/perm/option")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Option>>> warehousesOptionByPerm(@QueryMap Map<String, Object> map);

    /**
     * 单据历史
     *
     * @return
     */
    @GET("bills/history")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<PartBillHistory>>> partBillHistory(@QueryMap Map<String, Object> map);

    /**
     * 新单位编号
     *
     * @return
     */
    @GET("cooperators/new-code")
    @Headers("url_flag:erp")
    Observable<ResultData<String>> newUnitCode();

    /**
     * 创建往来单位
     *
     * @return
     */
    @POST("cooperators")
    @Headers("url_flag:erp")
    Observable<ResultData<Long>> createCooperators(@Body Map<String, Object> map);

    /**
     * 车型品牌
     *
     * @return
     */
    @GET("basic/vins/brands")
    @Headers("url_flag:erp")
    Observable<ResultData<List<VinBrand>>> vinBrands();

    /**
     * 关键字搜索
     *
     * @return
     */
    @GET("basic/vins/key")
    @Headers("url_flag:erp")
    Observable<ResultData<VinKeySearch>> vinKeySearch(@QueryMap Map<String, Object> map);

    /**
     * 车型配置
     *
     * @return
     */
    @GET("basic/vins/config")
    @Headers("url_flag:erp")
    Observable<ResultData<Vin>> vinsConfig(@QueryMap Map<String, Object> map);

    /**
     * 解析vin
     *
     * @return
     */
    @GET("basic/vins")
    @Headers("url_flag:erp")
    Observable<ResultData<Vin>> vins(@QueryMap Map<String, Object> map);

    /**
     * 厂家树形结构
     *
     * @return
     */
    @GET("basic/vins/factory-tree")
    @Headers("url_flag:erp")
    Observable<ResultData<List<FactoryTree>>> factoryTree(@QueryMap Map<String, Object> map);

    /**
     * 车系树形结构
     *
     * @return
     */
    @GET("basic/vins/directory-tree")
    @Headers("url_flag:erp")
    Observable<ResultData<List<FactoryTree>>> directoryTree(@QueryMap Map<String, Object> map);

    /**
     * 车型具体配置信息
     *
     * @return
     */
    @GET("basic/vins/brand-attributes")
    @Headers("url_flag:erp")
    Observable<ResultData<BrandAttributes>> brandAttributes(@QueryMap Map<String, Object> map);

    /**
     * 高清示意图部件
     *
     * @return
     */
    @GET("basic/vins/image-part")
    @Headers("url_flag:erp")
    Observable<ResultData<List<ImagePart>>> imagePart(@QueryMap Map<String, Object> map);

    /**
     * 采购单历史列表
     *
     * @return
     */
    @GET("purchases/histories/purchase_history")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<PurchaseHistory>>> purchaseHistory(@QueryMap Map<String, Object> map);

    /**
     * 商品基础列表
     *
     * @return
     */
    @POST("goods/parts")
    @Headers("url_flag:erp")
    Observable<ResultData<GoodsParts>> goodsParts(@Body Map<String, Object> map);

    /**
     * 删除配件
     *
     * @return
     */
    @DELETE("goods/parts/{partId}")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deletePart(@Path("partId") long partId);

    /**
     * Posts the map as a JSON body and checks only the ResultData wrapper, since the payload is
     * untyped. It shares the device/auth path prefix with smsDeviceAuth just below.
     */
    @POST("device/auth")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deviceAuth(@Body Map<String, Object> map);

    /**
     * Returns a String payload, as smsCaptcha and userTimeSms do for their sms paths, but this one
     * takes a JSON body where smsCaptcha takes form fields. Callers that switch between these
     * methods must build the argument in the matching encoding.
     */
    @POST("device/auth/sms")
    @Headers("url_flag:erp")
    Observable<ResultData<String>> smsDeviceAuth(@Body Map<String, Object> map);


    /**
     * 编辑配件
     *
     * @return
     */
    @PUT("goods/parts")
    @Headers("url_flag:erp")
    Observable<ResultData<GoodsParts>> updateGoodsParts(@Body Map<String, Object> map);

    /**
     * 上传配件现场图片
     *
     * @return
     */
    @POST("goods/parts/update_image")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateImage(@Body RequestBody body);

    /**
     * 计算报价
     *
     * @return
     */
    @POST("bills/purchase/single-query")
    @Headers("url_flag:erp")
    Observable<ResultData<BillSingleQuery>> billSingleQuery(@Body Map<String, Object> map);

    /**
     * 采购单详情
     *
     * @return
     */
    @GET("purchases/arrival/{id}")
    @Headers("url_flag:erp")
    Observable<ResultData<PurchaseOrderDetail>> purchaseOrderDetail(@Path("id") long id, @QueryMap Map<String, Object> map);

    /**
     * 采购单详情
     *
     * @return
     */
    @GET("purchases/arrival/{id}")
    @Headers("url_flag:erp")
    Observable<ResultData<JsonObject>> purchaseOrderDetailJson(@Path("id") long id, @QueryMap Map<String, Object> map);

    /**
     * 创建采购单明细
     *
     * @return
     */
    @POST("purchases/arrival-detail/direct-create")
    @Headers("url_flag:erp")
    Observable<ResultData<DuplicateDetail>> createPurchaseDetail(@Body Map<String, Object> map);

    /**
     * 创建采购单
     *
     * @return
     */
    @POST("purchases/arrival/direct-create")
    @Headers("url_flag:erp")
    Observable<ResultData<CreatePurchaseOrder>> createPurchaseOrder(@Body Map<String, Object> map);

    /**
     * 采购单列表
     *
     * @return
     */
    @POST("purchases/arrival/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<PurchaseOrder>>> purchaseList(@Body Map<String, Object> map);

    /**
     * 删除采购单明细
     *
     * @return
     */
    @HTTP(method = "DELETE", path = "purchases/arrival-detail", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deletePurchaseDetail(@Body Map<String, Object> map);

    /**
     * 删除采购单
     *
     * @return
     */
    @HTTP(method = "DELETE", path = "purchases/arrival", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deletePurchaseOrder(@Body Map<String, Object> map);

    /**
     * 采购单明细编辑
     *
     * @return
     */
    @PUT("purchases/arrival-detail")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updatePurchaseDetail(@Body Map<String, Object> map);

    /**
     * 编辑采购单
     *
     * @return
     */
    @PUT("purchases/arrival/{id}")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updatePurchaseOrderHeader(@Path("id") long id, @Body Map<String, Object> map);

    /**
     * 分摊运费
     *
     * @return
     */
    @POST("purchases/arrival/share_freight")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> shareFreightPurchaseOrder(@Body Map<String, Object> map);

    /**
     * 提交采购单
     *
     * @return
     */
    @POST("purchases/arrival/workflow/{id}/submit")
    @Headers("url_flag:erp")
    Observable<ResultData<CreatePurchaseOrder>> submitPurchaseOrder(@Path("id") long id, @Body Map<String, Object> map);

    /**
     * 采购单撤回
     *
     * @return
     */
    @POST("purchases/arrival/workflow/{id}/recall")
    @Headers("url_flag:erp")
    Observable<ResultData<CreatePurchaseOrder>> cancelSubmitPurchaseOrder(@Path("id") long id);

    /**
     * 登录超时时间设置详情
     *
     * @return
     */
    @GET("settings/login-time-limit/info")
    @Headers("url_flag:erp")
    Observable<ResultData<LoginTimeLimitInfo>> loginTimeLimitInfo();

    /**
     * 查询品牌项目，工时费
     *
     * @return
     */
    @GET("repairs/items/by-category-group")
    @Headers("url_flag:erp")
    Observable<ResultData<List<ProjectCategory>>> projectCategoryList(@QueryMap Map<String, Object> map);

    /**
     * 账套公司列表
     *
     * @return
     */
    @GET("account-sets/companies")
    @Headers("url_flag:erp")
    Observable<ResultData<List<AccountSetsCompany>>> accountSetsCompanies(@QueryMap Map<String, Object> map);

    /**
     * 单位默认值
     *
     * @return
     */
    @GET("cooperators/{id}/customer-defaults")
    @Headers("url_flag:erp")
    Observable<ResultData<CustomerDefault>> customerDefaults(@Path("id") long id);

    /**
     * 供应商默认值
     *
     * @return
     */
    @GET("cooperators/{id}/supplier-defaults")
    @Headers("url_flag:erp")
    Observable<ResultData<CustomerDefault>> supplierDefaults(@Path("id") long id);

    /**
     * 配置
     *
     * @return
     */
    @GET("settings/dicts")
    @Headers("url_flag:erp")
    Observable<ResultData<Dicts>> dicts(@QueryMap Map<String, Object> map);

    /**
     * 结算方式
     *
     * @return
     */
    @GET("settings/dicts/settlement-type")
    @Headers("url_flag:erp")
    Observable<ResultData<Map<String, List<DictsOptions>>>> dictPaymentType(@QueryMap Map<String, Object> map);

    /**
     * 洗车套餐列表
     *
     * @return
     */
    @GET("repairs/washings/set")
    @Headers("url_flag:erp")
    Observable<ResultData<WashPriceSet>> washPriceSet(@QueryMap Map<String, Object> map);

    /**
     * 结算账户
     *
     * @return
     */
    @POST("financials/company_fund_accounts/list-for-settle")
    @Headers("url_flag:erp")
    Observable<ResultData<SettleAccount>> settleAccounts(@Body Map<String, Object> map);

    /**
     * 洗车优惠
     *
     * @return
     */
    @GET("repairs/washings/washing-discount")
    @Headers("url_flag:erp")
    Observable<ResultData<WashDiscount>> washDiscount(@QueryMap Map<String, Object> map);

    /**
     * 洗车员
     *
     * @return
     */
    @GET("repairs/washings/washer-list")
    @Headers("url_flag:erp")
    Observable<ResultData<Washers>> washers();

    /**
     * 开始洗车
     *
     * @return
     */
    @GET("repairs/washings/start-washing")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> startWashCar(@QueryMap Map<String, Object> map);

    /**
     * 洗车状态计数
     *
     * @return
     */
    @GET("repairs/washings/count")
    @Headers("url_flag:erp")
    Observable<ResultData<WashCarStatusCount>> washCarStatusCount(@QueryMap Map<String, Object> map);

    /**
     * 创建洗车单
     *
     * @return
     */
    @POST("repairs/washings/create")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateWashCarOrder>> createWashCarOrder(@Body Map<String, Object> map);

    /**
     * 洗车单详情
     *
     * @return
     */
    @GET("repairs/washings/detail")
    @Headers("url_flag:erp")
    Observable<ResultData<WashCar>> washCarDetail(@QueryMap Map<String, Object> map);

    /**
     * 编辑洗车单
     *
     * @return
     */
    @POST("repairs/washings/update")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateWashCar(@Body Map<String, Object> map);

    /**
     * 取消洗车单
     *
     * @return
     */
    @HTTP(method = "DELETE", path = "repairs/washings/delete", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteWashCar(@Body Map<String, Object> map);

    /**
     * 洗车单列表
     *
     * @return
     */
    @GET("repairs/washings/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<WashCar>>> washCarList(@QueryMap Map<String, Object> map);

    /**
     * 洗车单车辆信息录入
     *
     * @return
     */
    @PUT("repairs/washings/vehicle-snapshot")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> washVehicleSnapshot(@Body Map<String, Object> map);

    /**
     * 预收款余额
     *
     * @param map
     * @return
     */
    @GET("financials/prev-funds/balance")
    @Headers("url_flag:erp")
    Observable<ResultData<Balance>> financialsPrevFundsBalance(@QueryMap Map<String, Object> map);

    /**
     * 配件销售历史列表
     *
     * @return
     */
    @GET("sales/sales/history")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<SaleHistory>>> saleHistory(@QueryMap Map<String, Object> map);

    /**
     * 销售单列表
     *
     * @return
     */
    @POST("sales/sales/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<SaleOrder>>> saleList(@Body Map<String, Object> map);

    /**
     * 创建销售单
     *
     * @return
     */
    @POST("sales/sales")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateSaleOrder>> createSaleOrder(@Body RequestBody body);

    /**
     * 编辑销售单
     *
     * @param body
     * @return
     */
    @PUT("sales/sales")
    @Headers("url_flag:erp")
    Observable<ResultData<Credit>> updateSalesOrderHeader(@Body Map<String, Object> body);

    /**
     * 删除销售单
     *
     * @return
     */
    @DELETE("sales/sales/{billId}")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteSaleOrder(@Path("billId") long billId);

    /**
     * 销售单详情
     *
     * @return
     */
    @GET("sales/sales/detail")
    @Headers("url_flag:erp")
    Observable<ResultData<SaleOrderDetail>> saleOrderDetail(@QueryMap Map<String, Object> map);

    /**
     * 打印销售单
     *
     * @return
     */
    @GET("sales/sales/{id}/print")
    @Headers("url_flag:erp")
    Observable<ResultData<JsonObject>> salePrint(@Path("id") long id, @QueryMap Map<String, Object> map);

    /**
     * 提交销售单
     *
     * @return
     */
    @POST("sales/sales/submit")
    @Headers("url_flag:erp")
    Observable<ResultData<Credit>> submitSaleOrder(@Body Map<String, Object> map);

    /**
     * 撤回销售单
     *
     * @return
     */
    @POST("sales/sales/{billId}/cancel-submit")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> cancelSubmitSaleOrder(@Path("billId") long billId);

    /**
     * 业务员列表
     *
     * @return
     */
    @POST("account-sets/staffs/business_mans")
    @Headers("url_flag:erp")
    Observable<ResultData<Staffs>> businessMans(@Body Map<String, Object> map);

    /**
     * 制单人列表
     *
     * @return
     */
    @POST("account-sets/staffs/created_mans")
    @Headers("url_flag:erp")
    Observable<ResultData<Staffs>> createdMans(@Body Map<String, Object> map);

    /**
     * 库和位置查询
     *
     * @return
     */
    @POST("storage/stocks/query")
    @Headers("url_flag:erp")
    Observable<ResultData<StorageStocksPage<StorageStocksQuery>>> storageStocksQuery(@Body RequestBody body);

    /**
     * 查货位置
     *
     * @return
     */
    @POST("storage/stocks/query-by-warehouses")
    @Headers("url_flag:erp")
    Observable<ResultData<List<StorageStocksQuery.Stock.Details>>> storageStocksQueryByWarehouses(@Body Map<String, Object> map);

    /**
     * 盘点单列表
     *
     * @return
     */
    @POST("storage/stocktaking/stocktaking/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<StockTake>>> stockTakeList(@Body Map<String, Object> map);

    /**
     * 盘点单明细
     *
     * @return
     */
    @POST("storage/stocktaking/stocktaking_details/list")
    @Headers("url_flag:erp")
    Observable<ResultData<StockTakeOrder>> stockTakeOrders(@Body Map<String, Object> map);

    /**
     * 盘点记录
     *
     * @return
     */
    @POST("storage/stocktaking/stocktaking_details/record")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<StockRecord>>> stockRecords(@Body RequestBody body);

    /**
     * 新增盘点
     *
     * @return
     */
    @POST("storage/stocktaking/stocktaking/add")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> stockAdd(@Body RequestBody body);

    /**
     * 盘点校验
     *
     * @return
     */
    @POST("storage/stocktaking/stocktaking/check")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> check(@Body RequestBody body);

    /**
     * 账套基础信息
     *
     * @return
     */
    @GET("account-sets/base")
    @Headers("url_flag:erp")
    Observable<ResultData<Base>> base();

    /**
     * 批量库位
     *
     * @return
     */
    @POST("storehouses/positions/quick/batch")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Long>>> positionsQuickBatch(@Body List<Map<String, Object>> list);

    /**
     * 分享
     *
     * @return
     */
    @POST("shares")
    @Headers("url_flag:erp")
    Observable<ResultData<Share>> share(@Body RequestBody body);

    /**
     * 创建其他维修项目
     *
     * @return
     */
    @POST("repairs/items")
    @Headers("url_flag:erp")
    Observable<ResultData<Long>> createRepairProject(@Body Map<String, Object> map);

    /**
     * 创建维修项目
     *
     * @return
     */
    @POST("repairs/bills/items")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> createRepairBillProject(@Body Map<String, Object> map);

    /**
     * 编辑维修项目
     *
     * @return
     */
    @PUT("repairs/bills/items")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateRepairBillProject(@Body Map<String, Object> map);

    /**
     * 删除维修项目
     *
     * @return
     */
    @HTTP(method = "DELETE", path = "repairs/bills/items", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteRepairBillProject(@Body Map<String, Object> map);

    /**
     * 配件结算和单据金额
     *
     * @param map
     * @return result
     */
    @POST("financials/settles/bill-settle-calculate")
    @Headers("url_flag:erp")
    Observable<ResultData<BillSettleCalculate>> billSettleCalculate(@Body Map<String, Object> map);

    /**
     * 单据结算
     *
     * @param map
     * @return result
     */
    @POST("financials/settles/bill_settle")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> billSettle(@Body Map<String, Object> map);

    /**
     * 重置密码
     *
     * @param map
     * @return result
     */
    @POST("password/reset")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> resetPassword(@Body Map<String, Object> map);

    /**
     * 退出登录
     *
     * @param map
     * @return result
     */
    @POST("logout")
    @FormUrlEncoded
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> loginOut(@FieldMap Map<String, Object> map);

    /**
     * 新增采购紧急营运单
     *
     * @param map
     * @return result
     */
    @POST("purchases/urgent-arrival/create")
    @Headers("url_flag:erp")
    Observable<ResultData<JsonElement>> purchaseUrgentArrivalCreate(@Body Map<String, Object> map);

    /**
     * 分单
     *
     * @param map
     * @return result
     */
    @POST("purchases/urgent-arrival/split")
    @Headers("url_flag:erp")
    Observable<ResultData<List<PurchaseUrgentArrivalMerge>>> purchaseUrgentArrivalSplit(@Body Map<String, Object> map);


    /**
     * 编辑采购紧急营运单明细状态
     *
     * @return result
     */
    @PUT("purchases/urgent-arrival-detail/status")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> purchaseUrgentArrivalDetailStatus(@Body Map<String, Object> map);

    /**
     * 新增采购紧急营运单
     *
     * @param map
     * @return result
     */
    @POST("purchases/urgent-arrival/create/batch")
    @Headers("url_flag:erp")
    Observable<ResultData<JsonElement>> purchaseUrgentArrivalCreateBatch(@Body Map<String, Object> map);

    /**
     * 计算采购价格
     *
     * @param map
     * @return result
     */
    @POST("purchases/price_settings/calculate")
    @Headers("url_flag:erp")
    Observable<ResultData<PriceCalculate>> purchasePriceCalculate(@Body Map<String, Object> map);

    /**
     * 紧急采购列表
     *
     * @param map
     * @return result
     */
    @POST("purchases/urgent/list/to-purchase")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<PurchaseUrgent>>> purchaseUrgentList(@Body Map<String, Object> map);

    /**
     * 采购紧急营运单列表
     *
     * @param map
     * @return result
     */
    @POST("purchases/urgent-arrival/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<PurchaseUrgentArrival>>> purchaseUrgentArrivalList(@Body Map<String, Object> map);

    /**
     * 查询详情
     *
     * @param id
     * @return result
     */
    @GET("purchases/urgent-arrival/{id}/with_details")
    @Headers("url_flag:erp")
    Observable<ResultData<PurchaseUrgentArrivalDetail>> purchaseUrgentArrivalDetail(@Path("id") long id);

    /**
     * 编辑采购紧急营运单
     *
     * @return result
     */
    @PUT("purchases/urgent-arrival")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updatePurchaseUrgentArrival(@Body Map<String, Object> map);

    /**
     * 编辑采购紧急营运单
     *
     * @return result
     */
    @PUT("purchases/urgent-arrival-detail")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updatePurchaseUrgentArrivalDetail(@Body Map<String, Object> map);

    /**
     * 确认议价
     *
     * @return result
     */
    @POST("purchases/urgent/workflow/confirm")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> purchaseUrgentConfirm(@Body Map<String, Object> map);

    /**
     * 确认驳回
     *
     * @return result
     */
    @POST("purchases/urgent/workflow/reject")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> purchaseUrgentReject(@Body Map<String, Object> map);

    /**
     * 紧急订单 删除
     *
     * @return result
     */
    @DELETE("purchases/urgent-arrival-detail/delete")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> purchaseUrgentArrivalDetailDelete(@QueryMap Map<String, Object> map);

    /**
     * 紧急订单 删除
     *
     * @return result
     */
    @HTTP(method = "DELETE", path = "purchases/urgent-arrival", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deletePurchaseUrgentArrival(@Body Map<String, Object> map);

    /**
     * 移出库存
     *
     * @return result
     */
    @PATCH("sales/sale-details/stock-write-down")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> purchaseUrgentStockWriteDown(@Body Map<String, Object> map);

    /**
     * 强制登出
     *
     * @return result
     */
    @POST("force_logout")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> forceLogout(@Body Map<String, Object> map);

    /**
     * 绑定个推cid
     *
     * @return result
     */
    @POST("getui-cid-bind")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> bindGTCid(@Body Map<String, Object> map);

    /**
     * 根据手机号查询账号
     *
     * @return result
     */
    @GET("accounts-by-phone")
    @Headers("url_flag:erp")
    Observable<ResultData<AccountByPhone>> accountsByPhone(@QueryMap Map<String, Object> map);

    /**
     * 注销手机号校验验证码
     *
     * @return result
     */
    @POST("check-phone")
    @FormUrlEncoded
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> checkPhone(@FieldMap Map<String, Object> map);

    /**
     * 注销手机号
     *
     * @return result
     */
    @POST("users/delete-phone")
    Observable<ResultData<Object>> deletePhone();

    /**
     * 用户信息
     *
     * @return result
     */
    @GET("profile")
    @Headers("url_flag:erp")
    Observable<ResultData<ProfileBean>> profile();

    /**
     * 用户组
     *
     * @return result
     */
    @GET("user-groups")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<UserGroup>>> userGroups();

    /**
     * 增加用户组
     *
     * @return result
     */
    @POST("user-groups")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> addUserGroups(@Body Map<String, Object> map);

    /**
     * 删除
     *
     * @return result
     */
    @HTTP(method = "DELETE", path = "user-groups", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteUserGroups(@Body Map<String, Object> map);

    /**
     * 创建用户模板
     *
     * @return result
     */
    @POST("basic/user-tmp/create")
    @Headers("url_flag:erp")
    Observable<ResultData<UserTmpCreate>> userTmpCreate(@Body Map<String, Object> map);

    /**
     * 状态计数
     *
     * @return result
     */
    @GET("repairs/boards/statistics")
    @Headers("url_flag:erp")
    Observable<ResultData<Map<String, BoardsStatistics>>> boardsStatistics();

    /**
     * 公司信息
     *
     * @return result
     */
    @GET("companies")
    @Headers("url_flag:erp")
    Observable<ResultData<CompanyInfo>> companyInfo();

    /**
     * 创建公司
     *
     * @return result
     */
    @POST("companies/create")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateCompany>> createCompany(@Body Map<String, Object> map);

    /**
     * 撤回公司申请
     *
     * @return result
     */
    @POST("companies/cancel-apply")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> cancelCompanyApply();

    /**
     * 申请-邀请码查单位
     *
     * @return result
     */
    @POST("staffs/apply")
    @Headers("url_flag:erp")
    Observable<ResultData<StaffsApplyInfo>> inviteCode(@Body Map<String, Object> map);

    /**
     * 申请信息
     *
     * @return result
     */
    @GET("staffs/apply-info")
    @Headers("url_flag:erp")
    Observable<ResultData<StaffsApplyInfo>> staffsApplyInfo();

    /**
     * 撤回申请
     *
     * @return result
     */
    @POST("staffs/cancel-apply")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> cancelStaffsApply(@Body Map<String, Object> map);

    /**
     * 设置参数
     *
     * @return result
     */
    @GET("settings/params/base")
    @Headers("url_flag:erp")
    Observable<ResultData<SettingParamsBase>> settingBase();

    /**
     * 设置参数
     *
     * @return result
     */
    @GET("settings/params/detail")
    @Headers("url_flag:erp")
    Observable<ResultData<SettingParamsDetail>> settingParamsDetail(@QueryMap Map<String, Object> map);

    /**
     * 设置参数
     *
     * @return result
     */
    @GET("settings/params/detail/by-company")
    @Headers("url_flag:erp")
    Observable<ResultData<Value<WashingSet>>> settingByCompanyWashingSet(@QueryMap Map<String, Object> map);

    /**
     * 我的账户
     *
     * @return result
     */
    @GET("account-sets/my")
    @Headers("url_flag:erp")
    Observable<ResultData<MyAccountBean>> myAccount();

    /**
     * 校验是否有子配件
     *
     * @return result
     */
    @GET("repairs/bills/contain-detail")
    @Headers("url_flag:erp")
    Observable<ResultData<Boolean>> containRepairBillDetail(@QueryMap Map<String, Object> map);

    /**
     * 判断相似配件名称
     *
     * @return result
     */
    @POST("goods/parts/name_match")
    @Headers("url_flag:erp")
    Observable<ResultData<NameMatch>> nameMatch(@Body Map<String, Object> map);

    /**
     * 创建销售明细
     *
     * @return result
     */
    @POST("sales/sale-details")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateSaleOrder>> createSaleDetail(@Body RequestBody body);

    /**
     * 编辑销售明细
     *
     * @return result
     */
    @PATCH("sales/sale-details")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateSaleOrder>> updateSaleDetail(@Body Map<String, Object> map);

    /**
     * 删除销售明细
     *
     * @return result
     */
    @HTTP(method = "DELETE", path = "sales/sale-details", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteSaleDetail(@Body Map<String, Object> map);

    /**
     * 快捷查价
     *
     * @return result
     */
    @POST("sales/sale-details/query-qty-price")
    @Headers("url_flag:erp")
    Observable<ResultData<QueryQtyPrice>> queryQtyPrice(@Body Map<String, Object> map);

    /**
     * 刷新登录
     *
     * @return result
     */
    @POST("login/refresh")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> loginRefresh(@Body Map<String, Object> map);

    /**
     * 结算配置
     *
     * @return result
     */
    @POST("financials/settles/config")
    @Headers("url_flag:erp")
    Observable<ResultData<Map<String, SettleConfig>>> financialsSettlesConfig();

    /**
     * 查询车架号
     *
     * @return result
     */
    @GET("basic/vins/query")
    @Headers("url_flag:erp")
    Observable<ResultData<List<QueryVin>>> queryVins(@QueryMap Map<String, Object> map);

    /**
     * 项目负责人列表
     *
     * @return result
     */
    @GET("repairs/bills/items/technicians")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Technician>>> technicians();

    /**
     * 销售车型
     *
     * @param map
     * @return result
     */
    @POST("sales/sale-details/sale-veh-models")
    @Headers("url_flag:erp")
    Observable<ResultData<List<String>>> saleVehModel(@Body Map<String, Object> map);

    /**
     * 查看维修单
     *
     * @return result
     */
    @POST("repairs/bills/{type}/view")
    @Headers("url_flag:erp")
    Observable<ResultData<RepairsBillView>> repairsBillView(@Path("type") String type, @Body Map<String, Object> map);

    /**
     * 推荐项目
     *
     * @param map
     * @return result
     */
    @GET("repairs/bills/suggestions")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<SuggestProject>>> suggestProjects(@QueryMap Map<String, Object> map);

    /**
     * 增加发送配件历史
     *
     * @return result
     */
    @POST("sales/quotation-basket")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> addQuotationBasket(@Body Map<String, Object> map);

    /**
     * 通过报价单裁切发送配件历史
     *
     * @return result
     */
    @PATCH("sales/quotation-basket")
    @Headers("url_flag:erp")
    Observable<ResultData<String>> updateQuotationBasket(@Body Map<String, Object> map);

    /**
     * 删除发送配件历史
     *
     * @return result
     */
    @HTTP(method = "DELETE", path = "sales/quotation-basket", hasBody = true)
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> deleteQuotationBasket(@Body Map<String, Object> map);

    /**
     * 购物车数量
     *
     * @return result
     */
    @POST("sales/quotation-basket/count")
    @Headers("url_flag:erp")
    Observable<ResultData<BasketCount>> basketCount();

    /**
     * 维修配件workflow
     *
     * @return result
     */
    @GET("repairs/bills/resumes/parts")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<PartResume>>> partResumes(@QueryMap Map<String, Object> map);

    /**
     * 维修项目workflow
     *
     * @return result
     */
    @GET("repairs/bills/resumes/items")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<ProjectResume>>> projectResumes(@QueryMap Map<String, Object> map);

    /**
     * 建议workflow
     *
     * @return result
     */
    @GET("repairs/bills/resumes/suggestions")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<SuggestionResume>>> suggestionResumes(@QueryMap Map<String, Object> map);

    /**
     * 工单workflow
     *
     * @return result
     */
    @GET("repairs/bills/resumes/bills")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<WorkOrderResume>>> workOrderResumes(@QueryMap Map<String, Object> map);

    /**
     * 地址列表
     *
     * @return result
     */
    @GET("addresses")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Address>>> addresses(@QueryMap Map<String, Object> map);

    /**
     * 新增地址
     *
     * @return result
     */
    @POST("addresses")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateAddress>> createAddress(@Body Map<String, Object> map);

    /**
     * 编辑地址
     *
     * @return result
     */
    @POST("addresses/{id}")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> updateAddress(@Path("id") long id, @Body Map<String, Object> map);

    /**
     * 下载安装包
     *
     * @return result
     */
    @GET
    Observable<ResponseBody> downloadApk(@Url String apkUrl);

    /**
     * 账套员工
     *
     * @return result
     */
    @GET("account-sets/staffs")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Option>>> accountSetStaffs(@QueryMap Map<String, Object> map);

    /**
     * 预约单列表
     *
     * @return result
     */
    @GET("repairs/bookings/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<Booking>>> bookingList(@QueryMap Map<String, Object> map);

    /**
     * 预约转接待
     *
     * @return result
     */
    @POST("repairs/bookings/trans-reception")
    @Headers("url_flag:erp")
    Observable<ResultData<CreateWorkOrder>> bookingsTransReception(@Body RequestBody body);

    /**
     * 往来单位
     *
     * @return result
     */
    @GET("cooperators/search")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<Cooperators>>> cooperatorsSearch(@QueryMap Map<String, Object> map);

    /**
     * 车辆体检单列表
     *
     * @return result
     */
    @GET("repairs/check-healths/list")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<VehicleHealth>>> checkVehicleHealthList(@QueryMap Map<String, Object> map);

    /**
     * 设为可用
     *
     * @return result
     */
    @PUT("cooperators/{id}/make_available")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> makeAvailable(@Path("id") long id, @QueryMap Map<String, Object> map);

    /**
     * 检查可用性
     *
     * @return result
     */
    @GET("cooperators/{id}/check_availability")
    @Headers("url_flag:erp")
    Observable<ResultData<CheckAvailability>> checkAvailability(@Path("id") long id, @QueryMap Map<String, Object> map);

    /**
     * 我的维修绩效看板
     *
     * @return result
     */
    @GET("statistics/achievements/technicians/summary/my")
    @Headers("url_flag:erp")
    Observable<ResultData<RepairPerformance>> myRepairPerformance(@QueryMap Map<String, Object> map);

    /**
     * 我的接待绩效看板
     *
     * @return result
     */
    @GET("statistics/achievements/receptions/summary/my")
    @Headers("url_flag:erp")
    Observable<ResultData<ReceptionPerformance>> myReceptionPerformance(@QueryMap Map<String, Object> map);

    /**
     * 洗车绩效
     *
     * @return result
     */
    @GET("repairs/washings/achievements-my")
    @Headers("url_flag:erp")
    Observable<ResultData<WashCarPerformance>> myWashCarPerformance(@QueryMap Map<String, Object> map);

    /**
     * 标准套餐列表
     *
     * @return result
     */
    @GET("repairs/sets/normal")
    @Headers("url_flag:erp")
    Observable<ResultData<Page<SetMealNormal>>> setMealNormalList(@QueryMap Map<String, Object> map);

    /**
     * 标准套餐树
     *
     * @return result
     */
    @GET("repairs/sets/tree")
    @Headers("url_flag:erp")
    Observable<ResultData<List<SetMealNormal>>> setMealTreeList(@QueryMap Map<String, Object> map);

    /**
     * 会员卡
     *
     * @return result
     */
    @GET("platforms/apis/members/cards")
    @Headers("url_flag:erp")
    Observable<ResultData<List<MemberCard>>> memberCards(@QueryMap Map<String, Object> map);

    /**
     * 权益商品
     *
     * @return result
     */
    @GET("platforms/apis/goods/paid")
    @Headers("url_flag:erp")
    Observable<ResultData<List<EquityPaidGoods>>> equityPaidGoods(@QueryMap Map<String, Object> map);

    /**
     * 会员卡
     *
     * @return result
     */
    @GET("financials/member-cards")
    @Headers("url_flag:erp")
    Observable<ResultData<List<FinancialMemberCard>>> financialsMemberCards(@QueryMap Map<String, Object> map);

    /**
     * 登录时限验证码
     *
     * @return result
     */
    @POST("settings/login-time-limit/sms")
    @Headers("url_flag:erp")
    Observable<ResultData<String>> userTimeSms(@Body Map<String, Object> map);

    /**
     * 登录时限申请
     *
     * @return result
     */
    @PUT("settings/login-time-limit/apply")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> userTimeApply(@Body Map<String, Object> map);

    /**
     * 打印任务创建
     *
     * @return result
     */
    @POST("basic/print/task/create")
    @Headers("url_flag:erp")
    Observable<ResultData<Object>> printTaskCreate(@Body Map<String, Object> map);

    /**
     * 打印模板列表
     *
     * @return result
     */
    @GET("basic/print_templates")
    @Headers("url_flag:erp")
    Observable<ResultData<List<PrintTemplate>>> printTemplates(@QueryMap Map<String, Object> map);

    /**
     * 打印机列表
     *
     * @return result
     */
    @GET("basic/print/printer/usable-list")
    @Headers("url_flag:erp")
    Observable<ResultData<List<Printer>>> printerList();

    /**
     * 获取打印模板排序数据
     *
     * @return result
     */
    @GET("basic/print_templates/sort")
    @Headers("url_flag:erp")
    Observable<ResultData<PrintTmpSort>> printTmpSort(@QueryMap Map<String, Object> map);

    /**
     * Sends a multipart request where each map entry becomes one form-data part named exactly by
     * its key, in the LinkedHashMap's insertion order. The annotation adds no separate filename
     * attribute, so any naming the server needs must come from the key or the part bodies. A null
     * bucket leaves the query parameter out, and a null map key or value fails when the request is
     * built. The server replies with a list of strings, one list for the whole upload.
     */
    @Multipart
    @Headers("url_flag:erp")
    @POST("upload")
    Observable<ResultData<List<String>>> upload(@Query("bucket") String bucket, @PartMap LinkedHashMap<String, RequestBody> stringRequestBodyLinkedHashMap);
}
