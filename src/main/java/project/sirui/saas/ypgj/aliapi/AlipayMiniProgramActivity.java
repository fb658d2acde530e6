/*
 * Receives the return from an Alipay payment as the intent's data URI and reads its `errCode`
 * query parameter. When the code is "0000" it posts the third-party pay-success event on the event
 * bus. The activity finishes right after, so it never stays on screen.
 */
package project.sirui.saas.ypgj.aliapi;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import project.sirui.commonlib.constant.Constants;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;

public class AlipayMiniProgramActivity extends BaseActivity {
    /**
     * Maps Alipay result codes to their Chinese descriptions.
     */
    private Map<String, String> payResultCode = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    /**
     * 初始化支付错误码
     */
    private void initPayResultCode() {
        payResultCode.put("0000", "支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。");
        payResultCode.put("1000", "用户取消支付");
        payResultCode.put("1001", "参数错误");
        payResultCode.put("1002", "网络连接错误");
        payResultCode.put("1003", "支付客户端未安装");
        payResultCode.put("2001", "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        payResultCode.put("2002", "订单号重复");
        payResultCode.put("2003", "订单支付失败");
        payResultCode.put("9999", "其他支付错误");
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        // Any exception here is caught, including the one thrown when the intent has no data URI,
        // and the activity still finishes.
        try {
            Uri uri = getIntent().getData();

            uri.toString();
            String errCode = uri.getQueryParameter("errCode");
            String errStr = uri.getQueryParameter("errStr");

            // Only "0000" posts the event; every other code, or a missing one, ends without
            // notice.
            if ("0000".equals(errCode)) {
                EventBusUtils.post(new EventMessage<>(Constants.EventCode.EPC_PAY_SUCCESS_THIRD));
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        finish();
    }
}
