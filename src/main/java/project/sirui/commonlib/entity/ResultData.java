/*
 * Plain generic holder of the three envelope fields, with a getter and a setter for each, so it
 * can be filled by JSON parsing or built by hand.
 */
package project.sirui.commonlib.entity;

/**
 * Envelope of every server answer: code "ok" means success, message is the text to show and
 * data the payload.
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
