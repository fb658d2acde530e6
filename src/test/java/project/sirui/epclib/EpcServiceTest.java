/*
 * Robolectric tests that drive the app's EPC screens end to end against a stub server whose JSON
 * store they read and edit directly. Each test reaches the EPC home through epcHome, which logs
 * in, clicks the home page's EPC entry and walks through BridgeActivity; search then fills and
 * submits a VIN. The grants of company 1's EPC account in that store are the shared state: tests
 * lower or zero their vinTotalTimes to check query counting and locking, and read them again after
 * a payment. Payment tests build PaymentActivity from the intent the service center starts,
 * deliver the payment app's answer, and advance the main looper by whole seconds so the page's
 * order checks run.
 */
package project.sirui.epclib;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;


import project.sirui.epclib.activity.BridgeActivity;
import project.sirui.epclib.activity.EpcServiceActivity;
import project.sirui.epclib.activity.ImagePartActivity;
import project.sirui.epclib.activity.MultiVehicleModelActivity;
import project.sirui.epclib.activity.PaymentActivity;
import project.sirui.epclib.activity.ServiceCenterActivity;
import project.sirui.epclib.activity.StructureTreeActivity;
import project.sirui.epclib.fragment.ServiceCenterRechargeMeteringFragment;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.BuildConfig;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.aliapi.AlipayMiniProgramActivity;
import project.sirui.saas.ypgj.app.three.wxapi.WXEntryActivity;
import project.sirui.saas.ypgj.ui.home.HomePageFragment;
import stubserver.Epc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The EPC home from the home header: VIN to models, structure tree and assembly image; the service center and payment. */
public class EpcServiceTest extends AppTestCase {

    /**
     * The EPC entry starts BridgeActivity first, which then starts EpcServiceActivity, so the
     * chain is followed twice.
     */
    static EpcServiceActivity epcHome() {
        MainActivity main = login();
        // R is written out here because the unqualified R in this package resolves to the epclib
        // resources, while the home page's entry view belongs to the app module.
        page(main, HomePageFragment.class).getView().findViewById(project.sirui.saas.ypgj.R.id.tv_epc_query).performClick();
        idle();
        return next(next(main, BridgeActivity.class), EpcServiceActivity.class);
    }

    /**
     * Idling after the click lets the query finish, so a toast or the next started activity is in
     * place before the caller asserts on it.
     */
    private static void search(EpcServiceActivity home, String vin) {
        ((TextView) home.findViewById(R.id.et_vin)).setText(vin);
        home.findViewById(R.id.tv_search).performClick();
        idle();
    }

    /**
     * Tests edit the elements of this array to set the quota the server answers with, and read it
     * back to see what a query or payment changed.
     */
    private static JsonArray grants() {
        return server.store.first("epcAccounts", "companyId", 1).getAsJsonArray("grants");
    }

    @Test
    public void vinOfSeveralModelsOpensTheChosenModelsTreeAndImage() {
        EpcServiceActivity home = epcHome();
        // With three queries on the first grant, the valid search below must spend exactly one: 3
        // becomes 2.
        grants().get(0).getAsJsonObject().addProperty("vinTotalTimes", "3");
        // This VIN has 15 characters, short of the 17 a VIN needs, so it is refused with a toast.
        search(home, "LSVAA4123456789");
        assertEquals("请输入正确的VIN码", ShadowToast.getTextOfLatestToast());
        search(home, "LSVAA41234567890A");
        // The 17-character VIN maps to two models, so a model list opens instead of the tree.
        MultiVehicleModelActivity models = next(home, MultiVehicleModelActivity.class);
        assertEquals("2", grants().get(0).getAsJsonObject().get("vinTotalTimes").getAsString());
        RecyclerView list = models.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // A model is picked by its full brand>maker>series>model text.
        row(list, "大众>上汽大众>帕萨特>帕萨特 2019款 380TSI 豪华版");
        StructureTreeActivity tree = next(models, StructureTreeActivity.class);
        assertEquals("发动机", texts(tree.findViewById(R.id.recycler_view_group)).get(0));
        click(tree.findViewById(R.id.recycler_view_group), "制动系统");
        click(tree.findViewById(R.id.recycler_view_section), "前轮制动器");
        assertTrue(texts(tree.findViewById(R.id.recycler_view_sub)).contains("前制动盘/制动片"));
        // The tree activity stays open after the back press; the next clicks switch to another
        // group on the same activity.
        tree.onBackPressed();
        click(tree.findViewById(R.id.recycler_view_group), "发动机");
        click(tree.findViewById(R.id.recycler_view_section), "润滑系统");
        row(tree.findViewById(R.id.recycler_view_sub), "机油泵");
        ImagePartActivity image = next(tree, ImagePartActivity.class);
        RecyclerView parts = image.findViewById(R.id.recycler_view);
        assertEquals(2, parts.getAdapter().getItemCount());
        // Two parts are listed for the oil pump, and 06L115105A is not among them.
        row(parts, "06L115105B");
        assertFalse(texts(parts).contains("06L115105A"));
        // back on the EPC home, the VIN is in the history
        home = Robolectric.buildActivity(EpcServiceActivity.class).setup().get();
        idle();
        assertTrue(texts(home.findViewById(R.id.recycler_view)).get(0).startsWith("LSVAA41234567890A-(帕萨特"));
    }

