/*
 * Captures a photo with the camera view or takes one from an image picker, sends it for plate or
 * VIN recognition, and returns the recognized text to the caller. The launching intent decides
 * which tabs are shown. mStatus holds the active tab and later decides which request notifyScanner
 * makes. A camera photo is rotated upright, cropped to the rows of the on-screen scan rectangle,
 * compressed and Base64-encoded before upload. A successful reply finishes the activity with TYPE
 * and INTENT_RESULT extras. The loading view stays visible from capture or pick until the request
 * ends.
 */
package project.sirui.ocrlib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import project.sirui.commonlib.base.BaseActivity;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.net.datafilter.ErrorInfo;
import project.sirui.commonlib.utils.ConvertUtils;
import project.sirui.commonlib.utils.ImageUtils;
import project.sirui.commonlib.utils.IntentUtils;
import project.sirui.commonlib.utils.LogUtils;
import project.sirui.commonlib.utils.PermissionUtils;
import project.sirui.ocrlib.camera.CameraView;
import project.sirui.ocrlib.camera.ScanRectView;
import project.sirui.ocrlib.entity.Ocr;
import project.sirui.ocrlib.net.HttpManager;

@Route(path = "/ocr/scanCar")
public class ScanCarActivity extends BaseActivity {

    // 0:车牌和VIN码 1:车牌 2:VIN码
    private int mType;
    private boolean mAutoImagePicker = false;
    /**
     * The active tab. Only setScanStatus sets it, and notifyScanner reads it to choose the VIN or
     * plate request.
     */
    private int mStatus;
    /**
     * Extra keys shared with callers. TYPE and AUTO_IMAGE_PICKER are read from the launching
     * intent, and the result intent carries TYPE plus INTENT_RESULT with the recognized text.
     */
    public static final String TYPE = "type";
    public static final String AUTO_IMAGE_PICKER = "auto_image_picker";
    public static final String INTENT_RESULT = "intent_result";
    public static final int TYPE_ALL = 0;
    public static final int TYPE_PLATE = 1;
    public static final int TYPE_VIN = 2;

    /**
     * Its visibility doubles as a busy flag: while it is shown, tab switches and the image picker
     * are ignored.
     */
    private LinearLayout ll_loading;
    private CameraView cv_camera;
    private ScanRectView srv_scan_rect;
    private LinearLayout ll_plate;
    private TextView tv_plate;
    private TextView tv_plate_circle;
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
        setContentView(R.layout.ocr_activity_scan_car);

        // initListeners must run before initDatas, because the permission callback there may call
        // performClick on the photo button, which needs its click handler in place.
        getIntentData();
        initViews();
        initListeners();
        initDatas();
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
        // Restarts the preview on each resume, paired with stop in onStop.
        if (PermissionUtils.isGranted("CAMERA", "STORAGE")) {
            cv_camera.start();
            setViewVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        cv_camera.stop();
        super.onStop();
    }

    private void getIntentData() {
        // A missing extra gives -1. That matches no TYPE_ constant, so initDatas hides both tabs
        // and never calls setScanStatus.
        mType = getIntent().getIntExtra(TYPE, -1);
        mAutoImagePicker = getIntent().getBooleanExtra(AUTO_IMAGE_PICKER, false);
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
        ll_loading.setVisibility(View.GONE);
        // The capture buttons stay hidden until the permission callback runs. With
        // AUTO_IMAGE_PICKER set, that callback also opens the picker at once.
        setViewVisibility(View.INVISIBLE);

        PermissionUtils.request(this, () -> {
            setViewVisibility(View.VISIBLE);
            if (mAutoImagePicker) iv_photo.performClick();
        }, new String[]{"CAMERA", "STORAGE"});

        ll_plate.setVisibility(mType == TYPE_ALL || mType == TYPE_PLATE ? View.VISIBLE : View.GONE);
        ll_vin.setVisibility(mType == TYPE_ALL || mType == TYPE_VIN ? View.VISIBLE : View.GONE);

        // TYPE_ALL shows both tabs but starts on the plate tab.
        if (mType == TYPE_PLATE) {
            setScanStatus(TYPE_PLATE);
        } else if (mType == TYPE_VIN) {
            setScanStatus(TYPE_VIN);
        } else if (mType == TYPE_ALL) {
            setScanStatus(TYPE_PLATE);
        }
    }

    private void initListeners() {

        iv_back.setOnClickListener(v -> finish());
        ll_plate.setOnClickListener(v -> {
            if (ll_loading.getVisibility() == View.VISIBLE) return;
            setScanStatus(TYPE_PLATE);
        });
        ll_vin.setOnClickListener(v -> {
            if (ll_loading.getVisibility() == View.VISIBLE) return;
            setScanStatus(TYPE_VIN);
        });
        bt_scan.setOnClickListener(v -> {
            if (cv_camera != null) {
                // Loading is shown before capture. The photo arrives later in onPictureTaken, and
                // the recognition callbacks hide loading again.
                ll_loading.setVisibility(View.VISIBLE);
                cv_camera.takePicture();
            }
        });
        // 2:常亮 0:关闭
        iv_light.setOnClickListener(v -> {
            // Any mode other than 2 counts as off here, so the next press turns the light on.
            if (cv_camera.getFlash() == 2) {
                cv_camera.setFlash(0);
                iv_light.setImageResource(R.drawable.ocr_ic_light_close);
            } else {
                cv_camera.setFlash(2);
                iv_light.setImageResource(R.drawable.ocr_ic_light_open);
            }
        });

        iv_photo.setOnClickListener(v -> {
            if (ll_loading.getVisibility() == View.VISIBLE) return;
            // The request code 26001 must match the check in onActivityResult.
            startActivityForResult(IntentUtils.getImagePickerIntent(), 26001);
        });
    }

