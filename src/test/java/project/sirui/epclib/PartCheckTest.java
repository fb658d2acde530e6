package project.sirui.epclib;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import project.sirui.epclib.activity.BridgeActivity;
import project.sirui.epclib.activity.EpcServiceActivity;
import project.sirui.epclib.activity.ImagePartActivity;
import project.sirui.epclib.activity.PartCheckActivity;
import project.sirui.epclib.activity.PartCheckDetailActivity;
import project.sirui.epclib.activity.PartCheckListActivity;
import project.sirui.epclib.fragment.PartDetailBrandPartFragment;
import project.sirui.epclib.fragment.PartDetailLocalInterchangeableFragment;
import project.sirui.epclib.fragment.PartDetailLocalStorageFragment;
import project.sirui.epclib.fragment.PartDetailPriceFragment;
import project.sirui.epclib.fragment.PartDetailReplacePartFragment;
import project.sirui.epclib.fragment.PartDetailVehicleSeriesFragment;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.ui.home.HomePageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OE number search: the search page with its history, the brands and parts of a number, the part's detail tabs. */
public class PartCheckTest extends AppTestCase {

    private static PartCheckActivity partCheck() {
        MainActivity main = login();
        page(main, HomePageFragment.class).getView().findViewById(project.sirui.saas.ypgj.R.id.tv_epc_query).performClick();
        idle();
        EpcServiceActivity home = next(next(main, BridgeActivity.class), EpcServiceActivity.class);
        home.findViewById(R.id.tv_part_check).performClick();
        idle();
        return next(home, PartCheckActivity.class);
    }

    private static PartCheckListActivity search(PartCheckActivity check, String oe) {
        ((EditText) check.findViewById(R.id.et_search)).setText(oe);
        check.findViewById(R.id.tv_search).performClick();
        idle();
        return oe.trim().length() < 5 ? null : next(check, PartCheckListActivity.class);
    }

    @Test
    public void oeNumberListsItsBrandsAndOpensThePartsDetailTabs() {
        PartCheckActivity check = partCheck();
        assertEquals(null, search(check, " 06L1 "));
        assertEquals("请输入OE号（不少于5位)", ShadowToast.getTextOfLatestToast());
        PartCheckListActivity list = search(check, "06L115562B");
        System.out.println(texts(list.getWindow().getDecorView()));
        RecyclerView parts = list.findViewById(R.id.recycler_view_part);
        click(list.findViewById(R.id.fold_flow_layout), "奥迪");
        System.out.println(texts(list.getWindow().getDecorView()));
        click(list.findViewById(R.id.fold_flow_layout), "大众");
        click(parts, "06L115562B");
        PartCheckDetailActivity detail = next(list, PartCheckDetailActivity.class);
        ViewPager2 pager = detail.findViewById(R.id.view_pager);
        Class<?>[] tabs = {PartDetailPriceFragment.class, PartDetailVehicleSeriesFragment.class, PartDetailReplacePartFragment.class,
                PartDetailBrandPartFragment.class, PartDetailLocalStorageFragment.class, PartDetailLocalInterchangeableFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i, false);
            idle();
            Fragment tab = page(detail, (Class<Fragment>) tabs[i]);
            System.out.println(tabs[i].getSimpleName() + texts(tab.getView()));
        }
        System.out.println(texts(detail.getWindow().getDecorView()));
    }
}
