// Stand-in for uCrop's com.yalantis.ucrop.UCropActivity (not on Maven Central). It shows no
// editor: it decodes the source image, cuts the centre to the requested aspect ratio, scales it
// down to the maximum size, writes the destination (PNG when its name ends in .png, else JPEG)
// and returns RESULT_OK with the output uri, or UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(UCrop.Options.EXTRA_TOOLBAR_TITLE));
        if (intent.hasExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, 0));
        }
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI), output,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            // Only the output uri comes back, unlike uCrop, whose result also carries the crop's
            // aspect ratio, size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri source, Uri output, float ratioX, float ratioY, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // BitmapFactory ignores EXIF orientation, so a rotated photo is cropped as stored, unlike
        // uCrop, which applies the orientation before cropping.
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("Cannot read image " + source);
        // Centre rectangle of the full image with the requested ratio.
        int width = options.outWidth;
        int height = options.outHeight;
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY / ratioX <= height) {
                height = Math.round(width * ratioY / ratioX);
            } else {
                width = Math.round(height * ratioX / ratioY);
            }
        }
        int left = (options.outWidth - width) / 2;
        int top = (options.outHeight - height) / 2;
        // Decode at the smallest power-of-two reduction that still covers the maximum size.
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0 && width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = decode(source, options);
        if (decoded == null) throw new IOException("Cannot decode image " + source);
        float scale = decoded.getWidth() / (float) options.outWidth;
        int cropLeft = Math.round(left * scale);
        int cropTop = Math.round(top * scale);
        Bitmap cropped = Bitmap.createBitmap(decoded, cropLeft, cropTop,
                Math.max(1, Math.min(Math.round(width * scale), decoded.getWidth() - cropLeft)),
                Math.max(1, Math.min(Math.round(height * scale), decoded.getHeight() - cropTop)));
        if (maxWidth > 0 && maxHeight > 0 && (cropped.getWidth() > maxWidth || cropped.getHeight() > maxHeight)) {
            float fit = Math.min(maxWidth / (float) cropped.getWidth(), maxHeight / (float) cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * fit)),
                    Math.max(1, Math.round(cropped.getHeight() * fit)), true);
        }
        boolean png = output.getPath() != null && output.getPath().toLowerCase().endsWith(".png");
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            if (out == null) throw new IOException("Cannot write " + output);
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) throw new IOException("Cannot open " + source);
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
