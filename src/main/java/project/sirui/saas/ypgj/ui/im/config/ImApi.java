/*
 * Retrofit call for the ERP pull endpoint, sending the map as query parameters and returning
 * string key/value data.
 */
package project.sirui.saas.ypgj.ui.im.config;

import java.util.Map;

import project.sirui.saas.ypgj.entity.ResultData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface ImApi {
     @Headers("url_flag:erp")
    @GET("pull")
    Call<ResultData<Map<String,String>>> notifications(@QueryMap Map<String, Object> map);
}
