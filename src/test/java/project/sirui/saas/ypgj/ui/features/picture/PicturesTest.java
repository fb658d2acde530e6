/*
 * Goes through the partner logo flow on the add-partner form: album pick, crop, full-screen view,
 * delete, camera capture and upload on save. add() answers the system requests the app makes:
 * first the camera or album intent, then the uCrop intent. It runs the real UCropActivity and
 * feeds its result back to the form, so the form sees the same sequence of results it would on a
 * device. NATIVE graphics mode lets the uploaded image be decoded with its real size.
 */
package project.sirui.saas.ypgj.ui.features.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.adapter.PictureAdapter;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.cooperators.activity.CooperatorsAddEditActivity;
import project.sirui.saas.ypgj.ui.features.picture.activity.PictureViewerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A partner's logo: chosen from the album, cropped, viewed full screen, deleted, taken with the camera, uploaded with the partner. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest extends AppTestCase {

    /**
     * Taps the add tile and the dialog's entry ("拍照" or "从相册选择"), answers the camera or the album with the file
     * and the crop screen with its crop.
     */
    private static void add(Activity activity, RecyclerView pictures, String entry, File file) throws IOException {
        // The add tile sits at the last adapter position only while no picture is present;
        // pictures are placed after it, so add() is only called on an empty list.
        pictures.findViewHolderForAdapterPosition(pictures.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.iv_picture).performClick();
        idle();
        // Picks the entry in the dialog's list whose text matches, either "拍照" or "从相册选择".
        row(dialog().findViewById(R.id.recycler_view), entry);
        // Takes the request the app just started for a result, to decide how to answer it.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = null;
        // A camera request names the output Uri in EXTRA_OUTPUT, so the file's bytes are written
        // there and the result carries no data intent.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            try (OutputStream out = activity.getContentResolver().openOutputStream(asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(Files.readAllBytes(file.toPath()));
            }
        } else {
            // Any other request must be an album pick, which is answered with the file's Uri as
            // data.
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            answer = new Intent().setData(Uri.fromFile(file));
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        idle();
        // After the image arrives, the app starts a crop. UCropActivity is built from that intent
        // and set up, and whatever result code and intent it set are passed back to the form.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    @Test
    public void partnerLogoIsChosenCroppedViewedAndUploaded() throws IOException {
        // The grants are made before any tap, so the camera and album entries are not held up by
        // permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = login();
        module(main, "往来单位");
        CooperatorsListActivity list = next(main, CooperatorsListActivity.class);
        list.findViewById(R.id.iv_add_customer).performClick();
        CooperatorsAddEditActivity add = next(list, CooperatorsAddEditActivity.class);
        RecyclerView pictures = add.findViewById(R.id.recycler_view);
        File logo = picture("logo.png", "LOGO");
        add(add, pictures, "从相册选择", logo);
        PictureAdapter adapter = (PictureAdapter) pictures.getAdapter();
        // One picture, and its URL is the cropped output, which ends in crop.png.
        assertEquals(1, adapter.getUrls().size());
        assertTrue(adapter.getUrls().get(0).endsWith("crop.png"));
        // The only picture is at position 1, after the add tile; tapping it opens the viewer with
        // a "1 / 1" index.
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_picture).performClick();
        PictureViewerActivity viewer = next(add, PictureViewerActivity.class);
        assertTrue(texts(viewer.getWindow().getDecorView()).contains("1 / 1"));
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        idle();
        // Deleting from the tile empties the adapter's URLs, so the next add() again finds the add
        // tile last.
        assertEquals(0, adapter.getUrls().size());

        add(add, pictures, "拍照", logo);
        ((EditText) add.findViewById(R.id.et_unit_name)).setText("图片测试汽配");
        ((CheckBox) add.findViewById(R.id.cb_supplier)).setChecked(true);
        // Saving uploads the logo with the new partner; the store then holds a logoUrl under the
        // test server's address.
        click(add.getWindow().getDecorView(), "保存");
        String url = server.store.first("cooperators", "name", "图片测试汽配").get("logoUrl").getAsString();
        assertTrue(url, url.startsWith(server.url() + "/"));
        // Downloads the uploaded file and checks that it decodes to a 120 by 120 bitmap.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(120, served.getWidth());
            assertEquals(120, served.getHeight());
        }
    }
}
