package project.sirui.ocrlib.net;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import project.sirui.commonlib.entity.ResultData;
import project.sirui.ocrlib.entity.Ocr;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 功能：网络访问接口
 */
public interface ApiService {


    /**
     * 扫描车架号
     *
     * @param body body
     * @return 返回车架号扫描结果
     */
    @Headers({"url_flag:erp"})
    @POST("epc/ocr")
    Observable<ResultData<Ocr>> scanVin(@Body RequestBody body);

    /**
     * 扫描车牌
     *
     * @param body body
     * @return 返回车牌号码字符串
     */
    @Headers({"url_flag:erp"})
    @POST("basic/ocr/plate")
    Observable<ResultData<String>> scanPlate(@Body RequestBody body);
}
