/*
 * Walks from the sale header's address field into the address list, the add/edit form and back.
 * openFromSale returns the address screen it opened and hands the sale header out through a
 * one-element array. The first test saves a new address after a phone error and an area pick, then
 * chooses it for the sale. The second edits a seeded address and checks that the stored record
 * changed in place.
 */
package project.sirui.saas.ypgj.ui.address;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.address.activity.CreateEditAddressActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Receiving addresses: picked for a sale's header; added and edited on the way. */
@Config(qualifiers = "w400dp-h2000dp")
public class AddressTest extends AppTestCase {

    /** The sale header's 收货地址. */
    private static AddressManageActivity openFromSale(CreateOrderActivity[] sale) {
        // The array slot is the out-parameter: the caller needs this header later to check the
        // chosen address.
        sale[0] = saleHeader();
        sale[0].findViewById(R.id.tv_address).performClick();
        idle();
        return next(sale[0], AddressManageActivity.class);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addAddressAndPickItForSale() {
        CreateOrderActivity[] sale = new CreateOrderActivity[1];
        AddressManageActivity list = openFromSale(sale);
        list.findViewById(R.id.bt_add).performClick();
        idle();
        CreateEditAddressActivity form = next(list, CreateEditAddressActivity.class);
        type(form, R.id.et_name, "周收货");
        type(form, R.id.et_phone, "1380000");
        // Seven digits is too short for a phone number, so the first save is refused with a toast.
        type(form, R.id.et_address_detail, "长安街1号");
        form.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "13800001111");
        form.findViewById(R.id.cll_address).performClick();
        idle();
        // The area dialog is confirmed as it opened; the saved area name shows which area that
        // default is.
        dialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        form.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Looking the address up by receiver in the server store shows that the save reached the
        // server.
        JsonObject saved = server.store.first("addresses", "receiver", "周收货");
        assertEquals("东城区", saved.get("areaName").getAsString());

        back(form, list);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        row(rows, "长安街1号");
        back(list, sale[0]);
        String shown = ((TextView) sale[0].findViewById(R.id.tv_address)).getText().toString();
        // The header shows the detail address together with the province/city/district path.
        assertTrue(shown, shown.contains("长安街1号") && shown.contains("北京市/北京市/东城区"));
    }

    @Test
    public void editAddress() {
        JsonObject a = server.store.create("addresses", JsonParser.parseString("{companyId:1,receiver:'吴仓管',phone:"
                + "'13900002222',areaId:310104,provinceName:'上海市',cityName:'上海市',areaName:'徐汇区',address:'漕溪路2号',"
                + "isDefault:false}").getAsJsonObject());
        CreateOrderActivity[] sale = new CreateOrderActivity[1];
        AddressManageActivity list = openFromSale(sale);
        // Passing R.id.iv_edit taps the row's edit icon, which opens the form for that address.
        row(list.findViewById(R.id.recycler_view), "漕溪路2号", R.id.iv_edit);
        CreateEditAddressActivity form = next(list, CreateEditAddressActivity.class);
        type(form, R.id.et_address_detail, "漕溪路8号");
        form.findViewById(R.id.bt_save).performClick();
        idle();
        // a is the object held in the store, so the edit shows in place. areaId staying 310104
        // shows the unchanged area was sent back as it was.
        assertEquals("漕溪路8号", a.get("address").getAsString());
        assertEquals(310104, a.get("areaId").getAsLong());
        back(form, list);
        assertTrue(texts(list.findViewById(R.id.recycler_view)).contains("漕溪路8号"));
        assertFalse(texts(list.findViewById(R.id.recycler_view)).contains("漕溪路2号"));
    }
}
