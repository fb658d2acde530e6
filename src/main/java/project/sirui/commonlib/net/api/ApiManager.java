package project.sirui.commonlib.net.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import project.sirui.commonlib.constant.Constants;
import project.sirui.commonlib.net.interceptor.RequestInterceptor;
import project.sirui.commonlib.utils.SPUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the libraries' ApiServices. Paths are relative to url_erp (UrlConstants.init must
 * have run); RequestInterceptor moves "url_flag:erp" requests to the erp host. The session is the
 * login cookie, kept in preferences under "cookies" and shared with the app.
 */
public class ApiManager {

    private static volatile ApiManager sInstance;
    private final Retrofit mRetrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new SPCookieJar())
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

    /**
     * Sends the stored cookies that match the url and stores what the server sets, replacing
     * cookies of the same name, domain and path.
     */
    private static class SPCookieJar implements CookieJar {

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> stored = SPUtils.getList(Constants.SharePreferenceKey.COOKIES, Cookie.class);
            for (Cookie cookie : cookies) {
                for (int i = stored.size() - 1; i >= 0; i--) {
                    Cookie old = stored.get(i);
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        stored.remove(i);
                    }
                }
                stored.add(cookie);
            }
            SPUtils.put(Constants.SharePreferenceKey.COOKIES, stored);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matched = new ArrayList<>();
            for (Cookie cookie : SPUtils.getList(Constants.SharePreferenceKey.COOKIES, Cookie.class)) {
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    matched.add(cookie);
                }
            }
            return matched;
        }
    }
}
