/*
 * Runs the sale-bill screens against the test server: a bill is built with SaleOrderTest's
 * part-line helpers, then found in 销售单列表 by query or status filter. On its detail it is edited,
 * submitted, recalled, shared and deleted, and each step is checked against toasts, view
 * visibility and the store's saleBills, saleDetails and stocks records. open(), status() and
 * menu() wrap the repeated navigation: list row to detail, filter popup to the current tab's list,
 * and title bar button to the menu dialog. recallShareAndDelete sets company 1's sale flow to 1
 * itself and puts it back to 0 as its last step.
 */
package project.sirui.saas.ypgj.ui.sale;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.dialogfragment.PartOrderDFragment;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartTest;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentActivity;
import project.sirui.saas.ypgj.ui.purchase.fragment.UrgentListFragment;
import project.sirui.saas.ypgj.ui.checkpart.activity.HistoryRecordActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartDetailActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.checkpart.fragment.AllocationHistoryRecordFragment;
import project.sirui.saas.ypgj.ui.checkpart.fragment.SaleHistoryRecordFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderHeaderInfoActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderListActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderSubmitSuccessActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.SaleOrderDetailActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.SaleOrderQueryActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.StockLackHandleActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.fragment.OrderListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 销售单列表 → a bill's detail: edit the header, delete a line, submit; recall a submitted bill, delete a bill, share. */
@Config(qualifiers = "w400dp-h2000dp")
public class SaleBillManageTest extends AppTestCase {

    private static double qty(long stockId) {
        // Reads the stock record afresh on each call, so values before and after an action can be
        // compared.
        return server.store.get("stocks", stockId).get("qty").getAsDouble();
    }

    /** 销售单列表 → the bill's row: its detail. */
    private static SaleOrderDetailActivity open(MainActivity main, String billNo) {
        module(main, "销售单列表");
        OrderListActivity list = next(main, OrderListActivity.class);
        // Finds the bill by its billNo text on the default page of the list.
        row(page(list, OrderListFragment.class).getView().findViewById(R.id.recycler_view), billNo);
        return next(list, SaleOrderDetailActivity.class);
    }

    /** Picks a status in the list's filter: the list of the tab it moves to. */
    private static RecyclerView status(OrderListActivity orders, String status) {
        orders.findViewById(R.id.iv_filter).performClick();
        idle();
        // The filter popup lives outside the activity's views, so it is taken from the
        // application's latest popup window.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        row(popup.findViewById(R.id.recycler_view), status);
        popup.findViewById(R.id.bt_confirm).performClick();
        idle();
        androidx.viewpager.widget.ViewPager pager = orders.findViewById(R.id.view_pager);
        // After confirming, the pager has moved to the status's tab; its fragment is taken from
        // the adapter at the current item, and that fragment's list is returned.
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return tab.getView().findViewById(R.id.recycler_view);
    }

    /** Opens the detail's "more" menu: its entries. */
    private static RecyclerView menu(SaleOrderDetailActivity detail) {
        android.view.ViewGroup bar = detail.findViewById(R.id.title_bar);
        // The title bar's last child is the "more" button; the menu opens as a dialog whose list
        // holds the entries.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        return dialog().findViewById(R.id.recycler_view);
    }

