/*
 * Drives the sale-order screens against server.store and then checks what the store holds.
 * customer seeds a customer that settles by credit. startLine goes from the home screen through
 * the mode choice, the part search and the order header, and ends on the part list. line, qty and
 * lines then work on that list: they open a line form, set its quantity and read back the saved
 * lines by part id. Each test must call startLine first, because line works only on the list that
 * startLine returns. The tall screen qualifier matters because line scans only the rows the
 * RecyclerView has attached.
 */
package project.sirui.saas.ypgj.ui.sale;

import android.view.View;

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
import project.sirui.saas.ypgj.dialogfragment.PartOrderDFragment;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartTest;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartDetailActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OtherStockActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.StockLackHandleActivity;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 销售开单: the customer and header first, then lines that take stock; a shortage goes to the shortage handling. */
@Config(qualifiers = "w400dp-h2000dp")
public class SaleOrderTest extends AppTestCase {

    /**
     * Seeds one customer whose defaults settle by 挂账, so the credit line in credit applies to its
     * bills. name and credit are pasted into the JSON text unescaped, so neither may hold a single
     * quote. number is N plus name.hashCode(), so two names with the same hash would share a
     * number.
     */
    static JsonObject customer(String name, String credit) {
        return server.store.create("cooperators", JsonParser.parseString("{name:'" + name + "',number:'N" + name.hashCode()
                + "',contactsName:'联系人',contactsPhone:'13700000000',phone:'',companyIds:[1],flags:{isCustomer:true},"
                + "creditAmount:'" + credit + "',area:{ids:[],names:[]},customerDefault:{enhancedSettlementType:'挂账',"
                + "deliveryType:'自提',invoiceType:'不开票',taxRate:'0'}}").getAsJsonObject());
    }

    /** 销售开单 → search → 开单 on the part's row: the customer is asked for first, then the line form opens. */
    static PartListActivity startLine(MainActivity main, String customer, String mode, String part) {
        // Opens the part check page in 销售开单 mode and picks the query mode by its row text before
        // searching, so the rows come back split the way the later warehouse texts expect.
        CheckPartActivity check = CheckPartTest.checkPart(main, "销售开单");
        row(check.findViewById(R.id.recycler_view_mode), mode, R.id.tv_mode);
        // Searches with empty text, then finds the part among the listed rows by its name.
        PartListActivity list = CheckPartTest.search(check, "");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        row(rows, part, R.id.bt_check_part_order);
        // With no bill open yet, tapping 开单 leads to the header form rather than the line form, so
        // the customer is chosen here.
        CreateOrderActivity create = next(list, CreateOrderActivity.class);
        create.findViewById(R.id.tv_customer).performClick();
        idle();
        CooperatorsListActivity pick = next(create, CooperatorsListActivity.class);
        // Picks the customer by name in the list page's fragment, then returns to the header form.
        row(page(pick, CooperatorsListFragment.class).getView().findViewById(R.id.recycler_view), customer, R.id.ll_title);
        back(pick, create);
        create.findViewById(R.id.bt_confirm).performClick();
        idle();
        // A finishing header form means the header was accepted; if it is not finishing, the
        // latest toast in the message tells why.
        assertTrue("header not accepted: " + ShadowToast.getTextOfLatestToast(), create.isFinishing());
        // Returns the part list, not the header form, because every later line is opened from its
        // rows.
        return list;
    }

