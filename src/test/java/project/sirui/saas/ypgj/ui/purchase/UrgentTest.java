/*
 * Runs the urgent-parts screens end to end against the test server's store: each test seeds
 * urgentNeeds rows with need(), logs in, opens 急件处理, and taps rows and buttons through the
 * AppTestCase helpers. It then checks the toasts and the store records. The @Before hook switches
 * company 1's sale flow to 1 and deletes every urgent need, and @After puts the flow back to 0.
 * Each test therefore sees only the needs it creates, and other classes keep flow 0. The
 * JsonObjects returned by need() and store lookups are read again after UI actions, and the
 * assertions rely on them showing the server's later writes to those records.
 */
package project.sirui.saas.ypgj.ui.purchase;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentArrivalDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentArrivalHeaderInfoActivity;
import project.sirui.saas.ypgj.ui.purchase.dfragment.UrgentArrivalDFragment;
import project.sirui.saas.ypgj.ui.purchase.dfragment.UrgentArrivalMergeDFragment;
import project.sirui.saas.ypgj.ui.purchase.dfragment.UrgentArrivalSplitDFragment;
import project.sirui.saas.ypgj.ui.purchase.fragment.UrgentArrivalListFragment;
import project.sirui.saas.ypgj.ui.purchase.fragment.UrgentListFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Urgent parts a sale bill asked for: confirm or reject them, buy them into urgent-arrival bills, manage those bills. */
@Config(qualifiers = "w400dp-h2000dp")
public class UrgentTest extends AppTestCase {

    /**
     * Looks the flow object up afresh on every call, so the setup and teardown hooks both edit the
     * flow of company 1's settings record that the server answers with.
     */
    private static JsonObject flow() {
        return server.store.first("companySettings", "companyId", 1).getAsJsonObject("flow");
    }

    /** Sale bills wait for urgent confirmation (flow 1); the needs of earlier tests are gone. */
    @Before
    public void confirmingFlowAndNoNeeds() {
        flow().addProperty("sale", 1);
        // Deletes every remaining need by id, including needs other test classes seeded, so the
        // list rows and the bill counts asserted below come only from this test's own needs.
        server.store.all("urgentNeeds").forEach(u -> server.store.delete("urgentNeeds", u.get("id").getAsLong()));
    }

    @After
    public void restoreFlow() {
        // Flow 0 is what the other tests run under, and this runs even when a test fails.
        flow().addProperty("sale", 0);
    }

    /**
     * Source-line counter that need() pre-increments, so the first need gets sourceDetailId 9001
     * and no two needs in one run share a source line.
     */
    private static long saleLine = 9000;

    /** What a submitted sale bill leaves for a part it lacked: qty, suggested supplier and purchase price. */
    static JsonObject need(long partId, String qty, JsonObject supplier, int status) {
        // Lenient JSON (unquoted keys, single quotes) that JsonParser accepts; qty fills both
        // applyQty and qty, and purchasedQty starts at "0". A null supplier gives supplierId 0 and
        // an empty supplierName, which is the case where buying asks for a supplier. Tests pass
        // status 0 for needs still to be confirmed and 1 for needs a confirm would already have
        // set.
        return server.store.create("urgentNeeds", JsonParser.parseString("{partId:" + partId + ",sourceDetailId:" + ++saleLine + ",sourceBillId:0,"
                + "sourceBillNo:'XS0001',sourceType:'销售单',status:" + status + ",property:'正常件',warehouseId:301,applyQty:'" + qty
                + "',qty:'" + qty + "',purchasedQty:'0',companyId:1,companyName:'示例汽修厂',customerName:'王先生',"
                + "supplierId:" + (supplier == null ? 0 : supplier.get("id")) + ",supplierName:'" + (supplier == null ? "" : supplier.get("name").getAsString())
                + "',taxedPurchasePrice:'40',taxedSalePrice:'70',saleVehModel:[],remark:'',createdBy:1,businessManId:1,"
                + "createdAt:'2026-12-14T09:00:00+0800'}").getAsJsonObject());
    }

    private static UrgentListFragment urgents(UrgentActivity urgent) {
        return page(urgent, UrgentListFragment.class);
    }

    /**
     * The rows must be selected first; with none selected the button only toasts a request to
     * choose, as the first test checks. idle() lets the confirmation dialog appear before 确定 is
     * pressed on it.
     */
    private static void pressAndConfirm(UrgentListFragment list, int button) {
        list.getView().findViewById(button).performClick();
        idle();
        click(dialog().getWindow().getDecorView(), "确定");
    }

