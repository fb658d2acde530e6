/*
 * Wraps the ApiService calls so that each request runs on the RxJava io scheduler and its result
 * arrives on the Android main thread. Each method gets a service proxy from the shared ApiManager
 * instance and passes the caller's map through unchanged. No request is sent until the returned
 * Observable is subscribed.
 */
package project.sirui.ubeilib.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import project.sirui.commonlib.entity.ResultData;
import project.sirui.commonlib.net.api.ApiManager;
import project.sirui.ubeilib.entity.CompaniesStaffsUbei;
import project.sirui.ubeilib.entity.PlatformUbeiAuthUrl;

/**
 * 网络请求管理类
 */
public class HttpManager {

    public static Observable<ResultData<CompaniesStaffsUbei>> companiesStaffsUbei(String baseUrl, Map<String, Object> map) {
        // The address is built by plain concatenation, so baseUrl must end with a slash: a base of
        // "host/api/" gives "host/api/companies/staffs/ubei".
        String url = baseUrl + "companies/staffs/ubei";
        return ApiManager.getInstance().create(ApiService.class)
                .companiesStaffsUbei(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no base URL, because its address comes from the fixed relative path in ApiService.
     */
    public static Observable<ResultData<PlatformUbeiAuthUrl>> platformUbeiAuthUrl(Map<String, Object> map) {
        return ApiManager.getInstance().create(ApiService.class)
                .platformUbeiAuthUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
