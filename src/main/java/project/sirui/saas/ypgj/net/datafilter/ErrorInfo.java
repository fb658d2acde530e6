/*
 * ResultData carrying a failure code, message and optional data; the subscribers and
 * ExceptionHandle build it to report errors through onError.
 */
package project.sirui.saas.ypgj.net.datafilter;

import project.sirui.saas.ypgj.entity.ResultData;

public class ErrorInfo<T> extends ResultData<T> {
    public ErrorInfo() {

    }

    public ErrorInfo(String code, String message) {
        setCode(code);
        setMessage(message);
    }

    public ErrorInfo(String code, String message, T data) {
        setCode(code);
        setMessage(message);
        setData(data);
    }
}
