/*
 * Tests the plate and VIN scanner on picture files and checks what lands in the service bill's
 * search box. scan runs one round. It grants the needed permissions and opens the scanner from the
 * bill, switching to VIN mode if asked. It then answers the album pick with the picture's file
 * Uri. When the scanner finishes, scan passes its result back to the bill by hand. serviceBill
 * logs in and opens the bill through the 开单 module. Native graphics mode gives the pictures real
 * bitmaps.
 */
package project.sirui.saas.ypgj.ui.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.servicebill.ServiceBillActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a plate or VIN from an album picture into the service bill's search box. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCarActivityTest extends AppTestCase {

    /** Opens the scanner from the service bill, picks the picture from the album and hands the result back. */
    private static ScanCarActivity scan(ServiceBillActivity bill, File picture, boolean vin) {
        // Granting these up front keeps the scanner from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bill.findViewById(R.id.iv_scan).performClick();
        // peek reads the bill's start-for-result request without removing it, keeping the original
        // intent so the result can be answered later.
        ShadowActivity.IntentForResult open = shadowOf(bill).peekNextStartedActivityForResult();
        ScanCarActivity scan = next(bill, ScanCarActivity.class);
        if (vin) {
            scan.findViewById(R.id.ll_vin).performClick();
        }
        scan.findViewById(R.id.iv_photo).performClick();
        // get takes the album request off the queue so its intent can be answered.
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers with RESULT_OK and the picture's file Uri, the way a gallery pick returns its
        // choice.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        // Only a finished scanner has a result to pass on. Robolectric does not route that result
        // to the bill by itself, so its code and intent are fed to the bill against the original
        // request.
        if (scan.isFinishing()) {
            shadowOf(bill).receiveResult(open.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
            idle();
        }
        return scan;
    }

    private static ServiceBillActivity serviceBill() {
        MainActivity main = login();
        module(main, "开单");
        return next(main, ServiceBillActivity.class);
    }

    /** The server reads the pictures for real (tesseract). */
    @Test
    public void plateAndVinReadFromAlbumPicturesFillTheSearch() throws IOException {
        ServiceBillActivity bill = serviceBill();
        File plate = picture("plate.png", "京A12345");
        File vin = picture("vin.png", "LSVAA41234567890A");
        EditText search = bill.findViewById(R.id.et_search_content);
        // The plate round stays in plate mode while the VIN round taps ll_vin first; each success
        // replaces the search text.
        assertTrue(scan(bill, plate, false).isFinishing());
        assertEquals("京A12345", search.getText().toString());
        assertTrue(scan(bill, vin, true).isFinishing());
        assertEquals("LSVAA41234567890A", search.getText().toString());
    }

    @Test
    public void pictureWithoutTextShowsTheErrorAndStays() throws IOException {
        ServiceBillActivity bill = serviceBill();
        ScanCarActivity scan = scan(bill, picture("blank.png", ""), false);
        assertFalse(scan.isFinishing());
        assertEquals("未识别到车牌号，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) bill.findViewById(R.id.et_search_content)).getText().toString());
        // A second failed round, this time in VIN mode, gives the VIN wording of the message.
        assertFalse(scan(bill, picture("blank.png", ""), true).isFinishing());
        assertEquals("未识别到VIN码，请重新拍摄", ShadowToast.getTextOfLatestToast());
    }
}
