/*
 * Drives the stock module through its real screens against the test server, by clicks and typed
 * text. Each test logs in, opens the module and reaches the stock list, a part's detail or the
 * stock-take bills through the helpers. Every step waits on the main looper with idle, so the next
 * screen or dialog exists before it is read. The assertions check both what the screens show and
 * what server.store holds afterwards. Tests that change a staff's perms reset them in a finally
 * block, so the change does not outlast a failed assertion.
 */
package project.sirui.saas.ypgj.ui.warehouse;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.query.QueryFragment;
import project.sirui.saas.ypgj.ui.query.activity.PartPictureActivity;
import project.sirui.saas.ypgj.ui.query.activity.SearchActivity;
import project.sirui.saas.ypgj.ui.query.adapter.PartDetailPictureAdapter;
import project.sirui.saas.ypgj.ui.warehouse.querypart.activity.EditInventoryActivity;
import project.sirui.saas.ypgj.ui.warehouse.querypart.activity.InventoryRecordActivity;
import project.sirui.saas.ypgj.ui.warehouse.querypart.activity.PartDetailStockTakeActivity;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.StockTakeListFragment;
import project.sirui.saas.ypgj.ui.warehouse.stocktakelist.activity.StockTakeDetailActivity;
import project.sirui.saas.ypgj.utils.TimeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 库存查询: the stock list, a part's stock detail with stock edit, records and pictures; the stock-take bills. */
@Config(qualifiers = "w400dp-h2000dp")
public class WarehouseTest extends AppTestCase {

    /**
     * Opens the module by its label on the main screen and continues on the WarehouseActivity that
     * it starts.
     */
    private static WarehouseActivity open(MainActivity main) {
        module(main, "库存查询");
        return next(main, WarehouseActivity.class);
    }

    /**
     * The stock list is the QueryFragment page; callers fetch it again after each search or filter
     * instead of keeping old rows.
     */
    private static View stockPage(WarehouseActivity w) {
        return page(w, QueryFragment.class).getView();
    }

    /** Searches the stock list through the search screen: picks the suggestion with this text, or searches what was typed. */
    private static void search(WarehouseActivity w, String typed, String suggestion) {
        stockPage(w).findViewById(R.id.ll_search).performClick();
        idle();
        SearchActivity s = next(w, SearchActivity.class);
        ((EditText) s.findViewById(R.id.et_search_content)).setText(typed);
        // Moves the main looper clock on by 400 ms, so that work the typing posted with a delay
        // has run before the result rows are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A null suggestion submits the typed text as it is; an empty text with null is how the
        // list is brought back to everything.
        if (suggestion == null) {
            s.findViewById(R.id.tv_search).performClick();
        } else {
            row(s.findViewById(R.id.recycler_view), suggestion);
        }
        // Going back to the warehouse screen applies the chosen query to the stock list.
        back(s, w);
    }

    private static PartDetailStockTakeActivity detail(WarehouseActivity w, String part) {
        row(stockPage(w).findViewById(R.id.recycler_view), part, R.id.ll_item);
        return next(w, PartDetailStockTakeActivity.class);
    }

    /** Keys the text into the field as a user does (focused, typed rather than set by the program). */
    private static void type(EditText field, String text) {
        // The field takes focus first so its listeners see a user edit; replacing the range 0 to
        // length overwrites any text already there.
        field.requestFocus();
        field.getText().replace(0, field.length(), text);
        idle();
    }

    @Test
    public void searchAndFilterTheStockList() {
        WarehouseActivity w = open(login());
        assertTrue(texts(stockPage(w)).containsAll(Arrays.asList("机油滤清器", "前刹车片", "空气滤清器", "动态数: 8")));
        // Typing 滤清 matches two parts; picking the 空气滤清器 suggestion must narrow the list to that
        // one part.
        search(w, "滤清", "空气滤清器");
        List<String> shown = texts(stockPage(w));
        assertTrue(shown.toString(), shown.contains("空气滤清器") && !shown.contains("机油滤清器"));
        search(w, "没有这个配件", null);
        assertTrue(texts(stockPage(w)).contains("暂无数据"));

        // An empty search restores the full list before the filter is tried, because the previous
        // search left the list empty.
        search(w, "", null);
        stockPage(w).findViewById(R.id.ll_filter).performClick();
        idle();
        Dialog filter = dialog();
        // Each chosen option raises the count on the confirm button, here 确认(1); with the brand 博世
        // the list keeps 火花塞 and drops 机油滤清器.
        click(filter.getWindow().getDecorView(), "博世");
        click(filter.getWindow().getDecorView(), "确认(1)");
        shown = texts(stockPage(w));
        assertTrue(shown.toString(), shown.contains("火花塞") && !shown.contains("机油滤清器"));

        // a retail price range lists only the parts with stock in it
        stockPage(w).findViewById(R.id.ll_filter).performClick();
        idle();
        filter = dialog();
        // Reset clears the brand chosen above, which is why the button now reads 确认(0) and only
        // the price range applies.
        filter.findViewById(R.id.bt_reset).performClick();
        idle();
        type(filter.findViewById(R.id.et_min_price), "60");
        type(filter.findViewById(R.id.et_max_price), "100");
        click(filter.getWindow().getDecorView(), "确认(0)");
        shown = texts(stockPage(w));
        // Worked example: 机油滤清器 has a retail price of 45, as its more dialog shows, so it falls
        // below the 60 to 100 range and is left out; 空气滤清器 stays.
        assertTrue(shown.toString(), shown.contains("空气滤清器") && !shown.contains("火花塞") && !shown.contains("机油滤清器"));
    }

