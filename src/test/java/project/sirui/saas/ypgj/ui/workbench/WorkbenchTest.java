/*
 * Checks the workbench figures that the server works out from seeded bills. It covers today's
 * overview and reception performance for the manager, and the technician's choice between repair
 * and washing performance. It also checks what disappears without roles or without the repair
 * feature. store puts today's date into the seeded times, and workbench opens the 工作台 tab and then
 * an inner page by its label. Changes to a staff or company record are undone in finally.
 */
package project.sirui.saas.ypgj.ui.workbench;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.workbench.fragment.DayStatisticsFragment;
import project.sirui.saas.ypgj.ui.workbench.fragment.MyPerformanceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The workbench: today's repair overview and my performance, figured by the server from stored bills. */
@Config(qualifiers = "w400dp-h2000dp")
public class WorkbenchTest extends AppTestCase {
    /**
     * Formatted once, when the class loads, as yyyy-MM-dd in the default time zone, to match the
     * date part of the seeded times.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private static JsonObject store(String coll, String json) {
        // Every TODAY in the JSON is replaced, so TODAY 09:00:00 becomes nine o'clock today.
        return server.store.create(coll, JsonParser.parseString(json.replace("TODAY", TODAY)).getAsJsonObject());
    }

    private static View workbench(MainActivity main, String page) {
        tab(main, "工作台");
        View workbench = page(main, WorkbenchFragment.class).getView();
        click(workbench.findViewById(R.id.tab_layout), page);
        return workbench;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void managerSeesTodaysOverviewAndReceptionPerformance() {
        store("repairBills", "{companyId:1, billNo:'WX1', status:'completed', receptionMan:1, receptionTime:'TODAY 09:00:00',"
                + " settledAt:'TODAY 11:00:00', totalAmount:'300', dueAmount:'300'}");
        store("repairBills", "{companyId:1, billNo:'WX2', status:'repairing', receptionMan:1, receptionTime:'TODAY 10:00:00',"
                + " totalAmount:'200', dueAmount:'200'}");
        // WX3 has only earlier dates, so none of today's figures may include it.
        store("repairBills", "{companyId:1, billNo:'WX3', status:'completed', receptionMan:1, receptionTime:'2020-01-01 10:00:00',"
                + " settledAt:'2020-01-01 11:00:00', totalAmount:'900', dueAmount:'900'}");
        MainActivity main = login();
        View workbench = workbench(main, "今日维修概况");
        View day = page(main, DayStatisticsFragment.class).getView();
        // Worked example: only WX1 is settled today, giving 300; WX1 and WX2 are received today,
        // giving 2; WX1 has left, giving 1; WX2 is still repairing, giving 1.
        assertEquals("¥300", text(day, R.id.tv_settle_amount));
        assertEquals("2台次", text(day, R.id.tv_reception_count));
        assertEquals("1台次", text(day, R.id.tv_leave_count));
        assertEquals("1台次", text(day, R.id.tv_retain_count));

        click(workbench.findViewById(R.id.tab_layout), "我的绩效");
        View mine = page(main, MyPerformanceFragment.class).getView();
        assertEquals("（接待绩效）", text(mine, R.id.tv_type));
        // 300.00 comes from WX1 alone, and the reception count of 2 leaves out WX3.
        assertEquals("300.00", text(mine, R.id.tv_total_settle_amount));
        assertEquals("10.00", text(mine, R.id.tv_total_commission_amount));
        assertEquals("2", text(mine, R.id.tv_total_reception_count));
    }

    /** The technician has repair and washing performance and picks between them. */
    @Test
    public void technicianPicksRepairOrWashingPerformance() {
        // Company 2 holds a completed item of 2 hours at 50, amount 100, done by staff 2, and a
        // finished wash of 50 with staff 2 as the washer.
        JsonObject bill = store("repairBills", "{companyId:2, billNo:'WX9', status:'completed', receptionTime:'TODAY 09:00:00'}");
        store("repairBillItems", "{billId:" + bill.get("id") + ", status:'completed', technician:{technicians:[{staffId:2}]},"
                + " chargeManHour:'2', manHourPrice:'50', amount:'100'}");
        store("washOrders", "{companyId:2, status:'已完成', receptionTime:'TODAY 09:00:00', amount:'50', washers:[{staffId:2}]}");
        MainActivity main = loginAs("13800000002");
        workbench(main, "我的绩效");
        View mine = page(main, MyPerformanceFragment.class).getView();
        assertEquals("（维修绩效）", text(mine, R.id.tv_type));
        assertEquals("1", text(mine, R.id.tv_project_qty));
        assertEquals("10.00", text(mine, R.id.tv_total_commission_amount));

        // Tapping the type label opens a chooser, and picking 洗车绩效 switches the figures to the
        // wash: 5.00 over 1 wash.
        mine.findViewById(R.id.tv_type).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "洗车绩效");
        assertEquals("（洗车绩效）", text(mine, R.id.tv_type));
        assertEquals("5.00", text(mine, R.id.tv_total_commission_amount));
        assertEquals("1", text(mine, R.id.tv_total_count));
    }

    @Test
    public void staffWithoutRolesHasNoPerformance() {
        JsonObject manager = server.store.get("staffs", 1);
        manager.add("roles", new JsonArray());
        try {
            MainActivity main = login();
            workbench(main, "我的绩效");
            View mine = page(main, MyPerformanceFragment.class).getView();
            // With empty roles there is no performance type, so the summary block is GONE and the
            // empty-state text shows.
            assertEquals(View.GONE, mine.findViewById(R.id.ll_top).getVisibility());
            assertTrue(texts(mine).contains("暂无数据"));
        } finally {
            // Removes the roles key instead of restoring an earlier value.
            manager.remove("roles");
        }
    }

    @Test
    public void companyWithoutRepairsHasOnlyStatistics() {
        JsonObject base = server.store.get("companies", 1).getAsJsonObject("base");
        // With hasYx false, the inner tabs and 我的绩效 vanish and only the statistics remain.
        base.addProperty("hasYx", false);
        try {
            MainActivity main = login();
            tab(main, "工作台");
            View workbench = page(main, WorkbenchFragment.class).getView();
            assertEquals(View.GONE, workbench.findViewById(R.id.tab_layout).getVisibility());
            assertFalse(texts(workbench).contains("我的绩效"));
        } finally {
            base.addProperty("hasYx", true);
        }
    }
}