    /** One model goes straight to the tree; with no queries left a new VIN stays locked. */
    @Test
    public void vinOfOneModelOpensItsTreeAndAVinWithoutQueriesStaysLocked() {
        EpcServiceActivity home = epcHome();
        // This VIN has one model, so the tree opens directly with the model's path shown next to
        // the VIN.
        search(home, "LFV3A21234567890B");
        StructureTreeActivity tree = next(home, StructureTreeActivity.class);
        assertTrue(texts(tree.findViewById(R.id.tv_vin_code)).get(0).contains("奥迪>一汽-大众奥迪>奥迪A4L"));
        click(tree.findViewById(R.id.recycler_view_section), "润滑系统");
        row(tree.findViewById(R.id.recycler_view_sub), "机油滤清器");
        ImagePartActivity image = next(tree, ImagePartActivity.class);
        assertTrue(texts(image.findViewById(R.id.recycler_view)).contains("06L115562B"));

        // Every grant is set to zero so no account has a query left for a new VIN.
        grants().forEach(g -> g.getAsJsonObject().addProperty("vinTotalTimes", "0"));
        search(home, "LVGBE41234567890C");
        // The tree still opens for the locked VIN; only the assembly image refuses, with a toast
        // and an empty parts list.
        tree = next(home, StructureTreeActivity.class);
        click(tree.findViewById(R.id.recycler_view_section), "润滑系统");
        row(tree.findViewById(R.id.recycler_view_sub), "机油滤清器");
        image = next(tree, ImagePartActivity.class);
        assertEquals("VIN查询次数不足，请到服务中心充值", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) image.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** A plan is paid through the payment app: the order stays unpaid until the payment service reports it. */
    @Test
    public void serviceCenterSellsAPlanThatCountsOnceItIsPaid() {
        EpcServiceActivity home = epcHome();
        home.findViewById(R.id.tv_service_center).performClick();
        idle();
        ServiceCenterActivity center = next(home, ServiceCenterActivity.class);
        assertTrue(texts(center.getWindow().getDecorView()).contains("示例汽修厂"));
        assertTrue(texts(center.findViewById(R.id.recycler_view_account_detail)).contains("开户赠送"));
        RecyclerView plans = page(center, ServiceCenterRechargeMeteringFragment.class).getView().findViewById(R.id.recycler_view);
        // The value fill gives for the 200次 row before it is picked is kept as the look of an
        // unpicked row.
        int unpicked = fill(rowWith(plans, "200次").findViewById(R.id.ll_item));
        row(plans, "200次");
        // the picked plan is marked, the first one no longer
        assertNotEquals(unpicked, fill(rowWith(plans, "200次").findViewById(R.id.ll_item)));
        assertEquals(unpicked, fill(rowWith(plans, "50次").findViewById(R.id.ll_item)));
        center.findViewById(R.id.bt_payment).performClick();
        idle();
        // Robolectric records the started activity instead of launching it, so the payment page is
        // built from the captured intent.
        Intent pay = shadowOf(center).getNextStartedActivity();
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, pay).setup();
        PaymentActivity payment = controller.get();
        idle();
        // Title and price come from the picked plan: 180元 for 200次.
        assertEquals("选择套餐：180元200次", ((TextView) payment.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("待支付180元", ((TextView) payment.findViewById(R.id.tv_price)).getText().toString());
        payment.findViewById(R.id.bt_payment).performClick();
        // Paying before a channel is chosen is refused with a toast.
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        payment.findViewById(R.id.tv_alipay).performClick();
        payment.findViewById(R.id.bt_payment).performClick();
        idle();
        // The newest stored payment is the order this click created.
        JsonObject order = server.store.all("epcPayments").get(server.store.all("epcPayments").size() - 1);
        assertEquals("paying", order.get("status").getAsString());
        assertEquals("zhifubao", order.get("channel").getAsString());

        // back from the payment app without paying: the result poll gives up and the page stays
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(payment.isFinishing());
        // Nothing was bought yet, so no grant carries the 200次 plan.
        assertFalse(grants().toString().contains("200次"));

        // paid: the payment app reports success and the page confirms it
        Epc.markPaid(server, order.get("code").getAsString());
        // The alipay view intent with errCode 0000 is delivered to AlipayMiniProgramActivity as
        // the payment app's return.
        Robolectric.buildActivity(AlipayMiniProgramActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipay://pay?errCode=0000&errStr=ok"))).setup();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        // A new service center reloads the account: two grant rows, the opening gift and the
        // bought plan.
        center = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
        idle();
        RecyclerView grants = center.findViewById(R.id.recycler_view_account_detail);
        assertEquals(2, grants.getAdapter().getItemCount());
        // Scrolling binds the second row so its remaining count can be read.
        grants.scrollToPosition(1);
        idle();
        assertTrue(texts(grants).contains("余:200次"));
    }

    /** The payment page of the 50次 plan, chosen in the service center. */
    private static ActivityController<PaymentActivity> paymentOfFiftyTimes() {
        EpcServiceActivity home = epcHome();
        home.findViewById(R.id.tv_service_center).performClick();
        idle();
        ServiceCenterActivity center = next(home, ServiceCenterActivity.class);
        row(page(center, ServiceCenterRechargeMeteringFragment.class).getView().findViewById(R.id.recycler_view), "50次");
        center.findViewById(R.id.bt_payment).performClick();
        idle();
        // The controller is returned rather than the activity so callers can drive the page's
        // lifecycle.
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class,
                shadowOf(center).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    /** The page is left while the payment service still says paying: it stops asking for the order. */
    @Test
    public void leftPaymentPageStopsCheckingTheOrder() {
        ActivityController<PaymentActivity> controller = paymentOfFiftyTimes();
        controller.get().findViewById(R.id.tv_alipay).performClick();
        controller.get().findViewById(R.id.bt_payment).performClick();
        idle();
        JsonObject order = server.store.all("epcPayments").get(server.store.all("epcPayments").size() - 1);
        // The success answer arrives while the server still says paying, so the page keeps
        // checking the order.
        Robolectric.buildActivity(AlipayMiniProgramActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipay://pay?errCode=0000&errStr=ok"))).setup();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The page is destroyed before the order turns fail; two more seconds later no 支付失败 toast
        // may appear, which a check still running after destruction would show.
        controller.pause().stop().destroy();
        order.addProperty("status", "fail");
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNotEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** Paid through WeChat: its answer, sent to the app's package, reaches WXEntryActivity and the page checks on. */
    @Test
    public void weChatAnswerReachesTheAppAndThePageChecksTheOrder() {
        PaymentActivity payment = paymentOfFiftyTimes().get();
        payment.findViewById(R.id.tv_wx_pay).performClick();
        payment.findViewById(R.id.bt_payment).performClick();
        // Three seconds let the order be created and its checks begin.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        JsonObject order = server.store.all("epcPayments").get(server.store.all("epcPayments").size() - 1);
        assertEquals("weixin", order.get("channel").getAsString());

        // WeChat answers the mini program's end as its SDK sends it, to the app's package
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "wechat-pay-success";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = BuildConfig.APPLICATION_ID;
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(BuildConfig.APPLICATION_ID, app.getPackageName());
        // The wrapper reports WeChat's package as its own, so send treats the message as coming
        // from WeChat; it must report success.
        assertTrue(MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The started intent has to resolve to an activity declared in the manifest, or WeChat's
        // answer would reach nothing.
        assertNotNull(app.getPackageManager().resolveActivity(answer, 0));
        // WXEntryActivity handles the answer and finishes itself at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // The answer alone neither closes the page nor changes the order; the page keeps checking.
        assertFalse(payment.isFinishing());
        assertEquals("paying", order.get("status").getAsString());

        // still checking: once the payment service reports the order, the page tells it
        order.addProperty("status", "fail");
        // One second is enough for the next check to pick up the failed status.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
