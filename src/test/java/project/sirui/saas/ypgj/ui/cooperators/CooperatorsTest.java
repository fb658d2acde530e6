/*
 * Drives the business-partner screens against the test server's in-memory store. partner() writes
 * records straight into server.store and returns the stored JSON object. The tests read that same
 * object in later assertions, and change it after a list is already on screen to stand for edits
 * made elsewhere. Screens are reached in a fixed order: log in, tap a module, then take the
 * activity it started. Every click is followed by idle() so the queued UI and network work runs
 * before anything is checked.
 */
package project.sirui.saas.ypgj.ui.cooperators;

import android.view.ViewGroup;
import android.widget.CheckBox;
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
import project.sirui.saas.ypgj.ui.cooperators.activity.CooperatorsAddEditActivity;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.VehicleFileListActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleAddEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Business partners: browse and search by type, create one with a new code; pick one for a form with the availability check. */
@Config(qualifiers = "w400dp-h2000dp")
public class CooperatorsTest extends AppTestCase {

    /**
     * Builds a lenient JSON literal, which Gson's parseString accepts with single quotes and
     * unquoted keys. flags is spliced inside the braces, so "isCustomer:true" gives
     * flags:{isCustomer:true}. The number is "N" followed by the name's hashCode, so each name
     * gets its own number.
     */
    private static JsonObject partner(String name, String flags) {
        return server.store.create("cooperators", JsonParser.parseString("{name:'" + name + "',number:'N" + name.hashCode()
                + "',contactsName:'联系人',contactsPhone:'13700000000',phone:'',companyIds:[1],flags:{" + flags + "},"
                + "area:{ids:[],names:[]}}").getAsJsonObject());
    }

