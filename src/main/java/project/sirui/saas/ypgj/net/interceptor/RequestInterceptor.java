/*
 * An OkHttp interceptor that sets a User-Agent and a device header on every outgoing request. The
 * User-Agent is OkHttp's own agent string joined by a dash to the app version name. The device
 * header carries the device id. A request may also carry a url_flag header as a routing marker,
 * which is stripped before sending. When its first value is "erp", the request's scheme, host and
 * port are replaced with those of the ERP back-service address from the Flutter config, and the
 * path and query are kept.
 */
package project.sirui.saas.ypgj.net.interceptor;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.utils.AppUtils;
import project.sirui.saas.ypgj.utils.DeviceUtils;

/**
 * Http请求拦截器
 */
public class RequestInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    String version = AppUtils.getAppVersionName();

    Request originRequest = chain.request();
    // header() replaces any value already set under that name. A null version name leaves a
    // trailing dash after the agent string.
    Request.Builder builder = originRequest.newBuilder()
        .header("User-Agent", String.format(Locale.getDefault(), "%s-%s", Version.userAgent(),
        version == null ? "" : version))
        .header("device", DeviceUtils.getUniqueDeviceId());

    List<String> urlFlags = originRequest.headers("url_flag");
    if (urlFlags.size() > 0) {
      builder.removeHeader("url_flag");
      // Only the first url_flag value is consulted, and removeHeader drops every value.
      String flag = urlFlags.get(0);

      HttpUrl httpUrl = null;
      if ("erp".equals(flag)) {
        // Only the scheme, host and port of this address are used, so any path it carries is
        // ignored.
        httpUrl = HttpUrl.parse(FlutterManager.getConfig().getBackServices().getErp());
      }
      if (httpUrl != null) {
        return chain.proceed(builder
            .url(originRequest.url().newBuilder()
                .scheme(httpUrl.scheme())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .build()
            )
            .build());
      }
    }

    // Reached with no flag, an unrecognised flag, or an ERP address that does not parse; the
    // request is sent with the added headers and its original URL.
    return chain.proceed(builder.build());
  }
}