    /** Taps the rows of these parts, then 去采购. */
    private static void buy(UrgentListFragment list, String... parts) {
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        for (String part : parts) {
            // row() taps each named row, which selects it for the button below.
            row(rows, part);
        }
        // With one part this opens the UrgentArrivalDFragment sheet; with several it starts
        // CreateOrderActivity, as the tests below show.
        list.getView().findViewById(R.id.bt_go_purchase).performClick();
        idle();
    }

    private static List<JsonObject> arrivalLines(long billId) {
        // Keeps the store's order, which the get(0) calls below rely on.
        return server.store.find("urgentArrivalDetails", x -> x.get("billId").getAsLong() == billId);
    }

    @Test
    public void confirmRejectAndBuyOneIntoTheSuppliersOpenBill() {
        JsonObject supplier = PurchaseOrderTest.supplier("急件供应商");
        JsonObject air = need(403, "2", supplier, 0);
        JsonObject plug = need(404, "1", supplier, 0);
        JsonObject oil = need(401, "1", null, 0);
        MainActivity main = login();
        module(main, "急件处理");
        UrgentActivity urgent = next(main, UrgentActivity.class);
        UrgentListFragment list = urgents(urgent);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        list.getView().findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("请选择待处理急件", ShadowToast.getTextOfLatestToast());

        row(rows, "空气滤清器");
        row(rows, "火花塞");
        pressAndConfirm(list, R.id.bt_confirm);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        // No refetch is needed: the need objects are the store's records, so the server's status
        // change shows here.
        assertEquals(1, air.get("status").getAsInt());
        assertEquals(1, plug.get("status").getAsInt());
        row(rows, "机油滤清器");
        pressAndConfirm(list, R.id.bt_reject);
        assertEquals("拒绝成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, oil.get("status").getAsInt());

        // one row: the supplier's defaults, its purchase price, the stock's sale prices; a new bill for the whole need
        buy(list, "空气滤清器");
        UrgentArrivalDFragment buy = page(urgent, UrgentArrivalDFragment.class);
        List<String> shown = texts(buy.getView());
        // texts() gathers every text on the sheet and contains() needs exact matches, so 40 and 68
        // must each appear as a whole text. 40 is the need's taxedPurchasePrice.
        assertTrue(shown.toString(), shown.contains("急件供应商") && shown.contains("40") && shown.contains("68"));
        buy.getView().findViewById(R.id.bt_add).performClick();
        idle();
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        // This is the only bill for the supplier at this point, so first() finds the one just
        // created.
        JsonObject bill = server.store.first("urgentArrivalBills", "cooperatorId", supplier.get("id").getAsLong());
        assertEquals(2, bill.get("status").getAsInt());
        // The detail must have been started from the urgent screen with the new bill's id as the
        // billId extra.
        assertEquals(bill.get("id").getAsLong(), next(urgent, UrgentArrivalDetailActivity.class).getIntent().getLongExtra("billId", 0));
        // The whole need of 2 went onto the bill.
        assertEquals("2", air.get("purchasedQty").getAsString());

        // the next one of the same supplier: the open bill is offered and taken
        buy(list, "火花塞");
        // For a supplier that already has an open bill, the add button opens the merge sheet
        // instead of creating a bill.
        page(urgent, UrgentArrivalDFragment.class).getView().findViewById(R.id.bt_add).performClick();
        idle();
        UrgentArrivalMergeDFragment merge = page(urgent, UrgentArrivalMergeDFragment.class);
        // Tapping the open bill's row (by its billNo) puts the line on that bill; the next checks
        // show two lines on it and still one bill for the supplier.
        row(merge.getView().findViewById(R.id.recycler_view), bill.get("billNo").getAsString());
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, arrivalLines(bill.get("id").getAsLong()).size());
        assertEquals(1, server.store.find("urgentArrivalBills", b -> b.get("cooperatorId").equals(supplier.get("id"))).size());
    }

    /** Answers the supplier the partner list (opened from the screen) picks. */
    private static void pickSupplier(android.app.Activity from, String name) {
        // The caller's click must already have started the partner list. The name is matched in
        // the row, and the tap goes to its ll_title view. back() then returns to the calling
        // screen with that supplier picked.
        CooperatorsListActivity pick = next(from, CooperatorsListActivity.class);
        row(page(pick, CooperatorsListFragment.class).getView().findViewById(R.id.recycler_view), name, R.id.ll_title);
        back(pick, from);
    }

