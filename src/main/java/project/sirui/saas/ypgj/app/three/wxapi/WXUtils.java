/*
 * Helpers for WeChat sharing. `registerApp` builds and registers an `IWXAPI` for the app ID.
 * `showShareDialog` packs a bill of type "XS" and its id into `ShareParams` and opens
 * `ShareDialog`. `shareWebPage` builds a webpage message with a suffixed title, a fixed
 * description and the launcher icon as a PNG thumbnail. It gives the message a unique transaction
 * id and a target scene, then sends it through the app-wide `iwxapi`.
 */
package project.sirui.saas.ypgj.app.three.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import project.sirui.saas.ypgj.App;
import project.sirui.saas.ypgj.app.three.R;
import project.sirui.saas.ypgj.dialog.ShareDialog;
import project.sirui.saas.ypgj.entity.ShareParams;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.utils.Utils;

public class WXUtils {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * `FRIENDS` sends to a chat session and `FRIENDS_CIRCLE` posts to the timeline.
     */
    public enum SceneType {
        FRIENDS,
        FRIENDS_CIRCLE
    }

    public static IWXAPI registerApp(Context context) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        iwxapi.registerApp(WX_APP_ID);

        return iwxapi;
    }

    // region 分享

    /**
     * 分享单据
     *
     * @param  billId 单据id
     */
    public static void showShareDialog(Context context, long billId) {
        // With an empty app ID, a "正在开发中..." toast is shown instead of the dialog.
        if (!TextUtils.isEmpty(WX_APP_ID)) {
            ShareParams params = new ShareParams();
            params.setType("bill");
            params.getValue().setBillType("XS");
            params.getValue().setBillId(billId);

            new ShareDialog(context, params).show();
        } else {
            ToastUtils.show("正在开发中...");
        }
    }

    /**
     * 分享网页
     *
     * @param type      类型
     * @param webPageUrl 分享的页面路径
     * @param shareTitle 分享的标题
     */
    public static void shareWebPage(SceneType type, String webPageUrl, String shareTitle) {
        WXWebpageObject wxWebpage = new WXWebpageObject();
        wxWebpage.webpageUrl = webPageUrl; //分享的页面路径

        WXMediaMessage msg = new WXMediaMessage(wxWebpage);
        // The title gets " — " and the app name appended, for example "Report — " followed by that
        // name.
        msg.title = shareTitle + " — " + Utils.getApp().getString(R.string.app_name_erp); //标题
        msg.description = "配件交易，库存管理，数据统计，汽配人首选的生意好帮手。"; //描述

        // The bitmap is recycled inside `bmpToByteArray` once compressed, so it must not be used
        // after that call.
        Bitmap thumb = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher);

        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("srWebPage");
        req.message = msg;

        switch (type) {
            case FRIENDS:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case FRIENDS_CIRCLE:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                break;
        }

        App.getInstance().iwxapi.sendReq(req);
    }

    /**
     * Encodes as PNG, which is lossless, so Android ignores the quality value 85. The bitmap is
     * recycled only after `compress` has read it.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 85, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Concatenates the type, the current millis and a random double. For example, "srWebPage" with
     * time 1234 and random 0.5 gives "srWebPage12340.5". A null type leaves just the time and the
     * random value.
     */
    private static String buildTransaction(final String type) {
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis()) + Math.random();
    }

    // endregion 分享

}
