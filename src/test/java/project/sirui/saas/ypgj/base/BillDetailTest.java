/*
 * Drives the purchase-order detail screen against the app's server. bill() creates a supplier and
 * posts a three-line draft bill over HTTP with the signed-in session cookie. detail() walks from
 * the main screen through the list to that bill, and lines() reads back which parts the bill still
 * holds. The first test taps rows by their text; the second changes staff 2's permissions between
 * two visits.
 */
package project.sirui.saas.ypgj.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderDetailActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderListActivity;
import project.sirui.saas.ypgj.ui.purchase.dfragment.PurchaseOrderDFragment;
import project.sirui.saas.ypgj.ui.purchase.fragment.PurchaseOrderListFragment;
import project.sirui.saas.ypgj.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A purchase bill's detail, its lines listed below a header: row clicks reach their own line (BaseAdapter's data
 * positions), and what may be done follows the bill's "belongs" (PermsTreeUtils' ownership filter).
 */
@Config(qualifiers = "w400dp-h2000dp")
public class BillDetailTest extends AppTestCase {
    /**
     * Shared by every bill() call so each supplier gets its own name and number, e.g. the first
     * call makes SB1 and the second SB2.
     */
    private static int seq;

    /** A draft purchase bill of a new supplier with three lines, made as the signed-in user; answers its number. */
    private static String bill() throws Exception {
        long supplier = server.store.create("cooperators", JsonParser.parseString("{name:'供应商" + ++seq
                + "',number:'SB" + seq + "',companyIds:[1],flags:{isSupplier:true},area:{ids:[],names:[]}}")
                .getAsJsonObject()).get("id").getAsLong();
        // Assumes a login has already stored cookies; with none stored, get(0) throws.
        Cookie session = SPUtils.getList("cookies", Cookie.class).get(0);
        Request request = new Request.Builder().url(server.url() + "/api/purchases/arrival/direct-create")
                .header("Cookie", session.name() + "=" + session.value())
                .post(RequestBody.create(MediaType.get("application/json"), "{header:{cooperatorId:" + supplier
                        + "},details:[{partId:401,qty:1,taxedPrice:'28'},{partId:402,qty:2,taxedPrice:'60'},"
                        + "{partId:403,qty:3,taxedPrice:'35'}]}")).build();
        // try-with-resources closes the response. The new bill's id comes from data.header.id in
        // the reply, and its bill number is then read from the store.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            long id = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("header").get("id").getAsLong();
            return server.store.get("purchaseBills", id).get("billNo").getAsString();
        }
    }

    /**
     * Opens the purchase-order list module, taps the row showing billNo in the list fragment, and
     * returns the detail screen that tap started.
     */
    private static PurchaseOrderDetailActivity detail(MainActivity main, String billNo) {
        module(main, "采购单列表");
        PurchaseOrderListActivity list = next(main, PurchaseOrderListActivity.class);
        row(page(list, PurchaseOrderListFragment.class).getView().findViewById(R.id.recycler_view), billNo);
        return next(list, PurchaseOrderDetailActivity.class);
    }

    private static List<Long> lines(String billNo) {
        long id = server.store.first("purchaseBills", "billNo", billNo).get("id").getAsLong();
        List<Long> parts = new ArrayList<>();
        // Keeps the partId of every stored detail whose billId matches, in the store's order; for
        // a fresh bill this starts as [401, 402, 403].
        for (JsonObject line : server.store.find("purchaseDetails", x -> x.get("billId").getAsLong() == id)) {
            parts.add(line.get("partId").getAsLong());
        }
        return parts;
    }

    @Test
    public void rowClicksBelowTheHeaderReachTheirOwnLine() throws Exception {
        MainActivity main = login();
        String billNo = bill();
        PurchaseOrderDetailActivity detail = detail(main, billNo);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        row(rows, "空气滤清器");
        assertTrue(texts(page(detail, PurchaseOrderDFragment.class).getView()).contains("空气滤清器"));
        page(detail, PurchaseOrderDFragment.class).dismiss();
        idle();
        // Passing R.id.iv_delete taps that icon inside the matching row instead of the row itself.
        row(rows, "机油滤清器", R.id.iv_delete);
        View dialog = dialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("确认要删除该条单据明细？"));
        click(dialog, "确定");
        // Only 402 and 403 remain, so the delete removed part 401, the line shown by the tapped
        // row.
        assertEquals(java.util.Arrays.asList(402L, 403L), lines(billNo));
    }

    /** Staff 2's own bill ("self"): holding purchases of others lets it read the bill, not change it. */
    @Test
    public void ownershipOfTheBillDecidesWhichPermissionsCount() throws Exception {
        JsonObject staff = server.store.get("staffs", 2);
        try {
            staff.add("perms", JsonParser.parseString("['purchases.arrivals.others']"));
            // Signing in as staff 2 means the following bill() call creates the bill under that
            // user's session.
            MainActivity main = loginAs("13800000002");
            String billNo = bill();
            assertFalse(detail(main, billNo).findViewById(R.id.bt_keep_add).isEnabled());
            // the main screen fetches the user's permissions anew when it starts
            staff.add("perms", JsonParser.parseString("['purchases.arrivals.self']"));
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            assertTrue(detail(main, billNo).findViewById(R.id.bt_keep_add).isEnabled());
        } finally {
            // Restores an empty permission list even when an assert fails, since the staff record
            // stays in the shared store for later tests.
            staff.add("perms", new JsonArray());
        }
    }
}
