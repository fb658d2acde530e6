package project.sirui.saas.ypgj.ui.washcar;

import android.view.ViewGroup;

import org.robolectric.annotation.Config;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarCompleteActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarOrderListActivity;
import project.sirui.saas.ypgj.ui.washcar.fragment.WashCarOrderListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h2000dp")
public class WashCarOrderListActivityTest extends AppTestCase {

    private JsonObject order(String billNo, String status, String plate) {
        return server.store.create("washOrders", JsonParser.parseString("{companyId:1,billNo:'" + billNo + "',status:'"
                + status + "',plateNumber:'" + plate + "',type:'普通洗车',amount:'30.00',remark:'',receptionTime:"
                + "'2026-12-01 09:00:00',receptionMan:1,receptionManName:'张经理',washers:[{staffId:2,staffName:'李师傅'}],"
                + "vehicleId:0,goodsId:0,sourceName:'',createdAt:'2026-12-01 09:00:00'}").getAsJsonObject());
    }

    private WashCarOrderListActivity openList() {
        MainActivity main = login();
        module(main, "洗车单列表");
        return next(main, WashCarOrderListActivity.class);
    }

    /** The list of the first tab (全部), the one shown on opening. */
    private RecyclerView allList(WashCarOrderListActivity list) {
        return page(list, WashCarOrderListFragment.class).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void listCountsOpenEditAndDelete() {
        JsonObject toClean = order("XC202612010001", "待清洗", "沪B11111");
        order("XC202612010002", "待结算", "沪B22222");
        order("XC202612010003", "已完成", "沪B33333");
        WashCarOrderListActivity list = openList();
        List<String> tabs = texts(list.findViewById(R.id.tab_layout));
        System.out.println("TABS " + tabs + " " + texts(list.getWindow().getDecorView()));
        assertTrue(tabs.toString(), tabs.contains("全部(3)") && tabs.contains("待清洗(1)") && tabs.contains("已完成(1)"));

        row(allList(list), "XC202612010001");
        WashCarOrderActivity order = next(list, WashCarOrderActivity.class);
        ((EditText) order.findViewById(R.id.et_remark)).setText("打蜡");
        order.findViewById(R.id.bt_save).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("打蜡", toClean.get("remark").getAsString());

        ViewGroup bar = order.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        click(dialog().getWindow().getDecorView(), "确定");
        assertNull(server.store.get("washOrders", toClean.get("id").getAsLong()));
        assertTrue(order.isFinishing());
        shadowOf(list).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        idle();
        assertFalse(texts(list.getWindow().getDecorView()).contains("XC202612010001"));
        assertTrue(texts(list.findViewById(R.id.tab_layout)).contains("全部(2)"));
    }

    @Test
    public void completedOrderOpensItsSettledView() {
        order("XC202612020001", "已完成", "沪B44444");
        WashCarOrderListActivity list = openList();
        row(allList(list), "XC202612020001");
        WashCarCompleteActivity done = next(list, WashCarCompleteActivity.class);
        assertTrue(texts(done.getWindow().getDecorView()).contains("XC202612020001"));
    }
}
