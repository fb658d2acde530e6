/*
 * Captures an image of a vehicle's plate or VIN, either from the camera or from a picked picture,
 * sends it base64-encoded to the matching recognition request, and returns the recognized string
 * to the caller through setResult. mType, read from the launching intent, decides which tabs
 * appear. mStatus holds the tab currently chosen and decides both the scan rectangle height and
 * which request notifyScanner makes. The loading overlay doubles as a busy flag: it is shown when
 * capture starts and hidden when a request succeeds or fails. The camera runs only between
 * onResume, once camera and storage permission are granted, and onStop.
 */
package project.sirui.saas.ypgj.ui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.ImageUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.LogUtils;
import project.sirui.saas.ypgj.utils.PermissionUtils;
import project.sirui.saas.ypgj.widget.camera.CameraView;
import project.sirui.saas.ypgj.widget.camera.ScanRectView;

public class ScanCarActivity extends BaseActivity {

    /**
     * The TYPE_* values come in through the TYPE extra to choose which tabs appear. Either
     * TYPE_PLATE or TYPE_VIN is sent back under the same key with the result.
     */
    public static final int TYPE_ALL = 0; // 车牌号，车架号
    public static final int TYPE_PLATE = 1; // 车牌号
    public static final int TYPE_VIN = 2; // 车架号

    public static final String TYPE = "type"; // 扫描类型
    public static final String INTENT_RESULT = "intent_result"; // 扫描结果

    /**
     * Read from the TYPE extra, or -1 when it is absent. With -1 both tabs stay hidden and mStatus
     * stays 0, so notifyScanner sends no request.
     */
    private int mType; // 扫描类型 0：二者 1：车牌号 2：车架号
    /**
     * The current target, set only through setScanStatus. It picks the scan rectangle height and
     * which recognition request notifyScanner makes.
     */
    private int mStatus; // 采集 1：车牌号 2：车架号

    /**
     * Visible while a capture or request is in flight. The tab and photo-picker clicks check it as
     * a busy flag and do nothing while it shows.
     */
    private LinearLayout ll_loading;
    private CameraView cv_camera; // 相机
    private ScanRectView srv_scan_rect; // 采集区域

    // 车牌号
    private LinearLayout ll_plate;
    private TextView tv_plate;
    private TextView tv_plate_circle;
    // 车架号
    private LinearLayout ll_vin;
    private TextView tv_vin;
    private TextView tv_vin_circle;