    @Test
    public void severalNeedsMakeOneBillThenSplitTransitAndDelete() {
        JsonObject supplier = PurchaseOrderTest.supplier("到货供应商");
        // This supplier only has to exist as the target of the split below.
        PurchaseOrderTest.supplier("拆分供应商");
        JsonObject air = need(403, "3", null, 1);
        JsonObject plug = need(404, "1", null, 1);
        MainActivity main = login();
        module(main, "急件处理");
        UrgentActivity urgent = next(main, UrgentActivity.class);
        // Buying two parts together leads to CreateOrderActivity rather than the single-part
        // sheet.
        buy(urgents(urgent), "空气滤清器", "火花塞");
        CreateOrderActivity create = next(urgent, CreateOrderActivity.class);
        // On this screen tv_customer opens the partner list, here used to pick the supplier.
        create.findViewById(R.id.tv_customer).performClick();
        idle();
        pickSupplier(create, "到货供应商");
        create.findViewById(R.id.tv_invoice_type).performClick();
        idle();
        // The row's text holds a line break, while the detail shows the same invoice choice on one
        // line.
        row(dialog().findViewById(R.id.recycler_view), "增值税专用发票\n（13%）");
        create.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        JsonObject bill = server.store.first("urgentArrivalBills", "cooperatorId", supplier.get("id").getAsLong());
        long billId = bill.get("id").getAsLong();
        // One bill was made for both needs, one line each.
        assertEquals(2, arrivalLines(billId).size());
        // Checks that creating the bill opened its detail; the test then reaches the same bill
        // again from the list.
        next(create, UrgentArrivalDetailActivity.class);

        // the bill from the list of urgent-arrival bills
        ((com.google.android.material.tabs.TabLayout) urgent.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        idle();
        row(page(urgent, UrgentArrivalListFragment.class).getView().findViewById(R.id.recycler_view), bill.get("billNo").getAsString());
        UrgentArrivalDetailActivity detail = next(urgent, UrgentArrivalDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        assertTrue(((TextView) detail.findViewById(R.id.tv_method)).getText().toString().contains("增值税专用发票（13%）"));
        detail.findViewById(R.id.ll_order_header_info).performClick();
        UrgentArrivalHeaderInfoActivity header = next(detail, UrgentArrivalHeaderInfoActivity.class);
        ((EditText) header.findViewById(R.id.et_peer_order_no)).setText("PO-77");
        click(header.getWindow().getDecorView(), "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving the header writes peerOrderNo onto the bill record itself.
        assertEquals("PO-77", bill.get("peerOrderNo").getAsString());
        back(header, detail);

        // 2 of the 3 air filters on this bill
        row(rows, "空气滤清器");
        UrgentArrivalDFragment edit = page(detail, UrgentArrivalDFragment.class);
        ((EditText) edit.getView().findViewById(R.id.nml_number).findViewById(R.id.et_number)).setText("2");
        // The quantity typed into et_number of the nml_number widget is saved for the line.
        edit.getView().findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // purchasedQty follows the line's qty: of the 3 needed, 2 are now on this bill.
        assertEquals("2", air.get("purchasedQty").getAsString());

        // one of them goes to another supplier's new bill
        row(rows, "空气滤清器", R.id.iv_split);
        UrgentArrivalSplitDFragment split = page(detail, UrgentArrivalSplitDFragment.class);
        split.getView().findViewById(R.id.tv_customer).performClick();
        idle();
        // The picker is started from the detail activity, which hosts the split sheet, so that is
        // where the pick returns.
        pickSupplier(detail, "拆分供应商");
        ((EditText) split.getView().findViewById(R.id.nml_split_qty).findViewById(R.id.et_number)).setText("1");
        split.getView().findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("拆分成功", ShadowToast.getTextOfLatestToast());
        JsonObject other = server.store.first("urgentArrivalBills", "cooperatorName", "拆分供应商");
        // The 2 on the line split as 1 to the new bill of 拆分供应商 and 1 kept; get(0) of this bill is
        // the air filter line, which was stored first.
        assertEquals("1", arrivalLines(other.get("id").getAsLong()).get(0).get("qty").getAsString());
        assertEquals("1", arrivalLines(billId).get(0).get("qty").getAsString());

        // one line in transit marks the bill so, also after the reload
        row(rows, "火花塞", R.id.iv_transit);
        click(dialog().getWindow().getDecorView(), "确定");
        // Marking only one line in transit already shows the bill's status ending in "| 在途".
        assertTrue(((TextView) detail.findViewById(R.id.tv_status)).getText().toString().endsWith("| 在途"));
        // The bill-wide transit button then sets every line's status to "transit", checked in the
        // store below.
        detail.findViewById(R.id.bt_transit).performClick();
        idle();
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("已在途", ShadowToast.getTextOfLatestToast());
        assertTrue(arrivalLines(billId).stream().allMatch(x -> "transit".equals(x.get("status").getAsString())));

        // Deleting the spark plug line leaves one line and returns its need's purchasedQty to "0".
        row(rows, "火花塞", R.id.iv_delete);
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals(1, arrivalLines(billId).size());
        assertEquals("0", plug.get("purchasedQty").getAsString());
        android.view.ViewGroup bar = detail.findViewById(R.id.title_bar);
        // The title bar's last child is the "more" button, whose menu dialog holds 删除单据.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "删除单据");
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store.get("urgentArrivalBills", billId));
        // Deleting the bill keeps the air need's purchasedQty at 1, the one unit that moved to the
        // split bill.
        assertEquals("1", air.get("purchasedQty").getAsString());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void needWithoutSupplierAsksForOneAndMayOpenASecondBill() {
        JsonObject supplier = PurchaseOrderTest.supplier("新单供应商");
        // This need carries the supplier, and no bill for it is open yet, so its add creates a
        // bill directly without the merge sheet.
        need(402, "1", supplier, 1);
        need(401, "2", null, 1);
        MainActivity main = login();
        module(main, "急件处理");
        UrgentActivity urgent = next(main, UrgentActivity.class);
        buy(urgents(urgent), "前刹车片");
        page(urgent, UrgentArrivalDFragment.class).getView().findViewById(R.id.bt_add).performClick();
        idle();
        next(urgent, UrgentArrivalDetailActivity.class);

        buy(urgents(urgent), "机油滤清器");
        UrgentArrivalDFragment buy = page(urgent, UrgentArrivalDFragment.class);
        buy.getView().findViewById(R.id.bt_add).performClick();
        idle();
        assertEquals("请选择供应商", ShadowToast.getTextOfLatestToast());
        // tv_cooperator_name starts the partner list on the buy sheet.
        buy.getView().findViewById(R.id.tv_cooperator_name).performClick();
        idle();
        pickSupplier(urgent, "新单供应商");
        buy.getView().findViewById(R.id.bt_add).performClick();
        idle();
        // bt_create turns down the open bill offered in the merge sheet and makes a new one.
        page(urgent, UrgentArrivalMergeDFragment.class).getView().findViewById(R.id.bt_create).performClick();
        idle();
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> bills = server.store.find("urgentArrivalBills", b -> b.get("cooperatorId").equals(supplier.get("id")));
        assertEquals(2, bills.size());
        // bills.get(1) is the later of the two in store order, the new bill, carrying this need's
        // qty of 2.
        assertEquals("2", arrivalLines(bills.get(1).get("id").getAsLong()).get(0).get("qty").getAsString());
    }

    /** Picks this option of the list's filter popup and confirms. */
    private static void filter(UrgentActivity urgent, String option) {
        urgent.findViewById(R.id.tv_filter).performClick();
        idle();
        // The popup is not in the activity's views, so its content is taken from the application's
        // latest popup window.
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Taps the option's row; bt_confirm then applies it and the list reloads.
        row(popup.findViewById(R.id.recycler_view), option);
        popup.findViewById(R.id.bt_confirm).performClick();
        idle();
    }

    @Test
    public void filterByStockAndWriteANeedDownFromStock() {
        JsonObject pads = need(402, "2", null, 0);
        need(404, "1", null, 0);
        MainActivity main = login();
        module(main, "急件处理");
        UrgentActivity urgent = next(main, UrgentActivity.class);
        UrgentListFragment list = urgents(urgent);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        filter(urgent, "无库存");
        assertTrue(texts(rows).contains("火花塞") && !texts(rows).contains("前刹车片"));
        filter(urgent, "有库存");
        assertTrue(!texts(rows).contains("火花塞") && texts(rows).contains("前刹车片"));

        // Read before the write-down so the drop can be checked.
        double stock = server.store.get("stocks", 503).get("qty").getAsDouble();
        row(rows, "前刹车片");
        pressAndConfirm(list, R.id.bt_stock_write_down);
        assertEquals("库存冲减成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, pads.get("status").getAsInt());
        // A write-down of the pads need's qty of 2, compared with a tolerance because qty is a
        // double.
        assertEquals(stock - 2, server.store.get("stocks", 503).get("qty").getAsDouble(), 0.001);
        // Either the list emptied after reloading or it no longer shows the written-down part.
        assertTrue(texts(rows).isEmpty() || !texts(rows).contains("前刹车片"));
    }
}