    /** The customer tab's list (the first tab). */
    private static RecyclerView customers(CooperatorsListActivity list) {
        // page() finds the CooperatorsListFragment hosted by the list activity, and the recycler
        // inside its view holds the rendered rows.
        return page(list, CooperatorsListFragment.class).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Partners must be created before this call, because the first load of the list happens when
     * the activity opens.
     */
    private static CooperatorsListActivity openList() {
        MainActivity main = login();
        module(main, "往来单位");
        return next(main, CooperatorsListActivity.class);
    }

    /** 车辆档案 → add a vehicle → tap 所属客户: the partner list opened to pick a customer. */
    private static CooperatorsListActivity pickCustomerFor(VehicleAddEditActivity[] form) {
        // form is a one-slot array so the caller gets back both the vehicle form and the partner
        // list that form opened; the later tests need the form to check what was picked.
        MainActivity main = login();
        module(main, "车辆档案");
        VehicleFileListActivity vehicles = next(main, VehicleFileListActivity.class);
        vehicles.findViewById(R.id.iv_add_vehicle).performClick();
        idle();
        form[0] = next(vehicles, VehicleAddEditActivity.class);
        form[0].findViewById(R.id.tv_customer).performClick();
        idle();
        return next(form[0], CooperatorsListActivity.class);
    }

    @Test
    public void browseSearchAndCreate() {
        // One customer and one supplier, so the customer tab can be shown to filter by type.
        partner("东风汽修", "isCustomer:true");
        partner("西湖配件", "isSupplier:true");
        CooperatorsListActivity list = openList();
        List<String> shown = texts(customers(list));
        assertTrue(shown.toString(), shown.contains("东风汽修") && !shown.contains("西湖配件"));
        ((EditText) list.findViewById(R.id.et_search_content)).setText("西湖");
        // With "西湖" as the search text, the customer tab must no longer show 东风汽修.
        list.findViewById(R.id.bt_search).performClick();
        idle();
        assertFalse(texts(customers(list)).contains("东风汽修"));

        list.findViewById(R.id.iv_add_customer).performClick();
        idle();
        // A new partner form opens with a code already filled in: "WL" followed by six digits,
        // which the save must keep.
        CooperatorsAddEditActivity form = next(list, CooperatorsAddEditActivity.class);
        String code = ((TextView) form.findViewById(R.id.et_unit_code)).getText().toString();
        assertTrue(code, code.matches("WL\\d{6}"));
        ((CheckBox) form.findViewById(R.id.cb_customer)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_unit_name)).setText("南山车行");
        ((EditText) form.findViewById(R.id.et_main_contact_person)).setText("孙经理");
        ((EditText) form.findViewById(R.id.et_contact_phone)).setText("13600000000");
        // The save action is whichever view is the title bar's last child.
        ViewGroup bar = form.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        // The record is found by name, and its number must equal the code the form offered.
        JsonObject saved = server.store.first("cooperators", "name", "南山车行");
        assertEquals(code, saved.get("number").getAsString());
        assertTrue(saved.getAsJsonObject("flags").get("isCustomer").getAsBoolean());
        assertEquals("孙经理", saved.get("contactsName").getAsString());

        // Clearing the search and searching again reloads the full list, so the new partner must
        // appear in it.
        back(form, list);
        ((EditText) list.findViewById(R.id.et_search_content)).setText("");
        list.findViewById(R.id.bt_search).performClick();
        idle();
        assertTrue(texts(customers(list)).contains("南山车行"));

        // Taps the detail view and then the edit view in the row that shows 南山车行; the edit tap
        // opens the form again.
        row(customers(list), "南山车行", R.id.tv_detail);
        row(customers(list), "南山车行", R.id.tv_edit_info);
        CooperatorsAddEditActivity edit = next(list, CooperatorsAddEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_company_phone)).setText("020-88886666");
        bar = edit.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        // saved is the same store object fetched earlier, so it reflects the edit: the phone
        // changed and the number stayed the same.
        assertEquals("020-88886666", saved.get("phone").getAsString());
        assertEquals(code, saved.get("number").getAsString());
    }

    @Test
    public void pickedPartnerOfAnotherTypeIsMadeAvailable() {
        JsonObject partner = partner("北站车队", "isCustomer:true");
        VehicleAddEditActivity[] form = new VehicleAddEditActivity[1];
        // The list is opened from the vehicle form to pick a customer, which is the path that
        // checks the partner's type.
        CooperatorsListActivity list = pickCustomerFor(form);
        // meanwhile someone else drops the partner's customer type
        partner.getAsJsonObject("flags").addProperty("isCustomer", false);
        // Tapping the row title picks the partner; because it is no longer a customer, a dialog
        // asks first, and confirming it restores isCustomer on the stored record.
        row(customers(list), "北站车队", R.id.ll_title);
        click(dialog().getWindow().getDecorView(), "确定");
        assertTrue(partner.getAsJsonObject("flags").get("isCustomer").getAsBoolean());
        back(list, form[0]);
        // After going back, the vehicle form's customer field shows the picked partner.
        assertEquals("北站车队", ((TextView) form[0].findViewById(R.id.tv_customer)).getText().toString());
    }

    @Test
    public void disabledPartnerIsRefused() {
        JsonObject partner = partner("停业车行", "isCustomer:true");
        VehicleAddEditActivity[] form = new VehicleAddEditActivity[1];
        CooperatorsListActivity list = pickCustomerFor(form);
        // A disabled partner gives a toast when picked, and the list stays open so another can be
        // chosen.
        partner.getAsJsonObject("flags").addProperty("isDisabled", true);
        row(customers(list), "停业车行", R.id.ll_title);
        assertEquals("往来单位已停用，请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }

    @Test
    public void customerPickedForSaleBringsItsDefaults() {
        JsonObject partner = partner("华南车城", "isCustomer:true");
        // customerDefault holds the values a sale takes over from the customer; taxRate '0.03' is
        // expected to show as 3% together with the invoice type.
        partner.add("customerDefault", JsonParser.parseString("{enhancedSettlementType:'挂账',invoiceType:'普通发票',"
                + "taxRate:'0.03',deliveryType:'自提'}"));
        CreateOrderActivity sale = saleHeader();
        sale.findViewById(R.id.tv_customer).performClick();
        idle();
        CooperatorsListActivity list = next(sale, CooperatorsListActivity.class);
        row(customers(list), "华南车城", R.id.ll_title);
        back(list, sale);
        List<String> shown = texts(sale.getWindow().getDecorView());
        // The header must show the partner, the settlement, "普通发票（3%）" and the delivery type, plus
        // 张经理, the name the home page shows after login().
        assertTrue(shown.toString(), shown.contains("华南车城") && shown.contains("挂账") && shown.contains("普通发票（3%）")
                && shown.contains("自提") && shown.contains("张经理"));
    }
}
