/*
 * Drives the EPC part-number search screens through their UI, against parts, stocks and history
 * held in the test server's store. partCheck and search are the steps the tests chain: partCheck
 * opens the search page from an EPC home, and search types a number, taps search and returns the
 * list page it opened. ownParts writes company parts into the store, which lives as long as the
 * class's server, so it adds them only once. partDetail builds on ownParts to reach the same part
 * from the sales side. Each step idles the main looper before asking which activity was started,
 * because clicks post their work.
 */
package project.sirui.epclib;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import project.sirui.epclib.activity.BridgeActivity;
import project.sirui.epclib.activity.EpcServiceActivity;
import project.sirui.epclib.activity.ImagePartActivity;
import project.sirui.epclib.activity.PartCheckActivity;
import project.sirui.epclib.activity.PartCheckDetailActivity;
import project.sirui.epclib.activity.PartCheckListActivity;
import project.sirui.epclib.activity.VehicleAndPartCheckActivity;
import project.sirui.epclib.fragment.PartDetailBrandPartFragment;
import project.sirui.epclib.fragment.PartDetailLocalInterchangeableFragment;
import project.sirui.epclib.fragment.PartDetailLocalStorageFragment;
import project.sirui.epclib.fragment.PartDetailPriceFragment;
import project.sirui.epclib.fragment.PartDetailReplacePartFragment;
import project.sirui.epclib.fragment.PartDetailVehicleSeriesFragment;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartDetailActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartListActivity;
import project.sirui.saas.ypgj.ui.home.HomePageFragment;
import stubserver.Epc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OE number search: the search page with its history, the brands and parts of a number, the part's detail tabs. */
public class PartCheckTest extends AppTestCase {

    private static PartCheckActivity partCheck(EpcServiceActivity home) {
        // Taps the home's part-check entry; next fails the test if anything other than the search
        // page was started.
        home.findViewById(R.id.tv_part_check).performClick();
        idle();
        return next(home, PartCheckActivity.class);
    }

    private static PartCheckListActivity search(PartCheckActivity check, String oe) {
        ((EditText) check.findViewById(R.id.et_search)).setText(oe);
        check.findViewById(R.id.tv_search).performClick();
        idle();
        // A trimmed number shorter than five characters starts nothing and only shows a toast, so
        // null is returned and next is not called. For example, " 06L1 " trims to 4 characters and
        // gives null, while "06L115562B" has 10 and returns the list page.
        return oe.trim().length() < 5 ? null : next(check, PartCheckListActivity.class);
    }

    private static android.view.View dialogOf(androidx.fragment.app.FragmentActivity activity, String tag) {
        // Returns the dialog window's decor view so texts and findViewById can search the whole
        // dialog. A NullPointerException follows if no fragment carries the tag or its dialog is
        // gone.
        return ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
                .getDialog().getWindow().getDecorView();
    }

    /** The company's stock of the catalogue's 06L115562B (a copy of a seeded part) and a part of its brand maker's number. */
    private static void ownParts() {
        // The check on the code keeps a second call within the same class from adding the parts
        // twice to the store that earlier tests have already filled.
        if (server.store.first("parts", "code", "06L115562B") != null) {
            return;
        }
        // Seeded part 403 is copied so that the new part has every field of a real one. Its id is
        // removed so that create gives it a fresh id, and create writes that id back into this
        // same object.
        JsonObject part = server.store.get("parts", 403).deepCopy();
        part.remove("id");
        part.addProperty("code", "06L115562B");
        part.addProperty("name", "机油滤清器芯");
        server.store.create("parts", part);
        part.addProperty("partId", part.get("id").getAsLong());
        // Seeded stock 504 is copied the same way and pointed at the new part's id, so the new
        // part has a stock row of its own.
        JsonObject stock = server.store.get("stocks", 504).deepCopy();
        stock.remove("id");
        stock.addProperty("partId", part.get("id").getAsLong());
        server.store.create("stocks", stock);
        // A second part for company 1, whose code F026407157 is what the brand-part and
        // local-interchangeable tabs must show.
        server.store.create("parts", stubserver.Store.obj("code", "F026407157", "name", "机油滤清器", "brand", "博世", "productionPlace", "德国", "companyId", 1));
    }

