/*
 * Prints a purchase bill through the remote print flow and checks the task the server receives. It
 * stores a second template for the bill type, opens a bill through PurchaseOrderTest.openBill, and
 * goes from the detail screen's title bar menu to PrintOrderActivity. There it switches template,
 * sets the first sort slot, picks one printer and prints. The newest printTasks and userTemplates
 * records then hold the printer, bill link, sort and template the screen sent.
 */
package project.sirui.saas.ypgj.ui.print;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.purchase.PurchaseOrderTest;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Printing a bill remotely: the bill type's templates and their sort, the usable printers, the task. */
@Config(qualifiers = "w400dp-h2000dp")
public class PrintOrderTest extends AppTestCase {

    @Test
    public void printPurchaseBillOnAChosenPrinter() {
        // Stores a template for the orderArrival type with two sort fields and isDefault false, so
        // the standard template stays selected until this one is picked.
        JsonObject brief = server.store.create("printTemplates", JsonParser.parseString("{type:'orderArrival',"
                + "name:'采购到货单(简洁)',isDefault:false,sorts:[{key:'code',name:'配件编码'},{key:'qty',name:'数量'}]}").getAsJsonObject());
        PartListActivity parts = PurchaseOrderTest.openBill(login(), "打印供应商");
        JsonObject bill = server.store.first("purchaseBills", "cooperatorName", "打印供应商");
        parts.findViewById(R.id.bt_right).performClick();
        idle();
        PurchaseOrderDetailActivity detail = next(parts, PurchaseOrderDetailActivity.class);
        ViewGroup bar = detail.findViewById(R.id.title_bar);
        // The last child of the title bar opens a menu dialog whose rows are tapped by their text.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "打印单据");
        PrintOrderActivity print = next(detail, PrintOrderActivity.class);
        assertEquals("采购到货单(标准)", ((TextView) print.findViewById(R.id.tv_print_template)).getText().toString());
        // another template of the bill type, with its own sort fields
        print.findViewById(R.id.tv_print_template).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "采购到货单(简洁)");
        assertEquals("采购到货单(简洁)", ((TextView) print.findViewById(R.id.tv_print_template)).getText().toString());
        // the first sort slot: ascending, by one of the template's fields
        print.findViewById(R.id.tv_sort).performClick();
        idle();
        androidx.recyclerview.widget.RecyclerView slots = print.findViewById(R.id.recycler_view_sort);
        // Ascending is set on the slot first; picking the field below completes it.
        slots.getChildAt(0).findViewById(R.id.tv_sort_asc).performClick();
        idle();
        slots.getChildAt(0).findViewById(R.id.cll_sort_type).performClick();
        idle();
        List<String> fields = texts(dialog().findViewById(R.id.recycler_view));
        // The field dialog lists exactly the picked template's sort fields, in their stored order.
        assertEquals("[配件编码, 数量]", fields.toString());
        row(dialog().findViewById(R.id.recycler_view), "数量");
        // The summary joins the chosen field name with its direction.
        assertEquals("数量升序", ((TextView) print.findViewById(R.id.tv_sort)).getText().toString());

        print.findViewById(R.id.bt_print).performClick();
        idle();
        // Printing before a printer is chosen is refused with a toast.
        assertEquals("请选择打印机", ShadowToast.getTextOfLatestToast());
        print.findViewById(R.id.tv_remote_print).performClick();
        idle();
        List<String> printers = texts(dialog().findViewById(R.id.recycler_view));
        // Only usable printers are offered; the other stored printer is left out.
        assertTrue(printers.toString(), printers.contains("仓库打印机") && !printers.contains("旧打印机"));
        ViewGroup remote = dialog().findViewById(R.id.recycler_view);
        // The value fill reports for the printer's row is taken before the tap and must differ
        // after it, so picking changes how the row is drawn.
        int unpicked = fill(rowWith(remote, "仓库打印机").findViewById(R.id.ll_item));
        row(dialog().findViewById(R.id.recycler_view), "仓库打印机");
        assertNotEquals(unpicked, fill(rowWith(remote, "仓库打印机").findViewById(R.id.ll_item)));
        dialog().findViewById(R.id.bt_confirm).performClick();
        idle();
        print.findViewById(R.id.bt_print).performClick();
        idle();
        assertEquals("打印指令已发送...", ShadowToast.getTextOfLatestToast());
        // Takes the newest print task, the one this print created.
        JsonObject task = server.store.all("printTasks").get(server.store.all("printTasks").size() - 1);
        // Only the chosen printer's id is sent.
        assertEquals("[802]", task.get("printerIds").toString());
        assertEquals("CG", task.get("printType").getAsString());
        String content = task.get("content").getAsString();
        // The content links to the bill's receive page by its id and names the stored template
        // data by its key.
        assertTrue(content, content.contains("/autoLogin/Purchase/Receive/" + bill.get("id").getAsLong()));
        String key = server.store.all("userTemplates").get(server.store.all("userTemplates").size() - 1).get("key").getAsString();
        assertTrue(content, content.contains("dataKey=" + key));
        // Printing also counts the print on the bill, its first one here.
        assertEquals(1, bill.get("printCount").getAsInt());
        JsonObject tmp = server.store.all("userTemplates").get(server.store.all("userTemplates").size() - 1).getAsJsonObject("data");
        // The stored data holds the sort as field-direction and the id of the picked template.
        assertEquals("qty-asc", tmp.get("sortParam").getAsString());
        assertEquals(brief.get("id").getAsLong(), tmp.get("temIdParam").getAsLong());
    }
}
