/*
 * Covers purchase bills end to end against the test server. openBill is the shared path, also used
 * by PrintOrderTest: it stores a new supplier, opens 采购开单, starts a bill with a filter line of
 * quantity 2 priced by a custom formula, and adds a brake pad line at 200. The tests then check
 * the bill's totals and detail; manage it from the order list through freight, a line edit, submit
 * into stock, recall and delete; and check that picking a part already listed offers to edit its
 * line and that deleting the last line deletes the bill. lines reads a bill's lines from the
 * store, and menu taps an entry in a title bar menu.
 */
package project.sirui.saas.ypgj.ui.purchase;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderHeaderInfoActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderListActivity;
import project.sirui.saas.ypgj.ui.purchase.fragment.PurchaseOrderListFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderSubmitSuccessActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.SaleOrderQueryActivity;
import project.sirui.saas.ypgj.ui.purchase.dfragment.PurchaseOrderDFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;
import project.sirui.saas.ypgj.ui.settle.ReceiveSettleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchase bills: open one for a supplier with the price calculation, add lines, manage it. */
@Config(qualifiers = "w400dp-h2000dp")
public class PurchaseOrderTest extends AppTestCase {

    /**
     * The name is pasted unescaped into the JSON text, so it must not contain a quote. The number
     * is S followed by the name's hashCode, so each name gets its own number.
     */
    public static JsonObject supplier(String name) {
        return server.store.create("cooperators", JsonParser.parseString("{name:'" + name + "',number:'S" + name.hashCode()
                + "',contactsName:'联系人',contactsPhone:'13700000000',phone:'',companyIds:[1],flags:{isSupplier:true},"
                + "area:{ids:[],names:[]},supplierDefault:{enhancedSettlementType:'挂账',deliveryType:'送货',"
                + "invoiceType:'增值税专用发票',taxRate:'0.13'}}").getAsJsonObject());
    }

    /**
     * The search opens PartListActivity, which is returned; openBill's empty keyword lists every
     * part.
     */
    private static PartListActivity search(CheckPartActivity check, String keyword) {
        ((EditText) check.findViewById(R.id.et_search_content)).setText(keyword);
        check.findViewById(R.id.tv_search).performClick();
        idle();
        return next(check, PartListActivity.class);
    }

    /** 采购开单 for a new supplier: the first part opens a bill (qty 2), the second adds to it; answers the parts list. */
    public static PartListActivity openBill(MainActivity main, String supplier) {
        supplier(supplier);
        module(main, "采购开单");
        CheckPartActivity check = next(main, CheckPartActivity.class);
        PartListActivity parts = search(check, "");
        RecyclerView list = parts.findViewById(R.id.recycler_view);
        // Ordering the first part while no bill is open starts the create screen instead of the
        // line dialog.
        row(list, "机油滤清器", R.id.bt_check_part_order);
        CreateOrderActivity create = next(parts, CreateOrderActivity.class);
        create.findViewById(R.id.bt_confirm).performClick();
        idle();
        // Confirming before a supplier is chosen is refused.
        assertEquals("请选择开单供应商", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.tv_customer).performClick();
        idle();
        CooperatorsListActivity pick = next(create, CooperatorsListActivity.class);
        // Picks the supplier by tapping the title area of its row, then goes back to the create
        // screen, which now shows the choice.
        row(page(pick, CooperatorsListFragment.class).getView().findViewById(R.id.recycler_view), supplier, R.id.ll_title);
        back(pick, create);
        assertEquals(supplier, ((TextView) create.findViewById(R.id.tv_customer)).getText().toString());
        create.findViewById(R.id.bt_confirm).performClick();
        idle();
        // The create screen finishes once the bill exists, and the part list stays open.
        assertTrue(create.isFinishing());

        // With a bill now open, the same button shows the line dialog on the part list.
        row(list, "机油滤清器", R.id.bt_check_part_order);
        PurchaseOrderDFragment order = page(parts, PurchaseOrderDFragment.class);
        // the stored setting takes the stock's sale prices; the custom formula: purchase price 30 × the stored markup 1.6
        List<String> shown = texts(order.getView());
        // Reads stock 501's stored retail price, so the expected value follows the seed.
        String retail = server.store.get("stocks", 501).getAsJsonObject("salePrices").get("retail").getAsString();
        assertTrue(shown.toString(), shown.contains(retail) && shown.contains("主仓库") && shown.contains("A-01-01"));
        ((EditText) order.getView().findViewById(R.id.et_price)).setText("30");
        order.getView().findViewById(R.id.iv_retail_price).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "自定义公式");
        assertTrue(texts(order.getView()).toString(), texts(order.getView()).contains("48"));
        ((EditText) order.getView().findViewById(R.id.nml_number).findViewById(R.id.et_number)).setText("2");
        order.getView().findViewById(R.id.bt_add).performClick();
        idle();
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        JsonObject bill = server.store.first("purchaseBills", "cooperatorName", supplier);
        // Keeps the lines whose billId equals the bill's id as JSON elements; the first add made
        // exactly one line.
        List<JsonObject> lines = server.store.find("purchaseDetails", x -> x.get("billId").equals(bill.get("id")));
        assertEquals(1, lines.size());
        assertEquals("2", lines.get(0).get("qty").getAsString());
        assertEquals("48", lines.get(0).getAsJsonObject("salePrices").get("retail").getAsString());