    /** That part looked up from 销售开单 to its detail page, with the page's features dialog open. */
    public static PartDetailActivity partDetail() {
        // Comes first so the part exists before the app searches for it.
        ownParts();
        MainActivity main = login();
        module(main, "销售开单");
        CheckPartActivity check = next(main, CheckPartActivity.class);
        ((EditText) check.findViewById(project.sirui.saas.ypgj.R.id.et_search_content)).setText("06L115562B");
        // Searches by the exact code. The list row is then picked by the name that ownParts gave
        // the part.
        check.findViewById(project.sirui.saas.ypgj.R.id.tv_search).performClick();
        idle();
        PartListActivity list = next(check, PartListActivity.class);
        row(list.findViewById(project.sirui.saas.ypgj.R.id.recycler_view), "机油滤清器芯");
        PartDetailActivity detail = next(list, PartDetailActivity.class);
        // Opens the features dialog and leaves it showing. Callers read it through dialog().
        detail.findViewById(project.sirui.saas.ypgj.R.id.iv_features_through).performClick();
        idle();
        return detail;
    }

    @Test
    public void partDetailsEpcEntriesSearchThePartsCodeAndOpenTheEpcHome() {
        PartDetailActivity detail = partDetail();
        assertTrue(texts(dialog().getWindow().getDecorView()).containsAll(Arrays.asList("EPC首页", "有备库存", "EPC查询")));
        row(dialog().findViewById(project.sirui.saas.ypgj.R.id.recycler_view), "EPC查询");
        // The EPC query entry goes through BridgeActivity, which itself starts the list page, so
        // next is chained twice.
        PartCheckListActivity list = next(next(detail, BridgeActivity.class), PartCheckListActivity.class);
        // The list page's search field carries the code passed on from the sales part detail.
        assertEquals("06L115562B", ((TextView) list.findViewById(R.id.tv_search)).getText().toString());
        assertEquals(Arrays.asList("大众", "奥迪"), texts(list.findViewById(R.id.fold_flow_layout)));
    }

    @Test
    public void oeNumberListsItsBrandsAndOpensThePartsDetailTabs() {
        ownParts();
        // The too-short search is tried first on the same page. The valid search that follows
        // shows the page still works after the toast.
        PartCheckActivity check = partCheck(EpcServiceTest.epcHome());
        assertEquals(null, search(check, " 06L1 "));
        assertEquals("请输入OE号（不少于5位)", ShadowToast.getTextOfLatestToast());
        PartCheckListActivity list = search(check, "06L115562B");
        RecyclerView parts = list.findViewById(R.id.recycler_view_part);
        assertEquals(Arrays.asList("大众", "奥迪"), texts(list.findViewById(R.id.fold_flow_layout)));
        assertTrue(texts(parts).contains("帕萨特"));
        // Picking another brand in the flow layout reloads the same RecyclerView in place, so the
        // parts reference is still valid afterwards.
        click(list.findViewById(R.id.fold_flow_layout), "奥迪");
        assertTrue(texts(parts).contains("奥迪A4L"));
        // Switches back to the first brand so that the tapped code opens that brand's part.
        click(list.findViewById(R.id.fold_flow_layout), "大众");
        click(parts, "06L115562B");
        PartCheckDetailActivity detail = next(list, PartCheckDetailActivity.class);
        assertEquals(Arrays.asList("参考价格", "适用车型", "替换件", "品牌件", "本地库存", "本地互换件"), texts(detail.findViewById(R.id.tab_layout)));
        ViewPager2 pager = detail.findViewById(R.id.view_pager);
        // Each row holds a tab's fragment type and two texts its page must show. Rows are in tab
        // order, so index i matches the pager position the loop sets.
        Object[][] tabs = {{PartDetailPriceFragment.class, "上汽大众原厂", "60.18"}, {PartDetailVehicleSeriesFragment.class, "大众>帕萨特 2019款 330TSI 精英版>2019>中国", "大众"},
                {PartDetailReplacePartFragment.class, "06L115562", "旧号，可互换"}, {PartDetailBrandPartFragment.class, "F026407157", "参考价：32.00"},
                {PartDetailLocalStorageFragment.class, "仓库：主仓库", "12"}, {PartDetailLocalInterchangeableFragment.class, "F026407157", "德国"}};
        for (int i = 0; i < tabs.length; i++) {
            // Without smooth scrolling the page switches at once. idle then lets the fragment load
            // and draw its data before texts reads it.
            pager.setCurrentItem(i, false);
            idle();
            // page walks the activity's fragment tree and returns the first live fragment of that
            // type. The unchecked cast only serves to name the type being searched for.
            List<String> shown = texts(page(detail, (Class<Fragment>) tabs[i][0]).getView());
            // The failure message names the fragment and everything it showed, so a failing tab
            // can be told apart from the others.
            assertTrue(tabs[i][0] + " " + shown, shown.contains(tabs[i][1]) && shown.contains(tabs[i][2]));
        }
    }

