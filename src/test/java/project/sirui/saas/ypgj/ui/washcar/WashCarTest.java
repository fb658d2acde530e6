/*
 * Drives wash-car orders through their screens against the test server. Orders are opened from the
 * billing search for a plate, given a washer, started and settled, or taken from the order list to
 * edit and delete. vehicle seeds a customer and a vehicle for a plate, and order stores a finished
 * order on top of them. orderOf finds the single order made for a vehicle id, so each test uses
 * its own plates. The assertions reread records that were taken from server.store earlier,
 * expecting the server's updates to show in the same objects.
 */
package project.sirui.saas.ypgj.ui.washcar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.servicebill.ServiceBillActivity;
import project.sirui.saas.ypgj.ui.settle.ReceiveSettleActivity;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultSingleActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.AssignWashersCarActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarCompleteActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarOrderListActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarSettlementSuccessActivity;
import project.sirui.saas.ypgj.ui.washcar.fragment.WashCarOrderListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Wash-car orders: open one for a vehicle, assign washers, start and settle it; the list with counts, edit, delete. */
@Config(qualifiers = "w400dp-h2000dp")
public class WashCarTest extends AppTestCase {

    /** A customer with one SUV, as the vehicle files hold it. */
    private static long vehicle(String plate) {
        // The customer is created first because the vehicle links to it through cooperatorId; its
        // name and number are built from the plate, so each plate gets a distinct customer.
        JsonObject c = server.store.create("cooperators", JsonParser.parseString("{name:'王" + plate + "',number:'C" + plate
                + "',contactsName:'王先生',contactsPhone:'13900000000',companyIds:[1],flags:{isCustomer:true},"
                + "area:{ids:[],names:[]}}").getAsJsonObject());
        // Only the vehicle id is returned, and orderOf later uses it to find the order.
        return server.store.create("vehicles", JsonParser.parseString("{companyId:1,plateNumber:'" + plate
                + "',vin:'LSVAM4187C2000001',vehBrand:'大众',facBrand:'上汽大众',vehicleGroup:'朗逸',vehicleTypeId:912,"
                + "vehicleTypeName:'SUV',cooperatorName:'王" + plate + "',cooperatorPhone:'13900000000',cooperatorId:" + c.get("id") + "}").getAsJsonObject()).get("id").getAsLong();
    }

    private static JsonObject order(String billNo, String status, String plate) {
        // Each call seeds a new customer and vehicle for the plate, then stores the order with one
        // washer, staff 2, and the amount 30.00.
        return server.store.create("washOrders", JsonParser.parseString("{companyId:1,billNo:'" + billNo + "',status:'"
                + status + "',plateNumber:'" + plate + "',type:'普通洗车',amount:'30.00',remark:'',receptionTime:"
                + "'2026-12-01 09:00:00',receptionMan:1,receptionManName:'张经理',washers:[{staffId:2,staffName:'李师傅'}],"
                + "vehicleId:" + vehicle(plate) + ",goodsId:0,sourceName:'',createdAt:'2026-12-01 09:00:00'}").getAsJsonObject());
    }

    /** Home → 开单 → search the plate → 洗车开单. */
    private static WashCarOrderActivity openOrder(String plate) {
        MainActivity main = login();
        module(main, "开单");
        ServiceBillActivity bill = next(main, ServiceBillActivity.class);
        ((EditText) bill.findViewById(R.id.et_search_content)).setText(plate);
        bill.findViewById(R.id.bt_query).performClick();
        idle();
        IdentifyResultSingleActivity single = next(bill, IdentifyResultSingleActivity.class);
        // The plate search leads to the single vehicle result, and its wash button opens the order
        // form.
        single.findViewById(R.id.bt_car_wash_bill).performClick();
        idle();
        return next(single, WashCarOrderActivity.class);
    }

