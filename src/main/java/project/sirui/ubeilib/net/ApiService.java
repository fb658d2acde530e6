/*
 * Declares the two Retrofit calls of the ubei module. Each call returns an RxJava Observable of a
 * ResultData wrapper and sends the entries of the caller's map as query parameters.
 */
package project.sirui.ubeilib.net;

import io.reactivex.Observable;

import java.util.Map;

import project.sirui.commonlib.entity.ResultData;
import project.sirui.ubeilib.entity.CompaniesStaffsUbei;
import project.sirui.ubeilib.entity.PlatformUbeiAuthUrl;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The relative path resolves against the Retrofit base URL, and the fixed url_flag header is
     * sent with each request.
     */
    @Headers({"url_flag:erp"})
    @GET("platforms/apis/ubei/ubei-auth-url")
    Observable<ResultData<PlatformUbeiAuthUrl>> platformUbeiAuthUrl(@QueryMap Map<String, Object> parameter);

    @GET
    Observable<ResultData<CompaniesStaffsUbei>> companiesStaffsUbei(@Url String url, @QueryMap Map<String, Object> parameter);

}
