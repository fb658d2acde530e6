/*
 * Builds one lazily created Retrofit instance that is shared by all callers of getInstance. It
 * runs over an OkHttp client with fixed timeouts, a preferences-backed cookie jar and the request
 * interceptor. Gson parses responses with the empty-check adapter factory, and RxJava2 call
 * adapters let services return Observables. The base url is read once, when getInstance first
 * runs, so a later change to UrlConstants.url_erp does not reach the existing instance.
 */
package project.sirui.saas.ypgj.net.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.constant.UrlConstants;
import project.sirui.saas.ypgj.gson.EmptyCheckTypeAdapterFactory;
import project.sirui.saas.ypgj.net.interceptor.RequestInterceptor;
import project.sirui.saas.ypgj.utils.SPUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's ApiService and ImApi (Observable or plain Call). Paths are relative to
 * url_erp (UrlConstants.init must have run); RequestInterceptor moves "url_flag:erp" requests to
 * the configured erp host. The session is the login cookie, kept in preferences under "cookies"
 * as a List of okhttp3.Cookie.
 */
public class ApiManager {

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile ApiManager sInstance;
    private final Retrofit mRetrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new SPCookieJar())
                .addInterceptor(new RequestInterceptor())
                .build();
        // TAny types (entity.Base) read null, "" and {} as null.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new EmptyCheckTypeAdapterFactory())
                .create();
        // Retrofit rejects a base url that does not end in /, hence the appended slash; relative
        // service paths resolve under it.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(UrlConstants.url_erp + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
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

    /**
     * Each call makes a new service proxy over the shared Retrofit.
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * Sends the stored cookies that match the url; stores what the server sets, replacing cookies
     * of the same name, domain and path (an expired one only removes).
     */
    public static class SPCookieJar implements CookieJar {

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Reads the whole stored list, edits it and writes it back. synchronized stops two
            // responses from overwriting each other's edits.
            List<Cookie> stored = SPUtils.getList(Constants.SharePreferenceKey.COOKIES, Cookie.class);
            long now = System.currentTimeMillis();
            for (Cookie cookie : cookies) {
                // Walks backwards so that removing at i does not skip the next element.
                for (int i = stored.size() - 1; i >= 0; i--) {
                    Cookie old = stored.get(i);
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        stored.remove(i);
                    }
                }
                // A cookie set with Max-Age=0 has an expiresAt at or before now, so it only
                // removes the stored one and adds nothing.
                if (cookie.expiresAt() > now) {
                    stored.add(cookie);
                }
            }
            SPUtils.put(Constants.SharePreferenceKey.COOKIES, stored);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matched = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Cookie cookie : SPUtils.getList(Constants.SharePreferenceKey.COOKIES, Cookie.class)) {
                // Filters by expiry again, because expired cookies stay in preferences until a
                // response replaces them. matches checks the cookie's domain, path and secure flag
                // against the url.
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    matched.add(cookie);
                }
            }
            return matched;
        }
    }
}