    @Test
    public void editedStockIsStoredShownAndRecorded() {
        WarehouseActivity w = open(login());
        PartDetailStockTakeActivity d = detail(w, "机油滤清器");
        RecyclerView stocks = d.findViewById(R.id.recycler_view);
        d.findViewById(R.id.tv_more).performClick();
        idle();
        // The more dialog lists extra part fields such as the English name and the retail price;
        // it is dismissed before the stock rows are used.
        assertTrue(texts(dialog().getWindow().getDecorView()).containsAll(Arrays.asList("英文名称", "Oil filter", "零售价", "45")));
        dialog().dismiss();
        row(stocks, "A-01-01", R.id.tv_stock_take);
        EditInventoryActivity edit = next(d, EditInventoryActivity.class);
        ((EditText) edit.findViewById(R.id.et_qty)).setText("18");
        type(edit.findViewById(R.id.acl_position).findViewById(R.id.acet_content), "A-09-09");
        edit.findViewById(R.id.bt_edit_complete).performClick();
        idle();
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // The edit must reach the server: stock 501, the A-01-01 row, holds 18 and points through
        // positionId to a position record named A-09-09.
        JsonObject stock = server.store.get("stocks", 501);
        assertEquals("18", stock.get("qty").getAsString());
        assertEquals("A-09-09", server.store.get("positions", stock.get("positionId").getAsLong()).get("name").getAsString());
        // the detail reloads on the edit's event
        assertTrue(texts(stocks).containsAll(Arrays.asList("A-09-09", "18")));

        click(d.getWindow().getDecorView(), "查看盘点记录");
        InventoryRecordActivity records = next(d, InventoryRecordActivity.class);
        List<String> shown = texts(records.findViewById(R.id.recycler_view));
        // The record shows the book count, the counted value and their difference: 18 − 20 = −2,
        // shown alone and as 盈亏数：-2.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("主仓库", "A-09-09", "20", "18", "-2", "盈亏数：-2")));
        // Takes the first text shaped like a full timestamp; the next line requires it to be
        // within 60 000 ms of now, which ties the record to this edit.
        String at = shown.stream().filter(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")).findFirst().orElse("");
        assertTrue(shown.toString(), Math.abs(System.currentTimeMillis() - TimeUtils.string2Millis(at)) < 60_000);
    }

    /** Filters the stock-take bills by bill number through the title bar's filter panel. */
    private static void filterBills(WarehouseActivity w, String billNo) {
        ViewGroup bar = w.findViewById(R.id.title_bar);
        // The last child of the title bar is the control that opens the bill filter panel.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        View panel = dialog().getWindow().getDecorView();
        ((EditText) panel.findViewById(R.id.et_code)).setText(billNo);
        panel.findViewById(R.id.bt_confirm).performClick();
        idle();
    }

    @Test
    public void stockTakeBillsFilterAndDetail() {
        // Seeds a bill whose date is today, with book 12, real 10, loss −2 and loss amount −84;
        // the detail row below links to it through takingId, so the bill must be created first.
        JsonObject bill = server.store.create("stocktakings", JsonParser.parseString("{billNo:'PD-T-7',billDate:'"
                + TimeUtils.getCurrentDate() + "',status:4,partId:403,stockId:504,warehouseId:301,bookQty:'12',realQty:'10',"
                + "profitLossQty:'-2',profitLossTaxedAmount:'-84',remark:'月末盘点'}").getAsJsonObject());
        server.store.create("stocktakingDetails", JsonParser.parseString("{takingId:" + bill.get("id") + ",partId:403,"
                + "warehouseId:301,positionId:311,property:'正常件',profitLossQty:'-2',profitLossTaxedAmount:'-84'}").getAsJsonObject());
        WarehouseActivity w = open(login());
        ((TabLayout) w.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        idle();
        View bills = page(w, StockTakeListFragment.class).getView();
        // A number that no bill has must empty the list before the matching number is tried, which
        // proves the filter is applied.
        filterBills(w, "PD-NONE");
        assertTrue(texts(bills).contains("暂无数据"));
        filterBills(w, "PD-T-7");
        assertEquals(Arrays.asList("PD-T-7", "· 完成", TimeUtils.getCurrentDate(), "账面数：12", "盈亏数：-2"),
                texts(bills.findViewById(R.id.recycler_view)));

        row(bills.findViewById(R.id.recycler_view), "PD-T-7");
        StockTakeDetailActivity detail = next(w, StockTakeDetailActivity.class);
        // The detail joins part 403 and position 311, so the part code, the part name and A-01-01
        // appear beside the bill's remark and amounts.
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("PD-T-7", "月末盘点", "· 完成",
                "C2518", "空气滤清器", "-2", "-84", "主仓库", "A-01-01")));
    }

