/*
 * Turns each server endpoint the app uses into a static method that builds the request from Java
 * arguments and returns an RxJava Observable of the reply, most often wrapped in ResultData. A
 * method either delegates to an overload of itself or gets the service from
 * ApiManager.getInstance().create(ApiService.class). It then hands over the arguments in one of a
 * few shapes: a parameter Map, a Map wrapped in ProxyRetrofitQueryMap, a JSON RequestBody made
 * with Gson, a plain-text body, multipart parts, or bare ids and URLs. Each chain ends with
 * subscribeOn(Schedulers.io()) and an observeOn target, which is the Android main thread
 * everywhere except downloadApk and upload. The only shared value is PAGE_SIZE, which many list
 * methods write into the request. Several methods also write keys straight into the Map the caller
 * passes in, so callers should not assume their map comes back unchanged.
 */
package project.sirui.saas.ypgj.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Dicts;
import project.sirui.saas.ypgj.entity.DictsOptions;
import project.sirui.saas.ypgj.entity.NameMatch;
import project.sirui.saas.ypgj.entity.Option;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.entity.Picture;
import project.sirui.saas.ypgj.entity.ResultData;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.entity.SettingParamsDetail;
import project.sirui.saas.ypgj.entity.Share;
import project.sirui.saas.ypgj.entity.ShareParams;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.entity.Value;
import project.sirui.saas.ypgj.gson.ProxyRetrofitQueryMap;
import project.sirui.saas.ypgj.net.api.ApiManager;
import project.sirui.saas.ypgj.net.api.ApiService;
import project.sirui.saas.ypgj.ui.address.entity.Address;
import project.sirui.saas.ypgj.ui.address.entity.CreateAddress;
import project.sirui.saas.ypgj.ui.checkpart.entity.Category;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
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
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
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
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrderDetailsParams;
import project.sirui.saas.ypgj.ui.sale.createorder.entity.CreateSaleOrderParams;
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
import project.sirui.saas.ypgj.ui.workorder.entity.OrderHeaderInfoParams;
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
import project.sirui.saas.ypgj.utils.AppUtils;
import project.sirui.saas.ypgj.utils.DeviceUtils;

/**
 * Every method is static and PAGE_SIZE is the only field, so nothing is kept here between calls
 * and each call returns a new Observable chain. PAGE_SIZE is read by the list methods, for example
 * cooperatorsSearch, saleList, workOrderList, suggestProjects and grabNoticeList, and by
 * stockRecords under the key page_size. Changing the constant therefore changes the page size of
 * all of those requests at once, while dicts keeps its own fixed 30.
 */
public class HttpManager {
    //分页每次查询数量
    public static final int PAGE_SIZE = 15;

