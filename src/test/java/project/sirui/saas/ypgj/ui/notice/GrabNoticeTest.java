/*
 * Checks the grab notices on the notice tab against the test server. With the shipped config no
 * grab notice is listed; once grabBillOn turns grabbing on, a technician grabs an item and then
 * sets its technicians on GrabOrderResultActivity. offer stores a repairing bill with one item
 * waiting to be grabbed, and status finds the grab button of the row naming that item.
 * shippedConfig clears the cached Flutter engine and FlutterManager's static method channel after
 * each test, so the next test starts from the shipped config.
 */
package project.sirui.saas.ypgj.ui.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.flutter.embedding.engine.FlutterEngineCache;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.notice.activity.GrabOrderResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The notice page: grab notices only where the config turns grabbing on; grabbing an item and setting its technicians. */
@Config(qualifiers = "w400dp-h2000dp")
public class GrabNoticeTest extends AppTestCase {

    @After
    public void shippedConfig() {
        FlutterEngineCache.getInstance().put("flutterEngine", null);
        ReflectionHelpers.setStaticField(FlutterManager.class, "methodChannel", null);
    }

    /**
     * Creates the bill first so its generated id can be written into the item. The item object is
     * returned, and the tests read the fields the app changes on it from that same object.
     */
    private static JsonObject offer(String itemName) {
        JsonObject bill = server.store.create("repairBills", JsonParser.parseString("{companyId:1, status:'repairing'}").getAsJsonObject());
        return server.store.create("repairBillItems", JsonParser.parseString("{billId:" + bill.get("id") + ", status:'toGrab',"
                + " itemName:'" + itemName + "', chargeManHour:'1', amount:'80', createdAt:'2026-12-14 10:00:00'}").getAsJsonObject());
    }

    private static View notices(MainActivity main) {
        // Going to My and back to the notice tab makes the page load again, so each call shows
        // items as they now stand.
        tab(main, "我的");
        tab(main, "通知");
        return page(main, NoticeFragment.class).getView();
    }

    @Test
    public void shippedConfigListsNoGrabNotices() {
        offer("更换刹车片");
        View notices = notices(login());
        // The offered item is missing and the empty list message shows instead.
        assertFalse(texts(notices).contains("更换刹车片"));
        assertTrue(texts(notices).contains("暂无数据"));
    }

    @Test
    public void technicianGrabsAnItemThenSetsItsTechnicians() {
        grabBillOn();
        JsonObject item = offer("更换机油");
        MainActivity main = loginAs("13800000002");
        status(notices(main), "更换机油").performClick();
        idle();
        GrabOrderResultActivity result = next(main, GrabOrderResultActivity.class);
        View page = result.getWindow().getDecorView();
        assertEquals("抢单成功！", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
        // The server records the logged-in technician, user 2, as the grabber.
        assertEquals(2, item.get("grabManId").getAsLong());
        result.finish();

        // the grabber comes back later to finish the setting
        View button = status(notices(main), "更换机油");
        // Once grabbed but not yet set, the same row's button changes its label.
        assertEquals("完善设置", ((TextView) button).getText().toString());
        button.performClick();
        idle();
        result = next(main, GrabOrderResultActivity.class);
        result.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Confirming with the default technician field moves the item to toStart and records the
        // grabber as major technician.
        assertEquals("toStart", item.get("status").getAsString());
        assertEquals(2, item.getAsJsonObject("technician").get("majorTechnicianId").getAsLong());
        assertEquals("已抢单", ((TextView) status(notices(main), "更换机油")).getText().toString());
    }

    @Test
    public void clearedMajorTechnicianSetsWithoutOne() {
        grabBillOn();
        JsonObject item = offer("更换雨刮");
        MainActivity main = loginAs("13800000002");
        status(notices(main), "更换雨刮").performClick();
        idle();
        GrabOrderResultActivity result = next(main, GrabOrderResultActivity.class);
        // the user taps the clear icon at the end of the major technician field
        TextView technician = result.findViewById(R.id.cll_technician).findViewById(R.id.ctv_content);
        tapClearIcon(technician);
        assertEquals("", technician.getText().toString());
        result.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The result screen closes itself after a successful setting.
        assertTrue(result.isFinishing());
        assertEquals("toStart", item.get("status").getAsString());
        // With the field cleared, the stored major technician id reads 0.
        assertEquals(0, item.getAsJsonObject("technician").get("majorTechnicianId").getAsLong());
    }

    /** The grab button of the notice row naming the item. */
    private static View status(View notices, String itemName) {
        // Looks only at the attached rows of the list, in order, and returns the button of the
        // first row mentioning the item.
        ViewGroup list = notices.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(itemName)) {
                return list.getChildAt(i).findViewById(R.id.tv_status);
            }
        }
        // Fails with the texts of the whole list, so a missing row shows what was listed instead.
        throw new AssertionError("no notice " + itemName + " in " + texts(list));
    }
}
