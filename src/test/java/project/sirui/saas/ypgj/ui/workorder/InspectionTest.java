/*
 * Robolectric tests of a work order's inspection flows, built on RepairCase helpers that seed
 * bills in the stub server and open WorkOrderDetailActivity. Each test creates data through
 * server.store, acts on the screens, then asserts on the same stored JSON objects, which the
 * server updates as requests arrive. One test fills a detection report with imported device health
 * data and saves it, one checks the icons of a seeded light template, one runs the completion
 * check and sends the order back to the workshop.
 */
package project.sirui.saas.ypgj.ui.workorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.workorder.activity.AfterCheckExceptionActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.VehicleCheckHealthListActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.VehicleCheckHealthSearchActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.VehicleDetectionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checking the car: the inspection report with device data and its share link; the completion check and back to the workshop. */
public class InspectionTest extends RepairCase {

    @Test
    public void inspectionReportWithDeviceData() {
        JsonObject bill = bill("京A60001", "repairing");
        WorkOrderDetailActivity detail = detail(bill);
        detail.findViewById(R.id.ll_vehicle_detection).performClick();
        idle();
        // Choosing the template creates a check report stored under the bill's id with billType
        // OrderCheck.
        row(dialog().findViewById(R.id.recycler_view), "标准车辆检测");
        VehicleDetectionActivity report = next(detail, VehicleDetectionActivity.class);
        JsonObject stored = server.store.first("checkReports", "sourceId", bill.get("id").getAsLong());
        assertEquals("OrderCheck", stored.get("billType").getAsString());

        ((RecyclerView) report.findViewById(R.id.recycler_view)).findViewById(R.id.tv_check_vehicle_health).performClick();
        idle();
        VehicleCheckHealthListActivity health = next(report, VehicleCheckHealthListActivity.class);
        // Confirming with no record ticked is refused with a toast.
        health.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("请选择健康诊断数据", ShadowToast.getTextOfLatestToast());
        // nothing for this car's plate: search the device's data instead
        android.view.ViewGroup bar = health.findViewById(R.id.title_bar);
        // The search opens from the title bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        VehicleCheckHealthSearchActivity search = next(health, VehicleCheckHealthSearchActivity.class);
        // Filters are reset before the device serial SRD0001 is picked, so only that device's data
        // is queried.
        search.findViewById(R.id.bt_reset).performClick();
        search.findViewById(R.id.cll_sn_code).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "SRD0001");
        search.findViewById(R.id.bt_query).performClick();
        back(search, health);
        // The record is ticked through its cb_check box, not by clicking the row itself.
        row(health.findViewById(R.id.recycler_view), "JK20261201001", R.id.cb_check);
        health.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        // Importing links health record 331 into the stored report.
        assertEquals(331, stored.getAsJsonObject("healthInfo").get("id").getAsLong());
        back(health, report);
        click(report.findViewById(R.id.recycler_view), "偏低");

        report.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving moves both the report and the bill's checkReportStatus to Checking, and the
        // chosen 偏低 option is stored as true.
        assertEquals("Checking", stored.get("status").getAsString());
        assertEquals("Checking", bill.get("checkReportStatus").getAsString());
        assertTrue(stored.toString().contains("\"偏低\":true"));
        report.findViewById(R.id.bt_preview).performClick();
        idle();
        android.content.Intent share = shadowOf(report).getNextStartedActivity();
        // Preview starts a WebActivity to show the report's share page.
        assertTrue(share.getComponent().getClassName().endsWith("WebActivity"));
    }

    /** A light-check template: each light shows its own icon. */
    @Test
    public void lightCheckShowsEachLightsIcon() {
        // The template holds one LightCheck item with two options, each of which should get its
        // own unselected icon.
        server.store.create("checkTemplates", com.google.gson.JsonParser.parseString("{\"code\": \"LIGHT\", \"name\": \"灯光检测\", \"tpl\": ["
                + "{\"name\": \"灯光\", \"categoryCode\": \"LightCheck\", \"remark\": \"\", \"children\": [], \"itemList\": [{\"name\": \"灯光\","
                + " \"code\": \"LightCheck\", \"options\": [\"刹车灯\", \"其他灯\"], \"result\": {\"optionResult\": {}}}]}]}").getAsJsonObject());
        WorkOrderDetailActivity detail = detail(bill("京A60003", "repairing"));
        detail.findViewById(R.id.ll_vehicle_detection).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "灯光检测");
        VehicleDetectionActivity report = next(detail, VehicleDetectionActivity.class);
        ViewGroup lights = report.findViewById(R.id.recycler_view_light);
        assertEquals(R.drawable.ic_brake_light_unselected, icon(rowWith(lights, "刹车灯")));
        assertEquals(R.drawable.ic_other_unselected, icon(rowWith(lights, "其他灯")));
    }

    private static int icon(View row) {
        // The icon is identified by the resource id its drawable was created from, read through
        // Robolectric's shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void completionCheckThenBackToWorkshop() {
        JsonObject bill = bill("京A60002", "repairing");
        // One completed item at 150 puts the order in a state where the completion check is
        // offered.
        item(bill, "四轮定位", "150", "completed");
        WorkOrderDetailActivity detail = detail(bill);
        // Before the completion check neither settling nor returning to the workshop is offered.
        assertFalse(shown(detail).contains("去结算") || shown(detail).contains("返车间"));
        click(detail.getWindow().getDecorView(), "完检");
        idle();
        AfterCheckExceptionActivity check = next(detail, AfterCheckExceptionActivity.class);
        check.findViewById(R.id.bt_confirm).performClick();
        idle();
        // Confirming without an inspector is refused; mileage alone is not enough.
        assertEquals("请选择检查人", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.et_next_maintenance_mileage)).setText("20000");
        pick(check.findViewById(R.id.acl_inspect_man), "张经理");
        check.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("完检成功", ShadowToast.getTextOfLatestToast());
        // A successful check moves the bill to toFinancialConfirm and stores the next maintenance
        // mileage.
        assertEquals("toFinancialConfirm", bill.get("status").getAsString());
        assertEquals("20000", bill.get("nextMaintenanceMileage").getAsString());
        back(check, detail);

        // the work order opened again, now 待结算确认
        detail = reopen(detail);
        assertTrue(shown(detail).containsAll(java.util.Arrays.asList("去结算", "返车间")));
        click(detail.getWindow().getDecorView(), "返车间");
        // Returning to the workshop needs confirming in a dialog, after which the bill is
        // repairing again.
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("repairing", bill.get("status").getAsString());
    }
}
