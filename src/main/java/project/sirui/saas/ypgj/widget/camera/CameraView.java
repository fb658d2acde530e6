/*
 * Shows a live camera preview inside this frame and takes JPEG pictures with the
 * android.hardware.Camera API. The preview starts only once the camera is open and the surface
 * exists, whichever comes second: start() checks surfaceReady, and surfaceCreated checks camera.
 * Only start() reads the facing. Focus and flash are pushed to an open camera at once, and
 * otherwise at the next start(). The takingPicture flag covers one capture from autofocus to the
 * JPEG callback and is cleared on every exit path.
 */
package project.sirui.saas.ypgj.widget.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview on a SurfaceView through android.hardware.Camera. start() opens the camera of
 * the chosen facing, stop() releases it, takePicture() delivers JPEG bytes to the callbacks.
 * Without a camera (or permission) start() and takePicture() only log the failure.
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "CameraView";
    /**
     * Facing: 0 back, 1 front. Flash: 0 off, 1 on, 2 torch, 3 auto.
     */
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO};

    /**
     * Fills the frame; its holder reports the surface's life to this class, which registers itself
     * as the holder callback in the constructor.
     */
    private final SurfaceView surfaceView;
    private final List<Callback> callbacks = new ArrayList<>();
    /**
     * Non-null only between a successful start() and stop(); every camera call checks it first.
     */
    private Camera camera;
    /**
     * Index passed to Camera.open and later to getCameraInfo in startPreview; -1 when no camera of
     * the wanted facing was found.
     */
    private int cameraId = -1;
    private int facing;
    private int flash;
    private boolean autoFocus;
    /**
     * True between surfaceCreated and surfaceDestroyed; a preview can be bound to the holder only
     * then.
     */
    private boolean surfaceReady;
    private boolean takingPicture;

    /**
     * All methods are empty, so a subclass overrides only the events it needs; listeners are
     * called in the order they were added.
     */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Only start() reads this, so while a camera is open call stop() and start() to switch sides.
     * Any value other than 1 picks the back camera.
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        applyParameters();
    }

    public void setFlash(int flash) {
        this.flash = flash;
        applyParameters();
    }

    public int getFlash() {
        return flash;
    }

    /**
     * Does nothing while a camera is already open. The first camera whose facing matches wins, so
     * of two back cameras the lower index is used.
     */
    public void start() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reset so that a stale id from an earlier start is not used when no camera matches.
        cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == (facing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            Log.w(TAG, "no camera with facing " + facing);
            return;
        }
        try {
            // Throws when the camera is busy or access is denied; the error is only logged, and no
            // callback runs.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.w(TAG, "camera " + cameraId + " can't be opened", e);
            return;
        }
        // Parameters are set before the preview starts, so the first frames already use the chosen
        // focus and flash.
        applyParameters();
        // If the surface doesn't exist yet, surfaceCreated starts the preview later; listeners
        // hear onCameraOpened in either case.
        if (surfaceReady) {
            startPreview();
        }
        for (Callback callback : callbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        // Cleared so that a capture cut off by closing doesn't block takePicture after the next
        // start().
        takingPicture = false;
        for (Callback callback : callbacks) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * Focuses first when auto focus is on. A second call while a picture is being taken is
     * ignored.
     */
    public void takePicture() {
        if (camera == null) {
            Log.w(TAG, "takePicture: camera is not open");
            return;
        }
        if (takingPicture) {
            return;
        }
        // Set before autofocus, so a second call made while the camera is focusing is ignored too.
        takingPicture = true;
        if (autoFocus) {
            try {
                // The picture is taken whether focusing succeeded or not; only an autoFocus call
                // that throws falls through to an immediate capture.
                camera.autoFocus((success, c) -> takePictureInternal());
                return;
            } catch (RuntimeException e) {
                Log.w(TAG, "autoFocus failed", e);
            }
        }
        takePictureInternal();
    }

    /**
     * Also reached from the autofocus callback, so the camera may have been closed in between; the
     * flag is then cleared.
     */
    private void takePictureInternal() {
        if (camera == null) {
            takingPicture = false;
            return;
        }
        try {
            camera.takePicture(null, null, (data, c) -> {
                // Cleared before the listeners run, so a listener may call takePicture again at
                // once.
                takingPicture = false;
                for (Callback callback : callbacks) {
                    callback.onPictureTaken(this, data);
                }
                // The camera stops its preview after a capture, so the preview is restarted here
                // to keep the view live.
                c.startPreview();
            });
        } catch (RuntimeException e) {
            takingPicture = false;
            Log.w(TAG, "takePicture failed", e);
        }
    }

    /**
     * Reads the current parameters, changes only the modes the camera lists as supported, and
     * writes them back, so an unsupported choice leaves the current mode as it is. Without an open
     * camera it does nothing, and start() calls it again.
     */
    private void applyParameters() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Auto focus maps to continuous picture focus and off maps to fixed focus; if the
            // camera doesn't list the mode, focus is left unchanged.
            String focusMode = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
            if (focusModes != null && focusModes.contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            // A flash value outside 0 to 3 is skipped here, and the previous flash mode stays.
            if (flash >= 0 && flash < FLASH_MODES.length && flashModes != null && flashModes.contains(FLASH_MODES[flash])) {
                parameters.setFlashMode(FLASH_MODES[flash]);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.w(TAG, "setParameters failed", e);
        }
    }

    /**
     * Turns the preview upright for the current display rotation.
     */
    private void startPreview() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Turns the display rotation constant into degrees, e.g. ROTATION_90 gives 90 and
            // ROTATION_0 gives 0.
            int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
            // The front camera mirrors, so its angle is negated: a sensor at 270 with display
            // rotation 0 gives (360 - 270) % 360 = 90. For a back camera, a sensor at 90 with
            // display rotation 90 gives (90 - 90 + 360) % 360 = 0.
            int orientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(orientation);
            // Throws IOException when the surface can't be used; the preview then stays off and
            // only a warning is logged.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "startPreview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open and only the preview stops; surfaceCreated restarts the preview
        // when the surface returns.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
