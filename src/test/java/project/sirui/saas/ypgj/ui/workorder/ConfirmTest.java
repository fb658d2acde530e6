/*
 * Walks a repair bill through customer confirmation. confirm goes from the detail to the cost
 * editor, sets a discount and saves into the confirmation page. sign then draws a stroke on the
 * signature pad. The bill and item come from RepairCase helpers, and each test rereads the same
 * bill object to see the stored amounts and status. An offer moves from recepting to repairing,
 * and a settlement moves from toFinancialConfirm to toFinancial.
 */
package project.sirui.saas.ypgj.ui.workorder;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.workorder.activity.EditCostDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderDetailConfirmActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer confirms the offer and the settlement: costs with a discount, the signature, the push to the owner. */
public class ConfirmTest extends RepairCase {

    /** 去报价/去结算 → 保存并预览 → the confirmation page. */
    private static WorkOrderDetailConfirmActivity confirm(WorkOrderDetailActivity detail, int button, String discount) {
        // button picks the path, R.id.bt_go_offer or R.id.bt_go_settle; an empty discount leaves
        // the due amount equal to the item total, 150.00 in settlementSigned.
        detail.findViewById(button).performClick();
        idle();
        EditCostDetailActivity cost = next(detail, EditCostDetailActivity.class);
        ((EditText) cost.findViewById(R.id.et_discount_amount)).setText(discount);
        cost.findViewById(R.id.bt_save_and_go).performClick();
        idle();
        return next(cost, WorkOrderDetailConfirmActivity.class);
    }

    /** Signs with a stroke across the pad and confirms the signature. */
    private static void sign(WorkOrderDetailConfirmActivity page) {
        page.findViewById(R.id.bt_sign).performClick();
        idle();
        Dialog pad = dialog();
        View view = pad.findViewById(R.id.sign_view);
        // Down, move and up make one stroke from (10,10) to (60,40), so the pad has a drawing to
        // confirm.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        pad.findViewById(R.id.bt_confirm).performClick();
        idle();
    }

    @Test
    public void offerWithDiscountSignedAndPushed() {
        JsonObject bill = bill("鲁A70001", "recepting");
        item(bill, "更换刹车片", "100", "toDispatch");
        WorkOrderDetailConfirmActivity page = confirm(detail(bill), R.id.bt_go_offer, "10");
        // Worked example: an item of 100 with a discount of 10 gives discountAmount 10.00 and
        // dueAmount 100 − 10 = 90.00.
        assertEquals("10.00", bill.get("discountAmount").getAsString());
        assertEquals("90.00", bill.get("dueAmount").getAsString());

        android.view.ViewGroup bar = page.findViewById(R.id.title_bar);
        // Submitting and confirming pushes the offer to the owner, after which the bill carries
        // offerPushedAt.
        click(bar, "提交");
        click(dialog().getWindow().getDecorView(), "确认");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bill.has("offerPushedAt"));

        sign(page);
        page.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        assertEquals("repairing", bill.get("status").getAsString());
        assertTrue(bill.getAsJsonObject("flags").get("customerOfferConfirmed").getAsBoolean());
        // The stored signature is a string of more than 100 characters, so actual drawing data was
        // saved.
        assertTrue(bill.get("offerSignPic").getAsString().length() > 100);
    }

    @Test
    public void settlementSigned() {
        JsonObject bill = bill("鲁A70002", "toFinancialConfirm");
        item(bill, "四轮定位", "150", "completed");
        WorkOrderDetailConfirmActivity page = confirm(detail(bill), R.id.bt_go_settle, "");
        sign(page);
        page.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        assertEquals("toFinancial", bill.get("status").getAsString());
        assertEquals("150.00", bill.get("dueAmount").getAsString());
    }

    @Test
    public void settlementFeeRowShowsDueAmount() {
        JsonObject bill = bill("鲁A70003", "toFinancialConfirm");
        item(bill, "四轮定位", "150", "completed");
        // An insurance fee of 50 with a due amount of 0.00; totalAmount becomes 150 + 50 = 200.00.
        server.store.create("repairBillExtraFees", json("{billId:" + bill.get("id") + ",companyId:1,"
                + "name:'拖车费',unit:'次',price:'50',qty:'1',feeProperty:'insurance',discountRate:'1',amount:'50.00',"
                + "dueAmount:'0.00',chargeMan:0,remark:'',flags:{}}"));
        bill.addProperty("totalAmount", "200.00");
        WorkOrderDetailConfirmActivity page = confirm(detail(bill), R.id.bt_go_settle, "");
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.recycler_view);
        // Scrolls to the last row so that the fee rows at the end are bound before they are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // Both the fee group and the fee row show the due amount ¥0.00, not the fee amount of 50.
        assertEquals(Arrays.asList("其它费用", "¥0.00"), texts(rowWith(list, "其它费用")));
        assertEquals(Arrays.asList("¥0.00", "拖车费", "x 1/次"), texts(rowWith(list, "拖车费")));
    }
}
