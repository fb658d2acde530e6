/*
 * Wraps every API answer in a status code, a message and a payload. T is whatever payload type the
 * caller declares, and data is null when the answer carries none.
 */
package project.sirui.saas.ypgj.entity;

/**
 * 接口返回数据: {"code": "ok", "message": "...", "data": ...}; success when code is "ok".
 */
public class ResultData<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