        // The brake pads go through the same dialog with the default quantity 1, so at price 200
        // the taxed amount is 1 × 200 = 200.
        row(list, "前刹车片", R.id.bt_check_part_order);
        ((EditText) page(parts, PurchaseOrderDFragment.class).getView().findViewById(R.id.et_price)).setText("200");
        page(parts, PurchaseOrderDFragment.class).getView().findViewById(R.id.bt_add).performClick();
        idle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> both = server.store.find("purchaseDetails", x -> x.get("billId").equals(bill.get("id")));
        assertEquals(2, both.size());
        assertEquals("200", both.get(1).get("taxedAmount").getAsString());
        return parts;
    }

    private static List<JsonObject> lines(JsonObject bill) {
        return server.store.find("purchaseDetails", x -> x.get("billId").equals(bill.get("id")));
    }

    /**
     * The last child of the title bar opens the menu, and the entry is tapped by its text in the
     * dialog's list.
     */
    private static void menu(android.app.Activity screen, String entry) {
        android.view.ViewGroup bar = screen.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), entry);
    }

    @Test
    public void createBillForSupplierThenAddLines() {
        PartListActivity parts = openBill(login(), "华北配件");
        JsonObject bill = server.store.first("purchaseBills", "cooperatorName", "华北配件");
        List<String> bar = texts(parts.getWindow().getDecorView());
        // Two records totalling 2 × 30 + 1 × 200 = 260.
        assertTrue(bar.toString(), bar.contains("记录数：2") && bar.contains("¥260"));
        parts.findViewById(R.id.bt_right).performClick();
        idle();
        PurchaseOrderDetailActivity detail = next(parts, PurchaseOrderDetailActivity.class);
        // Going to the bill starts the order list as well as the detail, so both are taken from
        // the started activities.
        next(parts, PurchaseOrderListActivity.class);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(bill.get("billNo").getAsString()) && shown.contains("合计应付：¥260"));
    }

    @Test
    public void manageBillFreightEditSubmitRecallDelete() {
        MainActivity main = login();
        openBill(main, "东方配件");
        JsonObject bill = server.store.first("purchaseBills", "cooperatorName", "东方配件");
        // A bill of another supplier, so the supplier query has something to filter out.
        server.store.create("purchaseBills", JsonParser.parseString("{billNo:'CG202601010001',billType:'CG',status:0,flow:0,"
                + "cooperatorId:0,cooperatorName:'别家配件',companyId:1,billDate:'2026-01-01',taxRate:'0',freight:'0',"
                + "paidAmount:'0',printCount:0,createdBy:1,platformKey:''}").getAsJsonObject());
        module(main, "采购单列表");
        PurchaseOrderListActivity orders = next(main, PurchaseOrderListActivity.class);
        RecyclerView list = page(orders, PurchaseOrderListFragment.class).getView().findViewById(R.id.recycler_view);
        assertTrue(texts(list).toString(), texts(list).contains("别家配件"));
        orders.findViewById(R.id.tv_search).performClick();
        SaleOrderQueryActivity query = next(orders, SaleOrderQueryActivity.class);
        ((EditText) query.findViewById(R.id.et_customer)).setText("东方");
        query.findViewById(R.id.bt_query).performClick();
        back(query, orders);
        // Querying by part of the supplier's name leaves only this supplier's bill in the list.
        assertTrue(texts(list).toString(), texts(list).contains("东方配件") && !texts(list).contains("别家配件"));
        row(list, bill.get("billNo").getAsString());
        PurchaseOrderDetailActivity detail = next(orders, PurchaseOrderDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);

        // freight 10 on the header, spread over the lines by amount (60 and 200)
        detail.findViewById(R.id.ll_order_header_info).performClick();
        PurchaseOrderHeaderInfoActivity header = next(detail, PurchaseOrderHeaderInfoActivity.class);
        ((EditText) header.findViewById(R.id.et_freight)).setText("10");
        click(header.getWindow().getDecorView(), "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        back(header, detail);
        menu(detail, "运费分摊");
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("运费分摊成功", ShadowToast.getTextOfLatestToast());
        // The amounts are 60 and 200 of 260: 10 × 60 / 260 ≈ 2.31 and 10 × 200 / 260 ≈ 7.69, two
        // decimals each, together 10.
        assertEquals("2.31", lines(bill).get(0).get("freight").getAsString());
        assertEquals("7.69", lines(bill).get(1).get("freight").getAsString());

        // the brake pads line: 3 at 210 instead of 1 at 200
        row(rows, "前刹车片");
        PurchaseOrderDFragment edit = page(detail, PurchaseOrderDFragment.class);
        ((EditText) edit.getView().findViewById(R.id.nml_number).findViewById(R.id.et_number)).setText("3");
        ((EditText) edit.getView().findViewById(R.id.et_price)).setText("210");
        edit.getView().findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", lines(bill).get(1).get("qty").getAsString());
        // 3 × 210 = 630.
        assertEquals("630", lines(bill).get(1).get("taxedAmount").getAsString());

        // submit: both lines go into stock with the calculated sale prices and their cost
        JsonObject pads = server.store.get("stocks", 503);
        // Stock 503 is the brake pad stock; its quantity before submit is kept to check both
        // submit and recall.
        double before = pads.get("qty").getAsDouble();
        detail.findViewById(R.id.bt_submit_order).performClick();
        idle();
        OrderSubmitSuccessActivity done = next(detail, OrderSubmitSuccessActivity.class);
        assertEquals(3, bill.get("status").getAsInt());
        assertEquals(before + 3, pads.get("qty").getAsDouble(), 0.001);
        // Submit sets the stock's taxed cost price to the line's price 210.
        assertEquals("210", pads.getAsJsonObject("costPrices").get("taxed").getAsString());
        JsonObject filters = server.store.get("stocks", lines(bill).get(0).get("stockId").getAsLong());
        // The filter line's stock takes the retail price 48 the formula calculated.
        assertEquals("48", filters.getAsJsonObject("salePrices").get("retail").getAsString());

        // recall takes the stock out again; the draft is deleted at last
        done.findViewById(R.id.bt_check_order).performClick();
        idle();
        detail = next(done, PurchaseOrderDetailActivity.class);
        detail.findViewById(R.id.bt_settlement).performClick();
        // Settlement is only checked by the class of the activity it starts; that screen is not
        // opened.
        assertEquals(ReceiveSettleActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        menu(detail, "撤回单据");
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bill.get("status").getAsInt());
        // Recall takes the 3 pads out again, back to the quantity before submit.
        assertEquals(before, pads.get("qty").getAsDouble(), 0.001);
        // the recalled draft takes another part
        detail.findViewById(R.id.bt_keep_add).performClick();
        // The new part is found by its code and added with the dialog's defaults, making a third
        // line.
        PartListActivity more = search(next(detail, CheckPartActivity.class), "C2518");
        row(more.findViewById(R.id.recycler_view), "空气滤清器", R.id.bt_check_part_order);
        page(more, PurchaseOrderDFragment.class).getView().findViewById(R.id.bt_add).performClick();
        idle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, lines(bill).size());
        menu(detail, "删除单据");
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.store.get("purchaseBills", bill.get("id").getAsLong()));
        // Deleting removes the bill and every one of its lines from the store.
        assertTrue(lines(bill).isEmpty());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void samePartAgainOffersItsLineAndTheLastLineTakesTheBill() {
        PartListActivity parts = openBill(login(), "西山配件");
        JsonObject bill = server.store.first("purchaseBills", "cooperatorName", "西山配件");
        row(parts.findViewById(R.id.recycler_view), "机油滤清器", R.id.bt_check_part_order);
        page(parts, PurchaseOrderDFragment.class).getView().findViewById(R.id.bt_add).performClick();
        idle();
        android.view.View ask = dialog().getWindow().getDecorView();
        // Adding the filter a second time is caught by a dialog saying the part is already listed.
        assertTrue(texts(ask).toString().contains("当前配件记录已存在于配件清单中"));
        click(ask, "修改记录");
        PurchaseOrderDFragment edit = page(parts, PurchaseOrderDFragment.class);
        assertEquals("2", ((EditText) edit.getView().findViewById(R.id.nml_number).findViewById(R.id.et_number)).getText().toString());
        assertEquals(android.view.View.VISIBLE, edit.getView().findViewById(R.id.bt_confirm).getVisibility());
        // Choosing to edit shows the existing line with quantity 2 and the confirm button, and no
        // third line is stored.
        assertEquals(2, lines(bill).size());
        // Closes the dialog so the part list's button can be reached.
        edit.dismiss();

        parts.findViewById(R.id.bt_right).performClick();
        idle();
        PurchaseOrderDetailActivity detail = next(parts, PurchaseOrderDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        row(rows, "机油滤清器", R.id.iv_delete);
        click(dialog().getWindow().getDecorView(), "确定");
        // The first delete only needs confirming; one line remains.
        assertEquals(1, lines(bill).size());
        row(rows, "前刹车片", R.id.iv_delete);
        // On the last line the dialog warns that the bill goes too, and its button reads 删除
        // instead of 确定.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("该单据仅剩一条明细，删除后单据也将删除，是否继续？"));
        click(dialog().getWindow().getDecorView(), "删除");
        assertEquals(null, server.store.get("purchaseBills", bill.get("id").getAsLong()));
        assertTrue(detail.isFinishing());
    }
}
