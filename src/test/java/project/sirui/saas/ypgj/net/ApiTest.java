/*
 * Checks what the network layer keeps across restarts and how a list parameter reaches the server.
 * restart() writes the stored version code, drops the ApiManager singleton so a new client is
 * built, and starts the welcome screen. At code 180 the session carries on into the main screen;
 * at 179 it is cleared. The third test seeds three work orders with different statuses and
 * searches them by a plate prefix.
 */
package project.sirui.saas.ypgj.net;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.net.api.ApiManager;
import project.sirui.saas.ypgj.ui.WelcomeActivity;
import project.sirui.saas.ypgj.ui.home.HomePageFragment;
import project.sirui.saas.ypgj.ui.login.LoginActivity;
import project.sirui.saas.ypgj.ui.workorder.RepairCase;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderListActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderSearchListActivity;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.SharedPreUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The net layer as jobs feel it: the stored session across a restart and an upgrade, list values in a query. */
@Config(qualifiers = "w400dp-h2000dp")
public class ApiTest extends AppTestCase {

    /** A restart after the stored version code was set: a new HTTP client, only the preferences left. */
    private static WelcomeActivity restart(int lastVersionCode) {
        // The stored code decides the upgrade case: 180 keeps the session and 179 clears it, as
        // the two tests show.
        SharedPreUtils.getInstance("saas.ypgj.version").put("lastVersionCode", lastVersionCode, true);
        // Nulling sInstance forces ApiManager to be built again, so only persisted state can carry
        // the session.
        ReflectionHelpers.setStaticField(ApiManager.class, "sInstance", null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        return welcome;
    }

    @Test
    public void storedSessionOpensMainAndIsSentAfterARestart() {
        login();
        JsonObject staff = server.store.get("staffs", 1);
        // The name changes on the server after login, so the home screen can show it only if the
        // restart fetched the user again.
        staff.addProperty("name", "张总");
        try {
            MainActivity main = next(restart(180), MainActivity.class);
            assertTrue(BusinessUtils.isLogin());
            // the refreshed user comes from a call that needs the session
            assertEquals("张总", ((TextView) page(main, HomePageFragment.class).getView().findViewById(R.id.tv_name)).getText().toString());
        } finally {
            // Puts the original name back for later tests even if an assert fails.
            staff.addProperty("name", "张经理");
        }
    }

    @Test
    public void upgradeFromBefore180ClearsTheStoredSession() {
        login();
        WelcomeActivity welcome = restart(179);
        assertFalse(BusinessUtils.isLogin());
        // With the session gone, the start shows the agreement dialog, and accepting it leads to
        // the login screen rather than the main one.
        click(dialog().getWindow().getDecorView(), "同意");
        next(welcome, LoginActivity.class);
    }

    /** The search sends the four in-shop statuses as one list: bills in any of them show, completed ones don't. */
    @Test
    public void workOrderSearchSendsTheStatusList() {
        String recepting = RepairCase.bill("沪F30001", "recepting").get("billNo").getAsString();
        String toFinancial = RepairCase.bill("沪F30002", "toFinancial").get("billNo").getAsString();
        String completed = RepairCase.bill("沪F30003", "completed").get("billNo").getAsString();
        MainActivity main = login();
        module(main, "在厂工单");
        WorkOrderListActivity list = next(main, WorkOrderListActivity.class);
        android.view.ViewGroup bar = list.findViewById(R.id.title_bar);
        // The search entry is the title bar's last child, so it is reached by position.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        WorkOrderSearchListActivity search = next(list, WorkOrderSearchListActivity.class);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("沪F3000");
        search.findViewById(R.id.bt_search).performClick();
        idle();
        List<String> shown = texts(search.findViewById(R.id.recycler_view));
        assertTrue(shown.toString(), shown.contains(recepting) && shown.contains(toFinancial) && !shown.contains(completed));
    }
}
