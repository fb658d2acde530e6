/*
 * Shows a part's pictures in a two-column grid and keeps the server's image list for that part in
 * step with local changes. Tapping the add cell offers camera or gallery. Either result goes
 * through a square crop, then an upload, then an updateImage call that sends the part's whole new
 * list of upload URLs. Dragging a picture and releasing it sends the list without that picture,
 * and the picture is removed locally only after the server call succeeds. Each successful change
 * sets the activity result to the current URL list, and the list is kept across recreation through
 * the saved instance state.
 */
package project.sirui.saas.ypgj.ui.query.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.Picture;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.features.picture.PictureViewer;
import project.sirui.saas.ypgj.ui.query.adapter.PartPictureAdapter;
import project.sirui.saas.ypgj.ui.query.widget.DragItemHelperCallBack;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.FileUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.PermissionUtils;

/**
 * @Description 配件图片
 */
public class PartPictureActivity extends BaseTitleActivity {

    /**
     * One key serves three uses: the incoming intent extra, the saved-state bundle and the
     * returned result, so all three carry the same string list.
     */
    public static final String INTENT_IMAGES = "intent_list_image";
    /**
     * The part id extra defaults to -1 when absent, and onCreate treats -1 as a reason to stop
     * before building the screen.
     */
    public static final String INTENT_PART_ID = "intent_part_id";

    private long mPartId;

    /**
     * Starts empty but is replaced in onCreate by the saved-state list or the intent list before
     * it reaches the adapter.
     */
    private List<String> pictures = new ArrayList<>();

    private RecyclerDialog<String> pictureDialog;
    /**
     * Built once on first use. The dialog click handler switches on these same label strings, so
     * changing a label means changing the matching case too.
     */
    private List<String> strings = null;
    /**
     * Absolute path of the file the camera app was told to write into; it is read back when
     * request code 6002 returns.
     */
    private String mCameraPath;

    private RecyclerView recycler_view;
    private TextView tv_delete_picture;