    private Button bt_scan;
    private ImageView iv_back;
    private ImageView iv_light;
    private ImageView iv_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_car);

        // getIntentData must run before initDatas, which reads mType, and initViews must run
        // before everything that touches the views.
        getIntentData();
        initViews();
        initDatas();
        initListeners();
        camera();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .transparentBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because permission may be granted after onCreate. The camera
        // starts and the capture controls show only when both permissions are granted.
        if (PermissionUtils.isGranted("CAMERA", "STORAGE")) {
            cv_camera.start();
            setViewVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped on each onStop and restarted by onResume, so leaving for the photo
        // picker releases it.
        cv_camera.stop();

        super.onStop();
    }

    private void getIntentData() {
        mType = getIntent().getIntExtra(TYPE, -1);
    }

    private void initViews() {
        ll_loading = findViewById(R.id.ll_loading);
        cv_camera = findViewById(R.id.cv_camera);
        srv_scan_rect = findViewById(R.id.srv_scan_rect);

        ll_plate = findViewById(R.id.ll_plate);
        tv_plate = findViewById(R.id.tv_plate);
        tv_plate_circle = findViewById(R.id.tv_plate_circle);
        ll_vin = findViewById(R.id.ll_vin);
        tv_vin = findViewById(R.id.tv_vin);
        tv_vin_circle = findViewById(R.id.tv_vin_circle);

        bt_scan = findViewById(R.id.bt_scan);
        iv_back = findViewById(R.id.iv_back);
        iv_light = findViewById(R.id.iv_light);
        iv_photo = findViewById(R.id.iv_photo);
    }

    private void initDatas() {
        // The capture controls stay invisible until the permission request grants access; onResume
        // shows them again on later visits.
        setViewVisibility(View.INVISIBLE);
        PermissionUtils.request(this, () -> setViewVisibility(View.VISIBLE), new String[]{"CAMERA", "STORAGE"});

        ll_loading.setVisibility(View.GONE);
        // TYPE_ALL shows both tabs and starts on the plate, while a single type shows only its own
        // tab.
        ll_plate.setVisibility(mType == TYPE_ALL || mType == TYPE_PLATE ? View.VISIBLE : View.GONE);
        ll_vin.setVisibility(mType == TYPE_ALL || mType == TYPE_VIN ? View.VISIBLE : View.GONE);
        if (mType == TYPE_PLATE) {
            setScanStatus(1);
        } else if (mType == TYPE_VIN) {
            setScanStatus(2);
        } else if (mType == TYPE_ALL) {
            setScanStatus(1);
        }
    }

    private void initListeners() {
        iv_back.setOnClickListener(view -> finish());
        ll_plate.setOnClickListener(v -> {
            if (ll_loading.getVisibility() == View.VISIBLE) {
                return;
            }
            setScanStatus(1);
        });
        ll_vin.setOnClickListener(v -> {
            if (ll_loading.getVisibility() == View.VISIBLE) {
                return;
            }
            setScanStatus(2);
        });
        // Shows the loading overlay before taking the picture. It is hidden again only in the
        // request callbacks of httpScanVin or httpScanPlate.
        bt_scan.setOnClickListener(v -> {
            if (cv_camera != null) {
                ll_loading.setVisibility(View.VISIBLE);
                cv_camera.takePicture();
            }
        });
        iv_light.setOnClickListener(v -> {
            // Toggles the flash between 2 and 0 and sets the matching icon. Any value other than 2
            // switches it to 2.
            if (cv_camera.getFlash() == 2) {
                cv_camera.setFlash(0);
                iv_light.setImageResource(R.drawable.ic_light_close);
            } else {
                cv_camera.setFlash(2);
                iv_light.setImageResource(R.drawable.ic_light_open);
            }
        });
        iv_photo.setOnClickListener(v -> {
            if (ll_loading.getVisibility() == View.VISIBLE) {
                return;
            }
            // 6004 is the request code that onActivityResult matches to handle the picked image.
            startActivityForResult(IntentUtils.getImagePickerIntent(), 6004);
        });
    }

    /**
     * Marks the chosen tab with bold text and its dot. It sets the scan rectangle to 0.3 of the
     * height for status 1 and 0.2 for any other status.
     */
    private void setScanStatus(int status) {
        tv_plate.setTypeface(status == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv_plate_circle.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tv_vin.setTypeface(status == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv_vin_circle.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        srv_scan_rect.setHeightRatio(status == 1 ? 0.3f : 0.2f);
        mStatus = status;
    }

    /**
     * Shows or hides only the photo, flash and capture buttons; the tabs and the back button are
     * left alone.
     */
    private void setViewVisibility(int visibility) {
        iv_photo.setVisibility(visibility);
        iv_light.setVisibility(visibility);
        bt_scan.setVisibility(visibility);
    }

    /**
     * Sets facing 0 and autofocus, then registers the callback whose onPictureTaken decodes,
     * rotates, crops and compresses each picture before handing it to notifyScanner.
     */
    private void camera() {
        cv_camera.setFacing(0);
        cv_camera.setAutoFocus(true);
        cv_camera.addCallback(new CameraView.Callback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                super.onCameraOpened(cameraView);
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                super.onCameraClosed(cameraView);
            }

            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                super.onPictureTaken(cameraView, data);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                // 获取照片旋转角度
                ExifInterface exif = null;
                // Below API 24, exif stays null, as it also does when reading the EXIF data
                // throws. In both cases the size check below decides the rotation instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        exif = new ExifInterface(new ByteArrayInputStream(data));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                int rotation = 0;
                if (exif != null) {
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                    }
                } else {
                    // Without EXIF data, a landscape bitmap is given a quarter turn, so a 4000 x
                    // 3000 image becomes 3000 x 4000.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        rotation = 90;
                    }
                }
                if (rotation > 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // Rotation happens before cropping because the crop rows are computed from the
                    // bitmap height, which a 90 or 270 degree turn changes.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                // 裁切
                byte[] bytes = ImageUtils.compressByQuality(Bitmap.createBitmap(bitmap, 0,
                        srv_scan_rect.getScanStartY(bitmap.getHeight()),
                        bitmap.getWidth(),
                        srv_scan_rect.getScanHeight(bitmap.getHeight())));
                // The crop keeps the full width and only the band of rows ScanRectView reports for
                // this height, so only the framed area is compressed and sent.
                notifyScanner(bytes);
            }
        });
    }

    /**
     * Dispatches by mStatus: 2 sends a VIN request, 1 sends a plate request, and any other value
     * sends nothing.
     */
    private void notifyScanner(byte[] bytes) {
        if (mStatus == 2) {
            httpScanVin(bytes);
        } else if (mStatus == 1) {
            httpScanPlate(bytes);
        }
    }

    private void httpScanVin(byte[] bytes) {
        String base64 = ConvertUtils.base64Encode2String(bytes);
        // Logs the encoded length in units of 1024 characters using integer division, so 300,000
        // characters logs 292.
        LogUtils.dTag("compress", "base64 = " + base64.length() / 1024);
        HttpManager.scanVin(base64).subscribe(new ApiDataSubscriber<String>(ScanCarActivity.this) {
            @Override
            protected void onSuccess(String code, String data) {
                ll_loading.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra(TYPE, TYPE_VIN);
                intent.putExtra(INTENT_RESULT, data);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onError(ErrorInfo<String> errorInfo) {
                // After the base error handling, the overlay is hidden so the user can switch
                // tabs, pick a photo or capture again.
                super.onError(errorInfo);
                ll_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same flow as httpScanVin but calls scanPlate and returns TYPE_PLATE, without the
     * size log.
     */
    private void httpScanPlate(byte[] bytes) {
        String base64 = ConvertUtils.base64Encode2String(bytes);
        HttpManager.scanPlate(base64).subscribe(new ApiDataSubscriber<String>(ScanCarActivity.this) {
            @Override
            protected void onSuccess(String code, String data) {
                ll_loading.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra(TYPE, TYPE_PLATE);
                intent.putExtra(INTENT_RESULT, data);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onError(ErrorInfo<String> errorInfo) {
                super.onError(errorInfo);
                ll_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 6004 is handled, so a cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6004:
                    // A picked image is compressed from its path and sent as is, without the
                    // rotation or cropping applied to camera pictures.
                    byte[] bytes = ImageUtils.compressByQuality(IntentUtils.getImagePickerPath(data));
                    ll_loading.setVisibility(View.VISIBLE);
                    notifyScanner(bytes);
                    break;
            }
        }
    }
}