    @Test
    public void pictureChosenFromTheGalleryIsUploadedAndShown() throws Exception {
        WarehouseActivity w = open(login());
        PartDetailStockTakeActivity d = detail(w, "前刹车片");
        d.findViewById(R.id.iv_add_image).performClick();
        idle();
        PartPictureActivity pictures = next(d, PartPictureActivity.class);
        // Storage permissions are granted after the picture screen opens; 50 ms of looper time
        // then lets its start-up finish before the grid is tapped.
        shadowOf(pictures.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ((RecyclerView) pictures.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "从相册选择");
        // Choosing the gallery must start an ACTION_PICK intent, which the test answers itself
        // with receiveResult.
        Intent pick = shadowOf(pictures).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real 60 by 40 PNG to the cache dir, so the cropper and the upload have actual
        // image bytes to work on.
        File image = new File(pictures.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        // Going back from UCropActivity returns its result to the picture screen, after which part
        // 402 must hold exactly one uploaded URL.
        back(next(pictures, UCropActivity.class), pictures);

        JsonArray urls = server.store.get("parts", 402).getAsJsonArray("imageUrls");
        assertEquals(1, urls.size());
        try (okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(urls.get(0).getAsString()).build()).execute()) {
            // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 read
            // as ISO-8859-1 show that the fetched file is the uploaded image.
            assertEquals("PNG", new String(file.body().bytes(), 1, 3, "ISO-8859-1"));
        }
        pictures.onBackPressed();
        idle();
        back(pictures, d);
        // The detail's own grid, the RecyclerView beside the add button, must list that same
        // single URL after returning.
        RecyclerView grid = ((View) d.findViewById(R.id.iv_add_image).getParent()).findViewById(R.id.recycler_view);
        assertEquals(Collections.singletonList(urls.get(0).getAsString()),
                ((PartDetailPictureAdapter) grid.getAdapter()).getRealImageData());
    }

    /** Staff 2 may only look up stock: no stock-take list, records, stock edit or pictures. */
    @Test
    public void staffWithoutStockTakePermissionsOnlyLooksUp() {
        JsonObject tech = server.store.get("staffs", 2);
        JsonArray perms = new JsonArray();
        perms.add("storage.stockSearch.read");
        tech.add("perms", perms);
        try {
            WarehouseActivity w = open(loginAs("13800000002"));
            // With only the read perm there is one tab, the stock list; the stock-take tab is
            // gone.
            assertEquals(1, ((TabLayout) w.findViewById(R.id.tab_layout)).getTabCount());
            PartDetailStockTakeActivity d = detail(w, "机油滤清器");
            assertFalse(texts(d.getWindow().getDecorView()).contains("查看盘点记录"));
            assertEquals(View.GONE, d.findViewById(R.id.iv_add_image).getVisibility());
            // The stock-take button is INVISIBLE, while the add-picture button is GONE.
            assertEquals(View.INVISIBLE, d.findViewById(R.id.tv_stock_take).getVisibility());
        } finally {
            tech.add("perms", new JsonArray());
        }
    }

    /** Without position management a typed new position is refused; a listed one is picked from the suggestions. */
    @Test
    public void staffWithoutPositionManagementPicksAListedPosition() {
        JsonObject tech = server.store.get("staffs", 2);
        // These perms allow the stock edit but leave out position management.
        tech.add("perms", JsonParser.parseString("['storage.stockSearch.read','storage.stockSearch.update',"
                + "'storage.stockmoving.create','storage.partStocktaking.stocktaking.create']"));
        try {
            PartDetailStockTakeActivity d = detail(open(loginAs("13800000002")), "前刹车片");
            row(d.findViewById(R.id.recycler_view), "A-01-02", R.id.tv_stock_take);
            EditInventoryActivity edit = next(d, EditInventoryActivity.class);
            EditText position = edit.findViewById(R.id.acl_position).findViewById(R.id.acet_content);
            // Clearing first removes the row's current position, so only the typed name is in the
            // field.
            type(position, "");
            type(position, "Z-99");
            edit.findViewById(R.id.bt_edit_complete).performClick();
            idle();
            // A name that is not among the listed positions is refused with a toast, and no
            // position of that name is created.
            assertEquals("请选择货位", ShadowToast.getTextOfLatestToast());
            assertNull(server.store.first("positions", "name", "Z-99"));

            type(position, "A-01");
            // Typing the prefix opens a suggestion popup, and the latest popup window is the one
            // that is read.
            PopupWindow suggestions = shadowOf(edit.getApplication()).getLatestPopupWindow();
            row(suggestions.getContentView().findViewById(R.id.recycler_view), "A-01-01");
            edit.findViewById(R.id.bt_edit_complete).performClick();
            idle();
            assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
            // Picking A-01-01 links stock 503 to position 311, the id of that listed position.
            assertEquals(311, server.store.get("stocks", 503).get("positionId").getAsLong());
        } finally {
            tech.add("perms", new JsonArray());
        }
    }
}
