/*
 * Exercises the stock lookup screens reached from a main-screen module. checkPart opens the module
 * and returns its lookup screen, search types a keyword and returns the result list, and pick taps
 * an entry in the latest popup. The tests chain these with the screens each tap starts. They cover
 * the list's sort, price and brand filter, per-warehouse detail, replacements and history, rows
 * split by property, adding and editing an unknown part, and the three advanced-search tabs.
 */
package project.sirui.saas.ypgj.ui.checkpart;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.checkpart.activity.HistoryRecordActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartDetailActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.ReplacementListActivity;
import project.sirui.saas.ypgj.ui.checkpart.fragment.PreciseCheckFragment;
import project.sirui.saas.ypgj.ui.checkpart.fragment.StandardVehCheckFragment;
import project.sirui.saas.ypgj.ui.checkpart.fragment.VINCheckFragment;
import project.sirui.saas.ypgj.ui.partmanager.PartManagerTest;
import project.sirui.saas.ypgj.ui.partmanager.activity.PartAddEditActivity;
import project.sirui.saas.ypgj.widget.commonui.AutoCompleteLinearLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stock lookup from 销售开单: keyword search, the result list's sort, prices and filter, one part's stock by warehouse,
 * replacements and history; rows by the chosen mode; the advanced search; a part not found is added, then edited.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class CheckPartTest extends AppTestCase {

    /**
     * Signs in first, for tests that start straight at the lookup screen.
     */
    public static CheckPartActivity checkPart(String module) {
        return checkPart(login(), module);
    }

    /**
     * Takes a main screen that is already signed in, so callers that need it afterwards keep it
     * and avoid a second login.
     */
    public static CheckPartActivity checkPart(MainActivity main, String module) {
        module(main, module);
        return next(main, CheckPartActivity.class);
    }

    /**
     * Sets the keyword, taps search and returns the list screen that tap started.
     */
    public static PartListActivity search(CheckPartActivity check, String keyword) {
        ((EditText) check.findViewById(R.id.et_search_content)).setText(keyword);
        check.findViewById(R.id.tv_search).performClick();
        idle();
        return next(check, PartListActivity.class);
    }

    /** Taps the shown popup's entry with this text. */
    static void pick(String text) {
        // A popup is neither an activity nor a dialog, so the latest one is fetched from
        // Robolectric's application shadow; its content must hold a recycler_view.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(popup.getContentView().findViewById(R.id.recycler_view), text);
    }

    @Test
    public void lookUpSortFilterAndDetail() {
        // the oil filter's replacement
        server.store.create("parts", com.google.gson.JsonParser.parseString("{code:'15208-9E01A',name:'机油滤芯(副厂)',"
                + "brand:'马勒',isSale:true,isPurchase:true,imageUrls:[],replacementCodes:[],labels:[]}").getAsJsonObject());
        CheckPartActivity check = checkPart("销售开单");
        PartListActivity list = search(check, "滤清器");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        List<String> shown = texts(rows);
        // The keyword matches both filters by name but not the spark plug.
        assertTrue(shown.toString(), shown.contains("机油滤清器") && shown.contains("空气滤清器") && !shown.contains("火花塞"));

        list.findViewById(R.id.ll_sort_type).performClick();
        idle();
        pick("库存升序");
        shown = texts(rows);
        // After sorting by ascending stock, the air filter is listed before the oil filter.
        assertTrue(shown.toString(), shown.indexOf("空气滤清器") < shown.indexOf("机油滤清器"));

        list.findViewById(R.id.ll_price_type).performClick();
        idle();
        pick("批发价");
        // With the wholesale price chosen, ¥38 shows and ¥45 no longer does.
        assertTrue(texts(rows).toString(), texts(rows).contains("¥38") && !texts(rows).contains("¥45"));

        list.findViewById(R.id.ll_filter).performClick();
        idle();
        click(dialog().getWindow().getDecorView(), "曼牌");
        dialog().findViewById(R.id.bt_confirm).performClick();
        idle();
        shown = texts(rows);
        // Choosing that brand entry and confirming removes the oil filter and keeps the air
        // filter.
        assertFalse(shown.toString(), shown.contains("机油滤清器"));
        assertTrue(shown.contains("空气滤清器"));

        list.findViewById(R.id.ll_filter).performClick();
        idle();
        // Reset followed by confirm restores the unfiltered list before the oil-filter row is
        // tapped.
        dialog().findViewById(R.id.bt_reset).performClick();
        dialog().findViewById(R.id.bt_confirm).performClick();
        idle();
        row(rows, "机油滤清器");
        PartDetailActivity detail = next(list, PartDetailActivity.class);
        shown = texts(detail.findViewById(R.id.recycler_view));
        // The detail lists stock per warehouse, here in two warehouses.
        assertTrue(shown.toString(), shown.contains("主仓库") && shown.contains("二号仓"));

        detail.findViewById(R.id.tv_replacements).performClick();
        idle();
        shown = texts(next(detail, ReplacementListActivity.class).findViewById(R.id.recycler_view));
        // The replacement list shows the added part and not the part being viewed.
        assertTrue(shown.toString(), shown.contains("机油滤芯(副厂)") && !shown.contains("机油滤清器"));
        detail.findViewById(R.id.tv_history_records).performClick();
        idle();
        next(detail, HistoryRecordActivity.class);

        // the keyword is kept as a tag that searches again
        click(check.findViewById(R.id.flow_layout), "滤清器");
        assertTrue(texts(next(check, PartListActivity.class).findViewById(R.id.recycler_view)).contains("空气滤清器"));
    }

    @Test
    public void stockOfAnotherPropertyIsItsOwnRow() {
        // Two stock records for part 404 in the same warehouse and position, differing only in
        // property and quantity (3 and 2).
        for (String[] s : new String[][]{{"正常件", "3"}, {"原厂件", "2"}}) {
            server.store.create("stocks", com.google.gson.JsonParser.parseString("{partId:404,ownerCompanyId:1,warehouseId:301,"
                    + "positionId:311,property:'" + s[0] + "',batchNo:'',supplierId:0,qty:'" + s[1] + "',inStocktaking:false,"
                    + "salePrices:{retail:'25'},costPrices:{taxed:'12',untaxed:'10.62'}}").getAsJsonObject());
        }
        // the default mode is 按货主+性质查询
        RecyclerView rows = search(checkPart("销售开单"), "FR7DC+").findViewById(R.id.recycler_view);
        // Two adapter items instead of one show that stock is split by property. Each row carries
        // its own property and quantity, in the order created.
        assertEquals(texts(rows).toString(), 2, rows.getAdapter().getItemCount());
        assertTrue(texts(rows.getChildAt(0)).contains("正常件") && texts(rows.getChildAt(0)).contains("3"));
        assertTrue(texts(rows.getChildAt(1)).contains("原厂件") && texts(rows.getChildAt(1)).contains("2"));
    }

    @Test
    public void unknownPartIsAddedThenEditedFromItsDetail() {
        CheckPartActivity check = checkPart("销售开单");
        ((EditText) check.findViewById(R.id.et_search_content)).setText("GL-77");
        check.findViewById(R.id.tv_search).performClick();
        idle();
        // No part has this code, so the search screen shows its empty layout instead of opening a
        // list.
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_empty_layout).getVisibility());
        check.findViewById(R.id.bt_add_part).performClick();
        idle();
        PartAddEditActivity add = next(check, PartAddEditActivity.class);
        ((EditText) add.findViewById(R.id.et_part_code)).setText("GL-77");
        ((EditText) add.findViewById(R.id.et_part_name)).setText("玻璃水");
        // The store lookup by code confirms that the new part reached the server.
        PartManagerTest.save(add);
        assertEquals("玻璃水", server.store.first("parts", "code", "GL-77").get("name").getAsString());
        // back with the new part, the search runs for it
        back(add, check);
        PartListActivity list = next(check, PartListActivity.class);
        row(list.findViewById(R.id.recycler_view), "玻璃水");
        PartDetailActivity detail = next(list, PartDetailActivity.class);

        detail.findViewById(R.id.iv_features_through).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "编辑该配件");
        // the edit screen gets a copy of the part, as Android passes extras between screens
        Intent sent = shadowOf(detail).peekNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The read position must be rewound to 0 before createFromParcel reads the intent back.
        parcel.setDataPosition(0);
        // Writing the intent to a Parcel and reading it back replaces its extras with unparcelled
        // copies, so the edit screen cannot share objects with the detail screen.
        sent.replaceExtras(Intent.CREATOR.createFromParcel(parcel));
        PartAddEditActivity edit = next(detail, PartAddEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_part_name)).setText("玻璃清洗液");
        PartManagerTest.save(edit);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("玻璃清洗液", server.store.first("parts", "code", "GL-77").get("name").getAsString());
        back(edit, detail);
        // The detail shows the new name as soon as it is back, before any refresh.
        assertTrue(texts(detail.findViewById(R.id.recycler_view)).contains("玻璃清洗液"));
        // a pull-to-refresh keeps the edit
        pullToRefresh(detail.findViewById(R.id.refresh_layout));
        List<String> shown = texts(detail.findViewById(R.id.recycler_view));
        // The old name must also be gone, so the refreshed rows come from the updated record.
        assertTrue(shown.toString(), shown.contains("玻璃清洗液") && !shown.contains("玻璃水"));
    }

    @Test
    public void highLevelSearchByPreciseVinAndModel() {
        CheckPartActivity check = checkPart("销售开单");
        check.findViewById(R.id.ll_high_level_search).performClick();
        idle();
        View precise = page(check, PreciseCheckFragment.class).getView();
        ((EditText) precise.findViewById(R.id.et_part_code)).setText("15208-65F0E");
        precise.findViewById(R.id.tv_part_property).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "正常件");
        precise.findViewById(R.id.tv_warehouse_name).performClick();
        idle();
        row(dialog().findViewById(R.id.recycler_view), "二号仓");
        // Code, property and warehouse together narrow the query to a single row.
        precise.findViewById(R.id.bt_query).performClick();
        idle();
        RecyclerView rows = next(check, PartListActivity.class).findViewById(R.id.recycler_view);
        // only the 5 held at 二号仓, not the 20 at 主仓库
        assertEquals(1, rows.getAdapter().getItemCount());
        List<String> shown = texts(rows);
        // Checking that 25 is absent rules out a total across both warehouses (5 + 20).
        assertTrue(shown.toString(), shown.contains("机油滤清器") && shown.contains("5") && !shown.contains("25"));

        check.findViewById(R.id.ll_high_level_search).performClick();
        idle();
        View vin = page(check, VINCheckFragment.class).getView();
        ((EditText) vin.findViewById(R.id.et_vin)).setText("LSVAA4");
        vin.findViewById(R.id.tv_search).performClick();
        // The six-character input is refused with a toast. The 17-character one that follows is
        // decoded into brand and model.
        assertEquals("请输入正确的VIN码", ShadowToast.getTextOfLatestToast());
        ((EditText) vin.findViewById(R.id.et_vin)).setText("LSVAA41234567890X");
        vin.findViewById(R.id.tv_search).performClick();
        idle();
        assertEquals("大众", ((TextView) vin.findViewById(R.id.tv_brand)).getText().toString());
        assertEquals("帕萨特", ((TextView) vin.findViewById(R.id.tv_vehicle_code)).getText().toString());
        vin.findViewById(R.id.bt_query).performClick();
        idle();
        // No part fits the decoded model yet, so the query reports no data. Adding one whose
        // vehicle text names that model makes the same query list it, without the oil filter.
        assertEquals("没有查到相关数据", ShadowToast.getTextOfLatestToast());
        server.store.create("parts", com.google.gson.JsonParser.parseString("{code:'06L115562B',name:'帕萨特机滤',brand:'大众',"
                + "avaVehModel:'大众 帕萨特 2019 2.0T 7挡双离合',isSale:true,isPurchase:true,imageUrls:[],replacementCodes:[],"
                + "labels:[]}").getAsJsonObject());
        vin.findViewById(R.id.bt_query).performClick();
        idle();
        shown = texts(next(check, PartListActivity.class).findViewById(R.id.recycler_view));
        assertTrue(shown.toString(), shown.contains("帕萨特机滤") && !shown.contains("机油滤清器"));

        check.findViewById(R.id.ll_high_level_search).performClick();
        idle();

        View model = page(check, StandardVehCheckFragment.class).getView();
        ((AutoCompleteLinearLayout<?>) model.findViewById(R.id.tv_brand)).setText("大众");
        ((AutoCompleteLinearLayout<?>) model.findViewById(R.id.tv_vehicle_group)).setText("朗逸");
        model.findViewById(R.id.bt_query).performClick();
        idle();
        shown = texts(next(check, PartListActivity.class).findViewById(R.id.recycler_view));
        // Counting with frequency also catches a duplicated row: the air filter must appear
        // exactly once, and the spark plug not at all.
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "空气滤清器"));
        assertFalse(shown.contains("火花塞"));
    }
}
