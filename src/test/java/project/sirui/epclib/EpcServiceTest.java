package project.sirui.epclib;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import project.sirui.epclib.activity.BridgeActivity;
import project.sirui.epclib.activity.EpcServiceActivity;
import project.sirui.epclib.activity.ImagePartActivity;
import project.sirui.epclib.activity.MultiVehicleModelActivity;
import project.sirui.epclib.activity.StructureTreeActivity;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.ui.home.HomePageFragment;

import static org.junit.Assert.assertEquals;

/** The EPC home from the home header: VIN to models to the structure tree and the assembly image. */
public class EpcServiceTest extends AppTestCase {

    private static EpcServiceActivity epcHome() {
        MainActivity main = login();
        page(main, HomePageFragment.class).getView().findViewById(project.sirui.saas.ypgj.R.id.tv_epc_query).performClick();
        idle();
        BridgeActivity bridge = next(main, BridgeActivity.class);
        return next(bridge, EpcServiceActivity.class);
    }

    private static void search(EpcServiceActivity home, String vin) {
        ((TextView) home.findViewById(R.id.et_vin)).setText(vin);
        home.findViewById(R.id.tv_search).performClick();
        idle();
    }

    @Test
    public void vinOfSeveralModelsOpensTheChosenModelsTreeAndImage() {
        EpcServiceActivity home = epcHome();
        search(home, "LSVAA41234567890A");
        MultiVehicleModelActivity models = next(home, MultiVehicleModelActivity.class);
        RecyclerView list = models.findViewById(R.id.recycler_view);
        System.out.println(texts(models.getWindow().getDecorView()));
        row(list, "大众>上汽大众>帕萨特>帕萨特 2019款 380TSI 豪华版");
        StructureTreeActivity tree = next(models, StructureTreeActivity.class);
        System.out.println(texts(tree.getWindow().getDecorView()));
        click(tree.findViewById(R.id.recycler_view_section), "润滑系统");
        System.out.println(texts(tree.getWindow().getDecorView()));
        row(tree.findViewById(R.id.recycler_view_sub), "机油泵");
        ImagePartActivity image = next(tree, ImagePartActivity.class);
        System.out.println(texts(image.getWindow().getDecorView()));
    }
}
