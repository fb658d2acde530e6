/*
 * Drives the payment page of a repair bill that is awaiting payment. open goes from the bill
 * detail to that page, input edits an amount through its dialog, and settle confirms twice. Each
 * test first seeds prepaid funds or a member card into the fake store. It then checks the totals
 * the page derives from the 150 due, and what the server records. The bill object itself is
 * asserted after settling, so the tests expect the server to update that same stored object.
 */
package project.sirui.saas.ypgj.ui.settle;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarSettlementSuccessActivity;
import project.sirui.saas.ypgj.ui.workorder.RepairCase;
import project.sirui.saas.ypgj.ui.workorder.WorkOrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Receiving payment for a repair bill: accounts, discount, the customer's prepaid balance and card, part payment. */
public class ReceiveSettleTest extends RepairCase {

    /** A bill awaiting payment of 150 for its one item, opened on the payment page. */
    private static ReceiveSettleActivity open(JsonObject bill) {
        WorkOrderDetailActivity detail = detail(bill);
        detail.findViewById(R.id.bt_settlement).performClick();
        idle();
        // next returns the activity the detail page started, so the click and the idle must both
        // run before it.
        return next(detail, ReceiveSettleActivity.class);
    }

    private static JsonObject toPay(String plate) {
        // A bill in toFinancial with one completed item of 150 makes every total below start from
        // 150.
        JsonObject bill = bill(plate, "toFinancial");
        item(bill, "四轮定位", "150", "completed");
        return bill;
    }

    private static String text(ReceiveSettleActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the amount, types the value in the input dialog and confirms. */
    private static void input(android.view.View amount, String value) {
        amount.performClick();
        idle();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(value);
        d.findViewById(R.id.tv_right).performClick();
        idle();
    }

    private static void settle(ReceiveSettleActivity page) {
        page.findViewById(R.id.bt_confirm).performClick();
        idle();
        // The confirm button only opens a dialog, and settling goes through once that dialog's
        // confirm text is clicked.
        click(dialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void payInFull() {
        JsonObject bill = toPay("川A80001");
        ReceiveSettleActivity page = open(bill);
        assertEquals("150.00", text(page, R.id.tv_total_prepaid));
        page.findViewById(R.id.iv_add_account).performClick();
        idle();
        androidx.recyclerview.widget.RecyclerView accounts = page.findViewById(R.id.recycler_view_account);
        assertEquals(2, accounts.getAdapter().getItemCount());
        // Confirming while the added row is still zero does not settle. The page drops that row
        // with a toast and leaves one account, so settle is called afterwards.
        page.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertEquals("已自动去除账户金额为0的无效账户", ShadowToast.getTextOfLatestToast());
        assertEquals(1, accounts.getAdapter().getItemCount());
        settle(page);
        WashCarSettlementSuccessActivity done = next(page, WashCarSettlementSuccessActivity.class);
        assertEquals("WX", done.getIntent().getStringExtra("intent_bill_type"));
        assertEquals("completed", bill.get("status").getAsString());
        assertTrue(bill.getAsJsonObject("flags").get("customerPaied").getAsBoolean());
        JsonObject record = server.store.first("settlements", "billId", bill.get("id").getAsLong());
        assertEquals("150.00", record.get("paidAmount").getAsString());
        // The single payment detail went to the account row that remained.
        assertEquals(351, record.getAsJsonArray("details").get(0).getAsJsonObject().get("fundAccountId").getAsLong());
    }

    @Test
    public void discountPrepaidAndPartPayment() {
        JsonObject bill = toPay("川A80002");
        server.store.create("prevFunds", json("{cooperatorId:" + bill.get("cooperatorId") + ",billType:'YS',amount:'50.00'}"));
        ReceiveSettleActivity page = open(bill);
        ((android.widget.CompoundButton) page.findViewById(R.id.cb_use_prepaid)).performClick();
        idle();
        assertEquals("50.00", text(page, R.id.tv_prepaid_amount));
        assertEquals("100.00", text(page, R.id.tv_total_prepaid));
        // Typing 80 is capped at the 50 the customer holds, so the field still reads 50.00.
        input(page.findViewById(R.id.tv_prepaid_amount), "80");
        assertEquals("50.00", text(page, R.id.tv_prepaid_amount));
        // A 20 discount brings the total to collect to 150 − 50 − 20 = 80.
        input(page.findViewById(R.id.tv_discount_amount), "20");
        assertEquals("80.00", text(page, R.id.tv_total_prepaid));
        // Paying 30 into the first account leaves 80 − 30 = 50 unsettled. The bill keeps that 50
        // after settling, with its paid flag false.
        input(page.findViewById(R.id.recycler_view_account).findViewById(R.id.tv_amount), "30");
        assertEquals("50.00", text(page, R.id.tv_unsettled_amount));
        settle(page);
        next(page, WashCarSettlementSuccessActivity.class);
        assertEquals("completed", bill.get("status").getAsString());
        assertFalse(bill.getAsJsonObject("flags").get("customerPaied").getAsBoolean());
        assertEquals("50.00", bill.get("unsettledAmount").getAsString());
        // The customer's prepaid funds now sum to zero, so the whole 50 was consumed.
        double left = server.store.find("prevFunds", f -> f.get("cooperatorId").equals(bill.get("cooperatorId")))
                .stream().mapToDouble(f -> f.get("amount").getAsDouble()).sum();
        assertEquals(0, left, 0.001);
    }

    @Test
    public void onAccountShowsNoAccountOrAmountRows() {
        JsonObject bill = toPay("川A80004");
        ReceiveSettleActivity page = open(bill);
        page.findViewById(R.id.cll_payment_method).performClick();
        idle();
        // Choosing the on-account method hides the account, prepaid and total rows, and settling
        // then leaves the bill unpaid.
        row(dialog().findViewById(R.id.recycler_view), "挂账");
        java.util.List<String> shown = texts(page.getWindow().getDecorView());
        assertFalse(shown.toString(), shown.contains("收款账户") || shown.contains("使用预收") || shown.contains("合计收款"));
        settle(page);
        next(page, WashCarSettlementSuccessActivity.class);
        assertFalse(bill.getAsJsonObject("flags").get("customerPaied").getAsBoolean());
    }

    @Test
    public void cardPaysUpToItsBalance() {
        JsonObject bill = toPay("川A80003");
        JsonObject card = server.store.create("memberCards", json("{cooperatorId:" + bill.get("cooperatorId")
                + ",name:'畅修卡',balance:'40.00',itemDiscount:'1',partDiscount:'1',setDiscount:'1'}"));
        ReceiveSettleActivity page = open(bill);
        page.findViewById(R.id.cll_card_settle).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "畅修卡（余额：40.00）");
        assertEquals("40.00", text(page, R.id.tv_card_settle));
        // Asking 100 from the card is capped at its 40 balance. That leaves 150 − 40 = 110 to
        // collect, and settling empties the card.
        input(page.findViewById(R.id.tv_card_settle), "100");
        assertEquals("40.00", text(page, R.id.tv_card_settle));
        assertEquals("110.00", text(page, R.id.tv_total_prepaid));
        settle(page);
        next(page, WashCarSettlementSuccessActivity.class);
        assertEquals("0.00", card.get("balance").getAsString());
    }
}
