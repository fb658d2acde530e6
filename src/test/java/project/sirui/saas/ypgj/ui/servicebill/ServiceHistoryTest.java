package project.sirui.saas.ypgj.ui.servicebill;

import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.servicebill.activity.ServiceHistoryActivity;
import project.sirui.saas.ypgj.ui.servicebill.fragment.ProjectFragment;
import project.sirui.saas.ypgj.ui.servicebill.fragment.WorkOrderFragment;
import project.sirui.saas.ypgj.ui.workorder.RepairCase;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A vehicle's service history, opened from its open bill: past bills and their items, imported into the bill. */
public class ServiceHistoryTest extends RepairCase {

    @Test
    public void importPastItem() {
        JsonObject bill = bill("浙A40001", "recepting");
        JsonObject past = bill.deepCopy();
        past.remove("id");
        past.addProperty("billNo", "WX20251101" + bill.get("id"));
        past.addProperty("status", "completed");
        server.store.create("repairBills", past);
        item(past, "四轮定位", "150", "completed");

        WorkOrderDetailActivity detail = detail(bill);
        ViewGroup bar = detail.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "服务履历");
        ServiceHistoryActivity history = next(detail, ServiceHistoryActivity.class);
        List<String> bills = texts(page(history, WorkOrderFragment.class).getView());
        assertTrue(bills.toString(), bills.contains(past.get("billNo").getAsString()));

        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        idle();
        row(page(history, ProjectFragment.class).getView().findViewById(R.id.recycler_view), "四轮定位", R.id.bt_import_work_order);
        assertEquals("加入工单成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> items = server.store.find("repairBillItems", l -> l.get("billId").equals(bill.get("id")));
        assertEquals(1, items.size());
        assertEquals("四轮定位", items.get(0).get("itemName").getAsString());
    }
}