    /** Taps 开单 on the row showing all these texts: the line form. */
    static View line(PartListActivity list, String... shown) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first attached row that holds every given text wins. Passing a warehouse text
        // therefore tells apart the rows of one part that are split by warehouse.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).containsAll(java.util.Arrays.asList(shown))) {
                rows.getChildAt(i).findViewById(R.id.bt_check_part_order).performClick();
                idle();
                // The line form is a dialog fragment on the list, so its view is fetched from the
                // list rather than from a new activity.
                return page(list, PartOrderDFragment.class).getView();
            }
        }
        // On failure, every text shown is listed so the missing row is easy to spot.
        throw new AssertionError("no row " + java.util.Arrays.toString(shown) + " in " + texts(rows));
    }

    /**
     * Sets the quantity through the form's number widget and lets the UI settle before a button is
     * tapped.
     */
    static void qty(View form, String qty) {
        ((NumberManageLinearLayout) form.findViewById(R.id.nml_sale_number)).setNumber(qty);
        idle();
    }

    /**
     * Reads every sale line of one part across all bills. The ids used below match the parts the
     * tests name: 403 空气滤清器, 401 机油滤清器, 402 前刹车片 and 404 火花塞.
     */
    static List<JsonObject> lines(long partId) {
        return server.store.find("saleDetails", o -> o.get("partId").getAsLong() == partId);
    }

    @Test
    public void createBillTakingStockAndHandlingShortage() {
        // A credit line of 100000 keeps the credit warning out of this test.
        JsonObject c = customer("东风汽修", "100000");
        PartListActivity list = startLine(login(), "东风汽修", "按货主+性质+仓库查询", "空气滤清器");
        View form = line(list, "空气滤清器");
        qty(form, "3");
        form.findViewById(R.id.bt_add).performClick();
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        // The first added line also creates the bill, found by the customer's id, and its status
        // is then 1.
        JsonObject bill = server.store.first("saleBills", "cooperatorId", c.get("id").getAsLong());
        assertEquals(1, bill.get("status").getAsInt());
        assertEquals(3, lines(403).get(0).get("bookQty").getAsDouble(), 0);

        // the same part again: add to the line already on the bill
        form = line(list, "空气滤清器");
        qty(form, "2");
        form.findViewById(R.id.bt_add).performClick();
        // Adding a part that is already on the bill brings a dialog instead of a second line; 修改记录
        // reopens the form on the existing line.
        click(dialog().getWindow().getDecorView(), "修改记录");
        form = page(list, PartOrderDFragment.class).getView();
        qty(form, "5");
        form.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lines(403).size());
        // The result is the typed 5, not 3 plus 2: the edit replaces bookQty on the one existing
        // line.
        assertEquals(5, lines(403).get(0).get("bookQty").getAsDouble(), 0);

        // 20 at 主仓库, the 2 short come from 二号仓
        form = line(list, "机油滤清器", "仓库：主仓库");
        qty(form, "22");
        form.findViewById(R.id.bt_add).performClick();
        idle();
        // Asking for 22 against the 20 held gives a shortage of 2. That opens the shortage page
        // instead of adding the line.
        StockLackHandleActivity lack = next(list, StockLackHandleActivity.class);
        assertTrue(texts(lack.findViewById(R.id.tv_lacking_qty)).contains("缺货数：2"));
        lack.findViewById(R.id.tv_other_stock).performClick();
        idle();
        OtherStockActivity other = next(lack, OtherStockActivity.class);
        assertTrue(texts(other.findViewById(R.id.recycler_view)).toString(), texts(other.findViewById(R.id.recycler_view)).contains("仓库：二号仓"));
        // Confirming the other-stock page and going back hands the chosen warehouse quantity to
        // the shortage page.
        other.findViewById(R.id.bt_confirm).performClick();
        back(other, lack);
        lack.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        back(lack, list);
        List<JsonObject> oil = lines(401);
        assertEquals(2, oil.size());
        // The 22 is split into one line per warehouse. Only the sum is checked, so the order of
        // the two lines does not matter.
        assertEquals(20 + 2, oil.get(0).get("bookQty").getAsDouble() + oil.get(1).get("bookQty").getAsDouble(), 0);

        // only 8 held and no other stock: sell the rest from negative stock
        form = line(list, "前刹车片");
        qty(form, "10");
        form.findViewById(R.id.bt_add).performClick();
        idle();
        lack = next(list, StockLackHandleActivity.class);
        // No other warehouse holds this part, so the other-stock option is hidden.
        assertEquals(View.GONE, lack.findViewById(R.id.ll_other).getVisibility());
        lack.findViewById(R.id.tv_negative_stock_tab).performClick();
        lack.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        back(lack, list);
        // Asking for 10 with 8 held gives negativeQty 10 - 8 = 2, while bookQty keeps the full 10.
        assertEquals(2, lines(402).get(0).get("negativeQty").getAsDouble(), 0);
        assertEquals(10, lines(402).get(0).get("bookQty").getAsDouble(), 0);
        // The line joins the first bill rather than a new one. The lines now count 4: one 空气滤清器,
        // two 机油滤清器 split by warehouse and one 前刹车片, and the bar's record count must match.
        assertEquals(bill.get("id"), lines(402).get(0).get("billId"));
        // the bill bar under the list follows the bill
        assertEquals("记录数：4", ((android.widget.TextView) list.findViewById(R.id.tv_record_number)).getText().toString());
    }

    @Test
    public void shortageSplitOverTwoOtherWarehousesTakesOnlyTheRest() {
        customer("南城汽修", "100000");
        // A third warehouse is made here so the part's stock can spread over three places.
        long third = server.store.create("warehouses", stubserver.Store.obj("name", "三号仓", "companyId", 1, "status", 0)).get("id").getAsLong();
        // 火花塞: 2 at 主仓库, 3 at 二号仓, 10 at 三号仓
        for (long[] s : new long[][]{{301, 311, 2}, {302, 321, 3}, {third, 0, 10}}) {
            // Each triple is warehouse id, position id and quantity. 301 with 311 is taken as 主仓库,
            // 302 with 321 as 二号仓, and the new warehouse gets position 0.
            server.store.create("stocks", JsonParser.parseString("{partId:404,ownerCompanyId:1,warehouseId:" + s[0] + ",positionId:" + s[1]
                    + ",property:'正常件',batchNo:'',supplierId:0,qty:'" + s[2] + "',inStocktaking:false,"
                    + "salePrices:{retail:'25'},costPrices:{taxed:'12',untaxed:'10.62'}}").getAsJsonObject());
        }
        PartListActivity list = startLine(login(), "南城汽修", "按货主+性质+仓库查询", "火花塞");
        View form = line(list, "火花塞", "仓库：主仓库");
        qty(form, "7");
        form.findViewById(R.id.bt_add).performClick();
        idle();
        StockLackHandleActivity lack = next(list, StockLackHandleActivity.class);
        // Asking for 7 against the 2 at 主仓库 leaves 5 short.
        assertTrue(texts(lack.findViewById(R.id.tv_lacking_qty)).contains("缺货数：5"));
        lack.findViewById(R.id.tv_other_stock).performClick();
        idle();
        OtherStockActivity other = next(lack, OtherStockActivity.class);
        // 二号仓 gives all it has, 三号仓 only the 2 still missing
        android.view.ViewGroup rows = other.findViewById(R.id.recycler_view);
        // Other stock is filled until the shortage is met: 二号仓 gives 3, leaving 5 - 3 = 2, so 三号仓
        // gives 2 of its 10.
        assertEquals("3", ((NumberManageLinearLayout) rowWith(rows, "仓库：二号仓").findViewById(R.id.nml_sale_number)).getNumberStr());
        assertEquals("2", ((NumberManageLinearLayout) rowWith(rows, "仓库：三号仓").findViewById(R.id.nml_sale_number)).getNumberStr());
        other.findViewById(R.id.bt_confirm).performClick();
        back(other, lack);
        // The confirm button must be enabled once the chosen stock covers the shortage; its label
        // goes into the failure message.
        assertTrue(((android.widget.TextView) lack.findViewById(R.id.bt_confirm)).getText().toString(), lack.findViewById(R.id.bt_confirm).isEnabled());
        lack.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // All lines of the part add up to the 7 asked for: 2 + 3 + 2.
        assertEquals(7, lines(404).stream().mapToDouble(o -> o.get("bookQty").getAsDouble()).sum(), 0);
    }

    @Test
    public void creditLineAsksOrStops() {
        // The credit line is 100, below the value of a three-piece line.
        JsonObject c = customer("西郊车行", "100");
        PartListActivity list = startLine(login(), "西郊车行", "按货主+性质+仓库查询", "空气滤清器");
        View form = line(list, "空气滤清器");
        qty(form, "3");
        form.findViewById(R.id.bt_add).performClick();
        idle();
        // 3 x 68 is over the 100 credit line of a 挂账 customer
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("当前客户未结款超过信用额度，是否继续？"));
        // Cancelling the warning must leave no bill behind.
        click(dialog().getWindow().getDecorView(), "取消");
        assertNull(server.store.first("saleBills", "cooperatorId", c.get("id").getAsLong()));
        form.findViewById(R.id.bt_add).performClick();
        idle();
        // Continuing past the warning saves the bill with its first line.
        click(dialog().getWindow().getDecorView(), "继续");
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        JsonObject bill = server.store.first("saleBills", "cooperatorId", c.get("id").getAsLong());

        // The store's credit setting decides whether the warning can be passed. Turning
        // canContinue off makes it a hard stop.
        JsonObject setting = server.store.find("settingParams", o -> "credit".equals(o.get("type").getAsString())).get(0);
        setting.addProperty("canContinue", false);
        try {
            // this time from the part's detail page, through its bill bar
            row(list.findViewById(R.id.recycler_view), "前刹车片");
            PartDetailActivity detail = next(list, PartDetailActivity.class);
            detail.findViewById(R.id.bt_left).performClick();
            idle();
            form = page(detail, PartOrderDFragment.class).getView();
            qty(form, "1");
            form.findViewById(R.id.bt_add).performClick();
            idle();
            assertTrue(texts(dialog().getWindow().getDecorView()).contains("当前客户未结款已超过信用额度, 不能挂账！"));
            // The blocked add must not reach the store, so the bill keeps only its first line.
            assertEquals(1, server.store.find("saleDetails", o -> o.get("billId").equals(bill.get("id"))).size());
        } finally {
            // The flag is restored in finally so the changed setting is not left in the store when
            // an assertion fails.
            setting.addProperty("canContinue", true);
        }
    }
}
