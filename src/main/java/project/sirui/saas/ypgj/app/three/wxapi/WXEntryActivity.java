/*
 * Entry activity for WeChat SDK callbacks. On creation and on every new intent, it hands the
 * intent to the shared `iwxapi`, which calls back `onReq` or `onResp` on this activity. A
 * mini-program launch response whose `extMsg` is "wechat-pay-success" posts the third-party
 * pay-success event. The activity finishes after each response.
 */
package project.sirui.saas.ypgj.app.three.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import project.sirui.commonlib.constant.Constants;
import project.sirui.saas.ypgj.App;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so `getIntent` returns the new one; otherwise the first
        // intent would be handled again.
        setIntent(intent);
        App.getInstance().iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                // The type check above makes this response a mini-program launch response, whose
                // `extMsg` carries the string the mini program returned.
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProgramResp.extMsg;

                if ("wechat-pay-success".equals(extraData)) {
                    EventBusUtils.post(new EventMessage<>(Constants.EventCode.EPC_PAY_SUCCESS_THIRD));
                }
                break;
            default:
                break;
        }
        // Runs for every response type, not only mini-program launches.
        finish();
    }
}