    private void setScanStatus(int status) {
        tv_plate.setTypeface(status == TYPE_PLATE ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv_plate_circle.setVisibility(status == TYPE_PLATE ? View.VISIBLE : View.GONE);
        tv_vin.setTypeface(status == TYPE_VIN ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv_vin_circle.setVisibility(status == TYPE_VIN ? View.VISIBLE : View.GONE);
        // The scan rectangle is taller for plates (0.3) than for VINs (0.2). The same rectangle
        // later decides which rows of a captured photo are kept.
        srv_scan_rect.setHeightRatio(status == TYPE_PLATE ? 0.3F : 0.2F);
        mStatus = status;
    }

    private void setViewVisibility(int visibility) {
        iv_photo.setVisibility(visibility);
        iv_light.setVisibility(visibility);
        bt_scan.setVisibility(visibility);
    }

    // 拍照
    private void camera() {
        cv_camera.setFacing(0);//后置摄像头
        cv_camera.setAutoFocus(true);//自动聚焦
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

                Matrix matrix = new Matrix();
                ExifInterface exifInterface = null;
                // ExifInterface has an InputStream constructor only from API 24. Older devices, or
                // a failed read, use the shape fallback below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        exifInterface = new ExifInterface(new ByteArrayInputStream(data));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                int angle = 0;
                if (exifInterface != null) {
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    // Only the three pure rotations set an angle. Normal, flipped and transposed
                    // orientations leave it at 0.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            angle = 90;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            angle = 180;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            angle = 270;
                            break;

                        default:
                            break;
                    }
                } else {
                    // Without EXIF, a landscape picture is treated as a sideways portrait. For
                    // example, a 4000x3000 bitmap is turned 90 degrees into 3000x4000 before
                    // cropping.
                    boolean isWidthBiggerThanHeight = bitmap.getWidth() > bitmap.getHeight();
                    if (isWidthBiggerThanHeight) {
                        angle = 90;
                    }
                }
                matrix.postRotate(angle);
                // The whole bitmap is rotated first. The crop rows then come from the rotated
                // bitmap's height and span its full width.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap = Bitmap.createBitmap(bitmap, 0, srv_scan_rect.getScanStartY(bitmap.getHeight()), bitmap.getWidth(),
                        srv_scan_rect.getScanHeight(bitmap.getHeight()));
                // The cropped band is compressed to bytes. The same bytes go to either recognition
                // request.
                data = ImageUtils.compressByQuality(bitmap);
                // 发送图片进行识别
                notifyScanner(data);
            }
        });
    }

    private void notifyScanner(byte[] data) {
        // Dispatch follows the tab that is active now. Tab clicks are ignored while loading is
        // shown, so this is the tab used at capture. A status other than VIN or plate makes no
        // request.
        if (mStatus == TYPE_VIN) {
            httpScanVin(data);
        } else if (mStatus == TYPE_PLATE) {
            httpScanPlate(data);
        }
    }

    private void httpScanVin(byte[] imgBytes) {
        String base64 = ConvertUtils.base64Encode2String(imgBytes);
        // Logs the encoded size in whole kilobytes. For example, 204800 characters are logged as
        // 200.
        LogUtils.dTag("compress", "base64 = " + base64.length() / 1024);
        HttpManager.scanVin(base64)
                .subscribe(new ApiDataSubscriber<Ocr>(this) {
                    @Override
                    protected void onSuccess(String message, Ocr data) {
                        ll_loading.setVisibility(View.GONE);
                        // A reply without a VIN keeps the screen open with a failure toast, so the
                        // user can scan again.
                        if (data != null && data.getVin() != null) {
                            Intent intent = new Intent();
                            // TYPE tells the caller which kind of value INTENT_RESULT holds.
                            intent.putExtra(TYPE, TYPE_VIN);
                            intent.putExtra(INTENT_RESULT, data.getVin());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast("识别失败");
                        }
                    }

                    @Override
                    protected void onError(ErrorInfo<Ocr> errorInfo) {
                        super.onError(errorInfo);
                        // Hiding loading re-enables tab switching and the picker after a failed
                        // request.
                        ll_loading.setVisibility(View.GONE);
                    }
                });
    }

    private void httpScanPlate(byte[] imgBytes) {
        HttpManager.scanPlate(ConvertUtils.base64Encode2String(imgBytes))
                .subscribe(new ApiDataSubscriber<String>(this) {
                    @Override
                    protected void onSuccess(String message, String data) {
                        // The plate string is returned to the caller as received.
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
        if (resultCode == RESULT_OK && requestCode == 26001) {
            // A picked image is only compressed. Unlike a camera capture, it is neither rotated
            // nor cropped to the scan rectangle. Showing loading blocks tab switching until the
            // reply arrives.
            byte[] imageBytes = ImageUtils.compressByQuality(IntentUtils.getImagePickerPath(data));
            ll_loading.setVisibility(View.VISIBLE);
            // 发送图片进行识别
            notifyScanner(imageBytes);
        }
    }
}