    /** Picks the washer on AssignWashersCarActivity and hands the choice back. */
    private static void assignWasher(WashCarOrderActivity order, String name) {
        order.findViewById(R.id.tv_washers).performClick();
        idle();
        AssignWashersCarActivity assign = next(order, AssignWashersCarActivity.class);
        RecyclerView list = assign.findViewById(R.id.recycler_view);
        // Checks every laid-out washer row whose texts contain the name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).findViewById(R.id.cb_check).performClick();
            }
        }
        assign.findViewById(R.id.bt_confirm).performClick();
        // Confirm hands the choice back, and back returns to the order form, whose washer field
        // then shows the name.
        back(assign, order);
    }

    private static JsonObject orderOf(long vehicleId) {
        List<JsonObject> rows = server.store.find("washOrders", w -> w.get("vehicleId").getAsLong() == vehicleId);
        // More than one order for the vehicle fails here, which is why every test seeds a fresh
        // plate.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static int count(String status) {
        return server.store.find("washOrders", w -> status.equals(w.get("status").getAsString())).size();
    }

    private static WashCarOrderListActivity openList() {
        MainActivity main = login();
        module(main, "洗车单列表");
        return next(main, WashCarOrderListActivity.class);
    }

    /** The list of the first tab (全部), the one shown on opening. */
    private static RecyclerView allList(WashCarOrderListActivity list) {
        return page(list, WashCarOrderListFragment.class).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void createStartAndSettle() {
        long vehicleId = vehicle("京A12345");
        WashCarOrderActivity order = openOrder("京A12345");
        // The form starts at 40.00 for this vehicle, and the stored order and the settlement carry
        // that same amount later.
        assertEquals("40.00", ((EditText) order.findViewById(R.id.et_amount)).getText().toString());
        order.findViewById(R.id.bt_wash_car_bill).performClick();
        idle();
        // Without a washer the order is refused with a toast.
        assertEquals("请分配洗车工", ShadowToast.getTextOfLatestToast());

        assignWasher(order, "李师傅");
        assertEquals("李师傅", ((TextView) order.findViewById(R.id.tv_washers)).getText().toString());
        order.findViewById(R.id.bt_wash_car_bill).performClick();
        idle();
        assertEquals("洗车开单成功", ShadowToast.getTextOfLatestToast());
        JsonObject w = orderOf(vehicleId);
        assertEquals("待清洗", w.get("status").getAsString());
        assertEquals("40.00", w.get("amount").getAsString());
        // The stored washer is staff 2, the one that was picked by name.
        assertEquals(2, w.getAsJsonArray("washers").get(0).getAsJsonObject().get("staffId").getAsLong());

        // Starting the wash moves the stored order from 待清洗 to 待结算 and shows the settle button.
        order.findViewById(R.id.bt_start_wash_car).performClick();
        idle();
        assertEquals("待结算", w.get("status").getAsString());
        assertEquals(View.VISIBLE, order.findViewById(R.id.bt_settlement).getVisibility());

        order.findViewById(R.id.bt_settlement).performClick();
        idle();
        ReceiveSettleActivity settle = next(order, ReceiveSettleActivity.class);
        // The settlement shows the same 40.00; confirming and accepting the dialog marks the order
        // 已完成.
        assertTrue(texts(settle.getWindow().getDecorView()).contains("¥40.00"));
        settle.findViewById(R.id.bt_confirm).performClick();
        idle();
        click(dialog().getWindow().getDecorView(), "确定");
        WashCarSettlementSuccessActivity success = next(settle, WashCarSettlementSuccessActivity.class);
        assertEquals("已完成", w.get("status").getAsString());
        success.findViewById(R.id.bt_check_order).performClick();
        idle();
        WashCarCompleteActivity done = next(success, WashCarCompleteActivity.class);
        List<String> shown = texts(done.getWindow().getDecorView());
        // The order was paid in cash, so the finished view names cash payment and shows no
        // wash-count deduction.
        assertTrue(shown.toString(), shown.contains("已完成") && shown.contains("现付（现金）") && !shown.contains("次数抵扣"));
    }

    @Test
    public void payByMemberCardUsesOneOfItsWashes() {
        long vehicleId = vehicle("京C24680");
        // Card W-9 belongs to this vehicle, with one wash left and no balance.
        JsonObject card = server.store.create("memberCards", JsonParser.parseString("{vehicleId:" + vehicleId
                + ",name:'洗车卡',cardNo:'W-9',washingCount:'1',balance:'0'}").getAsJsonObject());
        WashCarOrderActivity order = openOrder("京C24680");
        assignWasher(order, "李师傅");
        order.findViewById(R.id.tv_member_card).performClick();
        order.findViewById(R.id.bt_wash_car_bill).performClick();
        idle();
        // Choosing card payment without picking a card is refused.
        assertEquals("请选择抵扣卡", ShadowToast.getTextOfLatestToast());
        row(order.findViewById(R.id.recycler_view_discount), "洗车卡");
        order.findViewById(R.id.bt_wash_car_bill).performClick();
        idle();
        JsonObject w = orderOf(vehicleId);
        // The order stores the card id in goodsId and the card number in cardNo, and the due
        // amount drops to 0.00.
        assertEquals(card.get("id").getAsLong(), w.get("goodsId").getAsLong());
        assertEquals("0.00", w.get("dueAmount").getAsString());
        assertEquals("W-9", w.get("cardNo").getAsString());
    }

    @Test
    public void listCountsOpenEditAndDelete() {
        // One order per status is added to whatever the store already holds, so the expected tab
        // counts are taken from the store and not hard-coded.
        JsonObject toClean = order("XC202612010001", "待清洗", "沪B11111");
        order("XC202612010002", "待结算", "沪B22222");
        order("XC202612010003", "已完成", "沪B33333");
        WashCarOrderListActivity list = openList();
        List<String> tabs = texts(list.findViewById(R.id.tab_layout));
        int all = server.store.all("washOrders").size();
        // Each label reads as a name followed by a count: 全部 counts every order, and each other
        // tab counts the orders of that status.
        assertEquals(Arrays.asList("全部(" + all + ")", "待清洗(" + count("待清洗") + ")", "待结算(" + count("待结算") + ")",
                "已完成(" + count("已完成") + ")"), tabs);

        row(allList(list), "XC202612010001");
        WashCarOrderActivity order = next(list, WashCarOrderActivity.class);
        ((EditText) order.findViewById(R.id.et_remark)).setText("打蜡");
        order.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("打蜡", toClean.get("remark").getAsString());

        ViewGroup bar = order.findViewById(R.id.title_bar);
        // The last child of the title bar opens the delete confirmation.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        click(dialog().getWindow().getDecorView(), "确定");
        // After deletion the store returns null for the id, the list drops the row and the 全部
        // count falls by one.
        assertNull(server.store.get("washOrders", toClean.get("id").getAsLong()));
        back(order, list);
        assertFalse(texts(allList(list)).contains("XC202612010001"));
        assertEquals("全部(" + (all - 1) + ")", texts(list.findViewById(R.id.tab_layout)).get(0));
    }

    @Test
    public void completedOrderOpensItsSettledView() {
        // A completed order opens WashCarCompleteActivity, not the editable form.
        order("XC202612020001", "已完成", "沪B44444");
        WashCarOrderListActivity list = openList();
        row(allList(list), "XC202612020001");
        WashCarCompleteActivity done = next(list, WashCarCompleteActivity.class);
        assertTrue(texts(done.getWindow().getDecorView()).contains("XC202612020001"));
    }
}
