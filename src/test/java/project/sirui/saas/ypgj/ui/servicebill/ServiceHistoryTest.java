/*
 * Builds a completed past bill for the same vehicle as an open bill, with one item, one part and
 * one suggestion, then opens the service history from the open bill's title-bar menu. It checks
 * that the past bill is listed, then imports from the item, part and suggestion tabs in turn,
 * reading the fake server's store after each step. Later counts assume the earlier imports have
 * already landed, so the tabs are used in this order.
 */
package project.sirui.saas.ypgj.ui.servicebill;

import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.servicebill.activity.ServiceHistoryActivity;
import project.sirui.saas.ypgj.ui.servicebill.fragment.PartFragment;
import project.sirui.saas.ypgj.ui.servicebill.fragment.ProjectFragment;
import project.sirui.saas.ypgj.ui.servicebill.fragment.RepairRecommendFragment;
import project.sirui.saas.ypgj.ui.servicebill.fragment.WorkOrderFragment;
import project.sirui.saas.ypgj.ui.workorder.RepairCase;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.AddEditPartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A vehicle's service history, opened from its open bill: past bills, items, parts and suggestions, imported into the bill. */
public class ServiceHistoryTest extends RepairCase {

    @Test
    public void importPastItemPartAndSuggestion() {
        JsonObject bill = bill("浙A40001", "recepting");
        // The deep copy keeps the open bill's vehicle and customer fields, and removing the id
        // lets the store assign a new one, so the past bill's children get their own billId.
        JsonObject past = bill.deepCopy();
        past.remove("id");
        // The bill number ends with the open bill's id, so the list assertion below matches this
        // past bill only.
        past.addProperty("billNo", "WX20251101" + bill.get("id"));
        past.addProperty("status", "completed");
        server.store.create("repairBills", past);
        item(past, "四轮定位", "150", "completed");
        server.store.create("repairBillParts", json("{billId:" + past.get("id") + ",companyId:1,partId:402,partName:'前刹车片',"
                + "partCode:'D1060-1KA0A',part:{partId:402,name:'前刹车片',code:'D1060-1KA0A'},setId:0,qty:'1',price:'40',"
                + "feeProperty:'self',discountRate:'1',amount:'40.00',dueAmount:'40.00',type:'part',flags:{}}"));
        server.store.create("repairBillSuggestions", json("{billId:" + past.get("id") + ",companyId:1,type:'item',itemId:104,"
                + "itemName:'更换刹车片',itemCode:'XM0004',setId:0,remark:'片薄'}"));

        WorkOrderDetailActivity detail = detail(bill);
        ViewGroup bar = detail.findViewById(R.id.title_bar);
        // The menu button is taken to be the title bar's last child; it opens a dialog whose row
        // is picked next.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "服务履历");
        ServiceHistoryActivity history = next(detail, ServiceHistoryActivity.class);
        List<String> bills = texts(page(history, WorkOrderFragment.class).getView());
        assertTrue(bills.toString(), bills.contains(past.get("billNo").getAsString()));

        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        idle();
        // Importing from the items tab writes the item straight into the open bill and shows a
        // toast.
        row(page(history, ProjectFragment.class).getView().findViewById(R.id.recycler_view), "四轮定位", R.id.bt_import_work_order);
        assertEquals("加入工单成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> items = server.store.find("repairBillItems", l -> l.get("billId").equals(bill.get("id")));
        assertEquals(1, items.size());
        assertEquals("四轮定位", items.get(0).get("itemName").getAsString());

        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        idle();
        // Importing a part opens the part form instead, and only joining from that form writes the
        // row.
        row(page(history, PartFragment.class).getView().findViewById(R.id.recycler_view), "前刹车片", R.id.bt_import_work_order);
        AddEditPartActivity part = next(history, AddEditPartActivity.class);
        part.findViewById(R.id.bt_join_bill).performClick();
        idle();
        JsonObject imported = server.store.first("repairBillParts", "billId", bill.get("id").getAsLong());
        assertEquals(402, imported.get("partId").getAsLong());
        // The expected 320 is not the 40 on the past bill, so the price written comes from the
        // part form and is not copied from the history row.
        assertEquals(320, imported.get("price").getAsDouble(), 0);

        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(3).view.performClick();
        idle();
        row(page(history, RepairRecommendFragment.class).getView().findViewById(R.id.recycler_view), "更换刹车片", R.id.bt_import_work_order);
        // The suggestion names an item, so importing it adds a second item to the open bill
        // alongside the alignment.
        assertEquals(2, server.store.find("repairBillItems", l -> l.get("billId").equals(bill.get("id"))).size());
    }
}