    private PartPictureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPartId = getIntent().getLongExtra(INTENT_PART_ID, -1);
        // Saved state takes priority over the intent so that pictures added or deleted before
        // recreation are not lost.
        if (savedInstanceState != null) {
            pictures = savedInstanceState.getStringArrayList(INTENT_IMAGES);
        } else {
            pictures = getIntent().getStringArrayListExtra(INTENT_IMAGES);
        }
        // With no part id, onCreate returns right after super, so no layout is set and the view
        // fields and adapter stay null.
        if (mPartId == -1) return;
        setContentView(R.layout.old_activity_part_picture);
        setTitleText("配件图片");
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorWhite);
        setLeftBtn(R.drawable.old_ic_back);
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mAdapter is null when onCreate returned early for a missing part id, so nothing is saved
        // in that case.
        if (mAdapter != null) {
            outState.putStringArrayList(INTENT_IMAGES, (ArrayList<String>) mAdapter.getUrls());
        }
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
    }

    private void initViews() {
        recycler_view = findViewById(R.id.recycler_view);
        tv_delete_picture = findViewById(R.id.tv_delete_picture);
        // The delete bar stays hidden until a drag starts.
        tv_delete_picture.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        mAdapter = new PartPictureAdapter();
        // The limit of 10 matches the footer hint built in getFooterView.
        mAdapter.setMaxCount(10);
        mAdapter.setStrData(pictures);
        mAdapter.addFooterView(getFooterView());

        recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycler_view.setAdapter(mAdapter);

        // isAddPicture separates the add cell from real pictures: the add cell opens the
        // camera/gallery choice, and a picture opens the full-screen viewer at the tapped index
        // over all URLs.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.isAddPicture(position)) {
                showPictureDialog();
            } else {
                PictureViewer.create(mAdapter.getUrls()).setCurrentItem(position).start(this);
            }
        });
        // The drag callback drives the delete bar. Selecting an item slides the bar in, clearing
        // the drag slides it out, and onState updates its hint text and starts deletion on
        // release.
        DragItemHelperCallBack callBack = new DragItemHelperCallBack();
        callBack.setOnDragListener(new DragItemHelperCallBack.OnDragListener() {
            @Override
            public void onSelectedChanged() {
                tv_delete_picture.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(PartPictureActivity.this, R.anim.dialog_bottom_in);
                tv_delete_picture.setAnimation(anim);
            }

            @Override
            public void clearView() {
                // The bar is hidden only in onAnimationEnd, so it stays visible while the
                // slide-out animation runs.
                Animation anim = AnimationUtils.loadAnimation(PartPictureActivity.this, R.anim.dialog_bottom_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tv_delete_picture.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tv_delete_picture.startAnimation(anim);
            }

            @Override
            public void onItemMove(int fromPosition, int toPosition) {

            }

            @Override
            public void onState(View itemView, boolean isHover, boolean isRelease, int position) {
                if (isHover) {
                    tv_delete_picture.setText("松手即可删除");
                } else {
                    tv_delete_picture.setText("拖动到此处删除");
                }
                if (isRelease) {
                    // Only the position is used by the delete request; the item view is passed
                    // along but not read there.
                    httpUpdateImageDelete(itemView, position);
                }
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(recycler_view);
    }

    /**
     * The footer under the grid shows the 10-picture limit as plain centered text.
     */
    private View getFooterView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(this);
        textView.setText("最多支持10张图片哦~");
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        textView.setPadding(20, 20, 20, 20);
        return textView;
    }

    private void showPictureDialog() {
        if (strings == null) {
            strings = new ArrayList<>();
            strings.add("拍摄");
            strings.add("从相册选择");
        }
        if (pictureDialog == null) {
            pictureDialog = new RecyclerDialog<>(this);
        }
        pictureDialog.setList(strings).setOnItemClickListener((dialog, adapter, view, position) -> {
            dialog.dismiss();
            switch (strings.get(position)) {
                case "拍摄":
                    PermissionUtils.request(this, () -> {
                        // A timestamp name gives each capture its own target file.
                        File file = FileUtils.getPictureFile(String.valueOf(System.currentTimeMillis()));
                        Intent intent = IntentUtils.getCaptureIntent(FileUtils.getUriForFile(file));
                        String path = file.getAbsolutePath();
                        // Request code 6002 marks a camera result in onActivityResult. The path is
                        // stored here because the capture writes to the file given up front, and
                        // the result intent is not read for this case.
                        startActivityForResult(intent, 6002);
                        mCameraPath = path;
                    }, new String[]{"CAMERA"});
                    break;
                case "从相册选择":
                    PermissionUtils.request(this, () -> {
                        Intent intent = IntentUtils.getImagePickerIntent();
                        // Request code 6003 marks a gallery result, whose Uri comes back in the
                        // result intent.
                        startActivityForResult(intent, 6003);
                    }, new String[]{"STORAGE"});
                    break;
                default:
                    break;
            }
        }).show();
    }

    /**
     * Builds the upload URLs of every item except position. For example, with three pictures and
     * position 1, it sends the URLs of items 0 and 2. The local item is removed only in onSuccess,
     * so a failed request leaves the grid unchanged.
     */
    private void httpUpdateImageDelete(View v, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("partId", mPartId);
        List<String> images = new ArrayList<>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (i == position) continue;
            images.add(mAdapter.getData().get(i).getUploadUrl());
        }
        params.put("images", images);
        showDialog();
        HttpManager.updateImage(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                mAdapter.remove(position);
                setResult();
            }
        });
    }

    /**
     * The new list is the current upload URLs plus the new picture's URL at the end. The picture
     * is appended to the adapter data only after the server accepts that list.
     */
    private void httpUpdateImageAdd(Picture picture) {
        Map<String, Object> params = new HashMap<>();
        params.put("partId", mPartId);
        List<String> images = new ArrayList<>(mAdapter.getUploadUrl());
        images.add(picture.getUploadUrl());
        params.put("images", images);
        showDialog();
        HttpManager.updateImage(params).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String msg, Object data) {
                mAdapter.getData().add(picture);
                mAdapter.notifyDataSetChanged();
                setResult();
            }
        });
    }

    /**
     * Wraps the cropped file path in a single Picture and uploads it through HttpUtils with the
     * "shard" argument. On success, the first returned Picture carries the upload URL passed to
     * httpUpdateImageAdd.
     */
    private void httQiNiuToken(String path) {
        showDialog(false);
        List<Picture> pictureList = new ArrayList<>();
        Picture picture = new Picture();
        picture.setUrl(path);
        pictureList.add(picture);
        HttpUtils.uploadMultiPicture(this, "shard", pictureList, new HttpUtils.OnUploadMultiListener() {
            @Override
            public void onSuccess(List<Picture> list) {
                httpUpdateImageAdd(list.get(0));
            }
        });
    }

    /**
     * Overwrites the activity result after each successful change, so the caller gets the latest
     * URL list even after several edits.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(INTENT_IMAGES, (ArrayList<String>) mAdapter.getUrls());
        setResult(RESULT_OK, intent);
    }

    /**
     * Opens the crop screen with a 1:1 aspect ratio and output capped at 800 by 800. The result is
     * written to a new timestamp file ending in "crop", and its Uri comes back under
     * UCrop.REQUEST_CROP.
     */
    private void uCrop(String path) {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setHideBottomControls(true);
        options.setToolbarTitle("图片截取");
        options.setToolbarColor(ColorUtils.getColor(R.color.colorTheme));
        options.setToolbarCancelDrawable(R.drawable.old_ic_back);
        options.setToolbarWidgetColor(ColorUtils.getColor(R.color.colorWhite));
        options.setStatusBarColor(ColorUtils.getColor(R.color.colorTheme));
        int width = 800;
        int height = 800;
        Uri source = Uri.fromFile(new File(path));
        String dest = String.valueOf(System.currentTimeMillis()) + "crop";
        UCrop.of(source, Uri.fromFile(FileUtils.getPictureFile(dest)))
                .withAspectRatio(1, 1).withMaxResultSize(width, height).withOptions(options)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path = "";
            Uri uri;
            switch (requestCode) {
                case 6003:
                    // Each gallery step returns silently on a missing intent, Uri or file path, so
                    // nothing is cropped or uploaded.
                    if (data == null) return;
                    uri = data.getData();
                    if (uri == null) return;
                    path = FileUtils.getFilePathByUri(uri);
                    if (path == null) return;
                    uCrop(path);
                    break;
                case UCrop.REQUEST_CROP:
                    // The crop output Uri is turned back into a file path because the upload works
                    // from paths.
                    if (data == null) return;
                    uri = UCrop.getOutput(data);
                    if (uri == null) return;
                    path = FileUtils.getFilePathByUri(uri);
                    if (path == null) return;
                    httQiNiuToken(path);
                    break;
                case 6002:
                    // The camera path comes from the field set before launch. An empty path shows
                    // a retry toast instead of cropping.
                    path = mCameraPath;
                    if (!TextUtils.isEmpty(path)) {
                        uCrop(path);
                    } else {
                        showToast("亲，切图失败啦~,请重试");
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            // The crop-failure toast appears only when the error result carries an intent.
            if (data == null) return;
            showToast("亲，切图失败啦~");
        }
    }
}
