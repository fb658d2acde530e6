/*
 * Shows a two-item list dialog where the user can take a photo or choose an existing image. After
 * a permission request it launches the matching activity, then reports the chosen file path to an
 * OnPictureListener when the result comes back. For the camera choice, a file and its URI are made
 * before launch and kept in instance state, so they survive if the fragment is rebuilt while the
 * camera is open. onActivityResult records the URI for getUri and calls the listener only on
 * RESULT_OK. It then dismisses the dialog, except when a picked image yields no path.
 */
package project.sirui.commonlib.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

import project.sirui.commonlib.base.BaseDialogFragment;
import project.sirui.commonlib.dialog.RecyclerDialog;
import project.sirui.commonlib.utils.FileUtils;
import project.sirui.commonlib.utils.IntentUtils;
import project.sirui.commonlib.utils.PermissionUtils;

/**
 * 类功能：图片选择框 拍照 图片库
 */
public class PictureDFragment extends BaseDialogFragment {
	/**
	 * Request code for the camera; also passed to the listener as the type, so callers can tell
	 * the two sources apart.
	 */
	public static final int TYPE_CAMERA = 100;
	public static final int TYPE_PICKER = 200;

	protected OnPictureListener onPictureListener;

	/**
	 * Labels for the list; their positions 0 and 1 are the cases handled in the item click
	 * listener.
	 */
	private final String[] strings = new String[]{"拍照", "从相册选择"};
	/**
	 * Result URI, reset to Uri.EMPTY each time the dialog is built and set again in
	 * onActivityResult.
	 */
	private Uri mUri = Uri.EMPTY;
	/**
	 * Absolute path of the camera output file, set when the camera is launched and read back on
	 * its result.
	 */
	private String mCameraPath;
	private Uri cameraUri;

	public static PictureDFragment newInstance() {
		return new PictureDFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the path and URI written by onSaveInstanceState, so a camera result can still
		// be matched to its file after the fragment is recreated.
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString("picture_camera_path");
			cameraUri = savedInstanceState.getParcelable("picture_camera_uri");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picture_camera_path", mCameraPath);
		outState.putParcelable("picture_camera_uri", cameraUri);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Clears any earlier result, so getUri reflects only a pick made from this dialog.
		mUri = Uri.EMPTY;
		RecyclerDialog dialog = new RecyclerDialog<>(requireContext());
		dialog.setList(strings);
		dialog.setOnItemClickListener((recyclerDialog, adapter, view, position) -> {
			switch (position) {
				// 拍照
				case 0:
					PermissionUtils.request(getContext(), () -> {
						// The file name comes from the current time in milliseconds, so each
						// capture gets its own file.
						File imageFile = FileUtils.getPictureFile(String.valueOf(System.currentTimeMillis()));
						cameraUri = FileUtils.getUriForFile(imageFile);
						Intent intent = IntentUtils.getCaptureIntent(cameraUri);
						String name = imageFile.getAbsolutePath();
						startActivityForResult(intent, TYPE_CAMERA);
						// This runs before the result can arrive, because the result is delivered
						// later through onActivityResult, so the path is already set when it is
						// read.
						mCameraPath = name;
					}, new String[]{"CAMERA"});
					break;
				// 选择照片
				case 1:
					PermissionUtils.request(getContext(), () -> {
						Intent intent = IntentUtils.getImagePickerIntent();
						startActivityForResult(intent, TYPE_PICKER);
					}, new String[]{"STORAGE"});
					break;
				default:
			}
		});
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result, such as a cancelled capture, skips the listener but still falls through
		// to dismiss.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case TYPE_CAMERA:
					// The URI is taken before the path check, so getUri returns cameraUri even
					// when the path is empty and the toast is shown.
					mUri = cameraUri;
					if (!TextUtils.isEmpty(mCameraPath)) {
						if (onPictureListener != null) {
							onPictureListener.onPictureClick(this, TYPE_CAMERA, mCameraPath);
						}
					} else {
						showToast("亲，失败啦~,请重试");
					}
					break;
				case TYPE_PICKER:
					if (data != null) {
						mUri = data.getData();
					}
					// A null path returns at once, before dismiss, so the listener is not called
					// and the dialog stays open.
					String path = IntentUtils.getImagePickerPath(data);
					if (path == null) {
						return;
					}
					if (onPictureListener != null) {
						onPictureListener.onPictureClick(this, TYPE_PICKER, path);
					}
					break;
				default:
			}
		}
		dismiss();
	}

	/**
	 * Never returns null: a picker result whose data holds no URI leaves mUri null, and this maps
	 * it to Uri.EMPTY.
	 */
	public Uri getUri() {
		return mUri == null ? Uri.EMPTY : mUri;
	}

	/**
	 * Returns this, so it can be chained after newInstance().
	 */
	public PictureDFragment setOnPictureListener(OnPictureListener onPictureListener) {
		this.onPictureListener = onPictureListener;
		return this;
	}

	/**
	 * type is TYPE_CAMERA or TYPE_PICKER; url is the absolute camera file path, or the path
	 * IntentUtils derives from the picker result.
	 */
	public interface OnPictureListener {
		void onPictureClick(PictureDFragment pictureFragment, int type, String url);
	}
}
