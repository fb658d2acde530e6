/*
 * Builds repair bills directly in the test server's store and opens them through the app's own
 * screens, for the work order tests that extend it. bill() creates the customer, the vehicle and
 * the bill in that order, because each record needs the id of the one before it. item() adds a
 * line and keeps the bill's totals in step. detail() finds the bill by its number, so it must run
 * after the bill exists, and reopen() loads a detail screen again after the store has changed.
 */
package project.sirui.saas.ypgj.ui.workorder;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Config;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderListActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderSearchListActivity;

/** Work orders as the repair screens find them: a customer's vehicle, a bill in a status, its lines. */
@Config(qualifiers = "w400dp-h2000dp")
public abstract class RepairCase extends AppTestCase {
    /**
     * Counts the bills made by bill(). It is static and is only incremented in bill(), so each
     * bill gets its own number and the search in detail() finds a single row. The first bill's
     * number ends in 1001, the next in 1002.
     */
    private static int seq;

    protected static JsonObject json(String json) {
        // Gson's parseString parses leniently, which is why the JSON texts here can use single
        // quotes and unquoted keys.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** A bill of a new customer's vehicle, with the plate, as creating one stores it. */
    public static JsonObject bill(String plate, String status) {
        JsonObject c = server.store.create("cooperators", json("{name:'王" + plate + "',number:'C" + plate
                + "',contactsName:'王先生',contactsPhone:'13900000000',companyIds:[1],flags:{isCustomer:true},"
                + "area:{ids:[],names:[]}}"));
        // substring(2) drops the plate's first two characters, so 粤B50001 gives a vin ending in
        // 50001. A plate shorter than two characters throws.
        JsonObject v = server.store.create("vehicles", json("{companyId:1,plateNumber:'" + plate + "',vin:'LSVAM4187C2"
                + plate.substring(2) + "',vehBrand:'大众',facBrand:'上汽大众',vehicleGroup:'朗逸',cooperatorId:" + c.get("id") + "}"));
        return server.store.create("repairBills", json("{companyId:1,accountSetId:1,billNo:'WX20261201" + (1000 + ++seq)
                + "',billType:'WX',status:'" + status + "',vehicleId:" + v.get("id") + ",cooperatorId:" + c.get("id")
                + ",cooperatorName:'王" + plate + "',plateNumber:'" + plate + "',vehicle:{plateNumber:'" + plate
                + "',vin:'" + v.get("vin").getAsString() + "',cooperatorName:'王" + plate + "',cooperatorPhone:'13900000000'},"
                + "createdBy:1,receptionMan:1,receptionManName:'张经理',receptionTime:'2026-12-01T09:00:00+0800',"
                + "createdAt:'2026-12-01T09:00:00+0800',businessCategoryId:0,businessCategoryName:'保养',mileage:'1000',"
                + "oilDegree:'1/2',contactsName:'王先生',contactsPhone:'13900000000',settlementType:'现付',"
                + "discountAmount:'0.00',totalAmount:'0.00',dueAmount:'0.00',flags:{needDispatch:true,"
                + "needStartAndComplete:true,customerOfferConfirmed:false,customerSettleConfirmed:false,customerPaied:false,"
                + "uploadedHealth:false,wash:false,recovery:false}}"));
    }

    /** An item line (1 hour at the price) of the bill in the status; the bill's totals follow. */
    public static JsonObject item(JsonObject bill, String name, String price, String status) {
        // The catalog item with this name supplies itemId, taking the first match if there are
        // several; with no match the line gets itemId 0.
        List<JsonObject> known = server.store.find("repairItems", i -> i.get("name").getAsString().equals(name));
        JsonObject line = server.store.create("repairBillItems", json("{billId:" + bill.get("id") + ",companyId:1,itemId:"
                + (known.isEmpty() ? 0 : known.get(0).get("id").getAsLong()) + ","
                + "itemName:'" + name + "',itemCode:'XM0001',setId:0,qty:'1',chargeManHour:'1',manHourPrice:'" + price
                + "',feeProperty:'self',discountRate:'1',amount:'" + price + "',dueAmount:'" + price + "',chargeMan:0,remark:'',"
                + "type:'item',status:'" + status + "',item:{remark:'',flags:{commonUse:true,status:'enable'}},"
                + "flags:{notDiscount:false,lockPrice:false,lockFeeProperty:false}}"));
        // Adds the price to the bill's running total: 0.00 plus 100 gives 100.00, written to both
        // totalAmount and dueAmount. setScale(2) has no rounding mode, so a price with more than
        // two decimals throws ArithmeticException. Lines created straight in the store skip this
        // step, so tests that create them set the totals themselves.
        java.math.BigDecimal total = new java.math.BigDecimal(bill.get("totalAmount").getAsString()).add(new java.math.BigDecimal(price));
        bill.addProperty("totalAmount", total.setScale(2).toPlainString());
        bill.addProperty("dueAmount", total.setScale(2).toPlainString());
        return line;
    }

    /** Home → 在厂工单 → search the bill number → the bill. */
    public static WorkOrderDetailActivity detail(JsonObject bill) {
        return detail(login(), bill);
    }

    static WorkOrderDetailActivity detail(MainActivity main, JsonObject bill) {
        module(main, "在厂工单");
        WorkOrderListActivity list = next(main, WorkOrderListActivity.class);
        android.view.ViewGroup bar = list.findViewById(R.id.title_bar);
        // The search action is the title bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        WorkOrderSearchListActivity search = next(list, WorkOrderSearchListActivity.class);
        ((EditText) search.findViewById(R.id.et_search_content)).setText(bill.get("billNo").getAsString());
        search.findViewById(R.id.bt_search).performClick();
        idle();
        row(search.findViewById(R.id.recycler_view), bill.get("billNo").getAsString());
        return next(search, WorkOrderDetailActivity.class);
    }

    /** The work order opened again, as it now stands. */
    static WorkOrderDetailActivity reopen(WorkOrderDetailActivity detail) {
        // Builds a new activity from the old screen's intent, so the bill loads again as it is
        // stored now. Callers must use the returned screen, because the old one still shows the
        // earlier state.
        WorkOrderDetailActivity again = org.robolectric.Robolectric.buildActivity(WorkOrderDetailActivity.class, detail.getIntent()).setup().get();
        idle();
        return again;
    }

    static java.util.List<String> shown(android.app.Activity a) {
        // Reads only the activity's own window through its decor view, so a dialog shown in its
        // own window is not included.
        return texts(a.getWindow().getDecorView());
    }
}