    /** The searches are kept per user: a history entry searches again; clearing empties it on the server. */
    @Test
    public void historyRepeatsASearchAndIsCleared() {
        // One EPC home serves both visits, so the second partCheck opens a fresh search page that
        // reads the history the first search left.
        EpcServiceActivity home = EpcServiceTest.epcHome();
        // The returned list page is not used; this search only records a history entry.
        search(partCheck(home), "5Q0615301F");
        PartCheckActivity check = partCheck(home);
        RecyclerView history = check.findViewById(R.id.recycler_view_history);
        assertTrue(texts(history).contains("5Q0615301F"));
        // Tapping a history entry searches without typing and starts the list page from the search
        // page.
        click(history, "5Q0615301F");
        PartCheckListActivity list = next(check, PartCheckListActivity.class);
        assertTrue(texts(list.findViewById(R.id.recycler_view_part)).contains("前制动盘"));
        // Clear is pressed on the search page still held by the test, after the list page has
        // opened.
        check.findViewById(R.id.tv_clear).performClick();
        idle();
        assertEquals(0, history.getAdapter().getItemCount());
        // Checks the server side as well, so an adapter emptied only locally would fail the test.
        assertEquals(0, server.store.find("epcHistory", h -> h.get("userId").getAsLong() == 1).size());
    }

    /** A part in two sub-groups: the part list, then the sub-group names, then the assembly image and its big view. */
    @Test
    public void partImageLeadsThroughTheGroupsToTheAssemblyImage() {
        PartCheckListActivity list = search(partCheck(EpcServiceTest.epcHome()), "N90813202");
        // The list page's image entry leads to a choosing page, whose own image button opens the
        // sub-group names as a dialog fragment.
        list.findViewById(R.id.tv_part_image).performClick();
        idle();
        VehicleAndPartCheckActivity choose = next(list, VehicleAndPartCheckActivity.class);
        choose.findViewById(R.id.tv_part_image).performClick();
        idle();
        // The row text keeps the two spaces between the group code and the name, because find only
        // matches a view's whole text.
        row(dialogOf(choose, "PartNamesDFragment").findViewById(R.id.recycler_view), "VW-10-1-2  机油泵");
        ImagePartActivity image = next(choose, ImagePartActivity.class);
        // The first shown text in the window is the image page's title, the sub-group name.
        assertEquals("机油泵", texts(image.getWindow().getDecorView()).get(0));
        assertTrue(texts(image.findViewById(R.id.recycler_view)).containsAll(Arrays.asList("N90813202", "06L115105A")));
        image.findViewById(R.id.iv_image).performClick();
        idle();
        // Tapping the image opens the big view as a dialog fragment, which is found by its tag.
        assertTrue(dialogOf(image, "BigImagePartDFragment").isShown());
    }
}
