/*
 * Wraps an android.hardware.Camera in a view holding a single SurfaceView. start opens the first
 * camera with the chosen facing, sets the display orientation and parameters, and starts the
 * preview once the surface exists; stop releases the camera. Starting the preview needs both an
 * open camera and a created surface, so whichever arrives second starts it. Registered callbacks
 * hear of opening, closing and each JPEG taken.
 */
package project.sirui.ocrlib.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览与拍照。facing：0 后置，1 前置；flash：0 关闭，1 打开，2 常亮，3 自动
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Null while closed. Every public action returns early on null, so settings made while closed
     * take effect at the next start.
     */
    private Camera mCamera;
    private int mCameraOrientation;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview waits for it.
     */
    private boolean mSurfaceReady;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mFlash = 0;
    private boolean mAutoFocus;
    private final List<Callback> mCallbacks = new ArrayList<>();

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 打开相机并预览；没有相机或被占用时不做任何事
     */
    public void start() {
        if (mCamera != null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The first camera with the wanted facing is used. An open failure, such as a busy
            // camera, leaves mCamera null and returns without calling any callbacks.
            if (info.facing == mFacing) {
                try {
                    mCamera = Camera.open(i);
                } catch (RuntimeException e) {
                    return;
                }
                mCameraOrientation = info.orientation;
                break;
            }
        }
        if (mCamera == null) return;
        // 页面固定竖屏：前置摄像头需镜像补偿
        int rotation = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - mCameraOrientation) % 360 : mCameraOrientation;
        mCamera.setDisplayOrientation(rotation);
        applyParameters();
        startPreview();
        for (Callback callback : mCallbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        for (Callback callback : mCallbacks) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * 拍照，照片（JPEG）经 onPictureTaken 回调，之后继续预览
     */
    public void takePicture() {
        if (mCamera == null) return;
        // The framework stops the preview after a capture, so it is restarted once every callback
        // has had the data.
        mCamera.takePicture(null, null, (data, camera) -> {
            for (Callback callback : mCallbacks) {
                callback.onPictureTaken(this, data);
            }
            camera.startPreview();
        });
    }

    public int getFlash() {
        return mFlash;
    }

    public void setFlash(int flash) {
        this.mFlash = flash;
        applyParameters();
    }

    public void setFacing(int facing) {
        // A new facing only reopens the camera when one is open; otherwise the next start picks it
        // up.
        if (mFacing == facing) return;
        this.mFacing = facing;
        if (mCamera != null) {
            stop();
            start();
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        this.mAutoFocus = autoFocus;
        applyParameters();
    }

    /**
     * Callbacks are never removed and run in the order they were added.
     */
    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    private void applyParameters() {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        // Values other than 1, 2 and 3 fall back to off.
        String flashMode = mFlash == 1 ? Camera.Parameters.FLASH_MODE_ON
                : mFlash == 2 ? Camera.Parameters.FLASH_MODE_TORCH
                : mFlash == 3 ? Camera.Parameters.FLASH_MODE_AUTO
                : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        // A mode the device does not list is skipped and the current one kept, rather than being
        // passed to setParameters.
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        String focusMode = mAutoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
        if (focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        // 照片的方向写入EXIF，由调用方按其旋转
        parameters.setRotation(mCameraOrientation);
        mCamera.setParameters(parameters);
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) return;
        try {
            // The holder comes from the first child, which is the SurfaceView added in the
            // constructor.
            mCamera.setPreviewDisplay(((SurfaceView) getChildAt(0)).getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // Only the preview stops here; the camera stays open until stop, and the next
        // surfaceCreated restarts the preview.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * 相机事件回调，按需重写
     */
    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
