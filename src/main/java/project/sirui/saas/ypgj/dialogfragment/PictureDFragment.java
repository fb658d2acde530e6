/*
 * A dialog offers two choices, taking a photo or picking one from the gallery, and each is
 * launched only after a permission request through PermissionUtils. Either image path comes back
 * through onActivityResult and goes into uCrop, which opens a square crop screen with this
 * fragment as the result target. The crop result then returns through onActivityResult again, and
 * its file path is handed to onPictureListener.onPhotoClick. mCameraPath carries the camera's
 * output path from the launch to its result.
 */
package project.sirui.saas.ypgj.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.yalantis.ucrop.UCrop;

import java.io.File;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.FileUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.PermissionUtils;

/**
 * @ClassName: PictureDFragment
 * @Description: 图片拍照和相册选择界面
 */

public class PictureDFragment extends BaseDialogFragment {

    /**
     * The list order fixes the click positions: 0 opens the camera, 1 opens the gallery.
     */
    private final String[] strings = {"拍照", "从相册选择"};

    /**
     * Set when the camera is launched and read when result 6003 arrives, because that result
     * refers to the file chosen here.
     */
    private String mCameraPath;

    protected OnPictureListener onPictureListener;

    public PictureDFragment() {

    }

    public static PictureDFragment newInstance() {
        return new PictureDFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecyclerDialog<String> mDialog = new RecyclerDialog<>(requireContext());
        mDialog.setList(strings);
        mDialog.setOnItemClickListener((dialog, adapter, itemView, position) -> {
            switch (position) {
                case 0:
                    PermissionUtils.request(getContext(), () -> {
                        //调用照相机
                        File photoFile = FileUtils.getPictureFile(String.valueOf(System.currentTimeMillis()));
                        Intent intent = IntentUtils.getCaptureIntent(FileUtils.getUriForFile(photoFile));
                        String photoPath = photoFile.getAbsolutePath();
                        // 6003 marks the camera result and 6004 the gallery result;
                        // onActivityResult tells them apart by these codes.
                        startActivityForResult(intent, 6003);
                        mCameraPath = photoPath;
                    }, new String[]{"CAMERA"});
                    break;
                case 1:
                    PermissionUtils.request(getContext(), () ->
                        startActivityForResult(IntentUtils.getImagePickerIntent(), 6004), new String[]{"STORAGE"});
                    break;
            }
        });

        return mDialog;
    }

    /**
     * The crop writes to a new file named from the time plus "crop", with a fixed 1:1 ratio and at
     * most 800 by 800. Passing this fragment to start sends the result back here under
     * UCrop.REQUEST_CROP.
     */
    private void uCrop(String path) {
        UCrop.Options uCropOptions = new UCrop.Options();
        uCropOptions.setAllowedGestures(1, 2, 3);
        uCropOptions.setHideBottomControls(true);
        uCropOptions.setToolbarTitle("图片截取");
        uCropOptions.setToolbarColor(ColorUtils.getColor(R.color.colorTheme));
        uCropOptions.setToolbarCancelDrawable(R.drawable.ic_back_white);
        uCropOptions.setToolbarWidgetColor(ColorUtils.getColor(R.color.colorWhite));
        uCropOptions.setStatusBarColor(ColorUtils.getColor(R.color.colorTheme));
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(FileUtils.getPictureFile(System.currentTimeMillis() + "crop")))
                .withAspectRatio(1, 1) //固定宽高比
                .withMaxResultSize(800, 800)
                .withOptions(uCropOptions)
                .start(requireContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result other than a crop error, such as a cancelled camera or picker, is
        // ignored with no message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6003:
                    //接拍摄
                    if (!TextUtils.isEmpty(mCameraPath)) {
                        uCrop(mCameraPath);
                    } else {
                        showToast("亲，失败啦~,请重试");
                    }
                    break;
                case 6004:
                    //接相册
                    String path = IntentUtils.getImagePickerPath(data);
                    // A gallery result with no readable path ends here without cropping or a
                    // toast.
                    if (path == null) return;
                    uCrop(path);
                    break;
                case UCrop.REQUEST_CROP:
                    // Each missing step (data, output Uri, file path) ends the chain quietly
                    // without calling the listener.
                    if (data == null) return;
                    Uri output = UCrop.getOutput(data);
                    if (output == null) return;
                    String filePath = FileUtils.getFilePathByUri(output);
                    if (filePath == null) return;
                    onPictureListener.onPhotoClick(this, filePath);
                    break;
                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The error toast is shown only for crop requests that returned data.
            if (requestCode != UCrop.REQUEST_CROP) return;
            if (data == null) return;
            showToast("亲，切图失败啦~");
        }
    }

    /**
     * In this class only onPhotoClick is called, and it always receives the cropped file's path.
     */
    public interface OnPictureListener {
        void onPhotoClick(PictureDFragment picturePopupWindow, String photoPath);

        void onCameraClick(PictureDFragment picturePopupWindow, String photoPath);
    }

    public PictureDFragment setOnPictureListener(OnPictureListener onPictureListener) {
        this.onPictureListener = onPictureListener;
        return this;
    }
}
