/*
 * Checks that a VIN read from a picture chosen in the album fills the EPC home's VIN field and
 * opens its model tree without another tap. Under Robolectric no started-for-result activity
 * replies on its own, so the test plays both hand-offs itself: first the album pick into the scan
 * page, then the scan page's result back to the home. The native graphics mode lets picture draw
 * real text into the PNG the server reads.
 */
package project.sirui.ocrlib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;

import project.sirui.epclib.activity.BridgeActivity;
import project.sirui.epclib.activity.EpcServiceActivity;
import project.sirui.epclib.activity.StructureTreeActivity;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.ui.home.HomePageFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The EPC home's scan button: a VIN the server reads (tesseract) from an album picture is searched at once. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCarActivityTest extends AppTestCase {

    @Test
    public void scannedVinOpensItsModelsTree() throws IOException {
        // Granted up front so the scan page goes on without asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File vin = picture("epc-vin.png", "LFV3A21234567890B");
        MainActivity main = login();
        page(main, HomePageFragment.class).getView().findViewById(project.sirui.saas.ypgj.R.id.tv_epc_query).performClick();
        idle();
        EpcServiceActivity home = next(next(main, BridgeActivity.class), EpcServiceActivity.class);
        home.findViewById(project.sirui.epclib.R.id.iv_scan).performClick();
        idle();
        // The home's for-result request is kept so that the scan page's result can later be
        // delivered as the reply to it.
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        ScanCarActivity scan = next(home, ScanCarActivity.class);
        scan.findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        // Answers the album pick the way a gallery would, with the picture's file URI as data.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(vin)));
        idle();
        // Passes on the result code and data the scan page set when it finished.
        shadowOf(home).receiveResult(open.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        idle();
        assertEquals("LFV3A21234567890B", ((TextView) home.findViewById(project.sirui.epclib.R.id.et_vin)).getText().toString());
        // next fails unless the home started the structure tree, which shows the read VIN was
        // searched at once.
        next(home, StructureTreeActivity.class);
    }
}
