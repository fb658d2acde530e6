/*
 * Walks the path for opening a work order from the service bill search, then checks the repair
 * bill, booking and vehicle records in server.store. vehicle seeds a customer with one vehicle,
 * search logs in and queries the 开单 search box, and fillAndCreate fills the header form in the
 * order its validation demands. A single match leads to the single-result page, and a phone number
 * shared by several vehicles leads to the many-result page. From the single page, an open booking
 * is offered before the header form.
 */
package project.sirui.saas.ypgj.ui.servicebill;

import android.widget.EditText;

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
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultMoreActivity;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultSingleActivity;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.BookingsListActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.CreateEditHeaderInfoActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.EditCostDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Opening a work order: find the vehicle by plate, phone or VIN, take or skip a booking, fill the header. */
@Config(qualifiers = "w400dp-h2000dp")
public class OpenWorkOrderTest extends AppTestCase {

    /**
     * Seeds a customer with one vehicle and returns the vehicle id. The phone is set as both
     * contact and own phone, so a phone search finds the customer. The VIN ends with
     * plate.substring(3): 京C10001 gives an ending of 0001, so each plate gets its own VIN. The
     * plate must have at least three characters.
     */
    static long vehicle(String plate, String phone) {
        JsonObject c = server.store.create("cooperators", JsonParser.parseString("{name:'王" + plate + "',number:'C" + plate
                + "',contactsName:'王先生',contactsPhone:'" + phone + "',phone:'" + phone + "',companyIds:[1],"
                + "flags:{isCustomer:true},area:{ids:[],names:[]}}").getAsJsonObject());
        return server.store.create("vehicles", JsonParser.parseString("{companyId:1,plateNumber:'" + plate
                + "',vin:'LSVAM4187C200" + plate.substring(3) + "',vehBrand:'大众',vehicleTypeName:'SUV',cooperatorId:"
                + c.get("id") + "}").getAsJsonObject()).get("id").getAsLong();
    }

    private static ServiceBillActivity search(String text) {
        MainActivity main = login();
        module(main, "开单");
        ServiceBillActivity bill = next(main, ServiceBillActivity.class);
        ((EditText) bill.findViewById(R.id.et_search_content)).setText(text);
        // Returns the bill page; the caller picks up whichever result page the query opened.
        bill.findViewById(R.id.bt_query).performClick();
        idle();
        return bill;
    }

