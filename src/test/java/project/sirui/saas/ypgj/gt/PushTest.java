/*
 * Covers when the push service starts and what a delivered notification does. Before each test the
 * push client id and user 1's stored cid are cleared, so push starts unbound. After each test the
 * cached Flutter engine and FlutterManager's channel are dropped so the config is loaded again.
 * The third test creates a repair item waiting to be grabbed, delivers a notification, follows the
 * activity it starts and revisits the notice tab.
 */
package project.sirui.saas.ypgj.gt;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import io.flutter.embedding.engine.FlutterEngineCache;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.notice.NoticeFragment;
import project.sirui.saas.ypgj.ui.notice.activity.NoticeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: started after the agreement when the config turns grabbing bills on; the client id bound; a notice arriving. */
public class PushTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void pushNotStartedYet() {
        // The client id lives in the push SDK's singleton and would outlive a test, so it is reset
        // through reflection.
        ReflectionHelpers.setField(PushManager.getInstance(), "mClientId", null);
        server.store.get("users", 1).remove("cid");
    }

    @After
    public void shippedConfig() {
        // Dropping the cached engine and channel makes the next test load the config again instead
        // of reusing one changed here.
        FlutterEngineCache.getInstance().put("flutterEngine", null);
        ReflectionHelpers.setStaticField(FlutterManager.class, "methodChannel", null);
    }

    @Test
    public void shippedConfigStartsNoPush() {
        login();
        // With the config as shipped, login leaves no client id and no cid on user 1.
        assertNull(PushManager.getInstance().getClientid(app));
        assertFalse(server.store.get("users", 1).has("cid"));
    }

    @Test
    public void clientIdMadeAfterAgreementIsBoundAtLogin() {
        grabBillOn();
        login();
        String cid = PushManager.getInstance().getClientid(app);
        assertNotNull(cid);
        // The id made by the push SDK is the same one stored on the signed-in user.
        assertEquals(cid, server.store.get("users", 1).get("cid").getAsString());
    }

    @Test
    public void arrivingNoticeRefreshesTheListAndItsClickOpensNotices() {
        grabBillOn();
        MainActivity main = login();
        tab(main, "通知");
        assertFalse(texts(page(main, NoticeFragment.class).getView()).contains("更换机油"));

        // the workshop offers an item for grabbing; the push service brings its notification, which is clicked
        JsonObject bill = new JsonObject();
        bill.addProperty("companyId", 1);
        // create returns the stored record with its new id, which the item needs as its billId.
        bill = server.store.create("repairBills", bill);
        JsonObject item = new JsonObject();
        item.addProperty("billId", bill.get("id").getAsLong());
        item.addProperty("status", "toGrab");
        item.addProperty("itemName", "更换机油");
        item.addProperty("chargeManHour", "1");
        item.addProperty("amount", "80");
        item.addProperty("createdAt", "2026-12-14 10:00:00");
        server.store.create("repairBillItems", item);
        PushManager.deliverNotification(app, new GTNotificationMessage("抢单通知", "有新的项目可以抢单"), true);
        idle();
        assertTrue(NoticeFragment.REFRESH_NOTICE_LIST);

        // The notification click started NoticeActivity. Its intent is taken from the application
        // and used to build the screen, which must list the new item.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        idle();
        assertTrue(texts(notices.getWindow().getDecorView()).contains("更换机油"));

        tab(main, "我的");
        tab(main, "通知");
        assertTrue(texts(page(main, NoticeFragment.class).getView()).contains("更换机油"));
        // Leaving the notice tab and returning reloaded the list and cleared the flag, so the flag
        // acts as a one-shot signal.
        assertFalse(NoticeFragment.REFRESH_NOTICE_LIST);
    }
}
