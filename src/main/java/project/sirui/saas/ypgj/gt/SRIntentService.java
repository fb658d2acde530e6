/*
 * Receives callbacks from the push SDK and acts on three of them. A new client id is posted to the
 * server through HttpManager.bindGTCid. An arrived notification raises a static flag on
 * NoticeFragment. A clicked notification opens NoticeActivity. The remaining callbacks only log or
 * do nothing.
 */
package project.sirui.saas.ypgj.gt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.notice.NoticeFragment;
import project.sirui.saas.ypgj.ui.notice.activity.NoticeActivity;
import project.sirui.saas.ypgj.utils.BusinessUtils;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */

public class SRIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.d(TAG, "onReceiveMessageData -> ");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // The id is sent only when a user is logged in; otherwise it is dropped and nothing here
        // retries it.
        httpBindGTCid(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> ");
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> ");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.d(TAG, "onNotificationMessageArrived -> ");
        // Only a static flag is set; nothing is refreshed directly from this service.
        NoticeFragment.REFRESH_NOTICE_LIST = true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Intent intent = new Intent(this, NoticeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context;
        // FLAG_ACTIVITY_SINGLE_TOP reuses NoticeActivity if it is already on top instead of
        // stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void httpBindGTCid(String clientid) {
        if (BusinessUtils.isLogin()) {
            // A null or empty id is never sent.
            if (TextUtils.isEmpty(clientid)) return;

            HttpManager.bindGTCid(clientid)
                    .subscribe(new ApiDataSubscriber<Object>() {
                        @Override
                        protected void onSuccess(String message, Object data) {
                        }

                        // The empty body replaces the default error toast, so a failed bind is
                        // silent. A login-error code from the server still goes through
                        // ApiDataSubscriber's logout path.
                        @Override
                        protected void onError(ErrorInfo<Object> errorInfo) {
                        }
                    });
        }
    }
}