    private static void fillAndCreate(CreateEditHeaderInfoActivity form) {
        // A create with nothing filled must fail on the business type first.
        form.findViewById(R.id.bt_create).performClick();
        idle();
        assertEquals("请选择业务类型", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.acl_business_category), "保养");
        ((EditText) form.findViewById(R.id.et_mileage)).setText("12000");
        // Mileage gets no toast of its own, so the next missing field named is the oil level.
        form.findViewById(R.id.bt_create).performClick();
        idle();
        assertEquals("请选择存油量", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.cll_oil_degree).performClick();
        idle();
        // The oil level is chosen from a dialog list, and 1/2 then appears as the bill's
        // oilDegree.
        row(dialog().findViewById(R.id.recycler_view), "1/2");
        // The last create is not checked here; callers read the toast and the store.
        form.findViewById(R.id.bt_create).performClick();
        idle();
    }

    @Test
    public void openFromPlate() {
        long vehicleId = vehicle("京C10001", "13911110001");
        // Gives the customer default invoice settings that the cost page shows later: taxRate 0.03
        // reads as 普通发票（3%）.
        server.store.get("cooperators", server.store.get("vehicles", vehicleId).get("cooperatorId").getAsLong())
                .add("customerDefault", JsonParser.parseString("{invoiceType:'普通发票',taxRate:'0.03'}"));
        ServiceBillActivity bill = search("京C10001");
        IdentifyResultSingleActivity single = next(bill, IdentifyResultSingleActivity.class);
        single.findViewById(R.id.bt_work_order_bill).performClick();
        idle();
        CreateEditHeaderInfoActivity form = next(single, CreateEditHeaderInfoActivity.class);
        // The contact phone is filled in from the customer.
        assertEquals("13911110001", ((EditText) form.findViewById(R.id.et_contacts_phone)).getText().toString());
        fillAndCreate(form);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> bills = server.store.find("repairBills", b -> b.get("vehicleId").getAsLong() == vehicleId);
        assertEquals(1, bills.size());
        JsonObject b = bills.get(0);
        // A new work order starts in status recepting and carries the header values as typed.
        assertEquals("recepting", b.get("status").getAsString());
        assertEquals("12000", b.get("mileage").getAsString());
        assertEquals("1/2", b.get("oilDegree").getAsString());
        assertEquals("保养", b.get("businessCategoryName").getAsString());
        WorkOrderDetailActivity detail = next(form, WorkOrderDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains(b.get("billNo").getAsString()));
        // Going on to the quote opens the cost editor with the customer's invoice default.
        detail.findViewById(R.id.bt_go_offer).performClick();
        idle();
        assertTrue(texts(next(detail, EditCostDetailActivity.class).getWindow().getDecorView()).contains("普通发票（3%）"));
    }

    @Test
    public void openFromBooking() {
        long vehicleId = vehicle("京C10002", "13911110002");
        JsonObject booking = server.store.create("bookings", JsonParser.parseString("{vehicleId:" + vehicleId
                + ",status:'未到店',typeId:0,typeName:'维修',arrivalDate:'2026-12-20',startTime:'09:00',endTime:'10:00',"
                + "remark:'异响'}").getAsJsonObject());
        ServiceBillActivity bill = search("京C10002");
        IdentifyResultSingleActivity single = next(bill, IdentifyResultSingleActivity.class);
        single.findViewById(R.id.bt_work_order_bill).performClick();
        idle();
        // An open booking for the vehicle puts the booking list between the single-result page and
        // the header form.
        BookingsListActivity bookings = next(single, BookingsListActivity.class);
        bookings.findViewById(R.id.bt_confirm).performClick();
        idle();
        // Confirming with nothing chosen is refused.
        assertEquals("请选择处理方式", ShadowToast.getTextOfLatestToast());
        row(bookings.findViewById(R.id.recycler_view), "异响", R.id.cb_check);
        bookings.findViewById(R.id.bt_confirm).performClick();
        idle();
        CreateEditHeaderInfoActivity form = next(bookings, CreateEditHeaderInfoActivity.class);
        // The business type is prefilled from the booking's typeName.
        assertEquals("维修", ((project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout<?>)
                form.findViewById(R.id.acl_business_category)).getText().toString());
        ((EditText) form.findViewById(R.id.et_mileage)).setText("500");
        form.findViewById(R.id.cll_oil_degree).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "满");
        form.findViewById(R.id.bt_create).performClick();
        idle();
        JsonObject b = server.store.find("repairBills", x -> x.get("vehicleId").getAsLong() == vehicleId).get(0);
        assertEquals(booking.get("id"), b.get("bookingId"));
        next(form, WorkOrderDetailActivity.class);
        // Creating links both ways: the bill keeps bookingId and the booking gets billId.
        assertEquals(b.get("id"), booking.get("billId"));
        // With its only booking now tied to a bill, the work-order button goes straight to the
        // header form.
        single.findViewById(R.id.bt_work_order_bill).performClick();
        idle();
        next(single, CreateEditHeaderInfoActivity.class);
    }

    @Test
    public void refreshDropsThePickedBooking() {
        long vehicleId = vehicle("京C10005", "13911110005");
        for (String remark : new String[]{"异响", "漏油"}) {
            server.store.create("bookings", JsonParser.parseString("{vehicleId:" + vehicleId + ",status:'未到店',typeId:0,"
                    + "typeName:'维修',arrivalDate:'2026-12-20',startTime:'09:00',endTime:'10:00',remark:'" + remark + "'}")
                    .getAsJsonObject());
        }
        ServiceBillActivity bill = search("京C10005");
        IdentifyResultSingleActivity single = next(bill, IdentifyResultSingleActivity.class);
        single.findViewById(R.id.bt_work_order_bill).performClick();
        idle();
        BookingsListActivity bookings = next(single, BookingsListActivity.class);
        row(bookings.findViewById(R.id.recycler_view), "漏油", R.id.cb_check);
        // meanwhile another user takes that booking, so a pull-to-refresh lists only the other one
        server.store.find("bookings", b -> b.get("remark").getAsString().equals("漏油")).get(0).addProperty("status", "已到店");
        pullToRefresh(bookings.findViewById(R.id.refresh_layout));
        List<String> shown = texts(bookings.findViewById(R.id.recycler_view));
        assertTrue(shown.toString(), shown.contains("异响") && !shown.contains("漏油"));
        // The refresh also drops the pick, so confirming is refused again and the page stays open.
        bookings.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("请选择处理方式", ShadowToast.getTextOfLatestToast());
        assertFalse(bookings.isFinishing());
    }

    @Test
    public void searchByPhoneListsEveryVehicleOfTheCustomer() {
        JsonObject c = server.store.get("vehicles", vehicle("京C10003", "13911110003"));
        JsonObject second = server.store.create("vehicles", JsonParser.parseString("{companyId:1,plateNumber:'京C10004',"
                + "vin:'',cooperatorId:" + c.get("cooperatorId") + "}").getAsJsonObject());
        // Two characters are below the three-character minimum, so the query stops with a toast.
        ServiceBillActivity bill = search("AB");
        assertEquals("请输入3位及以上的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) bill.findViewById(R.id.et_search_content)).setText("13911110003");
        bill.findViewById(R.id.bt_query).performClick();
        idle();
        // The phone matches one customer with two vehicles, so the many-result page opens.
        IdentifyResultMoreActivity more = next(bill, IdentifyResultMoreActivity.class);
        // The page must not offer 重新查询 when it has matches.
        assertFalse(texts(more.getWindow().getDecorView()).contains("重新查询"));
        RecyclerView list = more.findViewById(R.id.recycler_view);
        row(list, "京C10004", R.id.ll_sub_item);
        IdentifyResultSingleActivity single = next(more, IdentifyResultSingleActivity.class);
        // The single page is opened for the tapped vehicle, whose id is passed as intent_id.
        assertEquals(second.get("id").getAsLong(), single.getIntent().getLongExtra("intent_id", 0));
    }
}
