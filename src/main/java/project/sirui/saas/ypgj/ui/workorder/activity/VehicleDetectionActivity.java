/*
 * Shows one vehicle inspection report for editing and saves it. The report arrives either in the
 * Intent or from the server. It keeps two copies of the report content: a working copy that the
 * item list and photo grid edit, and a baseline copy. The two copies are compared as JSON when
 * leaving, to offer a save prompt. Saving uploads the photos first and then sends the report with
 * status Checking or Complete. The status decides which buttons show and whether the adapters
 * accept edits. onCreate must build the list and photo adapters in initTabLayout before initDatas,
 * because setViewStatus and setData use both adapters.
 */
package project.sirui.saas.ypgj.ui.workorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.adapter.PictureAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.entity.Picture;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.web.WebActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.VehicleDetectionAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateContent;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateDetail;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateList;
import project.sirui.saas.ypgj.ui.workorder.entity.VehicleHealth;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.ScrollTabLayout;

public class VehicleDetectionActivity extends BaseTitleActivity {
    public static final String INTENT_ID = "intent_id";
    public static final String INTENT_TEMPLATE = "intent_template";
    /**
     * Intent key for the report detail. Its content is deep-cloned twice: once into the working
     * copy and once into the baseline.
     */
    public static final String TEMPLATE_DETAIL = "TemplateDetail";
    public static final String WORK_ORDER_DETAIL = "WorkOrderDetail";

    private StateLayout state_layout;
    private ScrollTabLayout tab_layout;
    private RecyclerView recycler_view;
    private RecyclerView recycler_view_photo;

    private Button bt_preview;
    private Button bt_save;
    private Button bt_complete;

    private long mId;
    private String mStatus;
    private TemplateContent mTemplateContent;
    /**
     * Baseline used by isHasDiff. It is replaced after a successful Checking save. A chosen health
     * report is written into it as well, so choosing one alone is not seen as a change.
     */
    private TemplateContent mTemplateContentClone;
    /**
     * Template whose id and code httpCheckTemplate fetches. It is replaced when the user picks
     * another template.
     */
    private TemplateList.Rows mTemplate;
    private WorkOrderDetail mWorkOrderDetail;

    private VehicleDetectionAdapter mAdapter;
    private PictureAdapter mPictureAdapter;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * One tab title per top-level content, followed by a final photo tab.
     */
    private final List<String> mTitles = new ArrayList<>();

    public static final String CHECK_AIR_CONDITIONING = "CheckAirConditioning";//空调检测仪
    public static final String DASHBOARD_WARNING_LIGHT = "DashboardWarningLight";//底盘及发动机舱
    /**
     * Category code whose first item's check-all-car result is read in isHasDiff.
     */
    public static final String CHECK_ALL_CAR = "CheckAllCar";//整车指数
    public static final String LIGHT_CHECK = "LightCheck";//灯光检查
    /**
     * Also used as the extra key for the chosen health report returned to onActivityResult.
     */
    public static final String VEHICLE_HEALTH = "VehicleHealth";//车检健康

