/*
 * Maps a request throwable to an ErrorInfo with a string code and a user-facing message, chosen by
 * the throwable's type. Types are tested in a fixed order, and anything unmatched falls to the
 * generic unknown code 1000.
 */
package project.sirui.saas.ypgj.net.datafilter;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle extends Exception {

    /**
     * HTTP statuses used as switch labels below.
     */
    private static final int FORBIDDEN = 403;

    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private static final int UNAUTHORIZED = 401;

    /**
     * Never returns null; each branch sets both code and message.
     */
    public static <T> ErrorInfo<T> handleException(Throwable e) {
        ErrorInfo<T> ex = new ErrorInfo<>();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex.setCode(ErrorCode.HTTP_ERROR);
            // Every case falls through to default, so any status, for example 401 or 503, yields
            // code 1003 with the generic service message.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.setMessage(Error.SERVICE_ERROR);
                    break;
            }
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and java.text parse failures all share code 1001.
            ex.setCode(ErrorCode.PARSE_ERROR);
            ex.setMessage("解析错误");
            return ex;
        } else if (e instanceof ConnectException) {
            ex.setCode(ErrorCode.NETWORK_ERROR);
            ex.setMessage("连接失败");
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex.setCode(ErrorCode.SSL_ERROR);
            ex.setMessage("证书验证失败");
            return ex;
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            // Socket read timeouts and concurrent TimeoutException both map to 1006.
            ex.setCode(ErrorCode.TIMEOUT);
            ex.setMessage("连接超时");
            return ex;
        } else {
            ex.setCode(ErrorCode.UNKNOWN);
            ex.setMessage(Error.SERVICE_ERROR);
            return ex;
        }
    }

    /**
     * Codes are strings set through the same setCode as server codes, so callers compare them as
     * strings; the offline code -1000 is set by the subscribers, not here.
     */
    public static class ErrorCode {
        public static final String UNKNOWN = "1000";
        public static final String NETWORK_ERROR = "1002";
        public static final String TIMEOUT = "1006";

        public static final String PARSE_ERROR = "1001";
        public static final String HTTP_ERROR = "1003";
        public static final String SSL_ERROR = "1005";
    }

    /**
     * Fallback message shared by HTTP, unknown and non-Exception failures.
     */
    public static class Error {
        public static final String SERVICE_ERROR = "亲，服务器开小差啦~";
    }
}
