package project.sirui.saas.ypgj.ui.washcar;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.servicebill.ServiceBillActivity;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultSingleActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.AssignWashersCarActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WashCarOrderActivityTest extends AppTestCase {

    /** A customer with one SUV, as the vehicle files hold it. */
    private long vehicle(String plate) {
        JsonObject c = server.store.create("cooperators", JsonParser.parseString("{name:'王" + plate + "',number:'C" + plate
                + "',contactsName:'王先生',contactsPhone:'13900000000',companyIds:[1],flags:{isCustomer:true},"
                + "area:{ids:[],names:[]}}").getAsJsonObject());
        return server.store.create("vehicles", JsonParser.parseString("{companyId:1,plateNumber:'" + plate
                + "',vin:'LSVAM4187C2000001',vehBrand:'大众',facBrand:'上汽大众',vehicleGroup:'朗逸',vehicleTypeId:912,"
                + "vehicleTypeName:'SUV',cooperatorId:" + c.get("id") + "}").getAsJsonObject()).get("id").getAsLong();
    }

    /** Home → 开单 → search the plate → 洗车开单. */
    private WashCarOrderActivity openOrder(String plate) {
        MainActivity main = login();
        module(main, "开单");
        ServiceBillActivity bill = next(main, ServiceBillActivity.class);
        ((EditText) bill.findViewById(R.id.et_search_content)).setText(plate);
        bill.findViewById(R.id.bt_query).performClick();
        idle();
        IdentifyResultSingleActivity single = next(bill, IdentifyResultSingleActivity.class);
        single.findViewById(R.id.bt_car_wash_bill).performClick();
        idle();
        return next(single, WashCarOrderActivity.class);
    }

    /** Picks the washer on AssignWashersCarActivity and hands the choice back. */
    private void assignWasher(WashCarOrderActivity order, String name) {
        order.findViewById(R.id.tv_washers).performClick();
        idle();
        AssignWashersCarActivity assign = next(order, AssignWashersCarActivity.class);
        RecyclerView list = assign.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).findViewById(R.id.cb_check).performClick();
            }
        }
        assign.findViewById(R.id.bt_confirm).performClick();
        back(assign, order);
    }

    private static void back(Activity done, Activity to) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    private JsonObject order(long vehicleId) {
        List<JsonObject> rows = server.store.find("washOrders", w -> w.get("vehicleId").getAsLong() == vehicleId);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void createStartAndSettle() {
        long vehicleId = vehicle("京A12345");
        WashCarOrderActivity order = openOrder("京A12345");
        assertEquals("40.00", ((EditText) order.findViewById(R.id.et_amount)).getText().toString());
        order.findViewById(R.id.bt_wash_car_bill).performClick();
        idle();
        assertEquals("请分配洗车工", ShadowToast.getTextOfLatestToast());

        assignWasher(order, "李师傅");
        assertEquals("李师傅", ((TextView) order.findViewById(R.id.tv_washers)).getText().toString());
        order.findViewById(R.id.bt_wash_car_bill).performClick();
        idle();
        assertEquals("洗车开单成功", ShadowToast.getTextOfLatestToast());
        JsonObject w = order(vehicleId);
        assertEquals("待清洗", w.get("status").getAsString());
        assertEquals("40.00", w.get("amount").getAsString());
        assertEquals(2, w.getAsJsonArray("washers").get(0).getAsJsonObject().get("staffId").getAsLong());

        order.findViewById(R.id.bt_start_wash_car).performClick();
        idle();
        assertEquals("待结算", w.get("status").getAsString());
        assertEquals(View.VISIBLE, order.findViewById(R.id.bt_settlement).getVisibility());
    }
}
