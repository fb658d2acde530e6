/*
 * Maps a failure thrown during a request to an ErrorInfo whose code comes from the ErrorCode table
 * and whose message is user-facing text. Checks run in a fixed order: HTTP status errors, parse
 * failures, connection failures, SSL handshake failures, timeouts, then everything else as
 * unknown. The nested Error and ErrorCode classes hold the message and code strings shared by this
 * mapping and its callers.
 */
package project.sirui.commonlib.net.datafilter;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 异常处理
 */
public class ExceptionHandle extends Exception{

    private static final int UNAUTHORIZED = 401; //未授权访问
    private static final int FORBIDDEN = 403; //服务器拒绝
    private static final int NOT_FOUND = 404; //未找到
    private static final int REQUEST_TIMEOUT = 408; //请求超时
    private static final int INTERNAL_SERVER_ERROR = 500; //内部服务器错误
    private static final int BAD_GATEWAY = 502; //错误的网关
    private static final int SERVICE_UNAVAILABLE = 503; //服务不可用
    private static final int GATEWAY_TIMEOUT = 504; //网关超时

    public static <T> ErrorInfo<T> handleException(Throwable e) {
        ErrorInfo<T> errorInfo = new ErrorInfo<T>();
        if (e instanceof HttpException) { //HTTP 异常
            HttpException httpException = (HttpException) e;
            errorInfo.setCode(ErrorCode.HTTP_ERROR);
            // Every status, listed or not, falls through to the default branch, so any HTTP
            // failure yields code 1003 with the service-error message; for example, a 404 becomes
            // 1003 with SERVICE_ERROR.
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
                    errorInfo.setMessage(Error.SERVICE_ERROR);
            }
        } else if (e instanceof JsonParseException ||
                e instanceof JSONException ||
                e instanceof ParseException) {
            // Gson, org.json and java.text parse failures all share code 1001.
            errorInfo.setCode(ErrorCode.PARSE_ERROR);
            errorInfo.setMessage("解析错误");
        } else if (e instanceof ConnectException) {
            errorInfo.setCode(ErrorCode.NETWORK_ERROR);
            errorInfo.setMessage("连接失败");
        } else if (e instanceof SSLHandshakeException) {
            errorInfo.setCode(ErrorCode.SSL_ERROR);
            errorInfo.setMessage("证书验证失败");
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            errorInfo.setCode(ErrorCode.TIMEOUT);
            errorInfo.setMessage("连接超时");
        } else {
            // Anything unmatched gets code 1000, including a null argument, since instanceof is
            // false for null.
            errorInfo.setCode(ErrorCode.UNKNOWN);
            errorInfo.setMessage(Error.SERVICE_ERROR);
        }
        return errorInfo;
    }

    /**
     * 调用服务器接口异常
     */
    public static class Error {
        //由于服务器原因造成的系统及内部异常
        public static final String SERVICE_ERROR = "亲，服务器开小差啦~";
    }

    /**
     * 约定异常
     */
    public static class ErrorCode {
        //未知错误
        public static final String UNKNOWN = "1000";
        //解析错误
        public static final String PARSE_ERROR = "1001";
        //网络错误
        public static final String NETWORK_ERROR = "1002";
        //协议出错
        public static final String HTTP_ERROR = "1003";
        //证书出错
        public static final String SSL_ERROR = "1005";
        //连接超时
        public static final String TIMEOUT = "1006";
    }
}
