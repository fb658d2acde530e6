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
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.dialogfragment.PartOrderDFragment;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartTest;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.fragment.CooperatorsListFragment;
import project.sirui.saas.ypgj.ui.sale.createorder.CreateOrderActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.StockLackHandleActivity;
import project.sirui.saas.ypgj.widget.commonui.NumberManageLinearLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 销售开单: the customer and header first, then lines that take stock; a shortage goes to the shortage handling. */
@Config(qualifiers = "w400dp-h2000dp")
public class SaleOrderTest extends AppTestCase {

    static JsonObject customer(String name, String credit) {
        return server.store.create("cooperators", JsonParser.parseString("{name:'" + name + "',number:'N" + name.hashCode()
                + "',contactsName:'联系人',contactsPhone:'13700000000',phone:'',companyIds:[1],flags:{isCustomer:true},"
                + "creditAmount:'" + credit + "',area:{ids:[],names:[]},customerDefault:{enhancedSettlementType:'挂账',"
                + "deliveryType:'自提',invoiceType:'不开票',taxRate:'0'}}").getAsJsonObject());
    }

    /** 销售开单 → search → 开单 on the part's row: the customer is asked for first, then the line form opens. */
    static PartListActivity startLine(String customer, String keyword, String part) {
        PartListActivity list = CheckPartTest.search(CheckPartTest.checkPart("销售开单"), keyword);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        row(rows, part, R.id.bt_check_part_order);
        CreateOrderActivity create = next(list, CreateOrderActivity.class);
        create.findViewById(R.id.tv_customer).performClick();
        idle();
        CooperatorsListActivity pick = next(create, CooperatorsListActivity.class);
        row(page(pick, CooperatorsListFragment.class).getView().findViewById(R.id.recycler_view), customer, R.id.ll_title);
        back(pick, create);
        create.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertTrue("header not accepted: " + ShadowToast.getTextOfLatestToast(), create.isFinishing());
        return list;
    }

    /** Taps 开单 on the part's row: the line form. */
    static View line(PartListActivity list, String part) {
        row(list.findViewById(R.id.recycler_view), part, R.id.bt_check_part_order);
        return page(list, PartOrderDFragment.class).getView();
    }

    static void qty(View form, String qty) {
        ((NumberManageLinearLayout) form.findViewById(R.id.nml_sale_number)).setNumber(qty);
        idle();
    }

    @Test
    public void createBillWithStockAndShortage() {
        JsonObject c = customer("东风汽修", "100000");
        PartListActivity list = startLine("东风汽修", "日产", "机油滤清器");
        View form = line(list, "机油滤清器");
        qty(form, "3");
        form.findViewById(R.id.bt_add).performClick();
        idle();
        assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
        JsonObject bill = server.store.first("saleBills", "cooperatorId", c.get("id").getAsLong());
        assertEquals(1, bill.get("status").getAsInt());
        List<JsonObject> lines = server.store.find("saleDetails", o -> o.get("billId").getAsLong() == bill.get("id").getAsLong());
        assertEquals(1, lines.size());
        assertEquals(3, lines.get(0).get("bookQty").getAsDouble(), 0);

        form = line(list, "前刹车片");
        qty(form, "10");
        form.findViewById(R.id.bt_add).performClick();
        idle();
        StockLackHandleActivity lack = next(list, StockLackHandleActivity.class);
        assertTrue(texts(lack.getWindow().getDecorView()).toString(), texts(lack.getWindow().getDecorView()).contains("缺货数：2"));
    }
}
