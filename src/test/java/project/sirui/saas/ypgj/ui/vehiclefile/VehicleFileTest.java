/*
 * Covers the vehicle file screens: adding a vehicle for a customer, listing, detail, editing,
 * deleting, and the customer assets reached while opening a bill. Helpers seed customers and
 * vehicles straight into the fake server's store. They also drive the plate keyboard dialog and
 * the popup option lists on the add/edit form. Most assertions read the stored JsonObject after
 * saving, so they rely on the server updating those objects in place. The tall screen qualifier
 * keeps form fields and list rows laid out, so they can be found and clicked.
 */
package project.sirui.saas.ypgj.ui.vehiclefile;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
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
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.ui.servicebill.ServiceBillActivity;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultSingleActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.CustomerEquityActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleAddEditActivity;
import project.sirui.saas.ypgj.ui.washcar.WashCarOrderActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarOrderListActivity;
import project.sirui.saas.ypgj.ui.washcar.fragment.WashCarOrderListFragment;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Vehicle files: add one for a customer (plate keys, level and type, VIN lookup), list, detail, edit, delete. */
@Config(qualifiers = "w400dp-h2000dp")
public class VehicleFileTest extends AppTestCase {

    private static JsonObject customer(String name) {
        // The customer number is derived from the name's hash, so each distinct name used here
        // gets its own number. The customer flag and company 1 make it pickable from the customer
        // list.
        return server.store.create("cooperators", JsonParser.parseString("{name:'" + name + "',number:'C" + name.hashCode()
                + "',contactsName:'" + name + "',contactsPhone:'13911112222',phone:'010-1234',companyIds:[1],"
                + "flags:{isCustomer:true},area:{ids:[],names:[]}}").getAsJsonObject());
    }

    private static JsonObject vehicle(String plate, JsonObject customer) {
        // Vehicles start at level 901 and type 911. The tests that change them check that the ids
        // move to the picked options' ids, 902 and 912.
        return server.store.create("vehicles", JsonParser.parseString("{companyId:1,plateNumber:'" + plate
                + "',vin:'',vehBrand:'丰田',vehicleLevelId:901,vehicleLevelName:'经济型',vehicleTypeId:911,"
                + "vehicleTypeName:'轿车',remark:'',cooperatorId:" + customer.get("id") + "}").getAsJsonObject());
    }

    private static VehicleFileListActivity openList() {
        MainActivity main = login();
        module(main, "车辆档案");
        return next(main, VehicleFileListActivity.class);
    }

    /** Types the plate on the plate keyboard and confirms it. */
    private static void typePlate(String plate) {
        // Each character is matched against the grid adapter's items as strings, and the first
        // matching key is clicked. A character with no key is skipped silently, so the assertion
        // on the plate field is what catches a mistyped plate.
        Dialog dialog = dialog();
        GridView keys = findGrid(dialog.getWindow().getDecorView());
        for (char c : plate.toCharArray()) {
            for (int i = 0; i < keys.getAdapter().getCount(); i++) {
                if (keys.getAdapter().getItem(i).equals(String.valueOf(c))) {
                    // performItemClick with a null view and position i as the id runs the grid's
                    // item listener the way a tap would.
                    keys.performItemClick(null, i, i);
                    break;
                }
            }
        }
        click(dialog.getWindow().getDecorView(), "确定");
    }