    public static final String STATUS_UN_START = "UnStart";//未开始，未拍照
    public static final String STATUS_CHECKING = "Checking";//检查中，拍了照片
    public static final String STATUS_COMPLETE = "Complete";//完成，展示
    /**
     * Result extra carrying the status just saved, set with RESULT_OK after every successful
     * update.
     */
    public static final String RESULT_STATUS = "result_status";//返回值状态，通知刷新工单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detection);
        getIntentData();
        setTitleText("车辆检测");
        setLeftBtn(R.drawable.ic_back_white, v -> onBackPressed());
        setRightBtn("重选模板", v -> showCheckTemplateDialog());
        setRightBtnTextColor(R.color.colorWhite);
        initViews();
        initListeners();
        initTabLayout();
        initDatas();
    }

    @Override
    public void onBackPressed() {
        // Prompts only when the report is still editable, content has loaded, and the working copy
        // differs from the baseline. Otherwise it leaves at once.
        if (!STATUS_COMPLETE.equals(mStatus) && mTemplateContent != null && isHasDiff()) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void getIntentData() {
        // Defaults to 0 when absent. The id is used for the preview URL, the health list and the
        // update request.
        mId = getIntent().getLongExtra(INTENT_ID, 0);
        TemplateDetail templateDetail = (TemplateDetail) getIntent().getSerializableExtra(TEMPLATE_DETAIL);
        mTemplateContent = CloneUtils.deepClone(templateDetail, TemplateContent.class);
        mTemplateContentClone = CloneUtils.deepClone(templateDetail, TemplateContent.class);
        mTemplate = (TemplateList.Rows) getIntent().getSerializableExtra(INTENT_TEMPLATE);
        mWorkOrderDetail = (WorkOrderDetail) getIntent().getSerializableExtra(WORK_ORDER_DETAIL);
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        tab_layout = findViewById(R.id.tab_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_preview = findViewById(R.id.bt_preview);
        bt_save = findViewById(R.id.bt_save);
        bt_complete = findViewById(R.id.bt_complete);
    }

    private void initDatas() {
        // Content given in the Intent is shown straight away with its own status. Without it, the
        // screen starts as UnStart and loads the template's content from the server.
        if (mTemplateContent != null) {
            setViewStatus(mTemplateContent.getStatus());
            setData(mTemplateContent, true);
        } else {
            setViewStatus(STATUS_UN_START);
            state_layout.showLoadingView();
            httpCheckTemplate();
        }
    }

    private void initListeners() {
        // The error view's retry repeats the template fetch.
        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpCheckTemplate();
        });
        // Opens the share page for this report id in the web activity.
        bt_preview.setOnClickListener(v -> WebActivity.startH5(this, "/detectionShare/index?id=" + mId));
        bt_save.setOnClickListener(v -> {
            // Save validates the numeric items, then stores the report as Checking and stays on
            // the screen.
            if (isPass()) {//检查
                httpUpdateCheckReport(STATUS_CHECKING, false);
            }
        });
        bt_complete.setOnClickListener(v -> {
            // Complete also validates first, then asks for confirmation, because a completed
            // report can no longer be edited.
            if (isPass()) {//检查
                showCompleteDialog();
            }
        });
    }

    private void initTabLayout() {
        // Tab taps scroll the list to the adapter row mapped from the tab index.
        // mLinearLayoutManager is assigned below but is only read when a tab is tapped.
        tab_layout.addOnTabSelectedListener(position -> mLinearLayoutManager.scrollToPositionWithOffset(mAdapter.getAdapterPosition(tab_layout.getSelectedPosition()), 0));
        mLinearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLinearLayoutManager);
        mAdapter = new VehicleDetectionAdapter();
        // Creates mPictureAdapter and recycler_view_photo as a side effect. Both must exist before
        // setViewStatus or setData run.
        mAdapter.setCheckPhotoView(getCheckPhotoView());
        recycler_view.setAdapter(mAdapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mCurrentPosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only updates the tab when the first visible row changes, not on every scroll
                // pixel. The row is mapped back to its tab index by the adapter.
                if (mCurrentPosition != mLinearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    tab_layout.setSelectedPosition(mAdapter.getChildPosition(mCurrentPosition));
                }
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the health-check view is handled. It opens the health report list, whose chosen
            // result comes back through onActivityResult.
            switch (view.getId()) {
                case R.id.tv_check_vehicle_health:
                    //车辆健康检测
                    Intent intent = new Intent(this, VehicleCheckHealthListActivity.class);
                    intent.putExtra(INTENT_ID, mId);
                    intent.putExtra(WORK_ORDER_DETAIL, mWorkOrderDetail);
                    startActivityForResult(intent, Constants.RequestCode.VEHICLE_HEALTH);
                    break;
            }
        });
    }

    /**
     * UnStart hides preview. Checking shows all three buttons. In both, the list and photos are
     * editable. Complete shows only preview and locks both adapters. Any other string changes no
     * view but is still stored in mStatus.
     */
    private void setViewStatus(String status) {
        if (STATUS_UN_START.equals(status)) {//未开始
            bt_preview.setVisibility(View.GONE);
            bt_save.setVisibility(View.VISIBLE);
            bt_complete.setVisibility(View.VISIBLE);
            mAdapter.setEditEnabled(true);
            mAdapter.notifyDataSetChanged();
            mPictureAdapter.setEditEnabled(true);
            mPictureAdapter.notifyDataSetChanged();
        } else if (STATUS_CHECKING.equals(status)) {//检测中
            bt_preview.setVisibility(View.VISIBLE);
            bt_save.setVisibility(View.VISIBLE);
            bt_complete.setVisibility(View.VISIBLE);
            mAdapter.setEditEnabled(true);
            mAdapter.notifyDataSetChanged();
            mPictureAdapter.setEditEnabled(true);
            mPictureAdapter.notifyDataSetChanged();
        } else if (STATUS_COMPLETE.equals(status)) {//完成
            bt_preview.setVisibility(View.VISIBLE);
            bt_save.setVisibility(View.GONE);
            bt_complete.setVisibility(View.GONE);
            mAdapter.setEditEnabled(false);
            mAdapter.notifyDataSetChanged();
            mPictureAdapter.setEditEnabled(false);
            mPictureAdapter.notifyDataSetChanged();
        }
        mStatus = status;
    }

    private void setData(TemplateContent templateContent, boolean isLoad) {
        // Does nothing for null or empty contents, leaving tabs and lists as they were.
        if (templateContent != null && templateContent.getContents() != null && templateContent.getContents().size() > 0) {
            mTitles.clear();
            for (TemplateContent.Contents contents : templateContent.getContents()) {
                mTitles.add(contents.getName());
            }
            // The extra tab points at the photo section that closes the list.
            mTitles.add("检查照片");
            tab_layout.setTabData(mTitles);

            if (isLoad) {
                // On first load the list has not been laid out, so its height would be 0. Posting
                // defers the work until after layout. The photo grid then gets at least the list's
                // full height.
                recycler_view.post(() -> {
                    recycler_view_photo.setMinimumHeight(recycler_view.getHeight());
                    mPictureAdapter.setStrData(templateContent.getImages());
                    mPictureAdapter.notifyDataSetChanged();
                    mAdapter.setData(templateContent);
                    mAdapter.notifyDataSetChanged();
                });
            } else {
                // After a network fetch the list is already measured, so the data is applied
                // directly.
                recycler_view_photo.setMinimumHeight(recycler_view.getHeight());
                mPictureAdapter.setStrData(templateContent.getImages());
                mPictureAdapter.notifyDataSetChanged();
                mAdapter.setData(templateContent);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private View getCheckPhotoView() {
        // Inflated against the list without attaching, then handed to the adapter as the photo
        // section. The photo grid shows four pictures per row.
        View header = getLayoutInflater().inflate(R.layout.item_vehicle_detection_recycler, recycler_view, false);
        recycler_view_photo = header.findViewById(R.id.recycler_view_other);
        recycler_view_photo.setLayoutManager(new GridLayoutManager(this, 4));
        mPictureAdapter = new PictureAdapter();
        recycler_view_photo.setAdapter(mPictureAdapter);
        return header;
    }

    private void httpCheckTemplate() {
        // Requires mTemplate to be set. It comes from the Intent or from the template dialog.
        HttpManager.checkTemplate(mTemplate.getId(), mTemplate.getCode()).subscribe(new ApiDataSubscriber<TemplateContent>(this) {
            @Override
            protected void onSuccess(String msg, TemplateContent templateContent) {
                state_layout.showContentView();
                mTemplateContent = templateContent;
                // A baseline that already exists is kept. A baseline is only created from fetched
                // content when none came in the Intent.
                if (mTemplateContentClone == null) {
                    mTemplateContentClone = CloneUtils.deepClone(mTemplateContent, TemplateContent.class);
                }
                setData(templateContent, false);
            }

            @Override
            protected void onError(ErrorInfo<TemplateContent> error) {
                state_layout.showErrorBtnView(error);
            }
        });
    }

    /**
     * Warns that switching discards the current content, then loads the template list to choose
     * from.
     */
    private void showCheckTemplateDialog() {
        new MultiDialog(this)
                .setContentText("切换模板将丢失当前内容，确认切换？")
                .setLeftBtn("取消")
                .setRightBtn("确认", multiDialog -> {
                    multiDialog.dismiss();
                    httpTemplateList();
                }).show();
    }

    private void showCompleteDialog() {
        new MultiDialog(this)
                .setContentText("完成之后不能再编辑，确认完成吗？")
                .setLeftBtn("取消")
                .setRightBtn("确认", multiDialog -> {
                    multiDialog.dismiss();
                    httpUpdateCheckReport(STATUS_COMPLETE, false);
                }).show();
    }

    private void showSaveDialog() {
        new MultiDialog(this)
                .setContentText("当前报告信息有修改，是否保存后退出？")
                .setLeftBtn("取消", multiDialog -> {
                    multiDialog.dismiss();
                    finish();
                })
                .setRightBtn("保存", multiDialog -> {
                    multiDialog.dismiss();
                    // Save validates first. If validation fails, the dialog is already dismissed
                    // and the screen stays, scrolled to the bad item. Otherwise it saves as
                    // Checking and finishes after success.
                    if (isPass()) {//检查
                        httpUpdateCheckReport(STATUS_CHECKING, true);
                    }
                }).show();
    }

    private void httpTemplateList() {
        showDialog();
        HttpManager.templateList().subscribe(new ApiDataSubscriber<TemplateList>(this) {

            @Override
            protected void onSuccess(String msg, TemplateList templateList) {
                // Drops templates with no tpl entries. Iterating from the end keeps the indexes of
                // the rows still to be visited valid while removing.
                for (int i = templateList.getRows().size() - 1; i >= 0; i--) {
                    TemplateList.Rows rows = templateList.getRows().get(i);
                    if (rows.getTpl() == null || rows.getTpl().size() == 0) {
                        templateList.getRows().remove(i);
                    }
                }
                new RecyclerDialog<TemplateList.Rows>(VehicleDetectionActivity.this)
                        .setList(templateList.getRows())
                        .setOnItemViewListener((adapter, holder, position) -> holder.setText(adapter.getData().get(position).getName()))
                        .setOnItemClickListener((dialog1, adapter, view, position) -> {
                            dialog1.dismiss();
                            // A newly picked template resets the screen. The list returns to the
                            // top, the status becomes UnStart, and the new content is fetched.
                            mTemplate = dialog1.getList().get(position);
                            state_layout.showLoadingView();
                            recycler_view.scrollToPosition(0);
                            setViewStatus(STATUS_UN_START);
                            httpCheckTemplate();
                        })
                        .show();
            }
        });
    }

    /**
     * 比较数据是否有变化
     */
    private boolean isHasDiff() {
        Gson gson = new Gson();
        int size = mTemplateContent.getContents().size();
        for (int i = 0; i < size; i++) {
            TemplateContent.Contents contents = mTemplateContent.getContents().get(i);
            if (CHECK_ALL_CAR.equals(contents.getCategoryCode())) {
                contents.getItemList().get(0).getResult().getCheckAllCarResult();
                break;
            }
        }

        size = mTemplateContentClone.getContents().size();
        for (int i = 0; i < size; i++) {
            TemplateContent.Contents contents = mTemplateContentClone.getContents().get(i);
            if (CHECK_ALL_CAR.equals(contents.getCategoryCode())) {
                contents.getItemList().get(0).getResult().getCheckAllCarResult();
                break;
            }
        }

        mTemplateContent.getHealthInfo();
        mTemplateContentClone.getHealthInfo();
        // Copies the grid's current photo URLs into the working copy, so photo edits count in the
        // comparison.
        mTemplateContent.setImages(mPictureAdapter.getUrls());
        // A null image list on the baseline becomes an empty list. Without this, null would
        // serialize differently from a working copy that has no photos and would show as a change.
        if (mTemplateContentClone.getImages() == null) {
            mTemplateContentClone.setImages(new ArrayList<>());
        }
        // Any difference in the serialized JSON of the two copies counts as a change, including
        // fields the user cannot edit.
        return !gson.toJson(mTemplateContent).equals(gson.toJson(mTemplateContentClone));
    }

    public boolean isPass() {//检查是否通过
        // position tracks the list row of each visited entry. It steps once per top-level content,
        // once more for a special category, once per child group and once per item. For example, a
        // first non-special category with one child holding two items puts the category at 0, the
        // child at 1 and the items at 2 and 3. A failing second item scrolls to row 3.
        int position = -1;
        List<TemplateContent.Contents> contents;
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ++position;
            TemplateContent.Contents templateContents = mAdapter.getData().get(i);
            String categoryCode = templateContents.getCategoryCode();
            if (mAdapter.isSpecialType(categoryCode)) {//特殊模块,不需要检测
                ++position;
                continue;
            } else {
                contents = templateContents.getChildren();
                if (contents != null && contents.size() > 0) {
                    for (int j = 0; j < contents.size(); j++) {
                        ++position;
                        List<TemplateContent.Contents.ItemList> itemList = contents.get(j).getItemList();
                        if (itemList != null && itemList.size() > 0) {
                            for (int k = 0; k < itemList.size(); k++) {
                                ++position;
                                TemplateContent.Contents.ItemList list = itemList.get(k);
                                // Only number (2) and integer (3) inputs are range-checked.
                                // Single-choice (0) and any other values always pass.
                                int clickInput = list.getFlags().getClickInput();//0单选,2数字,3整数
                                if (clickInput == 2 || clickInput == 3) {
                                    if (!mAdapter.isInRange(list)) {//如果不是单选并且不在范围内时需要滚动
                                        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                                        showToast("存在不规范的数据，需修改~");
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A category with no children adds only its own row.
                    continue;
                }
            }
        }

        // Reached only when every checked item is within range. An empty adapter also passes.
        return true;
    }

    private void httpUpdateCheckReport(String status, boolean isSaveFinish) {
        showDialog(false);
        // Photos are uploaded before the report is sent, so the report can carry the uploaded
        // URLs. No report request is made unless the upload callback reports success.
        HttpUtils.uploadMultiPicture(this,
                "shard",
                mPictureAdapter.getData(),
                new HttpUtils.OnUploadMultiListener() {
                    @Override
                    public void onSuccess(List<Picture> data) {
                        // The working copy carries the activity's id and the target status, so the
                        // same object becomes the request body.
                        mTemplateContent.setId(mId);
                        mTemplateContent.setStatus(status);
                        mTemplateContent.setImages(mPictureAdapter.getUploadUrl());
                        HttpManager.updateCheckReport(mTemplateContent)
                                .subscribe(new ApiDataSubscriber<Object>(VehicleDetectionActivity.this) {
                                    @Override
                                    protected void onSuccess(String msg, Object o) {
                                        if (STATUS_CHECKING.equals(status)) {
                                            showToast("保存成功");
                                            // After a Checking save, the baseline becomes a copy
                                            // of what was just sent, so leaving now shows no save
                                            // prompt.
                                            mTemplateContentClone = CloneUtils.deepClone(mTemplateContent, TemplateContent.class);
                                        } else {
                                            showToast("已完成");
                                        }
                                        // Applying the status here locks editing after Complete.
                                        // It also reveals preview after the first Checking save.
                                        setViewStatus(status);
                                        //通知工单列表刷新
                                        Intent intent = new Intent();
                                        intent.putExtra(RESULT_STATUS, status);
                                        setResult(RESULT_OK, intent);
                                        // Only the save prompt on leaving asks to finish. The Save
                                        // and Complete buttons keep the screen open.
                                        if (isSaveFinish) {
                                            finish();
                                        }
                                    }
                                });

                    }
                });
    }

    //接收选中的车辆健康报告
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, other request codes, and results without a health report.
        if (resultCode == RESULT_OK && requestCode == Constants.RequestCode.VEHICLE_HEALTH) {// 选择车辆健康报告成功
            if (data == null) return;
            VehicleHealth vehicleHealth = (VehicleHealth) data.getSerializableExtra(VEHICLE_HEALTH);
            if (vehicleHealth == null) return;
            mTemplateContent.getHealthInfo().setId(vehicleHealth.getId());
            mTemplateContent.getHealthInfo().setReport_code(vehicleHealth.getBillNo());
            // The same id and code go into the baseline. Picking a health report alone therefore
            // does not trigger the unsaved-changes prompt.
            mTemplateContentClone.getHealthInfo().setId(vehicleHealth.getId());
            mTemplateContentClone.getHealthInfo().setReport_code(vehicleHealth.getBillNo());
            mAdapter.notifyDataSetChanged();

        }
    }


}