    /** 账号 **************************************************************************************************************************************************************************************/
    //登录
    public static Observable<ResultData<UserBean>> login(String phone, String password) {
        // The request is built in a fresh HashMap, so nothing the caller holds is touched. Besides
        // the two credentials, it always sends the fixed type 2, the device id from DeviceUtils,
        // the literal system "android" and the app version name. register and deviceAuth put the
        // same type, system and version values, and loginRefresh repeats the device, system and
        // version fields. An edit to one of these identity fields therefore shows up on several
        // endpoints, not just this one.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("type", 2);
        params.put("device", DeviceUtils.getUniqueDeviceId());
        params.put("system", "android");
        params.put("version", AppUtils.getAppVersionName());
        // subscribeOn(Schedulers.io()) moves the work done when the Observable is subscribed onto
        // RxJava's io pool. observeOn(AndroidSchedulers.mainThread()) then delivers the result,
        // and any error, to the subscriber on the Android main thread. Every method below ends the
        // same way except downloadApk and upload, so in all the others a subscriber may update
        // views directly from onNext and onError.
        return ApiManager.getInstance().create(ApiService.class)
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //通过手机号获取当前存在的公司
    public static Observable<ResultData<AccountByPhone>> accountsByPhone(String phone) {
        // Only the phone is sent, under the key phone. HashMap accepts null values, so a null
        // phone still becomes an entry with a null value rather than failing here.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        return ApiManager.getInstance().create(ApiService.class)
                .accountsByPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //更新token
    public static Observable<ResultData<Object>> loginRefresh() {
        // Takes no arguments. The refresh carries the same device id, "android" system and version
        // name that login sends, so the server sees the same device identity on both calls. No
        // credential or token is added in this method.
        Map<String, Object> params = new HashMap<>();
        params.put("device", DeviceUtils.getUniqueDeviceId());
        params.put("system", "android");
        params.put("version", AppUtils.getAppVersionName());
        return ApiManager.getInstance().create(ApiService.class)
                .loginRefresh(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 个人资料
    public static Observable<ResultData<ProfileBean>> profile() {
        // There are no parameters and no map. The service method is called as it is, and only the
        // typed ProfileBean reply varies from the neighbouring calls.
        return ApiManager.getInstance().create(ApiService.class)
                .profile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 账户信息
    public static Observable<ResultData<MyAccountBean>> myAccount() {
        return ApiManager.getInstance().create(ApiService.class)
                .myAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //退出登录
    public static Observable<ResultData<Object>> loginOut() {
        // The platform goes under the key os here, as it does in bindGTCid, not under the system
        // key that login, loginRefresh and deviceAuth use. Keep each endpoint's key as it is when
        // editing these maps.
        Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        return ApiManager.getInstance().create(ApiService.class)
                .loginOut(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除手机号
    public static Observable<ResultData<Object>> deletePhone() {
        // There is no argument, so which phone is removed is not chosen in this method; the
        // request carries nothing from the caller.
        return ApiManager.getInstance().create(ApiService.class)
                .deletePhone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增库存
    public static Observable<ResultData<Object>> stockAdd(Map<String, Object> data) {
        // A null data map is replaced by an empty HashMap, so the body becomes the JSON object {}
        // and not the literal null that Gson produces from a null argument. A non-null map is
        // serialized as given and is not modified by this method.
        Map<String, Object> params = data == null ? new HashMap<>() : data;
        // A new Gson with default settings serializes the map, so entries whose value is null are
        // left out of the JSON. For example, {"qty": 2, "note": null} is sent as {"qty":2}. The
        // body is labelled application/json with a UTF-8 charset, and that charset is also used to
        // encode the string.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .stockAdd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //下载apk
    public static Observable<ResponseBody> downloadApk(String downloadUrl) {
        // The caller supplies the full download URL and gets the raw ResponseBody back, not a
        // ResultData wrapper. Results are observed on Schedulers.newThread() instead of the main
        // thread. This lets a subscriber read the body stream without blocking the UI, but it must
        // switch to the main thread itself before touching views.
        return ApiManager.getInstance().create(ApiService.class)
                .downloadApk(downloadUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
    }

    /**
     * 上传图片
     *
     * @param uploadType 上传类型
     */
    public static Observable<ResultData<List<String>>> upload(String uploadType, List<Picture> files) {
        // A LinkedHashMap keeps the parts in the order of the files list. The key is built from
        // the file name, so two pictures whose files share a name, such as /a/1.jpg and /b/1.jpg,
        // produce the same key. The second put then replaces the first body in the first one's
        // slot, and only one part is sent for the pair.
        LinkedHashMap<String, RequestBody> map = new LinkedHashMap<>();
        // files must not be null. The enhanced for loop would throw NullPointerException before
        // any request is built, and that throw happens outside the try, so it is not caught here.
        for (Picture outerBean : files) {
            try {
                // new File(String) throws NullPointerException for a null URL, and the catch below
                // then skips only that picture. A list of three pictures with one null URL
                // therefore still uploads the other two. Whether the file exists is not checked at
                // this point.
                File file = new File(outerBean.getUrl());
                // Each file becomes a multipart/form-data body that refers to the File object.
                // OkHttp reads the bytes when the request is written, not when the body is
                // created, so a missing or unreadable file does not fail inside this loop.
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // 在 key 中带上文件名，使服务端能拿到原始文件名
                map.put("file\"; filename=\"" + file.getName(), requestFile);
            } catch (NullPointerException e) {
                // Only the stack trace is printed. The picture is dropped from the upload, and the
                // caller gets no signal about which entry was skipped.
                e.printStackTrace();
            }
        }
        // The part map goes to the service together with uploadType, and the reply is a list of
        // strings. Because it is observed on a new thread rather than the main thread, a
        // subscriber that updates the UI must switch threads first.
        return ApiManager.getInstance()
                .create(ApiService.class)
                .upload(uploadType, map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
    }

    //检查更新
    public static Observable<ResultData<Update>> checkUpdate(int versionCode) {
        // A fixed first argument of 4 is passed together with the caller's versionCode. Only
        // versionCode varies between calls, so every update check from this app uses the same
        // first value.
        return ApiManager.getInstance().create(ApiService.class)
                .checkUpdate(4, versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //登录时限信息
    public static Observable<ResultData<LoginTimeLimitInfo>> loginTimeLimitInfo() {
        // There are no parameters; the reply type LoginTimeLimitInfo is the only thing that sets
        // this call apart from the other argument-free account calls.
        return ApiManager.getInstance().create(ApiService.class)
                .loginTimeLimitInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //续期接口-获取验证码
    public static Observable<ResultData<String>> userTimeSms(int overtime) {
        // Only overtime is sent, boxed to an Integer in a fresh map. userTimeApply sends the same
        // overtime key again, together with the captcha and an optional msgId.
        Map<String, Object> params = new HashMap<>();
        params.put("overtime", overtime);
        return ApiManager.getInstance().create(ApiService.class)
                .userTimeSms(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //续期接口-续期申请
    public static Observable<ResultData<Object>> userTimeApply(int overtime, String captcha, String msgId) {
        // captcha is always put, even when it is null. msgId is added only when it is non-null, so
        // a call with a null msgId builds a map holding just overtime and captcha, with no msgId
        // key at all.
        Map<String, Object> params = new HashMap<>();
        params.put("overtime", overtime);
        params.put("captcha", captcha);
        if (msgId != null) {
            params.put("msgId", msgId);
        }
        return ApiManager.getInstance().create(ApiService.class)
                .userTimeApply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //数据字典
    public static Observable<ResultData<Dicts>> dicts(String type) {
        // Delegates to the two-argument form with an empty keyword, so the fixed hasCode and
        // paging values set there apply to this overload as well.
        return dicts(type, "");
    }

    /**
     * Always asks for page 1 with pageSize 30 and hasCode true, whatever PAGE_SIZE is. Only the
     * first page of 30 is requested, and this method offers no way to ask for page 2. The Java
     * parameter is keyWord, but the key actually sent is keyword, with a lower-case w.
     */
    public static Observable<ResultData<Dicts>> dicts(String type, String keyWord) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("keyword", keyWord);
        params.put("hasCode", true);
        params.put("page", 1);
        params.put("pageSize", 30);
        return ApiManager.getInstance().create(ApiService.class)
                .dicts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //上传图片，修改后台地址
    public static Observable<ResultData<Object>> updateImage(Map<String, Object> params) {
        // Unlike stockAdd, a null params is not replaced. Gson turns null into the literal JSON
        // null, and that text becomes the body. A non-null map is serialized with default Gson
        // settings, which drop null-valued entries.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .updateImage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //添加报价篮子
    public static Observable<ResultData<Object>> addQuotationBasket(Map<String, Object> params) {
        // The caller's map is forwarded as-is, neither copied nor changed. Every key in the
        // request comes from the caller, and a null map reaches the service as null.
        return ApiManager.getInstance().create(ApiService.class)
                .addQuotationBasket(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除报价篮子的明细
    public static Observable<ResultData<Object>> deleteQuotationBasket(List<Long> ids) {
        // The ids are put as one value under the key ids, not one entry per id. An empty list is
        // still sent under that key rather than being skipped.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        return ApiManager.getInstance().create(ApiService.class)
                .deleteQuotationBasket(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //更新报价篮子
    public static Observable<ResultData<String>> updateQuotationBasket(Map<String, Object> params) {
        // The caller's map is forwarded untouched. Unlike addQuotationBasket, the reply is typed
        // as a String inside ResultData.
        return ApiManager.getInstance().create(ApiService.class)
                .updateQuotationBasket(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取自动生成的往来单位编号
    public static Observable<ResultData<String>> newUnitCode() {
        // No input at all; the generated code comes back as a String in ResultData.
        return ApiManager.getInstance().create(ApiService.class)
                .newUnitCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新建往来单位
    public static Observable<ResultData<Long>> createCooperators(Map<String, Object> params) {
        // The caller's map is forwarded untouched, and the new record's id comes back as a Long.
        return ApiManager.getInstance().create(ApiService.class)
                .createCooperators(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //基础配置
    public static Observable<ResultData<Base>> base() {
        // No parameters. The reply is a Base object, while settingBase below returns a
        // SettingParamsBase, so the two calls are not interchangeable.
        return ApiManager.getInstance().create(ApiService.class)
                .base()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //设置基础配置
    public static Observable<ResultData<SettingParamsBase>> settingBase() {
        return ApiManager.getInstance().create(ApiService.class)
                .settingBase()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 登陆，注册 **************************************************************************************************************************************************************************************/
    //首页-获取验证码
    public static Observable<ResultData<Captcha>> captcha(String captchaId) {
        // The given id is sent under the key id. The four-argument smsCaptcha takes a captchaId
        // and a captchaSolution, and sends them only in the cases it checks.
        Map<String, Object> params = new HashMap<>();
        params.put("id", captchaId);
        return ApiManager.getInstance().create(ApiService.class)
                .captcha(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //短信验证码
    public static Observable<ResultData<String>> smsCaptcha(String status, String phone) {
        // Delegates with empty strings for captchaId and captchaSolution. If the verify-code
        // setting is on and status is register or resetPassword, those empty strings are what gets
        // sent as the captcha fields.
        return smsCaptcha(status, phone, "", "");
    }

    /**
     * phone, status and erpType 1 are always sent. The image-captcha fields are added only when
     * FlutterManager's account config reports isVerifyCode() as true and status is exactly
     * register or resetPassword. For example, status login with the setting on sends three keys,
     * while status register with the setting on sends five. The map is new on every call.
     */
    public static Observable<ResultData<String>> smsCaptcha(String status, String phone, String captchaId, String captchaSolution) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("status", status);
        params.put("erpType", 1);
        // The literal-first equals calls make a null status count as neither register nor
        // resetPassword, instead of throwing. The config check comes first in the condition, so it
        // is evaluated on every call whatever the status is.
        if (FlutterManager.getConfig().getAccount().isVerifyCode() && ("register".equals(status) || "resetPassword".equals(status))) {
            params.put("captchaId", captchaId);
            params.put("captchaSolution", captchaSolution);
        }
        return ApiManager.getInstance().create(ApiService.class)
                .smsCaptcha(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //登录-异地登录获取验证码
    public static Observable<ResultData<String>> smsDeviceAuth(String phone, boolean otherDeviceOnline) {
        // The device id sent is this device's, the same value login and deviceAuth send.
        // otherDeviceOnline is sent as a Boolean, and deviceAuth sends the same flag again with
        // the entered code. The fixed type 2 matches login.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("otherDeviceOnline", otherDeviceOnline);
        params.put("type", 2);
        params.put("device", DeviceUtils.getUniqueDeviceId());
        params.put("erpType", "1");
        return ApiManager.getInstance().create(ApiService.class)
                .smsDeviceAuth(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //异地登录
    public static Observable<ResultData<Object>> deviceAuth(String phone, boolean otherDeviceOnline, String captcha, String msgId) {
        // The code the user typed goes under the key authCode, not captcha. msgId is optional and
        // left out entirely when it is null. system and version match what login sends, so the
        // device is described the same way on both calls.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("otherDeviceOnline", otherDeviceOnline);
        params.put("type", 2);
        params.put("device", DeviceUtils.getUniqueDeviceId());
        params.put("authCode", captcha);
        if (msgId != null) {
            params.put("msgId", msgId);
        }
        params.put("system", "android");
        params.put("version", AppUtils.getAppVersionName());
        return ApiManager.getInstance().create(ApiService.class)
                .deviceAuth(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //检查手机号
    public static Observable<ResultData<Object>> checkPhone(Map<String, Object> params) {
        // The caller's map is forwarded as-is; this method adds no fixed keys, so all fields come
        // from the caller.
        return ApiManager.getInstance().create(ApiService.class)
                .checkPhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //重置密码
    public static Observable<ResultData<Object>> resetPassword(Map<String, Object> params) {
        // Like checkPhone, the caller's map goes through unchanged and uncopied, so the caller
        // owns the whole content of the request.
        return ApiManager.getInstance().create(ApiService.class)
                .resetPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //注册
    public static Observable<ResultData<UserBean>> register(Map<String, Object> params) {
        // When params is non-null, type 2, system and version are written into the caller's own
        // map. This overwrites any values the caller put under those keys, so the map is changed
        // by the call. A null params skips these puts and is handed to the service as null.
        if (params != null) {
            params.put("type", 2);
            params.put("system", "android");
            params.put("version", AppUtils.getAppVersionName());
        }
        return ApiManager.getInstance().create(ApiService.class)
                .register(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //邀请码
    public static Observable<ResultData<StaffsApplyInfo>> inviteCode(String inviteCode) {
        // A single inviteCode key is sent. The reply has the same StaffsApplyInfo type that
        // staffsApplyInfo returns below.
        Map<String, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        return ApiManager.getInstance().create(ApiService.class)
                .inviteCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //取消加入公司申请
    public static Observable<ResultData<Object>> cancelStaffsApply(long companyId) {
        // companyId is a primitive long, so it is always present; it is boxed to Long in the fresh
        // map under the key companyId.
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        return ApiManager.getInstance().create(ApiService.class)
                .cancelStaffsApply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //取消创建公司申请
    public static Observable<ResultData<Object>> cancelCompanyApply() {
        // No parameters; which application is cancelled is not chosen in this method.
        return ApiManager.getInstance().create(ApiService.class)
                .cancelCompanyApply()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取公司申请信息
    public static Observable<ResultData<StaffsApplyInfo>> staffsApplyInfo() {
        return ApiManager.getInstance().create(ApiService.class)
                .staffsApplyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取创建公司申请信息
    public static Observable<ResultData<CompanyInfo>> companyInfo() {
        return ApiManager.getInstance().create(ApiService.class)
                .companyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建公司申请
    public static Observable<ResultData<CreateCompany>> createCompany(Map<String, Object> params) {
        // The caller's map is forwarded untouched. The reply is typed CreateCompany, unlike
        // companyInfo's CompanyInfo above.
        return ApiManager.getInstance().create(ApiService.class)
                .createCompany(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** EPC **************************************************************************************************************************************************************************************/
    //获取vin品牌列表
    public static Observable<ResultData<List<VinBrand>>> vinBrands() {
        // No parameters; the reply is a list of VinBrand.
        return ApiManager.getInstance().create(ApiService.class)
                .vinBrands()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //查询Vin
    public static Observable<ResultData<Vin>> vins(String vin) {
        // Sends one vin key, as queryVins below does, but calls a different service method and
        // returns a single Vin instead of a list of QueryVin.
        Map<String, Object> params = new HashMap<>();
        params.put("vin", vin);
        return ApiManager.getInstance().create(ApiService.class)
                .vins(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据vin码查询车辆
    public static Observable<ResultData<List<QueryVin>>> queryVins(String vin) {
        // Same single-key map as vins, but the reply is a list. One VIN can therefore yield
        // several QueryVin entries, or an empty list.
        Map<String, Object> params = new HashMap<>();
        params.put("vin", vin);
        return ApiManager.getInstance().create(ApiService.class)
                .queryVins(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取车辆配置信息
    public static Observable<ResultData<BrandAttributes>> brandAttributes(Map<String, Object> params) {
        // This method and the other EPC lookups down to checkVehModel all forward the caller's map
        // as-is. None of them adds paging, device or fixed keys.
        return ApiManager.getInstance().create(ApiService.class)
                .brandAttributes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //vin配置信息
    public static Observable<ResultData<Vin>> vinsConfig(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .vinsConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //车辆类配和手册通用接口
    public static Observable<ResultData<List<FactoryTree>>> factoryTree(Map<String, Object> params) {
        // factoryTree and directoryTree both return a list of FactoryTree from the same
        // caller-built map shape, but they call different service methods.
        return ApiManager.getInstance().create(ApiService.class)
                .factoryTree(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取目录树
    public static Observable<ResultData<List<FactoryTree>>> directoryTree(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .directoryTree(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //车辆类配和手册通用-零件搜索
    public static Observable<ResultData<VinKeySearch>> vinKeySearch(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .vinKeySearch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取配件图片
    public static Observable<ResultData<List<ImagePart>>> imagePart(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .imagePart(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据VIN获取车辆配置规格参数
    public static Observable<ResultData<List<CheckVehModel>>> checkVehModel(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .checkVehModel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 往来单位 **************************************************************************************************************************************************************************************/
    //往来单位搜索
    public static Observable<ResultData<Page<Cooperators>>> cooperatorsSearch(Map<String, Object> params) {
        // A null map is replaced by a new HashMap; otherwise the caller's own map is written to.
        // pageSize is overwritten with PAGE_SIZE on every call, so a caller value of 50 is sent as
        // 15. The page number must already be in the map from the caller.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .cooperatorsSearch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //往来单位信息，自动带出数据（客户）
    public static Observable<ResultData<CustomerDefault>> customerDefaults(long id) {
        // The id is passed to the service as a bare long, not in a map. supplierDefaults below
        // returns the same CustomerDefault type for the supplier side.
        return ApiManager.getInstance().create(ApiService.class)
                .customerDefaults(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //往来单位信息，自动带出数据（供应商）
    public static Observable<ResultData<CustomerDefault>> supplierDefaults(long id) {
        return ApiManager.getInstance().create(ApiService.class)
                .supplierDefaults(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 销售 **************************************************************************************************************************************************************************************/
    //查询订单零件明细是否足够
    public static Observable<ResultData<CheckAvailability>> checkAvailability(long id, String type) {
        // The id goes to the service as its own argument, while type travels in a fresh map, so
        // the two reach ApiService separately.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return ApiManager.getInstance().create(ApiService.class)
                .checkAvailability(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //运行按钮
    public static Observable<ResultData<Object>> makeAvailable(long soId, Map<String, Object> params) {
        // soId is passed on its own, next to the caller's untouched map; the map's content comes
        // entirely from the caller.
        return ApiManager.getInstance().create(ApiService.class)
                .makeAvailable(soId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 零件 **************************************************************************************************************************************************************************************/
    //查询零件-库存查询-列表
    public static Observable<ResultData<StorageStocksPage<StorageStocksQuery>>> storageStocksQuery(StorageStocksParams storageStocksParams) {
        // The typed StorageStocksParams object is turned into JSON by default Gson. Its field
        // names become the JSON keys, and null fields are omitted. A null argument would produce
        // the body null.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(storageStocksParams));
        return ApiManager.getInstance().create(ApiService.class)
                .storageStocksQuery(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据仓库来查询零件库存
    public static Observable<ResultData<List<StorageStocksQuery.Stock.Details>>> storageStocksQueryByWarehouses(Map<String, Object> params) {
        // The caller's map is forwarded untouched. The reply is a list of
        // StorageStocksQuery.Stock.Details, the nested detail type of storageStocksQuery's
        // results.
        return ApiManager.getInstance().create(ApiService.class)
                .storageStocksQueryByWarehouses(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //仓库下拉列表
    public static Observable<ResultData<List<Option>>> warehousesOption(Map<String, Object> params) {
        // Unlike warehousesOptionByPerm further down, nothing in this method distinguishes by
        // permission; the caller's map is simply forwarded.
        return ApiManager.getInstance().create(ApiService.class)
                .warehousesOption(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //零件分类
    public static Observable<ResultData<List<Category>>> categories() {
        // No parameters; the whole category list comes back as a list of Category.
        return ApiManager.getInstance().create(ApiService.class)
                .categories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //车型定制化查询
    public static Observable<ResultData<List<String>>> vehModelCustomOption(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .vehModelCustomOption(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //零件品牌
    public static Observable<ResultData<GoodsParts>> goodsParts(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .goodsParts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改零售价
    public static Observable<ResultData<GoodsParts>> updateGoodsParts(Map<String, Object> params) {
        // Uses the same map-in, GoodsParts-out shape as goodsParts above, but calls the service's
        // update method.
        return ApiManager.getInstance().create(ApiService.class)
                .updateGoodsParts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除零件
    public static Observable<ResultData<Object>> deletePart(long id) {
        // The part id is passed as a bare long, not inside a map.
        return ApiManager.getInstance().create(ApiService.class)
                .deletePart(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //查询零件价格
    public static Observable<ResultData<QueryQtyPrice>> queryQtyPrice(Map<String, Object> params) {
        // The caller's map is forwarded untouched. repairPartQueryQtyPrice further down returns
        // the same QueryQtyPrice type through a different service method.
        return ApiManager.getInstance().create(ApiService.class)
                .queryQtyPrice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //零件查询-出库查询
    public static Observable<ResultData<BillSingleQuery>> billSingleQuery(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .billSingleQuery(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //计算含税未税
    public static Observable<ResultData<PriceCalculate>> purchasePriceCalculate(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .purchasePriceCalculate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //销售历史-分页
    public static Observable<ResultData<Page<SaleHistory>>> saleHistory(Map<String, Object> params) {
        // Unlike cooperatorsSearch, a null map is passed on as null without pageSize. A non-null
        // map gets pageSize overwritten with PAGE_SIZE, and the caller sees that change in its own
        // map.
        if (params != null) {
            params.put("pageSize", PAGE_SIZE);
        }
        return ApiManager.getInstance().create(ApiService.class)
                .saleHistory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //采购历史
    public static Observable<ResultData<Page<PurchaseHistory>>> purchaseHistory(Map<String, Object> params) {
        // Same rule as saleHistory: a null map passes through untouched, while a non-null one gets
        // pageSize set to PAGE_SIZE, replacing any caller value.
        if (params != null) {
            params.put("pageSize", PAGE_SIZE);
        }
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseHistory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //零件单据历史-分页
    public static Observable<ResultData<Page<PartBillHistory>>> partBillHistory(Map<String, Object> params) {
        // Follows the saleHistory pattern. Callers that need a different page size cannot get it
        // through this method, because any pageSize they set is replaced by 15.
        if (params != null) {
            params.put("pageSize", PAGE_SIZE);
        }
        return ApiManager.getInstance().create(ApiService.class)
                .partBillHistory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 销售单 **************************************************************************************************************************************************************************************/
    //新建销售订单
    public static Observable<ResultData<CreateSaleOrder>> createSaleOrder(CreateSaleOrderParams params) {
        // The whole CreateSaleOrderParams object is serialized by default Gson into a JSON body,
        // so null fields are left out and field names become the keys.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .createSaleOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //销售单提交
    public static Observable<ResultData<Credit>> submitSaleOrder(Map<String, Object> params) {
        // The caller's map is forwarded as-is. The reply is a Credit object, the same type that
        // updateSalesOrderHeader returns.
        return ApiManager.getInstance().create(ApiService.class)
                .submitSaleOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //销售订单修改表头
    public static Observable<ResultData<Credit>> updateSalesOrderHeader(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .updateSalesOrderHeader(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除销售单
    public static Observable<ResultData<Object>> deleteSaleOrder(long id) {
        // The order id is passed as a bare long, as in cancelSubmitSaleOrder below.
        return ApiManager.getInstance().create(ApiService.class)
                .deleteSaleOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //撤销提交销售订单
    public static Observable<ResultData<Object>> cancelSubmitSaleOrder(long id) {
        return ApiManager.getInstance().create(ApiService.class)
                .cancelSubmitSaleOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建销售明细
    public static Observable<ResultData<CreateSaleOrder>> createSaleDetail(CreateSaleOrderDetailsParams params) {
        // Serializes a CreateSaleOrderDetailsParams into a JSON body, yet the reply type is
        // CreateSaleOrder, the same type that createSaleOrder returns.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .createSaleDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改销售明细
    public static Observable<ResultData<CreateSaleOrder>> updateSaleDetail(Map<String, Object> params) {
        // Unlike createSaleDetail, the caller's map is sent as a map, not as JSON, even though the
        // reply type is the same.
        return ApiManager.getInstance().create(ApiService.class)
                .updateSaleDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取车型字段
    public static Observable<ResultData<List<String>>> saleVehModel(String keyword) {
        // Only keyword is sent. A null keyword is still put into the map as a null value.
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        return ApiManager.getInstance().create(ApiService.class)
                .saleVehModel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //销售明细表
    public static Observable<ResultData<SaleOrderDetail>> saleOrderDetail(Map<String, Object> params) {
        // params must be non-null, because containsKey is called on it. pageSize is added only
        // when the key is absent, so a caller that sets pageSize 100 keeps 100, whereas saleList
        // would replace it with 15. A key that is present with a null value counts as present and
        // stays null.
        if (!params.containsKey("pageSize")) {
            params.put("pageSize", PAGE_SIZE);
        }
        return ApiManager.getInstance().create(ApiService.class)
                .saleOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除销售明细
    public static Observable<ResultData<Object>> deleteSaleDetail(Map<String, Object> params) {
        // The caller's map goes through unchanged; which details are deleted is decided entirely
        // by its content.
        return ApiManager.getInstance().create(ApiService.class)
                .deleteSaleDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //结算方式列表
    public static Observable<ResultData<Map<String, List<DictsOptions>>>> dictPaymentType(long cooperatorId) {
        // type is fixed to settlement-type and containDisabled to false, so disabled options are
        // not requested; only the cooperator id varies. The reply maps each string key to a list
        // of DictsOptions.
        Map<String, Object> params = new HashMap<>();
        params.put("cooperatorId", cooperatorId);
        params.put("type", "settlement-type");
        params.put("containDisabled", false);
        return ApiManager.getInstance().create(ApiService.class)
                .dictPaymentType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //销售单列表筛选
    public static Observable<ResultData<Page<SaleOrder>>> saleList(Map<String, Object> params) {
        // Same rule as saleHistory: a non-null map gets pageSize replaced with PAGE_SIZE, and a
        // null map is forwarded as null.
        if (params != null) {
            params.put("pageSize", PAGE_SIZE);
        }
        return ApiManager.getInstance().create(ApiService.class)
                .saleList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //业务人员
    public static Observable<ResultData<Staffs>> businessMans(Map<String, Object> params) {
        // businessMans and createdMans below share the same map-in, Staffs-out shape but call
        // different service methods.
        return ApiManager.getInstance().create(ApiService.class)
                .businessMans(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //制单人
    public static Observable<ResultData<Staffs>> createdMans(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .createdMans(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //账套员工列表
    public static Observable<ResultData<List<Option>>> accountSetStaffs(Map<String, Object> params) {
        // A null map becomes an empty HashMap before wrapping, so ProxyRetrofitQueryMap is never
        // built around null here. A non-null map is wrapped without any key being added.
        Map<String, Object> param = params == null ? new HashMap<>() : params;
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(param);
        return ApiManager.getInstance().create(ApiService.class)
                .accountSetStaffs(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据模块code、配置项型编码 查询配置
    public static Observable<ResultData<SettingParamsDetail>> settingParamsDetail(String module, String type) {
        // module and type are the only two keys. settingByCompanyWashingSet further down sends the
        // same two keys with fixed values to a different service method.
        Map<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("type", type);
        return ApiManager.getInstance().create(ApiService.class)
                .settingParamsDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //名称匹配
    public static Observable<ResultData<NameMatch>> nameMatch(String name) {
        // Sends just the given name under the key name.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        return ApiManager.getInstance().create(ApiService.class)
                .nameMatch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //生成分享连接
    public static Observable<ResultData<Share>> share(ShareParams params) {
        // A ShareParams object is serialized into a JSON body with default Gson, so its null
        // fields are not sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .share(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //远程退出
    public static Observable<ResultData<Object>> forceLogout(long staffId) {
        // The target is chosen by staffId alone. Unlike loginOut, nothing about the current device
        // or platform is sent.
        Map<String, Object> params = new HashMap<>();
        params.put("staffId", staffId);
        return ApiManager.getInstance().create(ApiService.class)
                .forceLogout(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //扫码识别vin码
    public static Observable<ResultData<String>> scanVin(String vin) {
        // The scanned text is sent as a raw text/plain UTF-8 body, not as JSON and not inside a
        // map, so the server receives exactly the string. A null vin cannot be turned into a body
        // and throws before any request exists.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), vin);
        return ApiManager.getInstance().create(ApiService.class)
                .scanVin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //扫码识别车牌
    public static Observable<ResultData<String>> scanPlate(String plate) {
        // Same raw text/plain handling as scanVin: the plate string is the whole body, and it must
        // be non-null.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), plate);
        return ApiManager.getInstance().create(ApiService.class)
                .scanPlate(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 车辆 **************************************************************************************************************************************************************************************/
    //车辆列表
    public static Observable<ResultData<VehiclePage<Vehicle>>> vehicleFileList(Map<String, Object> params) {
        // params must be non-null and mutable. pageSize is put straight into it with no null
        // check, overwriting any caller value. An immutable map such as Collections.emptyMap()
        // would throw UnsupportedOperationException here.
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .vehicleFileList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //车辆详情
    public static Observable<ResultData<VehicleDetail>> vehicleDetail(long id) {
        // The vehicle id goes into a fresh map under the key id.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .vehicleDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除车辆
    public static Observable<ResultData<DeleteVehicle>> deleteVehicle(long vehicleId) {
        // Here the id is keyed vehicleId, unlike vehicleDetail and vehicleInfo, which use id.
        Map<String, Object> params = new HashMap<>();
        params.put("vehicleId", vehicleId);
        return ApiManager.getInstance().create(ApiService.class)
                .deleteVehicle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //服务记录-车辆档案
    public static Observable<ResultData<VehicleInfo>> vehicleInfo(long id) {
        // Uses the same single id key as vehicleDetail, but the reply is a VehicleInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .vehicleInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增车辆
    public static Observable<ResultData<CreateVehicle>> createVehicle(VehicleDetail vehicle) {
        // Serializes the whole VehicleDetail with default Gson. createVehicle and updateVehicle
        // send the same object shape, so a field added to VehicleDetail reaches both endpoints.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(vehicle));
        return ApiManager.getInstance().create(ApiService.class)
                .createVehicle(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改车辆档案
    public static Observable<ResultData<Object>> updateVehicle(VehicleDetail vehicle) {
        // The same VehicleDetail type that vehicleDetail returns is sent back as JSON. The reply
        // carries no typed data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(vehicle));
        return ApiManager.getInstance().create(ApiService.class)
                .updateVehicle(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 服务记录 **************************************************************************************************************************************************************************************/
    //工单服务项目记录
    public static Observable<ResultData<Page<WorkOrderResume>>> workOrderResumes(Map<String, Object> params) {
        // Same precondition as vehicleFileList: params must be non-null and mutable, and pageSize
        // is overwritten with PAGE_SIZE. The three resume methods below follow the same rule.
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderResumes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单项目记录
    public static Observable<ResultData<Page<ProjectResume>>> projectResumes(Map<String, Object> params) {
        // pageSize is forced to PAGE_SIZE in the caller's map with no null check.
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .projectResumes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //更换零件记录
    public static Observable<ResultData<Page<PartResume>>> partResumes(Map<String, Object> params) {
        // The caller's map is written to; a null map throws NullPointerException at the put.
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .partResumes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //提出建议记录
    public static Observable<ResultData<Page<SuggestionResume>>> suggestionResumes(Map<String, Object> params) {
        // As in the other resume lists, the caller supplies the rest of the filters and the page,
        // and only pageSize is set here.
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .suggestionResumes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 工单 **************************************************************************************************************************************************************************************/
    //创建工单
    public static Observable<ResultData<CreateWorkOrder>> createWorkOrder(OrderHeaderInfoParams orderParams) {
        // An OrderHeaderInfoParams is sent as a JSON body. bookingsTransReception and
        // editWorkOrder below serialize the same type, so a change to its fields affects all three
        // requests.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(orderParams));
        return ApiManager.getInstance().create(ApiService.class)
                .createWorkOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //预约单转接待单
    public static Observable<ResultData<CreateWorkOrder>> bookingsTransReception(OrderHeaderInfoParams orderParams) {
        // Same body type as createWorkOrder and the same CreateWorkOrder reply, but it calls the
        // booking-to-reception service method.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(orderParams));
        return ApiManager.getInstance().create(ApiService.class)
                .bookingsTransReception(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改工单
    public static Observable<ResultData<Object>> editWorkOrder(OrderHeaderInfoParams orderParams) {
        // Same JSON body as createWorkOrder; the reply carries no typed data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(orderParams));
        return ApiManager.getInstance().create(ApiService.class)
                .editWorkOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除工单
    public static Observable<ResultData<Object>> deleteWorkOrder(long id) {
        // The id is sent in a fresh map under the key id, while workOrderDetail just below passes
        // it as a bare long.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .deleteWorkOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单详情
    public static Observable<ResultData<WorkOrderDetail>> workOrderDetail(long id) {
        // The id is passed directly to the service. workOrderDetailCount below uses the same id
        // form.
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单详情总数
    public static Observable<ResultData<WorkOrderDetailCount>> workOrderDetailCount(long id) {
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderDetailCount(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //项目和套餐列表
    public static Observable<ResultData<List<ProjectOrSetMeal>>> projectOrSetMeals(long orderId) {
        // The order id travels under the key billId, as it does in machineParts, suggestProjects
        // and otherCosts.
        Map<String, Object> params = new HashMap<>();
        params.put("billId", orderId);
        return ApiManager.getInstance().create(ApiService.class)
                .projectOrSetMeals(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //零件查询
    public static Observable<ResultData<List<MachinePart>>> machineParts(long orderId) {
        // Besides billId, the fixed queryChannel repair is always sent; callers cannot pick
        // another channel through this method.
        Map<String, Object> params = new HashMap<>();
        params.put("billId", orderId);
        params.put("queryChannel", "repair");
        return ApiManager.getInstance().create(ApiService.class)
                .machineParts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增工单零件
    public static Observable<ResultData<Object>> createRepairBillParts(Map<String, Object> params) {
        // The caller's map is forwarded as-is, as in the update and delete variants below.
        return ApiManager.getInstance().create(ApiService.class)
                .createRepairBillParts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改工单零件
    public static Observable<ResultData<Object>> updateRepairBillParts(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .updateRepairBillParts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除工单零件
    public static Observable<ResultData<Object>> deleteRepairBillParts(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .deleteRepairBillParts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //查询建议项目
    public static Observable<ResultData<Page<SuggestProject>>> suggestProjects(long orderId, int page) {
        // The page comes from the argument and pageSize from PAGE_SIZE, so the caller only tracks
        // the page number. The map is new on every call.
        Map<String, Object> params = new HashMap<>();
        params.put("billId", orderId);
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .suggestProjects(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //查询其他费用
    public static Observable<ResultData<List<OtherCost>>> otherCosts(long id) {
        // A single billId key is sent. The reply is an unpaged list of OtherCost.
        Map<String, Object> params = new HashMap<>();
        params.put("billId", id);
        return ApiManager.getInstance().create(ApiService.class)
                .otherCosts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单列表
    public static Observable<ResultData<Page<WorkOrder>>> workOrderList(Map<String, Object> params) {
        // pageSize is written into the caller's map before the ProxyRetrofitQueryMap is built.
        // That way the wrapper sees it whether it copies the map or reads through to it; doing the
        // put after construction could miss it if the wrapper copies. params must be non-null.
        params.put("pageSize", PAGE_SIZE);
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderList(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单tab页总数
    public static Observable<ResultData<WorkOrderStatusCount>> workOrderStatusCount(Map<String, Object> params) {
        // The caller's map is wrapped with no pageSize added, since this call returns counts
        // rather than a page.
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderStatusCount(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取待洗车辆列表
    public static Observable<ResultData<Page<WashCar>>> washCarList(Map<String, Object> params) {
        // The caller's map gets pageSize forced to PAGE_SIZE, and it must be non-null. Unlike
        // workOrderList, the map is passed plain, not wrapped.
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .washCarList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //检查报告模版列表
    public static Observable<ResultData<TemplateList>> templateList() {
        // No parameters; the reply is a single TemplateList.
        return ApiManager.getInstance().create(ApiService.class)
                .templateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //模版内容
    public static Observable<ResultData<TemplateContent>> checkTemplate(long tplId, String tplCode) {
        // Both tplId and tplCode are sent. A null tplCode is still put as a null value.
        Map<String, Object> params = new HashMap<>();
        params.put("tplId", tplId);
        params.put("tplCode", tplCode);
        return ApiManager.getInstance().create(ApiService.class)
                .checkTemplate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //检查模板详情
    public static Observable<ResultData<TemplateDetail>> checkTemplateDetail(Map<String, Object> params) {
        // The caller's map is forwarded untouched.
        return ApiManager.getInstance().create(ApiService.class)
                .checkTemplateDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //检查报告列表
    public static Observable<ResultData<Page<VehicleHealth>>> checkVehicleHealthList(Map<String, Object> params) {
        // Same order as workOrderList: pageSize is put before wrapping, and params must be
        // non-null.
        params.put("pageSize", PAGE_SIZE);
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .checkVehicleHealthList(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //导入健康检查报告
    public static Observable<ResultData<Object>> importHealthCheckReport(Map<String, Object> params) {
        // The caller's map is wrapped without changes or a null check.
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .importHealthCheckReport(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单-创建检查报告
    public static Observable<ResultData<CreateCheckReport>> createCheckReport(Map<String, Object> params) {
        // The caller's map is serialized to JSON with default Gson, so null values are dropped,
        // and a null map becomes the body null.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .createCheckReport(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单-修改检查报告
    public static Observable<ResultData<Object>> updateCheckReport(TemplateContent templateContent) {
        // Sends a TemplateContent, the type that checkTemplate returns, so content fetched there
        // can be serialized back after editing.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(templateContent));
        return ApiManager.getInstance().create(ApiService.class)
                .updateCheckReport(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 洗车 **************************************************************************************************************************************************************************************/
    //获取洗车人员
    public static Observable<ResultData<Washers>> washers() {
        // washers returns a single Washers object, while technicians below returns a list of
        // Technician.
        return ApiManager.getInstance().create(ApiService.class)
                .washers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取施工员
    public static Observable<ResultData<List<Technician>>> technicians() {
        return ApiManager.getInstance().create(ApiService.class)
                .technicians()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建洗车工单
    public static Observable<ResultData<CreateWashCarOrder>> createWashCarOrder(Map<String, Object> params) {
        // The caller's map is forwarded as-is; the reply is a CreateWashCarOrder.
        return ApiManager.getInstance().create(ApiService.class)
                .createWashCarOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //开始洗车
    public static Observable<ResultData<Object>> startWashCar(long id) {
        // The id is sent under the key id, as in deleteWashCar and washCarDetail below.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .startWashCar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改洗车工单
    public static Observable<ResultData<Object>> updateWashCar(Map<String, Object> params) {
        // The caller's map goes through unchanged.
        return ApiManager.getInstance().create(ApiService.class)
                .updateWashCar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除洗车工单
    public static Observable<ResultData<Object>> deleteWashCar(long id) {
        // The single id key is sent in a fresh map.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .deleteWashCar(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 权益(包含卡券,月卡,支付赠送,赠送) **************************************************************************************************************************************************************************************/
    //当前车辆会员卡列表
    public static Observable<ResultData<List<MemberCard>>> memberCards(long vehicleId) {
        // Only vehicleId is sent. The reply is an unpaged list of MemberCard.
        Map<String, Object> params = new HashMap<>();
        params.put("vehicleId", vehicleId);
        return ApiManager.getInstance().create(ApiService.class)
                .memberCards(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //查询该用户该车辆拥有的权益
    public static Observable<ResultData<List<EquityPaidGoods>>> equityPaidGoods(Map<String, Object> params) {
        // The caller's map is wrapped as-is, with no pageSize and no null check.
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .equityPaidGoods(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 预约 **************************************************************************************************************************************************************************************/
    //预约单列表
    public static Observable<ResultData<Page<Booking>>> bookingList(Map<String, Object> params) {
        // Uses get(...) == null rather than containsKey. Both a missing pageSize and one
        // explicitly set to null therefore get PAGE_SIZE, while a caller value such as 50 is kept.
        // params must be non-null.
        if (params.get("pageSize") == null) {
            params.put("pageSize", PAGE_SIZE);
        }
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .bookingList(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取洗车设置
    public static Observable<ResultData<Value<WashingSet>>> settingByCompanyWashingSet() {
        // module repair and type washingSet are fixed. The reply is typed Value<WashingSet>, not
        // the SettingParamsDetail that settingParamsDetail returns for the same two keys.
        Map<String, Object> params = new HashMap<>();
        params.put("module", "repair");
        params.put("type", "washingSet");
        return ApiManager.getInstance().create(ApiService.class)
                .settingByCompanyWashingSet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取洗车套餐
    public static Observable<ResultData<WashPriceSet>> washPriceSet(Map<String, Object> params) {
        // The caller's map is forwarded as-is; the reply is a WashPriceSet.
        return ApiManager.getInstance().create(ApiService.class)
                .washPriceSet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //维修设备
    public static Observable<ResultData<Page<RepairDevice>>> repairDevices(Map<String, Object> params) {
        // The caller's map is wrapped without a pageSize, even though the reply is a Page, so
        // paging keys must come from the caller.
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .repairDevices(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取折扣
    public static Observable<ResultData<WashDiscount>> washDiscount(Map<String, Object> params) {
        // The caller's map is wrapped with no added keys.
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .washDiscount(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //洗车状态分类总数统计
    public static Observable<ResultData<WashCarStatusCount>> washCarStatusCount(Map<String, Object> params) {
        // Unlike workOrderStatusCount, the caller's map is passed plain, not wrapped in
        // ProxyRetrofitQueryMap.
        return ApiManager.getInstance().create(ApiService.class)
                .washCarStatusCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //洗车详情
    public static Observable<ResultData<WashCar>> washCarDetail(long id) {
        // The id is sent under the key id; the reply is a WashCar, the same type washCarList pages
        // through.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .washCarDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单车辆服务快照
    public static Observable<ResultData<Object>> workOrderVehicleSnapshot(long id) {
        // The id is sent under the key id, with the same map shape as washVehicleSnapshot below
        // but a different service method.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderVehicleSnapshot(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //洗车车辆服务快照
    public static Observable<ResultData<Object>> washVehicleSnapshot(long id) {
        // Same single id map as workOrderVehicleSnapshot; only the service method differs.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .washVehicleSnapshot(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //套餐管理-默认套餐列表
    public static Observable<ResultData<Page<SetMealNormal>>> setMealNormalList(Map<String, Object> params) {
        // pageSize is written into the caller's map before wrapping, as in workOrderList, and
        // params must be non-null.
        params.put("pageSize", PAGE_SIZE);
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .setMealNormalList(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //套餐树结构查询
    public static Observable<ResultData<List<SetMealNormal>>> setMealTreeList(Map<String, Object> params) {
        // The caller's map is wrapped with no paging, since the reply is a full list rather than a
        // Page.
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .setMealTreeList(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //项目树形种类
    public static Observable<ResultData<List<ProjectCategory>>> projectCategoryList(Map<String, Object> params) {
        // The caller's map is wrapped unchanged.
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .projectCategoryList(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增项目
    public static Observable<ResultData<Long>> createRepairProject(Map<String, Object> params) {
        // The caller's map is forwarded as-is, and the new project's id comes back as a Long.
        return ApiManager.getInstance().create(ApiService.class)
                .createRepairProject(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增工单项目
    public static Observable<ResultData<Object>> createRepairBillProject(Map<String, Object> params) {
        // From here down to deleteRepairBillExtraFees, each method forwards the caller's map
        // unchanged to its own service method. None of them adds keys or checks for null.
        return ApiManager.getInstance().create(ApiService.class)
                .createRepairBillProject(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改项目
    public static Observable<ResultData<Object>> updateRepairBillProject(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .updateRepairBillProject(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除项目
    public static Observable<ResultData<Object>> deleteRepairBillProject(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .deleteRepairBillProject(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增建议项目
    public static Observable<ResultData<Object>> createRepairBillSuggestions(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .createRepairBillSuggestions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改建议项目
    public static Observable<ResultData<Object>> updateRepairBillSuggestions(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .updateRepairBillSuggestions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除建议项目
    public static Observable<ResultData<Object>> deleteRepairBillSuggestions(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .deleteRepairBillSuggestions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增其他费用
    public static Observable<ResultData<Object>> createRepairBillExtraFees(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .createRepairBillExtraFees(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改其他费用
    public static Observable<ResultData<Object>> updateRepairBillExtraFees(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .updateRepairBillExtraFees(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除其他费用
    public static Observable<ResultData<Object>> deleteRepairBillExtraFees(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .deleteRepairBillExtraFees(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //看板数据统计
    public static Observable<ResultData<Map<String, BoardsStatistics>>> boardsStatistics() {
        // No parameters. The reply maps each string key to a BoardsStatistics value.
        return ApiManager.getInstance().create(ApiService.class)
                .boardsStatistics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工位看板-工位列表
    public static Observable<ResultData<Page<RepairsStation>>> repairsStationList(long companyId) {
        // companyId is boxed into a fresh map, which is then wrapped. No pageSize is added, even
        // though the reply is a Page.
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .repairsStationList(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单维修项目-调度
    public static Observable<ResultData<Object>> workOrderProjectDispatch(Map<String, Object> params) {
        // The dispatch, start, complete and rework calls below all forward the caller's map
        // untouched.
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderProjectDispatch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单维修项目开工接口
    public static Observable<ResultData<Object>> workOrderProjectStart(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderProjectStart(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单维修项目完工接口
    public static Observable<ResultData<Object>> workOrderProjectComplete(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderProjectComplete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单维修项目返工接口
    public static Observable<ResultData<Object>> workOrderProjectRework(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .workOrderProjectRework(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单单据显示
    public static Observable<ResultData<RepairsBillView>> repairsBillView(String url, Map<String, Object> params) {
        // The caller chooses the endpoint through url, which is forwarded unchanged along with the
        // map. The save, commit, push and print methods below share this url-plus-map signature.
        return ApiManager.getInstance().create(ApiService.class)
                .repairsBillView(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单单据保存
    public static Observable<ResultData<Object>> repairsBillSave(String url, Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .repairsBillSave(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单单据提交
    public static Observable<ResultData<Object>> repairsBillCommit(String url, Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .repairsBillCommit(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单单据推送任务
    public static Observable<ResultData<Object>> repairsBillPush(String url, Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .repairsBillPush(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单单据打印
    public static Observable<ResultData<JsonObject>> repairsBillPrint(String url, Map<String, Object> params) {
        // The reply is kept as a raw Gson JsonObject inside ResultData, so the caller reads the
        // fields itself.
        return ApiManager.getInstance().create(ApiService.class)
                .repairsBillPrint(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单结算页面数据
    public static Observable<ResultData<SettleAccount>> settleAccounts(Map<String, Object> params) {
        // The caller's map is forwarded as-is; the reply is a SettleAccount.
        return ApiManager.getInstance().create(ApiService.class)
                .settleAccounts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单单据结算
    public static Observable<ResultData<Object>> billSettle(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .billSettle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //工单金额模拟算
    public static Observable<ResultData<BillSettleCalculate>> billSettleCalculate(Map<String, Object> params) {
        // The caller's map goes through unchanged; the reply is a BillSettleCalculate.
        return ApiManager.getInstance().create(ApiService.class)
                .billSettleCalculate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //会员卡列表
    public static Observable<ResultData<List<FinancialMemberCard>>> financialsMemberCards(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .financialsMemberCards(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //当前单据是否存在明细
    public static Observable<ResultData<Boolean>> containRepairBillDetail(Map<String, Object> params) {
        // The reply is a Boolean inside ResultData, which can be null if the server leaves the
        // data out, so unboxing it needs a check.
        return ApiManager.getInstance().create(ApiService.class)
                .containRepairBillDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //结算页面检测异常信息
    public static Observable<ResultData<AfterCheckException>> afterCheckException(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .afterCheckException(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //验机返修
    public static Observable<ResultData<Object>> repairBillReinspect(long billId) {
        // The bill id is sent under the key id, not billId.
        Map<String, Object> params = new HashMap<>();
        params.put("id", billId);
        return ApiManager.getInstance().create(ApiService.class)
                .repairBillReinspect(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //个人接待业绩
    public static Observable<ResultData<ReceptionPerformance>> myReceptionPerformance(Map<String, Object> params) {
        // The three personal-performance calls here forward the caller's map unchanged, each with
        // its own reply type.
        return ApiManager.getInstance().create(ApiService.class)
                .myReceptionPerformance(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //个人维修业绩
    public static Observable<ResultData<RepairPerformance>> myRepairPerformance(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .myRepairPerformance(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //个人洗车业绩
    public static Observable<ResultData<WashCarPerformance>> myWashCarPerformance(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .myWashCarPerformance(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 通知 **************************************************************************************************************************************************************************************/
    //通知列表
    public static Observable<ResultData<Page<GrabNotice>>> grabNoticeList(int page) {
        // The page comes from the argument and pageSize is PAGE_SIZE, in a fresh map.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .grabNoticeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //抢单
    public static Observable<ResultData<GrabOrder>> grabOrder(long billItemId, String action) {
        // billItemId and action are sent as given; the action string is not checked here.
        Map<String, Object> params = new HashMap<>();
        params.put("billItemId", billItemId);
        params.put("action", action);
        return ApiManager.getInstance().create(ApiService.class)
                .grabOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //绑定个推clientId
    public static Observable<ResultData<Object>> bindGTCid(String cid) {
        // The client id is sent with os android, the same platform key that loginOut uses.
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("os", "android");
        return ApiManager.getInstance().create(ApiService.class)
                .bindGTCid(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //抢单转换
    public static Observable<ResultData<Object>> grabTransform(Map<String, Object> params) {
        // The caller's map is forwarded untouched.
        return ApiManager.getInstance().create(ApiService.class)
                .grabTransform(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 地址 **************************************************************************************************************************************************************************************/
    //获取地址列表
    public static Observable<ResultData<List<Address>>> addresses() {
        // A new empty HashMap is passed instead of null, so the service always receives a map even
        // though no filter is set.
        HashMap<String, Object> params = new HashMap<>();
        return ApiManager.getInstance().create(ApiService.class)
                .addresses(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //添加地址
    public static Observable<ResultData<CreateAddress>> createAddress(Map<String, Object> params) {
        // The caller's map is forwarded as-is; the reply is a CreateAddress.
        return ApiManager.getInstance().create(ApiService.class)
                .createAddress(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改地址
    public static Observable<ResultData<Object>> updateAddress(long id, Map<String, Object> params) {
        // The address id is passed separately from the caller's map, which is forwarded untouched.
        return ApiManager.getInstance().create(ApiService.class)
                .updateAddress(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 采购 **************************************************************************************************************************************************************************************/
    //按权限获取仓库下拉列表
    public static Observable<ResultData<List<Option>>> warehousesOptionByPerm(Map<String, Object> params) {
        // The caller's map is forwarded as-is, as in warehousesOption, but through the
        // permission-aware service method.
        return ApiManager.getInstance().create(ApiService.class)
                .warehousesOptionByPerm(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建采购单
    public static Observable<ResultData<CreatePurchaseOrder>> createPurchaseOrder(Map<String, Object> params) {
        // The caller's map is forwarded; the reply type CreatePurchaseOrder is also returned by
        // submitPurchaseOrder and cancelSubmitPurchaseOrder.
        return ApiManager.getInstance().create(ApiService.class)
                .createPurchaseOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增采购单明细
    public static Observable<ResultData<DuplicateDetail>> createPurchaseDetail(Map<String, Object> params) {
        // The caller's map goes through unchanged; the reply is a DuplicateDetail.
        return ApiManager.getInstance().create(ApiService.class)
                .createPurchaseDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取采购单明细列表
    public static Observable<ResultData<PurchaseOrderDetail>> purchaseOrderDetail(long id, Map<String, Object> params) {
        // A null params becomes an empty map before wrapping; the order id is passed separately.
        Map<String, Object> param = params == null ? new HashMap<>() : params;
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(param);
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseOrderDetail(id, queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //查询明细明细(未分页)
    public static Observable<ResultData<JsonObject>> purchaseOrderDetailJson(long id, String sort) {
        // sort is the only key sent. The reply is a raw JsonObject, with the same id-plus-sort
        // shape as salePrint.
        Map<String, Object> params = new HashMap<>();
        params.put("sort", sort);
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseOrderDetailJson(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改采购单明细
    public static Observable<ResultData<Object>> updatePurchaseDetail(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .updatePurchaseDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除采购单明细
    public static Observable<ResultData<Object>> deletePurchaseDetail(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .deletePurchaseDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除采购单
    public static Observable<ResultData<Object>> deletePurchaseOrder(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .deletePurchaseOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取采购单列表
    public static Observable<ResultData<Page<PurchaseOrder>>> purchaseList(Map<String, Object> params) {
        // Same rule as saleList: a non-null map gets pageSize replaced by PAGE_SIZE, and a null
        // map passes through as null.
        if (params != null) {
            params.put("pageSize", PAGE_SIZE);
        }
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //提交采购单
    public static Observable<ResultData<CreatePurchaseOrder>> submitPurchaseOrder(long id, Map<String, Object> params) {
        // The id is passed separately from the caller's untouched map.
        return ApiManager.getInstance().create(ApiService.class)
                .submitPurchaseOrder(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //撤销提交采购单
    public static Observable<ResultData<CreatePurchaseOrder>> cancelSubmitPurchaseOrder(long id) {
        // Only the id is passed; no map is built.
        return ApiManager.getInstance().create(ApiService.class)
                .cancelSubmitPurchaseOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //分摊运费
    public static Observable<ResultData<Object>> shareFreightPurchaseOrder(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .shareFreightPurchaseOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改采购单表头
    public static Observable<ResultData<Object>> updatePurchaseOrderHeader(long id, Map<String, Object> params) {
        // The id is passed next to the caller's map, which is forwarded unchanged.
        return ApiManager.getInstance().create(ApiService.class)
                .updatePurchaseOrderHeader(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //批量快速创建库位，返回库位id列表
    public static Observable<ResultData<List<Long>>> positionsQuickBatch(List<Map<String, Object>> positions) {
        // The list of maps is forwarded as-is. The reply is a list of Long ids, which the caller
        // must match to the input entries.
        return ApiManager.getInstance().create(ApiService.class)
                .positionsQuickBatch(positions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改库存
    public static Observable<ResultData<Object>> editStorageStock(Map<String, Object> params) {
        // The caller's map is forwarded untouched.
        return ApiManager.getInstance().create(ApiService.class)
                .editStorageStock(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //维修零件查询零件价格
    public static Observable<ResultData<QueryQtyPrice>> repairPartQueryQtyPrice(Map<String, Object> params) {
        // The caller's map is forwarded as-is, through a different service method from
        // queryQtyPrice but with the same QueryQtyPrice reply type.
        return ApiManager.getInstance().create(ApiService.class)
                .repairPartQueryQtyPrice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取账套下拉列表
    public static Observable<ResultData<List<AccountSetsCompany>>> accountSetsCompanies() {
        // type is always sent as an empty string; no argument can change it.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "");
        return ApiManager.getInstance().create(ApiService.class)
                .accountSetsCompanies(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 账户余额 **************************************************************************************************************************************************************************************/
    public static Observable<ResultData<Map<String, SettleConfig>>> financialsSettlesConfig() {
        // No parameters. The reply maps each string key to a SettleConfig.
        return ApiManager.getInstance().create(ApiService.class)
                .financialsSettlesConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps the caller's map in ProxyRetrofitQueryMap with no null check and no added keys; the
     * reply is a single Balance.
     */
    public static Observable<ResultData<Balance>> financialsPrevFundsBalance(Map<String, Object> params) {
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .financialsPrevFundsBalance(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 角色,用户管理 **************************************************************************************************************************************************************************************/
    //角色列表
    public static Observable<ResultData<Page<UserGroup>>> userGroups() {
        // No parameters and no paging keys are sent, although the reply is typed as a Page.
        return ApiManager.getInstance().create(ApiService.class)
                .userGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //新增角色
    public static Observable<ResultData<Object>> addUserGroups(Map<String, Object> params) {
        // The caller's map goes through unchanged.
        return ApiManager.getInstance().create(ApiService.class)
                .addUserGroups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除角色
    public static Observable<ResultData<Object>> deleteUserGroups(long id) {
        // The role id is sent under the key id in a fresh map.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        return ApiManager.getInstance().create(ApiService.class)
                .deleteUserGroups(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //快速登录
    public static Observable<ResultData<UserBean>> quicklyLogin(long companyId) {
        // The company id is sent under the key id, and the reply is a UserBean, the same type
        // login returns. Unlike login, no phone, password, device, system or version fields are
        // added.
        Map<String, Object> params = new HashMap<>();
        params.put("id", companyId);
        return ApiManager.getInstance().create(ApiService.class)
                .quicklyLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 云打印 **************************************************************************************************************************************************************************************/
    //获取模板列表
    public static Observable<ResultData<List<PrintTemplate>>> printTemplates(String module) {
        // The module argument is sent under the key type.
        Map<String, Object> params = new HashMap<>();
        params.put("type", module);
        return ApiManager.getInstance().create(ApiService.class)
                .printTemplates(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取打印机列表
    public static Observable<ResultData<List<Printer>>> printerList() {
        // No parameters; the reply is a list of Printer.
        return ApiManager.getInstance().create(ApiService.class)
                .printerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //销售订单打印
    public static Observable<ResultData<JsonObject>> salePrint(long id, String sort) {
        // The id is passed separately, and sort is the only map key. The reply is a raw
        // JsonObject.
        Map<String, Object> params = new HashMap<>();
        params.put("sort", sort);
        return ApiManager.getInstance().create(ApiService.class)
                .salePrint(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取自定义模版
    public static Observable<ResultData<UserTmpCreate>> userTmpCreate(Map<String, Object> params) {
        // The caller's map is forwarded as-is; the reply is a UserTmpCreate.
        return ApiManager.getInstance().create(ApiService.class)
                .userTmpCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建打印任务
    public static Observable<ResultData<Object>> printTaskCreate(Map<String, Object> params) {
        // The caller's map is forwarded as-is, with an untyped reply.
        return ApiManager.getInstance().create(ApiService.class)
                .printTaskCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //排序
    public static Observable<ResultData<PrintTmpSort>> printTmpSort(Map<String, Object> params) {
        // The caller's map goes through unchanged; the reply is a PrintTmpSort.
        return ApiManager.getInstance().create(ApiService.class)
                .printTmpSort(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 采购确认人员 ***********************************************************************************************************************************************************************************/
    //采购需求单列表
    public static Observable<ResultData<Page<PurchaseUrgent>>> purchaseUrgentList(Map<String, Object> params) {
        // A null map becomes a new HashMap; otherwise the caller's map is written to. pageSize is
        // always overwritten with PAGE_SIZE.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //到货列表
    public static Observable<ResultData<Page<PurchaseUrgentArrival>>> purchaseUrgentArrivalList(Map<String, Object> params) {
        // A null map becomes an empty HashMap. Unlike purchaseUrgentList, no pageSize is added,
        // although the reply is a Page.
        Map<String, Object> param = params == null ? new HashMap<>() : params;
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentArrivalList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //拒绝
    public static Observable<ResultData<Object>> purchaseUrgentReject(List<Long> ids) {
        // The ids go as one list under the key ids, the same shape purchaseUrgentConfirm uses
        // below.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentReject(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //确认到货
    public static Observable<ResultData<Object>> purchaseUrgentConfirm(List<Long> ids) {
        // Same single ids list as purchaseUrgentReject, sent through a different service method.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentConfirm(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //采购驳回入库
    public static Observable<ResultData<Object>> purchaseUrgentStockWriteDown(Map<String, Object> params) {
        // The caller's map is forwarded as-is.
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentStockWriteDown(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //批量创建到货单
    public static Observable<ResultData<JsonElement>> purchaseUrgentArrivalCreateBatch(Map<String, Object> params) {
        // The reply is a raw JsonElement, so it may be an object, an array or a primitive, and the
        // caller has to inspect its kind.
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentArrivalCreateBatch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建到货单
    public static Observable<ResultData<JsonElement>> purchaseUrgentArrivalCreate(Map<String, Object> params) {
        // Like the batch variant, the reply is left as a raw JsonElement for the caller to
        // interpret.
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentArrivalCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //到货明细
    public static Observable<ResultData<PurchaseUrgentArrivalDetail>> purchaseUrgentArrivalDetail(long id) {
        // Only the id is passed.
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentArrivalDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除到货单
    public static Observable<ResultData<Object>> deletePurchaseUrgentArrival(Map<String, Object> params) {
        // The delete, status and update calls below each forward the caller's map untouched.
        return ApiManager.getInstance().create(ApiService.class)
                .deletePurchaseUrgentArrival(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除到货单明细
    public static Observable<ResultData<Object>> purchaseUrgentArrivalDetailDelete(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentArrivalDetailDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 提交、撤销
    public static Observable<ResultData<Object>> purchaseUrgentArrivalDetailStatus(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentArrivalDetailStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改到货单
    public static Observable<ResultData<Object>> updatePurchaseUrgentArrival(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .updatePurchaseUrgentArrival(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改到货单明细
    public static Observable<ResultData<Object>> updatePurchaseUrgentArrivalDetail(Map<String, Object> params) {
        return ApiManager.getInstance().create(ApiService.class)
                .updatePurchaseUrgentArrivalDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //采购需求单拆单
    public static Observable<ResultData<List<PurchaseUrgentArrivalMerge>>> purchaseUrgentArrivalSplit(Map<String, Object> params) {
        // The caller's map is forwarded. The reply is a list of PurchaseUrgentArrivalMerge.
        return ApiManager.getInstance().create(ApiService.class)
                .purchaseUrgentArrivalSplit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 首页 **************************************************************************************************************************************************************************************/
    public static Observable<ResultData<HomePageBean>> dailyStatistics(List<Long> companyIds) {
        // The id list is put as one value under companyIds before wrapping. How the list is spread
        // into the request is left to ProxyRetrofitQueryMap and the service.
        Map<String, Object> params = new HashMap<>();
        params.put("companyIds", companyIds);
        ProxyRetrofitQueryMap queryMap = new ProxyRetrofitQueryMap(params);
        return ApiManager.getInstance().create(ApiService.class)
                .dailyStatistics(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 库存信息 **************************************************************************************************************************************************************************************/
    public static Observable<ResultData<Page<StockRecord>>> stockRecords(long partId, int page) {
        // A raw Map is built with snake_case keys part_id and page_size, unlike the camelCase keys
        // elsewhere, and sent as a JSON body. For example, partId 42 and page 2 produce
        // {"part_id":42,"page":2,"page_size":15}, though HashMap may emit the keys in another
        // order.
        Map paramMap = new HashMap<>();
        paramMap.put("part_id", partId);
        paramMap.put("page", page);
        paramMap.put("page_size", PAGE_SIZE);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(paramMap));
        return ApiManager.getInstance().create(ApiService.class)
                .stockRecords(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a raw Map with id and ownerCompanyId, both primitive longs that are always present,
     * and sends it as a JSON body such as {"id":7,"ownerCompanyId":3}.
     */
    public static Observable<ResultData<PartDetail>> partDetail(long id, long ownerCompanyId) {
        Map paramMap = new HashMap<>();
        paramMap.put("id", id);
        paramMap.put("ownerCompanyId", ownerCompanyId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(paramMap));
        return ApiManager.getInstance().create(ApiService.class)
                .partDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller's map is serialized to JSON with default Gson. Null values are dropped, and a
     * null map becomes the body null.
     */
    public static Observable<ResultData<Object>> check(Map<String, Object> params) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .check(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //查询库位
    public static Observable<ResultData<List<Position>>> positions(Map<String, Object> params) {
        // A null map becomes a new HashMap; otherwise the caller's map gets pageSize forced to
        // PAGE_SIZE. The reply is a plain list, not a Page.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .positions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取货架列表
    public static Observable<ResultData<List<Shelves>>> shelves(long storageId) {
        // The storage id is passed as a bare long.
        return ApiManager.getInstance().create(ApiService.class)
                .shelves(storageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //盘点单列表
    public static Observable<ResultData<StockTakeOrder>> stockTakeOrders(long takingId) {
        // takingId is the only key sent.
        Map<String, Object> params = new HashMap<>();
        params.put("takingId", takingId);
        return ApiManager.getInstance().create(ApiService.class)
                .stockTakeOrders(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //盘点列表
    public static Observable<ResultData<Page<StockTake>>> stockTakeList(Map<String, Object> params) {
        // A null map becomes a new HashMap, and pageSize is always overwritten with PAGE_SIZE in
        // whichever map is used.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("pageSize", PAGE_SIZE);
        return ApiManager.getInstance().create(ApiService.class)
                .stockTakeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //篮子数量
    public static Observable<ResultData<BasketCount>> basketCount() {
        // No parameters; the reply is a BasketCount.
        return ApiManager.getInstance().create(ApiService.class)
                .basketCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null map becomes a new HashMap. pageSize is then forced to PAGE_SIZE and the map is
     * serialized as JSON. For example, {"page": 1} from the caller is sent as
     * {"page":1,"pageSize":15}, in either key order.
     */
    public static Observable<ResultData<Page<QueryDataBean>>> parts(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("pageSize", PAGE_SIZE);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .parts(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends {"keyWord": ...} as JSON, with a capital W, unlike dicts, which sends keyword. A null
     * keyWord is dropped by default Gson, so the body becomes {}.
     */
    public static Observable<ResultData<PartsFilter>> partsFilter(String keyWord) {
        Map params = new HashMap<>();
        params.put("keyWord", keyWord);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .partsFilter(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends {"name": ...} as a JSON body. A null name is omitted by default Gson, leaving {}.
     */
    public static Observable<ResultData<SearchDataBean>> search(String name) {
        Map params = new HashMap<>();
        params.put("name", name);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return ApiManager.getInstance().create(ApiService.class)
                .search(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