    @Test
    public void editDeleteLineAndSubmit() {
        JsonObject c = SaleOrderTest.customer("南站车行", "100000");
        // These customer defaults make the detail show 增值税专用发票（13%） as its method.
        c.getAsJsonObject("customerDefault").addProperty("invoiceType", "增值税专用发票");
        c.getAsJsonObject("customerDefault").addProperty("taxRate", "0.13");
        MainActivity main = login();
        PartListActivity parts = SaleOrderTest.startLine(main, "南站车行", "按货主+性质+仓库查询", "空气滤清器");
        View form = SaleOrderTest.line(parts, "空气滤清器");
        SaleOrderTest.qty(form, "3");
        form.findViewById(R.id.bt_add).performClick();
        // The extra text picks the oil filter row of that warehouse.
        form = SaleOrderTest.line(parts, "机油滤清器", "仓库：主仓库");
        SaleOrderTest.qty(form, "2");
        form.findViewById(R.id.bt_add).performClick();
        idle();
        JsonObject bill = server.store.first("saleBills", "cooperatorId", c.get("id").getAsLong());
        // Both adds went to one bill, so it has two detail lines.
        assertEquals(2, server.store.find("saleDetails", o -> o.get("billId").equals(bill.get("id"))).size());

        // found by querying the list for the customer
        module(main, "销售单列表");
        OrderListActivity orders = next(main, OrderListActivity.class);
        orders.findViewById(R.id.tv_search).performClick();
        idle();
        SaleOrderQueryActivity query = next(orders, SaleOrderQueryActivity.class);
        ((EditText) query.findViewById(R.id.et_customer)).setText("不存在的客户");
        query.findViewById(R.id.bt_query).performClick();
        // back() returns to the list, which reloads with the query's condition.
        back(query, orders);
        RecyclerView found = page(orders, OrderListFragment.class).getView().findViewById(R.id.recycler_view);
        assertEquals(0, found.getAdapter().getItemCount());
        orders.findViewById(R.id.tv_search).performClick();
        idle();
        query = next(orders, SaleOrderQueryActivity.class);
        ((EditText) query.findViewById(R.id.et_customer)).setText("南站");
        query.findViewById(R.id.bt_query).performClick();
        back(query, orders);
        row(found, bill.get("billNo").getAsString());
        SaleOrderDetailActivity detail = next(orders, SaleOrderDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // "x 2" is the oil filter line's quantity.
        assertTrue(texts(rows).toString(), texts(rows).contains("南站车行") && texts(rows).contains("x 2"));
        assertEquals("待提交", ((android.widget.TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(((android.widget.TextView) detail.findViewById(R.id.tv_method)).getText().toString().contains("增值税专用发票（13%）"));

        detail.findViewById(R.id.ll_order_header_info).performClick();
        idle();
        OrderHeaderInfoActivity header = next(detail, OrderHeaderInfoActivity.class);
        ((EditText) header.findViewById(R.id.et_remark)).setText("下午送到");
        click(header.getWindow().getDecorView(), "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("下午送到", bill.get("remark").getAsString());
        back(header, detail);

        row(rows, "机油滤清器", R.id.iv_delete);
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(rows).contains("机油滤清器"));

        // 14 of the 12 held: the 2 short become an urgent need
        row(rows, "空气滤清器");
        View line = page(detail, PartOrderDFragment.class).getView();
        SaleOrderTest.qty(line, "14");
        line.findViewById(R.id.bt_confirm).performClick();
        idle();
        StockLackHandleActivity lack = next(detail, StockLackHandleActivity.class);
        // Chooses the urgent-need way to handle the shortage before confirming.
        lack.findViewById(R.id.tv_urgent_tab).performClick();
        lack.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back(lack, detail);
        assertTrue(texts(rows).toString(), texts(rows).contains("x 14"));

        // a middleman picked on the detail is saved with the submit
        detail.findViewById(R.id.tv_commission_name).performClick();
        idle();
        CooperatorsListActivity pick = next(detail, CooperatorsListActivity.class);
        row(page(pick, CooperatorsListFragment.class).getView().findViewById(R.id.recycler_view), "南站车行", R.id.ll_title);
        back(pick, detail);
        detail.findViewById(R.id.bt_submit_order).performClick();
        idle();
        next(detail, OrderSubmitSuccessActivity.class);
        // With flow 0 the submit leaves status 6, while recallShareAndDelete sees 93 under flow 1.
        assertEquals(6, bill.get("status").getAsInt());
        assertEquals("南站车行", bill.get("commissionName").getAsString());
        // Stock 504 goes to 0 once the 14 are shipped against the 12 held.
        assertEquals(0, qty(504), 0);
        assertEquals(20, qty(501), 0);

        // the shipped sale flow confirms no urgent need: 急件处理 may buy it at once
        module(main, "急件处理");
        View needs = page(next(main, UrgentActivity.class), UrgentListFragment.class).getView();
        row(needs.findViewById(R.id.recycler_view), "空气滤清器");
        // Under flow 0 the need is already confirmed, so selecting its row shows the go-purchase
        // button.
        assertEquals(View.VISIBLE, needs.findViewById(R.id.bt_go_purchase).getVisibility());

        // listed under its status only; a submitted bill offers neither submit nor delete
        module(main, "销售单列表");
        orders = next(main, OrderListActivity.class);
        // After submitting, the 待提交 tab no longer lists the bill.
        assertFalse(texts(status(orders, "待提交")).contains(bill.get("billNo").getAsString()));
        row(status(orders, "待财务处理"), bill.get("billNo").getAsString());
        detail = next(orders, SaleOrderDetailActivity.class);
        // The submit button is kept INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.bt_submit_order).getVisibility());
        List<String> entries = texts(menu(detail));
        assertFalse(entries.toString(), entries.contains("删除单据"));

        // the part's sale history lists the submitted bill
        PartListActivity search = CheckPartTest.search(CheckPartTest.checkPart(main, "销售开单"), "C2518");
        row(search.findViewById(R.id.recycler_view), "空气滤清器");
        PartDetailActivity part = next(search, PartDetailActivity.class);
        part.findViewById(R.id.tv_history_records).performClick();
        idle();
        HistoryRecordActivity history = next(part, HistoryRecordActivity.class);
        List<String> sold = texts(page(history, SaleHistoryRecordFragment.class).getView());
        assertTrue(sold.toString(), sold.contains("南站车行") && sold.contains("数量：14") && sold.contains(bill.get("billNo").getAsString()));
        ((com.google.android.material.tabs.TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        List<String> all = texts(page(history, AllocationHistoryRecordFragment.class).getView());
        // a sale is no allocation
        assertEquals(java.util.Collections.singletonList("暂无数据"), all);
    }

    @Test
    public void recallShareAndDelete() {
        // Submits a bill with an urgent need under flow 1, recalls it, shares it and deletes it.
        JsonObject c = SaleOrderTest.customer("北门车行", "100000");
        // a sale flow whose urgent needs wait for confirmation (待外采确认), which a bill may be recalled from
        JsonObject flow = server.store.first("companySettings", "companyId", 1).getAsJsonObject("flow");
        // Set before the bill is built so this bill's urgent need waits for confirmation.
        flow.addProperty("sale", 1);
        MainActivity main = login();
        PartListActivity parts = SaleOrderTest.startLine(main, "北门车行", "按货主+性质+仓库查询", "前刹车片");
        View form = SaleOrderTest.line(parts, "前刹车片");
        // Ten pads against stock 503: submitting takes it to 0 and recalling restores 8, so 8 come
        // from stock and 2 become the urgent need.
        SaleOrderTest.qty(form, "10");
        form.findViewById(R.id.bt_add).performClick();
        idle();
        StockLackHandleActivity lack = next(parts, StockLackHandleActivity.class);
        lack.findViewById(R.id.tv_urgent_tab).performClick();
        lack.findViewById(R.id.bt_confirm).performClick();
        idle();
        // Adding the line on a new bill toasts 加入成功, while the same handling on an existing line
        // toasts 修改成功.
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        JsonObject bill = server.store.first("saleBills", "cooperatorId", c.get("id").getAsLong());

        SaleOrderDetailActivity detail = open(main, bill.get("billNo").getAsString());
        detail.findViewById(R.id.bt_submit_order).performClick();
        idle();
        // Answers the dialog that the submit shows with 不需要.
        click(dialog().getWindow().getDecorView(), "不需要");
        OrderSubmitSuccessActivity done = next(detail, OrderSubmitSuccessActivity.class);
        assertEquals(93, bill.get("status").getAsInt());
        assertEquals(0, qty(503), 0);

        done.findViewById(R.id.bt_check_order).performClick();
        detail = next(done, SaleOrderDetailActivity.class);
        assertEquals("待外采确认", ((android.widget.TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        // Recall is offered while the bill is 待外采确认.
        row(menu(detail), "撤回单据");
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        assertEquals(91, bill.get("status").getAsInt());
        // The recall puts the 8 taken from stock 503 back.
        assertEquals(8, qty(503), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_submit_order).getVisibility());

        row(menu(detail), "分享单据");
        // Choosing 分享单据 leaves a shares record for the bill with billType "XS".
        JsonObject share = server.store.first("shares", "billId", bill.get("id").getAsLong());
        assertEquals("XS", share.get("billType").getAsString());
        dialog().findViewById(R.id.iv_friends).performClick();
        idle();
        // WeChat itself is not installed here: the served SDK's sendReq is reached and refused
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));

        // Delete is offered again once the bill is recalled, unlike the submitted bill in
        // editDeleteLineAndSubmit.
        row(menu(detail), "删除单据");
        click(dialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.get("saleBills", bill.get("id").getAsLong()));
        // Puts the sale flow back to 0 for the other tests.
        flow.addProperty("sale", 0);
    }
}
