/*
 * Builds request bodies from image data for the two OCR endpoints and returns Retrofit observables
 * that make the network call on an IO thread and deliver results on the Android main thread.
 * Nothing is sent until a caller subscribes.
 */
package project.sirui.ocrlib.net;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import project.sirui.commonlib.entity.ResultData;
import project.sirui.commonlib.net.api.ApiManager;
import project.sirui.ocrlib.entity.Ocr;

/**
 * 功能：网络请求
 */
public class HttpManager {

    /**
     * 扫描车架号
     *
     * @param fileData 图片数据
     * @return 返回车架号扫描结果
     */
    public static Observable<ResultData<Ocr>> scanVin(String fileData) {
        Map<String, String> map = new HashMap<>();
        map.put("fileData", fileData);
        // The image data travels as a JSON object with one field: fileData "abc" becomes
        // {"fileData":"abc"}, and Gson escapes any quotes inside it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        return ApiManager.getInstance().create(ApiService.class)
                .scanVin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 扫描车牌
     *
     * @param fileData 图片数据
     * @return 返回车牌号码字符串
     */
    public static Observable<ResultData<String>> scanPlate(String fileData) {
        // The plate endpoint takes the raw string as a plain-text body, not wrapped in JSON.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), fileData);
        return ApiManager.getInstance().create(ApiService.class)
                .scanPlate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
