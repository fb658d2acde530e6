/*
 * Checks the home page built for the logged-in staff member: the header, which module entries the
 * grid lists for a given set of permissions, the screen each entry opens, the EPC entry and the
 * account-set reminder. Permissions are set by writing a staff record in server.store before
 * logging in. That record is restored in a finally block, because the store outlives a single
 * test. The reminder is driven by a shared-preferences flag, which a freshly built MainActivity
 * reads.
 */
package project.sirui.saas.ypgj.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import project.sirui.epclib.activity.BridgeActivity;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.partmanager.PartManagerActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderListActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderListActivity;
import project.sirui.saas.ypgj.ui.servicebill.ServiceBillActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.VehicleFileListActivity;
import project.sirui.saas.ypgj.ui.warehouse.WarehouseActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarOrderListActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderListActivity;
import project.sirui.saas.ypgj.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: header, the module grid by permission, each module's screen, the EPC entry and the reminder. */
@Config(qualifiers = "w400dp-h2000dp")
public class HomePageTest extends AppTestCase {

    private static View home(MainActivity main) {
        // page() finds the HomePageFragment hosted by MainActivity, and its root view holds the
        // header and the grid.
        return page(main, HomePageFragment.class).getView();
    }

    @Test
    public void managerSeesEveryModuleAndEachOpensItsScreen() {
        MainActivity main = login();
        View home = home(main);
        assertEquals("张经理", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("账套：示例账套", ((TextView) home.findViewById(R.id.tv_account_set_name)).getText().toString());
        // The grid's texts include section headers such as "维修", in display order; the manager
        // gets every section and every entry.
        assertEquals(Arrays.asList("维修", "开单", "在厂工单", "洗车单列表", "仓储", "库存查询", "销售", "销售开单", "销售单列表",
                "采购", "采购开单", "采购单列表", "急件处理", "基础", "配件管理", "往来单位", "车辆档案"),
                texts(home.findViewById(R.id.recycler_view)));
        // Pairs each grid label with the activity it must start; 销售开单 and 采购开单 both open
        // CheckPartActivity.
        Object[][] opens = {{"开单", ServiceBillActivity.class}, {"在厂工单", WorkOrderListActivity.class},
                {"洗车单列表", WashCarOrderListActivity.class}, {"库存查询", WarehouseActivity.class},
                {"销售开单", CheckPartActivity.class}, {"销售单列表", OrderListActivity.class},
                {"采购开单", CheckPartActivity.class}, {"采购单列表", PurchaseOrderListActivity.class},
                {"急件处理", UrgentActivity.class}, {"配件管理", PartManagerActivity.class},
                {"往来单位", CooperatorsListActivity.class}, {"车辆档案", VehicleFileListActivity.class}};
        // module() taps the label and next() expects that activity to be the one started from
        // main, so one wrong mapping fails the loop.
        for (Object[] entry : opens) {
            module(main, (String) entry[0]);
            next(main, (Class<? extends android.app.Activity>) entry[1]);
        }
        home.findViewById(R.id.tv_epc_query).performClick();
        // The EPC launch is read from the application's started intents, and must target
        // BridgeActivity with the route "/epc/service".
        Intent epc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), epc.getComponent().getClassName());
        assertEquals("/epc/service", epc.getStringExtra("routePath"));
    }

    /** Staff 2 holds "repairs" (an ancestor of every repair permission), one of the sales-list group and one of the
     *  partner-read groups. */
    @Test
    public void limitedStaffSeesOnlyWhatItsPermissionsAllow() {
        // Staff 2's perms are replaced before loginAs, so the home page is built from these three.
        JsonObject tech = server.store.get("staffs", 2);
        JsonArray perms = new JsonArray();
        perms.add("repairs");
        perms.add("sales.sales.others.read");
        perms.add("basics.cooperators.toOur.readLogistics");
        tech.add("perms", perms);
        try {
            MainActivity main = loginAs("13800000002");
            View home = home(main);
            assertEquals("李师傅", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
            // Every repair entry shows, only 销售单列表 shows under sales and only 往来单位 under basics;
            // sections with no allowed entry, such as 仓储 and 采购, are left out entirely.
            assertEquals(Arrays.asList("维修", "开单", "在厂工单", "洗车单列表", "销售", "销售单列表", "基础", "往来单位"),
                    texts(home.findViewById(R.id.recycler_view)));
            home.findViewById(R.id.tv_epc_query).performClick();
            // Without an EPC permission, the entry shows a toast instead of starting an activity.
            assertEquals("您暂无EPC使用权限", ShadowToast.getTextOfLatestToast());
        } finally {
            // Resets perms to an empty array so later tests that use staff 2 do not inherit this
            // set.
            tech.add("perms", new JsonArray());
        }
    }

    @Test
    public void reminderShowsWhileTheAccountSetIsNotSetUp() {
        MainActivity main = login();
        assertEquals(View.GONE, home(main).findViewById(R.id.tv_prompt).getVisibility());
        // The flag is written after the first check, and a new MainActivity is built so that its
        // home page reads it and shows the reminder.
        SPUtils.put(Constants.SharePreferenceKey.getIsNotAccountSet(), true);
        main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, home(main).findViewById(R.id.tv_prompt).getVisibility());
    }
}