    /**
     * The search is depth-first and returns the first GridView under the view, or null when there
     * is none.
     */
    private static GridView findGrid(android.view.View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** Opens the field's option list with its arrow and picks the option. */
    private static void pick(VehicleAddEditActivity form, int field, String option) {
        form.findViewById(field).findViewById(R.id.iv_arrow).performClick();
        idle();
        // The option list is a popup window, not a dialog, so it is read through Robolectric's
        // shadow of the application, which tracks the latest popup shown.
        android.view.View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        row(popup.findViewById(R.id.recycler_view), option);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addVehicleForCustomer() {
        customer("赵六");
        VehicleFileListActivity list = openList();
        list.findViewById(R.id.iv_add_vehicle).performClick();
        idle();
        VehicleAddEditActivity form = next(list, VehicleAddEditActivity.class);

        form.findViewById(R.id.tv_customer).performClick();
        idle();
        CooperatorsListActivity customers = next(form, CooperatorsListActivity.class);
        RecyclerView rows = page(customers, CooperatorsListFragment.class).getView().findViewById(R.id.recycler_view);
        // Tapping the row's title area picks the customer, and going back brings the name into the
        // form's customer field.
        row(rows, "赵六", R.id.ll_title);
        back(customers, form);
        assertEquals("赵六", text(form, R.id.tv_customer));

        form.findViewById(R.id.tv_plate).performClick();
        idle();
        typePlate("粤B12345");
        assertEquals("粤B12345", text(form, R.id.tv_plate));
        // The middle-class level and the SUV type map to ids 902 and 912, which are asserted on
        // the saved vehicle.
        pick(form, R.id.acl_vehicle_level, "中级车");
        pick(form, R.id.acl_vehicle_type, "SUV");

        ((EditText) form.findViewById(R.id.et_vin)).setText("LSVAM4187");
        form.findViewById(R.id.tv_stereotype).performClick();
        idle();
        assertEquals("请输入正确的车架号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_vin)).setText("LSVAM4187C2000002");
        form.findViewById(R.id.tv_stereotype).performClick();
        idle();
        assertEquals("朗逸", ((project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout<?>)
                form.findViewById(R.id.acl_vehicle_group)).getText().toString());

        form.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        // Exactly one vehicle carries this plate, so saving created it only once.
        List<JsonObject> saved = server.store.find("vehicles", v -> "粤B12345".equals(v.get("plateNumber").getAsString()));
        assertEquals(1, saved.size());
        JsonObject v = saved.get(0);
        assertEquals(902, v.get("vehicleLevelId").getAsLong());
        assertEquals(912, v.get("vehicleTypeId").getAsLong());
        assertEquals("上汽大众", v.get("facBrand").getAsString());
        back(form, list);
        assertTrue(texts(list.findViewById(R.id.recycler_view)).toString(),
                texts(list.findViewById(R.id.recycler_view)).contains("赵六"));
    }

    @Test
    public void detailEditAndDelete() {
        JsonObject v = vehicle("苏E55555", customer("钱七"));
        VehicleFileListActivity list = openList();
        // The list shows the plate with a dot after its first two characters, so the text clicked
        // differs from the stored plateNumber.
        click(list.findViewById(R.id.recycler_view), "苏E·55555");
        VehicleDetailActivity detail = next(list, VehicleDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("钱七"));

        detail.findViewById(R.id.bt_edit_vehicle_file).performClick();
        idle();
        VehicleAddEditActivity form = next(detail, VehicleAddEditActivity.class);
        // picking the insurer leaves the customer's phone as it was
        String phone = text(form, R.id.tv_customer_phone);
        // The insurer is created after the form is open, and the insurer list picks it up when it
        // loads.
        JsonObject insurer = server.store.create("cooperators", JsonParser.parseString("{name:'平安保险',number:'I1',"
                + "phone:'95511',companyIds:[1],flags:{isInsuranceCompany:true}}").getAsJsonObject());
        form.findViewById(R.id.cll_insurance_company).performClick();
        idle();
        CooperatorsListActivity insurers = next(form, CooperatorsListActivity.class);
        // The cooperator list holds several fragments, so the row is clicked in whichever
        // fragment's view shows the insurer.
        for (androidx.fragment.app.Fragment f : insurers.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && texts(f.getView()).contains("平安保险")) {
                row(f.getView().findViewById(R.id.recycler_view), "平安保险", R.id.ll_title);
            }
        }
        back(insurers, form);
        assertEquals(phone, text(form, R.id.tv_customer_phone));
        ((EditText) form.findViewById(R.id.et_remark)).setText("左前门有划痕");
        form.findViewById(R.id.bt_save).performClick();
        idle();
        // v is the stored object, so saving is checked by reading it directly for the new remark
        // and insurer id.
        assertEquals("左前门有划痕", v.get("remark").getAsString());
        assertEquals(insurer.get("id"), v.get("insuranceCompanyId"));
        back(form, detail);
        assertEquals("左前门有划痕", text(detail, R.id.tv_remark));

        // Delete sits in the title bar and is confirmed through a dialog. Afterwards the store no
        // longer has the vehicle and the detail page is finishing.
        click(detail.findViewById(R.id.title_bar), "删除");
        click(dialog().getWindow().getDecorView(), "确定");
        assertNull(server.store.get("vehicles", v.get("id").getAsLong()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void clearingInsurerRemovesItFromVehicle() {
        JsonObject insurer = server.store.create("cooperators", JsonParser.parseString("{name:'人保财险',number:'I2',"
                + "phone:'95518',companyIds:[1],flags:{isInsuranceCompany:true}}").getAsJsonObject());
        JsonObject v = vehicle("鲁F88888", customer("周十"));
        // The insurer fields are added to the stored vehicle after it is created, and the detail
        // page then reads them back.
        v.add("insuranceCompanyId", insurer.get("id"));
        v.addProperty("insuranceCompanyName", "人保财险");
        VehicleFileListActivity list = openList();
        click(list.findViewById(R.id.recycler_view), "鲁F·88888");
        VehicleDetailActivity detail = next(list, VehicleDetailActivity.class);
        assertEquals("人保财险", text(detail, R.id.tv_insurance_company));
        detail.findViewById(R.id.bt_edit_vehicle_file).performClick();
        idle();
        VehicleAddEditActivity form = next(detail, VehicleAddEditActivity.class);
        // the clear icon at the end of the insurer field
        TextView insurerText = form.findViewById(R.id.cll_insurance_company).findViewById(R.id.ctv_content);
        // Clearing the field makes the save write an empty insurer name instead of keeping the old
        // one, and the form then finishes.
        tapClearIcon(insurerText);
        assertEquals("", insurerText.getText().toString());
        form.findViewById(R.id.bt_save).performClick();
        idle();
        assertTrue(form.isFinishing());
        assertEquals("", v.get("insuranceCompanyName").getAsString());
    }

    @Test
    public void customerAssetsShowCardsAndPaidGoods() {
        JsonObject v = vehicle("浙A66666", customer("孙八"));
        long id = v.get("id").getAsLong();
        JsonObject card = server.store.create("memberCards", JsonParser.parseString("{vehicleId:" + id + ",name:'金卡',"
                + "cardNo:'K001',balance:'500.00',washingCount:'5',partDiscount:'0.9',itemDiscount:'0.8',setDiscount:'1'}")
                .getAsJsonObject());
        // one open wash order already uses a wash of the card
        server.store.create("washOrders", JsonParser.parseString("{companyId:1,vehicleId:" + id + ",status:'待清洗',goodsId:"
                + card.get("id") + ",sourceType:1}").getAsJsonObject());
        server.store.create("paidGoods", JsonParser.parseString("{vehicleId:" + id + ",type:0,sourceName:'保养套餐赠送',"
                + "remainQty:'2',part:{name:'机油滤清器',code:'JL-01'}}").getAsJsonObject());
        MainActivity main = login();
        module(main, "开单");
        ServiceBillActivity bill = next(main, ServiceBillActivity.class);
        ((EditText) bill.findViewById(R.id.et_search_content)).setText("浙A66666");
        bill.findViewById(R.id.bt_query).performClick();
        idle();
        IdentifyResultSingleActivity single = next(bill, IdentifyResultSingleActivity.class);
        single.findViewById(R.id.ll_customer_equity).performClick();
        idle();
        CustomerEquityActivity assets = next(single, CustomerEquityActivity.class);
        List<String> cards = texts(assets.getWindow().getDecorView());
        assertTrue(cards.toString(), cards.contains("金卡") && cards.contains("剩余洗车次数：4"));

        ((com.google.android.material.tabs.TabLayout) assets.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        assertTrue(texts(assets.getWindow().getDecorView()).contains("机油滤清器"));
    }

    @Test
    public void editFromWashOrderUpdatesItsVehicle() {
        JsonObject v = vehicle("闽D77777", customer("李九"));
        // The order starts as type 911 with an amount of 30.00. Editing the vehicle through the
        // order is expected to update both fields.
        JsonObject order = server.store.create("washOrders", JsonParser.parseString("{companyId:1,billNo:'XC202612030001',"
                + "status:'待清洗',vehicleId:" + v.get("id") + ",plateNumber:'闽D77777',vehicleTypeId:911,vehicleTypeName:'轿车',"
                + "type:'普通洗车',amount:'30.00',receptionTime:'2026-12-03 09:00:00',receptionMan:1,receptionManName:'张经理',"
                + "washers:[{staffId:2,staffName:'李师傅'}],goodsId:0}").getAsJsonObject());
        MainActivity main = login();
        module(main, "洗车单列表");
        WashCarOrderListActivity list = next(main, WashCarOrderListActivity.class);
        row(page(list, WashCarOrderListFragment.class).getView().findViewById(R.id.recycler_view), "XC202612030001");
        WashCarOrderActivity wash = next(list, WashCarOrderActivity.class);
        wash.findViewById(R.id.ll_vehicle_file).performClick();
        idle();
        IdentifyResultSingleActivity single = next(wash, IdentifyResultSingleActivity.class);
        single.findViewById(R.id.bt_check_vehicle_file).performClick();
        idle();
        VehicleDetailActivity detail = next(single, VehicleDetailActivity.class);
        // When reached from a wash order, the detail page has no delete, and the form locks the
        // customer field.
        assertFalse(texts(detail.findViewById(R.id.title_bar)).contains("删除"));
        detail.findViewById(R.id.bt_edit_vehicle_file).performClick();
        idle();
        VehicleAddEditActivity form = next(detail, VehicleAddEditActivity.class);
        assertFalse(form.findViewById(R.id.tv_customer).isEnabled());
        pick(form, R.id.acl_vehicle_type, "SUV");
        form.findViewById(R.id.bt_save).performClick();
        idle();
        // Saving moves the vehicle to type 912 and renames the order's type as well. The wash page
        // then reads SUV, and its amount changes from 30.00 to 40.00.
        assertEquals(912, v.get("vehicleTypeId").getAsLong());
        assertEquals("SUV", order.get("vehicleTypeName").getAsString());
        assertTrue(form.isFinishing());
        assertEquals("SUV", text(wash, R.id.tv_vehicle_type));
        assertEquals("40.00", text(wash, R.id.et_amount));
    }
}
