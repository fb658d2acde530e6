/*
 * Process-wide singleton holding one Retrofit. Its OkHttpClient gets 30-second connect, read and
 * write timeouts, the app's cookie jar and RequestInterceptor. Retrofit adds Gson conversion and
 * the RxJava2 call adapter, so service methods can return Observables. getInstance builds the
 * singleton on first use, and create hands out service proxies over the shared client.
 */
package project.sirui.commonlib.net.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import project.sirui.commonlib.net.interceptor.RequestInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the libraries' ApiServices. Paths are relative to url_erp (UrlConstants.init must
 * have run); RequestInterceptor moves "url_flag:erp" requests to the erp host. The session is the
 * login cookie, kept by the app's cookie jar and so shared with the app.
 */
public class ApiManager {

    private static volatile ApiManager sInstance;
    private final Retrofit mRetrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new project.sirui.saas.ypgj.net.api.ApiManager.SPCookieJar())
                .addInterceptor(new RequestInterceptor())
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(UrlConstants.url_erp + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ApiManager getInstance() {
        // The volatile field and the second null check let exactly one thread build the instance,
        // while later calls skip the lock.
        if (sInstance == null) {
            synchronized (ApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiManager();
                }
            }
        }
        return sInstance;
    }

    public <S> S create(Class<S> service) {
        return mRetrofit.create(service);
    }
}
