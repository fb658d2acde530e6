/*
 * Drives the in-shop work-order screens in Robolectric against a fake server. Each test seeds
 * repair bills through RepairCase helpers, clicks through from login or from a bill's detail, and
 * runs the main looper with idle() after each click. It then checks the visible texts, the latest
 * toast and server.store. more() opens the detail's overflow menu and picks one entry.
 */
package project.sirui.saas.ypgj.ui.workorder;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.print.PrintOrderActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.CreateEditHeaderInfoActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderListActivity;
import project.sirui.saas.ypgj.ui.workorder.fragment.WorkOrderListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-shop work orders: the status tabs with counts, a bill's detail, its header, deleting and printing it. */
public class WorkOrderTest extends RepairCase {

    /**
     * Clicks the title bar's last child as the overflow button and idles so the menu dialog is up.
     * It then hands the entry text to row() on that dialog's list.
     */
    private static void more(WorkOrderDetailActivity detail, String entry) {
        ViewGroup bar = detail.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), entry);
    }

    @Test
    public void listCountsAndOpen() {
        bill("沪A20001", "recepting");
        bill("沪A20002", "repairing");
        bill("沪A20003", "repairing");
        MainActivity main = login();
        module(main, "在厂工单");
        WorkOrderListActivity list = next(main, WorkOrderListActivity.class);
        List<String> tabs = texts(list.findViewById(R.id.tab_layout));
        // The expected counts come from the store, not from the three bills seeded above, so each
        // label is checked against every bill of its status.
        int receptingCount = server.store.find("repairBills", b -> b.get("status").getAsString().equals("recepting")).size();
        int repairingCount = server.store.find("repairBills", b -> b.get("status").getAsString().equals("repairing")).size();
        assertTrue(tabs.toString(), tabs.contains("接待中(" + receptingCount + ")") && tabs.contains("施工中(" + repairingCount + ")"));

        // the list holds a page of 15 and pulls the next one up from the end
        JsonObject newest = null;
        // Tops the recepting bills up to 16, one more than a page of 15. With receptingCount 1, i
        // runs from 1 to 15 and adds 15 bills, plates 沪A21001 to 沪A21015. newest keeps the last
        // one added.
        for (int i = receptingCount; i <= 15; i++) {
            newest = bill("沪A2" + (1000 + i), "recepting");
        }
        // Leaving the tab and coming back makes the recepting list load again with the added
        // bills; the labels matched here still carry the old counts.
        click(list.findViewById(R.id.tab_layout), "施工中(" + repairingCount + ")");
        click(list.findViewById(R.id.tab_layout), "接待中(" + receptingCount + ")");
        android.view.View tab = page(list, WorkOrderListFragment.class).getView();
        RecyclerView rows = tab.findViewById(R.id.recycler_view);
        assertEquals(15, rows.getAdapter().getItemCount());
        // With the last row shown, the list can scroll no further down, so the upward drag below
        // is taken as load-more rather than as scrolling the rows.
        rows.scrollToPosition(14);
        idle();
        android.view.View pull = tab.findViewById(R.id.refresh_layout);
        // The finger moves up 600 px, from y 1500 to 900, within 100 ms, well past the touch slop
        // and the pull that starts a load.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 100, 1400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_MOVE, 100, 900, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 900, 0));
        // Advances the paused main looper by two seconds so the delayed work of loading and of
        // closing the footer runs before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first page's 15 plus the one bill on the second page.
        assertEquals(16, rows.getAdapter().getItemCount());
        row(rows, newest.get("billNo").getAsString());
        WorkOrderDetailActivity detail = next(list, WorkOrderDetailActivity.class);
        assertTrue(shown(detail).toString(), shown(detail).contains(newest.get("cooperatorName").getAsString()));
    }

    @Test
    public void editHeader() {
        JsonObject bill = bill("沪A20011", "recepting");
        WorkOrderDetailActivity detail = detail(bill);
        List<String> seen = shown(detail);
        // A recepting bill offers quoting, the vehicle file and vehicle inspection, but not
        // settling.
        assertTrue(seen.toString(), seen.containsAll(List.of("去报价", "车辆档案", "车辆检测")) && !seen.contains("去结算"));
        detail.findViewById(R.id.tv_head_info).performClick();
        idle();
        CreateEditHeaderInfoActivity form = next(detail, CreateEditHeaderInfoActivity.class);
        ((EditText) form.findViewById(R.id.et_mileage)).setText("23456");
        ((EditText) form.findViewById(R.id.et_contacts_name)).setText("");
        // With the contact name empty, the save is refused with the prompt to enter the person
        // bringing the car.
        form.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("请输入送修人", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_contacts_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_insurance_no)).setText("PA001");
        // An insurance number without a chosen insurer is refused next; clearing the number lets
        // the third save pass.
        form.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("请选择保险公司", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_insurance_no)).setText("");
        form.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // These read the bill object again after the save, so they rely on bill() returning the
        // object that the server's store updates.
        assertEquals("23456", bill.get("mileage").getAsString());
        assertEquals("李四", bill.get("contactsName").getAsString());
        back(form, detail);
    }

    @Test
    public void settledBillIsOnlyShownAndNotDeleted() {
        WorkOrderDetailActivity detail = detail(bill("沪A20021", "toFinancial"));
        detail.findViewById(R.id.tv_head_info).performClick();
        idle();
        CreateEditHeaderInfoActivity form = next(detail, CreateEditHeaderInfoActivity.class);
        // A toFinancial bill opens its header read-only: there is no save or create button, and
        // the mileage field is disabled.
        assertEquals(android.view.View.GONE, form.findViewById(R.id.bt_save).getVisibility());
        assertEquals(android.view.View.GONE, form.findViewById(R.id.bt_create).getVisibility());
        assertTrue(!form.findViewById(R.id.et_mileage).isEnabled());

        // Opens the menu by hand rather than through more(), because here all of its entries are
        // read instead of one being picked.
        ViewGroup bar = detail.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        List<String> entries = texts(dialog().getWindow().getDecorView());
        assertTrue(entries.toString(), entries.contains("打印结算单") && !entries.contains("删除工单"));
    }

    @Test
    public void deleteAndPrint() {
        JsonObject bill = bill("沪A20031", "repairing");
        item(bill, "更换机油机滤", "80", "toDispatch");
        WorkOrderDetailActivity detail = detail(bill);
        more(detail, "打印报价单");
        // Printing the quote opens the print screen with repair/billConfirm as its first extra.
        assertEquals("repair/billConfirm", next(detail, PrintOrderActivity.class).getIntent().getStringExtra("intent_key1"));
        more(detail, "删除工单");
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting removes the bill and every item whose billId matches it, and it closes the
        // detail.
        assertNull(server.store.get("repairBills", bill.get("id").getAsLong()));
        assertTrue(server.store.find("repairBillItems", l -> l.get("billId").equals(bill.get("id"))).isEmpty());
        assertTrue(detail.isFinishing());
    }
}
