/*
 * Builds WeChat share requests: registerApp creates and registers the SDK client, showShareDialog
 * opens a share dialog for a sales bill, and shareWebPage packs a URL, suffixed title, fixed
 * description and launcher-icon thumbnail into a request for the session or timeline scene. The
 * two private helpers supply the thumbnail bytes and a per-request transaction tag.
 */
package project.sirui.saas.ypgj.wxapi;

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
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.dialog.ShareDialog;
import project.sirui.saas.ypgj.entity.ShareParams;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.utils.Utils;

public class WXUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public enum SceneType {
        FRIENDS,
        FRIENDS_CIRCLE
    }

    /**
     * 使用WXAPIFactory工厂类生成IWXAPI对象并注册AppId
     */
    public static IWXAPI registerApp(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        // 将应用的appId注册到微信
        iwxapi.registerApp(WX_APP_ID);

        return iwxapi;
    }

    /**
     * 分享订单
     */
    public static void showShareDialog(Context context, long billId) {
        // An empty app id stops sharing with a toast before any dialog is built.
        if (TextUtils.isEmpty(WX_APP_ID)) {
            ToastUtils.show("正在开发中...");
            return;
        }

        ShareParams shareParams = new ShareParams();
        shareParams.setType("bill");
        // The bill type is always "XS" here, so only that bill kind is shared through this path.
        shareParams.getValue().setBillType("XS");
        shareParams.getValue().setBillId(billId);
        new ShareDialog(context, shareParams).show();
    }

    /**
     * 分享网页
     * @param sceneType 分享场景
     * @param webPageUrl 网页链接
     * @param title 网页标题
     */
    public static void shareWebPage(SceneType sceneType, String webPageUrl, String title) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webPageUrl;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title + " — " + Utils.getApp().getString(R.string.app_name_erp);
        message.description = "配件交易，库存管理，数据统计，汽配人首选的生意好帮手。";
        Bitmap thumb = BitmapFactory.decodeResource(Utils.getApp().getResources(), R.mipmap.ic_launcher);
        // Passing true recycles the decoded icon once its bytes are taken, so thumb must not be
        // reused afterwards.
        message.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("srWebPage");
        req.message = message;
        // A null sceneType throws here; the default branch leaves scene at its initial value.
        switch (sceneType) {
            case FRIENDS:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case FRIENDS_CIRCLE:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                break;
        }
        // Sends through the shared client held by App, so that field must be set before any share
        // call.
        App.getInstance().iwxapi.sendReq(req);
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The stream is fully written before recycling, since recycle frees the pixels compress
        // reads.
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

    private static String buildTransaction(final String type) {
        // The ternary binds first, so the random double is appended in both cases, e.g.
        // "srWebPage" + millis + "0.42…"; a null type gives millis + random.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis()) + Math.random();
    }


}
