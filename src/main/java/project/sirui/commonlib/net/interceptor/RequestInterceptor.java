/*
 * OkHttp interceptor that stamps each outgoing request with a User-Agent built from a base agent
 * and the app version, and can redirect the request to another server. A request with a url_flag
 * header of "erp" gets the scheme, host and port of the erp base URL while its path and query
 * stay. Query parameters from a stored EpcM8Query are then appended. The flag header is stripped
 * before the request proceeds.
 */
package project.sirui.commonlib.net.interceptor;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

import project.sirui.commonlib.entity.EpcM8Query;
import project.sirui.commonlib.net.api.UrlConstants;
import project.sirui.commonlib.utils.AppUtils;
import project.sirui.commonlib.utils.SPUtils;

/**
 * 请求拦截器
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String versionName = AppUtils.getAppVersionName();

        Request request = chain.request();
        // When the version name is null the agent ends in a bare hyphen; for example, base agent A
        // gives "A-".
        Request.Builder builder = request.newBuilder()
                .header("User-Agent", (String.format(Locale.getDefault(), "%s-%s", getUserAgent(), versionName == null ? "" : versionName)));

        // 多URL访问模式
        List<String> urls = request.headers("url_flag");
        if (urls.size() > 0) {
            builder.removeHeader("url_flag");
            // Only the first url_flag value is read; unknown flags leave httpUrl null, so the
            // request keeps its own URL.
            String header = urls.get(0);
            HttpUrl httpUrl = null;

            if ("erp".equals(header)) {
                httpUrl = HttpUrl.parse(UrlConstants.getErp());
            }

            if (httpUrl != null) {
                // Only scheme, host and port are swapped, so path p on the original host becomes
                // path p on the erp host, and any path in the erp base URL is not carried over.
                HttpUrl newUrl = request.url()
                        .newBuilder()
                        .scheme(httpUrl.scheme())
                        .host(httpUrl.host())
                        .port(httpUrl.port())
                        .build();
                Request newRequest = builder.url(m8Builder(newUrl.newBuilder()).build()).build();
                return chain.proceed(newRequest);
            }
        }
        // Without a usable flag the request goes out with its User-Agent set and url_flag removed.
        return chain.proceed(builder.build());
    }

    private HttpUrl.Builder m8Builder(HttpUrl.Builder builder) {
        // Reads the saved query object on each redirected request; when none is stored, the URL
        // goes out without the extra parameters. Values are added as already encoded, so they are
        // not escaped here.
        EpcM8Query m8QueryData = SPUtils.getObject("common_m8_query", EpcM8Query.class);
        if (m8QueryData != null) {
            builder.addEncodedQueryParameter("serverUrl", m8QueryData.getServerUrl())
                    .addEncodedQueryParameter("dbAccount", m8QueryData.getDbAccount())
                    .addEncodedQueryParameter("corpID", String.valueOf(m8QueryData.getCorpID()))
                    .addEncodedQueryParameter("parentCorpID", String.valueOf(m8QueryData.getParentCorpID()))
                    .addEncodedQueryParameter("corpName", m8QueryData.getCorpName())
                    .addEncodedQueryParameter("ztNote", m8QueryData.getZtNote())
                    .addEncodedQueryParameter("crmCustomerName", m8QueryData.getCrmCustomerName())
                    .addEncodedQueryParameter("userID", String.valueOf(m8QueryData.getUserID()))
                    .addEncodedQueryParameter("userPhone", m8QueryData.getUserPhone())
                    .addEncodedQueryParameter("userName", m8QueryData.getUserName());
        }
        return builder;
    }

    private String getUserAgent() {
        return AppUtils.isM8()
                ? "okhttp/4.3.1"
                : Version.userAgent();
    }
}
