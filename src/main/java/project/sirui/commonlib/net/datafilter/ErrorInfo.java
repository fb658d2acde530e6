/*
 * ResultData subtype that carries a failure's code, message and optional data to error callbacks,
 * filling those fields through the inherited setters.
 */
package project.sirui.commonlib.net.datafilter;

import project.sirui.commonlib.entity.ResultData;

public class ErrorInfo<T> extends ResultData<T> {
    public ErrorInfo(){
    }

    public ErrorInfo(String code, String message){
        setCode(code);
        setMessage(message);
    }

    public ErrorInfo(String code, String message, T data){
        setCode(code);
        setMessage(message);
        setData(data);
    }
}
