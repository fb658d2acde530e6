/*
 * Shows one work order, fetched by the id passed in the intent, as a header with vehicle data, a
 * bottom bar that changes with the order's status, and four tabbed fragments for projects, parts,
 * suggestions and other costs. httpWorkOrderDetail stores the response in mWorkOrderDetail, then
 * uses it to set status-driven visibility, fill the header and hand the same object to every
 * fragment. httpWorkOrderDetailCount fills the tab badges separately. Most click handlers, dialogs
 * and follow-up requests read mWorkOrderDetail, so they need a successful load first. Vehicle
 * detection runs as a chain: look up the order's check report, then either open it, pick a
 * template for it, or create one and then pick a template. Results from started screens, event-bus
 * messages and a shared static flag all trigger partial or full reloads.
 */
package project.sirui.saas.ypgj.ui.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseStateAdapter;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.FeaturesThroughDialog;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.print.PrintOrderActivity;
import project.sirui.saas.ypgj.ui.servicebill.activity.IdentifyResultSingleActivity;
import project.sirui.saas.ypgj.ui.servicebill.activity.ServiceHistoryActivity;
import project.sirui.saas.ypgj.ui.settle.ReceiveSettleActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.activity.VehicleAddEditActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.AfterCheckExceptionActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.CreateEditHeaderInfoActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.EditCostDetailActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.ProjectListManageActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.VehicleDetectionActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderAddActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderDetailConfirmActivity;
import project.sirui.saas.ypgj.ui.workorder.adapter.WorkOrderDetailNumberAdapter;
import project.sirui.saas.ypgj.ui.workorder.entity.CreateCheckReport;
import project.sirui.saas.ypgj.ui.workorder.entity.OrderHeaderInfoParams;
import project.sirui.saas.ypgj.ui.workorder.entity.ProjectOrSetMeal;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateDetail;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateList;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetail;
import project.sirui.saas.ypgj.ui.workorder.entity.WorkOrderDetailCount;
import project.sirui.saas.ypgj.ui.workorder.fragment.MachinePartFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.OtherCostFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.ProjectOrSetMealFragment;
import project.sirui.saas.ypgj.ui.workorder.fragment.SuggestProjectFragment;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.StatusUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.commonui.RoundTextView;
import project.sirui.saas.ypgj.widget.commonui.ScrollTabLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class WorkOrderDetailActivity extends BaseTitleActivity {

    /**
     * Extra key for the work-order id. It is read as a long that defaults to 0, and is reused as
     * the key when opening VehicleDetectionActivity.
     */
    public static final String INTENT_ID = "intent_id";
    /**
     * Put under RESULT_KEY in the result intent after a successful delete, so the caller can tell
     * a deletion apart from the plain RESULT_OK that a full reload sets.
     */
    public static final int RESULT_DELETE = 1;
    public static final String RESULT_KEY = "result_key";
    /**
     * Process-wide flag that other code can set. When this screen comes back to the foreground
     * with it set, onStart does a full reload and clears it.
     */
    public static boolean REFRESH_WORK_ORDER_ALL=false;
    /**
     * Id of the order being shown. Every detail, count, delete and reinspect request uses it, and
     * each fragment is created with it.
     */
    private long mId;
    /**
     * Latest successful detail response. It stays null until the first load returns non-null data.
     */
    private WorkOrderDetail mWorkOrderDetail;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private TextView tv_bill_no;
    private TextView tv_create_time;
    private ImageView iv_avatar;
    private TextView tv_plate;
    private RoundTextView tv_status;
    private TextView tv_cooperator_name;
    private TextView tv_cooperator_phone;
    private TextView tv_vehicle_info;
    private TextView tv_vehicle_level;
    private TextView tv_vehicle_type;
    private LinearLayout ll_vehicle_file;
    private TextView tv_head_info;
    private LinearLayout ll_vehicle_detection;
    private TextView tv_vehicle_detection_status;
    private TextView tv_offer_order;
    private TextView tv_settle_order;
    private TextView tv_float_add;
    private ScrollTabLayout tab_layout;
    private ViewPager2 view_pager;
    /**
     * Holds the four fragments in a fixed order, so a pager position is also an index into this
     * adapter.
     */
    private BaseStateAdapter mStateAdapter;

    private LinearLayout ll_bottom;
    private LinearLayout ll_left_amount;
    private Button bt_go_offer;
    private LinearLayout ll_right_construction;
    private LinearLayout ll_right_settlement;
    private TextView tv_wait_finance_handle;
    private Button bt_settlement;
    private TextView tv_due_amount;
    private TextView tv_total_amount;
    private RecyclerView recycler_view_number;
    private Button bt_project_manage;
    private Button bt_after_check;
    private Button bt_reinspect;
    private Button bt_go_settle;

    private WorkOrderDetailNumberAdapter mNumberAdapter;
    /**
     * Reused buffer of "label:count" strings for the two-column counter grid. setRepairingCount
     * clears and refills it on each call.
     */
    private final List<String> numberList = new ArrayList<>();
    
    /**
     * Tab titles in the same order as the fragments and the badge indexes. The floating add button
     * also builds its label from them.
     */
    private final List<String> mTitles = new ArrayList<>();
    /**
     * Options for the project-management dialog. setViewStatus rebuilds the list from the order's
     * flags and the user's permissions, and an empty list hides the button.
     */
    private final List<String> projectManages = new ArrayList<>();

    @Override
    protected boolean isRegisterEvent() {
        // Returning true opts this screen into the event delivery that onEventBus below relies on.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_order_detail);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // mId has to be set before initTabLayout, because each fragment is created with it.
        getIntentData();

        setTitleText("工单");
        setLeftBtn(R.drawable.ic_back_white);
        // The more-actions dialog offers only a bare dialog until the detail has loaded.
        setRightBtn(R.drawable.ic_more_white, v -> showFeaturesThroughDialog());

        initViews();
        initDatas();
        initListeners();

        // The adapter and tabs are built before the first requests, because the detail callback
        // pushes data into the adapter's fragments and the count callback sets badges on the tabs.
        initRecyclerView();
        initTabLayout();
        state_layout.showLoadingView();
        // Non-refresh mode, so a failed first load shows the error page with a retry button
        // instead of a toast.
        httpWorkOrderDetail(false);
        httpWorkOrderDetailCount();
        // Cleared here because this first load already fetches fresh data. Otherwise onStart,
        // which runs right after onCreate, would reload again.
        REFRESH_WORK_ORDER_ALL=false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when a screen started from here finishes, so a flag set there triggers
        // a reload of the detail, the counts and the visible tabs.
        if(REFRESH_WORK_ORDER_ALL){
            refreshWorkOrderAll();
            REFRESH_WORK_ORDER_ALL=false;
        }
    }

    @Override
    public void onEventBus(EventMessage<Object> event) {
        super.onEventBus(event);
        // A vehicle-snapshot change only reloads the detail, in refresh mode, so a failure
        // surfaces through the base error handling rather than the error page.
        if (event.getCode() == Constants.EventCode.WORK_ORDER_VEHICLE_SNAPSHOT) {
            httpWorkOrderDetail();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // With no extra, the id is 0 and every request goes out with 0.
        mId = intent.getLongExtra(INTENT_ID, 0);
    }
    
    private void initViews() {
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);

        tv_bill_no = findViewById(R.id.tv_bill_no);
        tv_create_time = findViewById(R.id.tv_create_time);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_plate = findViewById(R.id.tv_plate);
        tv_status = findViewById(R.id.tv_status);
        tv_cooperator_name = findViewById(R.id.tv_cooperator_name);
        tv_cooperator_phone = findViewById(R.id.tv_cooperator_phone);
        tv_vehicle_info = findViewById(R.id.tv_vehicle_info);
        tv_vehicle_level = findViewById(R.id.tv_vehicle_level);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);
        ll_vehicle_file = findViewById(R.id.ll_vehicle_file);
        tv_head_info = findViewById(R.id.tv_head_info);
        ll_vehicle_detection = findViewById(R.id.ll_vehicle_detection);
        tv_vehicle_detection_status = findViewById(R.id.tv_vehicle_detection_status);
        tv_offer_order = findViewById(R.id.tv_offer_order);
        tv_settle_order = findViewById(R.id.tv_settle_order);
        tv_float_add = findViewById(R.id.tv_float_add);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);

        ll_bottom = findViewById(R.id.ll_bottom);
        ll_left_amount = findViewById(R.id.ll_left_amount);
        bt_go_offer = findViewById(R.id.bt_go_offer);
        ll_right_construction = findViewById(R.id.ll_right_construction);
        ll_right_settlement = findViewById(R.id.ll_right_settlement);
        tv_wait_finance_handle = findViewById(R.id.tv_wait_finance_handle);
        bt_settlement = findViewById(R.id.bt_settlement);
        tv_due_amount = findViewById(R.id.tv_due_amount);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        recycler_view_number = findViewById(R.id.recycler_view_number);
        bt_project_manage = findViewById(R.id.bt_project_manage);
        bt_after_check = findViewById(R.id.bt_after_check);
        bt_reinspect = findViewById(R.id.bt_reinspect);
        bt_go_settle = findViewById(R.id.bt_go_settle);
    }

    private void initListeners() {
        // Pull-to-refresh reloads the detail, the badge counts and only the fragment now on
        // screen. The true flag makes a failure stop the spinner instead of replacing the content
        // with the error page.
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            httpWorkOrderDetail(true);
            httpWorkOrderDetailCount();
            notifyCurrentFragmentRefresh();
        });

        // Retry from the error page shows the loading view again and repeats the same three
        // reloads in non-refresh mode.
        state_layout.setOnErrorListener(v -> {
            state_layout.showLoadingView();
            httpWorkOrderDetail(false);
            httpWorkOrderDetailCount();
            notifyCurrentFragmentRefresh();
        });

        ll_vehicle_file.setOnClickListener(v -> {
            // Snapshot type 1 ties the vehicle view to this bill's id and number. The vehicle
            // itself is identified by its own id under "intent_id".
            VehicleAddEditActivity.VehicleSnapshot vehicleSnapshot = new VehicleAddEditActivity.VehicleSnapshot();
            vehicleSnapshot.type = 1;
            vehicleSnapshot.billId = mWorkOrderDetail.getId();
            vehicleSnapshot.billNo = mWorkOrderDetail.getBillNo();

            Intent intent = new Intent(this, IdentifyResultSingleActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("intent_id", mWorkOrderDetail.getVehicleId());
            intent.putExtra("VehicleSnapshot", vehicleSnapshot);
            startActivity(intent);
        });

        tv_head_info.setOnClickListener(v -> {
            // Copies the fields with matching names from the detail into header params. If the
            // copy yields null, nothing opens.
            OrderHeaderInfoParams params = CloneUtils.copySameFields(mWorkOrderDetail, OrderHeaderInfoParams.class);
            if (params == null) {
                return;
            }

            Intent intent = new Intent(this, CreateEditHeaderInfoActivity.class);
            // Editable only while the status is recepting or repairing. Both modes return through
            // request 6021, which reloads the detail on RESULT_OK.
            if (isCanStatusUpdate(mWorkOrderDetail)) {
                intent.putExtra("type", 1);//编辑
            } else {
                intent.putExtra("type", 2);//仅查看
            }
            intent.putExtra("OrderHeaderInfoParams", params);
            startActivityForResult(intent, 6021);
        });

        // Starts the vehicle-detection chain described at httpCheckTemplateDetail.
        ll_vehicle_detection.setOnClickListener(v -> httpCheckTemplateDetail());

        tv_offer_order.setOnClickListener(v -> {
            // The offer and settle links open the same confirm screen in type 0 and differ only in
            // fromKey: 0 here for the offer, 1 below for settlement.
            Intent intent = new Intent(this, WorkOrderDetailConfirmActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("fromKey", 0);
            intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
            startActivity(intent);
        });

        tv_settle_order.setOnClickListener(v -> {
            Intent intent = new Intent(this, WorkOrderDetailConfirmActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("fromKey", 1);
            intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
            startActivity(intent);
        });

        tv_float_add.setOnClickListener(v -> {
            // Maps the visible page to the value sent as current_item_position: page 0 gives 0, 1
            // gives 4, 2 gives 6, 3 gives 9. For example, tapping add on the parts tab (page 1)
            // sends 4.
            int current_item_position;
            if (view_pager.getCurrentItem() == 1) {
                current_item_position = 4;
            } else if (view_pager.getCurrentItem() == 2) {
                current_item_position = 6;
            } else if (view_pager.getCurrentItem() == 3) {
                current_item_position = 9;
            } else {
                current_item_position = 0;
            }
            Intent intent = new Intent(this, WorkOrderAddActivity.class);
            intent.putExtra("current_item_position", current_item_position);
            intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
            startActivity(intent);
        });

        bt_go_offer.setOnClickListener(v -> {
            // The editable cost screen needs both the update and the offer-confirm permission
            // groups on the order's belongs. Lacking either, the confirm screen opens in type 1
            // with fromKey 0 instead.
            if (PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATE) &&
                    PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_OFFERCONFIRM)) {
                Intent intent = new Intent(this, EditCostDetailActivity.class);
                intent.putExtra("fromKey", 0);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WorkOrderDetailConfirmActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("fromKey", 0);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                startActivity(intent);
            }
        });

        bt_project_manage.setOnClickListener(view -> {
            showProjectManageDialog();
        });

        bt_after_check.setOnClickListener(view -> {
            Intent intent = new Intent(this, AfterCheckExceptionActivity.class);
            intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
            // A RESULT_OK from this screen switches back to the first tab in onActivityResult.
            startActivityForResult(intent, Constants.RequestCode.AFTER_CHECK_EXCEPTION);
        });

        bt_reinspect.setOnClickListener(view -> {
            showRepairBillReinspectDialog();
        });

        bt_go_settle.setOnClickListener(v -> {
            // The editable settlement screen needs all three groups: item settle-confirm, part
            // settle-confirm and settle-confirm. Otherwise the confirm screen opens with type 1
            // and fromKey 1.
            if (PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATEITEMSETTLECONFIRM)
                    && PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATEPARTSETTLECONFIRM)
                    && PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_SETTLECONFIRM)) {
                Intent intent = new Intent(this, EditCostDetailActivity.class);
                intent.putExtra("fromKey", 1);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WorkOrderDetailConfirmActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("fromKey", 1);
                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                startActivity(intent);
            }
        });

        bt_settlement.setOnClickListener(v -> {
            // Receive-settle is opened for this bill's id and type with prepaid type "YS".
            Intent intent = new Intent(this, ReceiveSettleActivity.class);
            intent.putExtra("intent_id", mWorkOrderDetail.getId());
            intent.putExtra("bill_type", mWorkOrderDetail.getBillType());
            intent.putExtra("prepaid_type", "YS");
            startActivity(intent);
        });
    }

    private void initRecyclerView() {
        // Two columns, so the two to six counter strings from setRepairingCount fill one to three
        // rows.
        recycler_view_number.setLayoutManager(new GridLayoutManager(this, 2));
        mNumberAdapter = new WorkOrderDetailNumberAdapter();
        recycler_view_number.setAdapter(mNumberAdapter);
    }

    private void initTabLayout() {
        // This order must match the fragment list below and the badge indexes 0 to 3 used in
        // httpWorkOrderDetailCount.
        mTitles.add("项目/套餐");
        mTitles.add("零配件");
        mTitles.add("建议项目");
        mTitles.add("其它费用");

        List<Fragment> fragments = new ArrayList<>();

        fragments.add(ProjectOrSetMealFragment.newInstance(mId));
        fragments.add(MachinePartFragment.newInstance(mId));
        fragments.add(SuggestProjectFragment.newInstance(mId));
        fragments.add(OtherCostFragment.newInstance(mId));

        mStateAdapter = new BaseStateAdapter(this, fragments);
        view_pager.setAdapter(mStateAdapter);
        // A limit equal to the page count keeps every page alive once it is created, instead of
        // rebuilding it on swipe.
        view_pager.setOffscreenPageLimit(fragments.size());
        view_pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // On a page change, the add button is relabelled and only the newly shown fragment
                // is told to refresh; the others refresh when they are selected.
                setFloatTextView(position);
                notifyCurrentFragmentRefresh();
            }
        });

        tab_layout.setTabData(mTitles);
        tab_layout.setupWithViewPager2(view_pager);
    }

    private void setFloatTextView(int position) {
        // For example, position 1 gives "添加零配件".
        tv_float_add.setText(String.format(Locale.getDefault(), "添加%s", mTitles.get(position)));
    }

    private void initDatas() {

    }

    private void showFeaturesThroughDialog() {
        // When no detail has loaded, the dialog is shown with none of the entries below.
        FeaturesThroughDialog dialog = new FeaturesThroughDialog(this, 3);

        if (mWorkOrderDetail == null) {
            dialog.show();
            return;
        }
        
        dialog.addData("服务履历", R.drawable.module_service_history, d -> {
            d.dismiss();

            Intent intent = new Intent(this, ServiceHistoryActivity.class);
            // When the order is editable, type 1 is passed and no vehicle id is sent. Otherwise
            // the vehicle id is passed instead. The detail goes along in both cases.
            if (isCanUpdate(mWorkOrderDetail)) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("intent_id", mWorkOrderDetail.getVehicleId());
            }
            intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
            startActivity(intent);
        });

        // Delete is offered only in an editable status, recepting or repairing, and with the
        // delete permission group on the order's belongs.
        if (isCanStatusUpdate(mWorkOrderDetail) && PermsTreeUtils.isHasOr(mWorkOrderDetail.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_DELETE)) {
            dialog.addData("删除工单", R.drawable.module_delete_order, d -> {
                d.dismiss();
                showDeleteDialog();
            });
        }

        // Both print entries depend on this one permission string. The settlement print is added
        // only in the two financial statuses.
        if (PermsTreeUtils.isHas("repairs.bill.our.dispatch")) {
            dialog.addData("打印报价单", R.drawable.module_printer, d -> {
                d.dismiss();

                Intent intent = new Intent(this, PrintOrderActivity.class);
                intent.putExtra("intent_id", mWorkOrderDetail.getId());
                intent.putExtra("intent_key1", "repair/billConfirm");
                startActivity(intent);
            });

            if ("toFinancialConfirm".equals(mWorkOrderDetail.getStatus())
                    || "toFinancial".equals(mWorkOrderDetail.getStatus())) {
                dialog.addData("打印结算单", R.drawable.module_printer, d -> {
                    d.dismiss();

                    Intent intent = new Intent(this, PrintOrderActivity.class);
                    intent.putExtra("intent_id", mWorkOrderDetail.getId());
                    intent.putExtra("intent_key1", "repair/billSettle");
                    startActivity(intent);
                });
            }
        }

        dialog.show();
    }

    private void showProjectManageDialog() {

        RecyclerDialog<String> dialog = new RecyclerDialog<>(this);
        // The tapped label, for example "开工", is passed as is as the project status for the
        // list-management screen.
        dialog.setList(projectManages)
                .setOnItemClickListener((dialog1, adapter, view, position) -> {
                    dialog1.dismiss();

                    Intent intent = new Intent(this, ProjectListManageActivity.class);
                    intent.putExtra("intent_project_status", dialog1.getList().get(position));
                    intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                    startActivity(intent);
                })
                .show();
    }

    /**
     * Visibility by status: recepting shows the amount block and the go-offer button and hides the
     * offer link; repairing shows the counter grid and the construction bar; toFinancialConfirm
     * shows the amount block and the settlement bar; toFinancial shows the amount block, the
     * settle link and, with the settle permission, the settlement button. Reads mWorkOrderDetail,
     * so that field must be set before this is called.
     */
    private void setViewStatus(String status) {
        // The add button needs both an editable status and the update permission, through
        // isCanUpdate.
        tv_float_add.setVisibility(isCanUpdate(mWorkOrderDetail) ? View.VISIBLE : View.GONE);

        ll_left_amount.setVisibility("recepting".equals(status) ||
                "toFinancialConfirm".equals(status) ||
                "toFinancial".equals(status) ? View.VISIBLE : View.GONE);

        recycler_view_number.setVisibility("repairing".equals(status) ? View.VISIBLE : View.GONE);
        bt_go_offer.setVisibility("recepting".equals(status) ? View.VISIBLE : View.GONE);
        ll_right_construction.setVisibility("repairing".equals(status) ? View.VISIBLE : View.GONE);
        ll_right_settlement.setVisibility("toFinancialConfirm".equals(status) ? View.VISIBLE : View.GONE);
        // Always hidden here, whatever the status.
        tv_wait_finance_handle.setVisibility(View.GONE);
        bt_settlement.setVisibility("toFinancial".equals(status) &&
                PermsTreeUtils.isHas("repairs.bill.our.settle") ? View.VISIBLE : View.GONE);

        tv_offer_order.setVisibility("recepting".equals(status) ? View.GONE : View.VISIBLE);
        tv_settle_order.setVisibility("toFinancial".equals(status) ? View.VISIBLE : View.GONE);

        //施工明细按钮布局
        if (PermsTreeUtils.isHas("repairs.bill.our.inspect")) {
            // When after-check is shown, project-manage gets a left-rounded shape so the two
            // buttons join. Alone, it gets the fully rounded shape.
            bt_after_check.setVisibility(View.VISIBLE);
            bt_project_manage.setBackgroundResource(R.drawable.shape_left_top_bottom_20_1_theme);
        } else {
            bt_after_check.setVisibility(View.GONE);
            bt_project_manage.setBackgroundResource(R.drawable.shape_all_20_1_theme);
        }
        // The same pairing for reinspect and go-settle: a right-rounded go-settle when reinspect
        // sits beside it, fully rounded otherwise.
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.REPAIRS_BILL_REINSPECT)) {
            bt_reinspect.setVisibility(View.VISIBLE);
            bt_go_settle.setBackgroundResource(R.drawable.shape_right_top_bottom_20_f5a623);
        } else {
            bt_reinspect.setVisibility(View.GONE);
            bt_go_settle.setBackgroundResource(R.drawable.shape_all_20_f5a623);
        }

        // With null flags no option is added, so the project-manage button ends up hidden.
        WorkOrderDetail.Flags flags = mWorkOrderDetail.getFlags();
        projectManages.clear();
        // Options are added in a fixed order: dispatch, start, complete, rework, publish grab,
        // cancel grab. Start and complete are added only as a pair.
        if (flags != null && flags.isNeedDispatch()) {
            if (PermsTreeUtils.isHas("repairs.bill.our.dispatch")) {
                projectManages.add("派工");
            }
        }
        if (flags != null && flags.isNeedStartAndComplete()) {
            if (PermsTreeUtils.isHas("repairs.bill.our.startComplete")) {
                projectManages.add("开工");
                projectManages.add("完工");
            }
            if (PermsTreeUtils.isHas("repairs.bill.our.rework")) {
                projectManages.add("返工");
            }
        }
        // The grab options need three things together: the grab-bill config switch, the
        // needDispatch flag and the publishGrab permission.
        if (FlutterManager.getConfig().getYxBill().isGrabBill()) {
            if (flags != null && flags.isNeedDispatch()) {
                if (PermsTreeUtils.isHas("repairs.bill.our.publishGrab")) {
                    projectManages.add("发布抢单");
                    projectManages.add("取消抢单");
                }
            }
        }
        // When no option is left, project-manage is hidden and after-check takes the fully rounded
        // shape, because it now stands alone on its side.
        if (projectManages.size() > 0) {
            bt_project_manage.setVisibility(View.VISIBLE);
            bt_after_check.setBackgroundResource(R.drawable.shape_right_top_bottom_20_theme);
        } else {
            bt_project_manage.setVisibility(View.GONE);
            bt_after_check.setBackgroundResource(R.drawable.shape_all_20_theme);
        }
    }

    private void setChildWorkOrderDetail(WorkOrderDetail workOrderDetail) {
        // Gives the same detail object to all four fragments, dispatching on each fragment's type
        // because they share no common setter here.
        for (int i = 0; i < mStateAdapter.getItemCount(); i++) {
            Fragment fragment = mStateAdapter.getItem(i);
            if (fragment instanceof ProjectOrSetMealFragment) {
                ((ProjectOrSetMealFragment) fragment).setWorkOrderDetail(workOrderDetail);
            }
            if (fragment instanceof MachinePartFragment) {
                ((MachinePartFragment) fragment).setWorkOrderDetail(workOrderDetail);
            }
            if (fragment instanceof SuggestProjectFragment) {
                ((SuggestProjectFragment) fragment).setWorkOrderDetail(workOrderDetail);
            }
            if (fragment instanceof OtherCostFragment) {
                ((OtherCostFragment) fragment).setWorkOrderDetail(workOrderDetail);
            }
        }
    }

    private void notifyCurrentFragmentRefresh() {
        notifyCurrentFragmentRefresh(view_pager.getCurrentItem());
    }

    private void notifyCurrentFragmentRefresh(int index) {
        // An index at or beyond the page count is ignored. Only that one fragment is refreshed.
        if (mStateAdapter.getItemCount() > index) {
            Fragment fragment = mStateAdapter.getItem(index);
            if (fragment instanceof ProjectOrSetMealFragment) {
                ((ProjectOrSetMealFragment) fragment).notifyRefresh();
            } else if (fragment instanceof MachinePartFragment) {
                ((MachinePartFragment) fragment).notifyRefresh();
            } else if (fragment instanceof SuggestProjectFragment) {
                ((SuggestProjectFragment) fragment).notifyRefresh();
            } else if (fragment instanceof OtherCostFragment) {
                ((OtherCostFragment) fragment).notifyRefresh();
            }
        }
    }

    private void setVehicleDetectionStatus(String checkReportStatus) {
        // "Checking" shows orange "进行中" and "Complete" shows "已完成" in colorStatus1. Any other
        // value, null included, blanks the text and leaves the last color in place.
        if ("Checking".equals(checkReportStatus)) {
            tv_vehicle_detection_status.setText("进行中");
            tv_vehicle_detection_status.setTextColor(ColorUtils.getColor(R.color.color_F5A623));
        } else if ("Complete".equals(checkReportStatus)) {
            tv_vehicle_detection_status.setText("已完成");
            tv_vehicle_detection_status.setTextColor(ColorUtils.getColor(R.color.colorStatus1));
        } else {
            tv_vehicle_detection_status.setText("");
        }
    }

    private void refreshWorkOrderAll(){//刷新个页面
        // A full reload shows the loading view and uses non-refresh mode, so a failure lands on
        // the error page.
        state_layout.showLoadingView();
        httpWorkOrderDetail(false);
        httpWorkOrderDetailCount();
        // Tab 0 is refreshed separately only when it is not the current page, which avoids
        // refreshing it twice through the call below.
        if (view_pager.getCurrentItem() != 0) {
            notifyCurrentFragmentRefresh(0);
        }
        notifyCurrentFragmentRefresh();
        // Marks the result as changed, so the screen that opened this one can react once it gets
        // the result back.
        setResult(RESULT_OK);
    }

    /**
     * Public entry point, used for the snapshot event and header edits. It always uses refresh
     * mode.
     */
    public void httpWorkOrderDetail() {
        httpWorkOrderDetail(true);
    }

    private void httpWorkOrderDetail(boolean isRefresh) {
        HttpManager.workOrderDetail(mId)
                .subscribe(new ApiDataSubscriber<WorkOrderDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, WorkOrderDetail data) {
                        // The content view is shown and the spinner stopped before the null check,
                        // so a null response keeps the old data on screen.
                        state_layout.showContentView();
                        refresh_layout.finishRefresh(0);

                        if (data == null) {
                            return;
                        }

                        // Stored before setViewStatus, which reads flags and belongs from this
                        // field rather than from its argument.
                        mWorkOrderDetail = data;
                        //状态
                        setViewStatus(data.getStatus());

                        // Status text and color both come from StatusUtils, keyed by the same raw
                        // status string.
                        tv_status.setText(StatusUtils.getWorkOrderStatus(data.getStatus()));
                        tv_status.setTextColor(StatusUtils.getWorkOrderStatusColor(data.getStatus()));
                        tv_bill_no.setText(data.getBillNo());
                        tv_create_time.setText(TimeUtils.formatT2Time(data.getCreatedAt()));

                        setVehicleDetectionStatus(data.getCheckReportStatus());
                        tv_due_amount.setText(UiHelper.formatPrice(data.getDueAmount()));
                        tv_total_amount.setText(UiHelper.formatPrice(data.getTotalAmount()));

                        WorkOrderDetail.Vehicle vehicle = data.getVehicle();
                        // The same default image serves as both placeholder and error image,
                        // cropped to a circle.
                        Glide.with(WorkOrderDetailActivity.this)
                                .load(vehicle.getVehBrandPhotoLink())
                                .placeholder(R.drawable.ic_default_radius)
                                .error(R.drawable.ic_default_radius)
                                .circleCrop()
                                .into(iv_avatar);
                        tv_cooperator_name.setText(vehicle.getCooperatorName());
                        tv_cooperator_phone.setText(vehicle.getCooperatorPhone());
                        tv_plate.setText(UiHelper.formatPlate(vehicle.getPlateNumber()));
                        tv_vehicle_info.setText(UiHelper.setSpace(
                                vehicle.getVehBrand(),
                                vehicle.getFacBrand(),
                                vehicle.getVehicleGroup()));
                        tv_vehicle_level.setText(vehicle.getVehicleLevelName());
                        // The level and type tags collapse when their names are empty or null, so
                        // no blank chips are left.
                        tv_vehicle_level.setVisibility(TextUtils.isEmpty(vehicle.getVehicleLevelName()) ? View.GONE : View.VISIBLE);
                        tv_vehicle_type.setText(vehicle.getVehicleTypeName());
                        tv_vehicle_type.setVisibility(TextUtils.isEmpty(vehicle.getVehicleTypeName()) ? View.GONE : View.VISIBLE);

                        // Done last, so the fragments receive the detail only after the activity's
                        // own views reflect it.
                        setChildWorkOrderDetail(data);
                    }

                    @Override
                    protected void onError(ErrorInfo<WorkOrderDetail> error) {
                        // In refresh mode, a failure stops the spinner and falls through to the
                        // base error handling. On first load or retry, it replaces the content
                        // with the error page and its retry button.
                        if (isRefresh){
                            refresh_layout.finishRefresh(false);
                            super.onError(error);
                        } else {
                            state_layout.showErrorBtnView(error);
                        }
                    }
                });
    }

    /**
     * Lists the detection templates and lets the user pick one. The pick opens
     * VehicleDetectionActivity for the report id passed in, along with the chosen row, and returns
     * through request 6023.
     */
    private void httpTemplateList(long id) {
        showDialog();
        HttpManager.templateList()
                .subscribe(new ApiDataSubscriber<TemplateList>(this) {
                    @Override
                    protected void onSuccess(String msg, TemplateList data) {
                        //处理数据,模板详情为空的去除
                        for (int i = data.getRows().size() -1 ; i >= 0; i--) {
                            TemplateList.Rows rows = data.getRows().get(i);
                            if (rows.getTpl() == null || rows.getTpl().size() == 0) {
                                data.getRows().remove(i);
                            }
                        }

                        new RecyclerDialog<TemplateList.Rows>(WorkOrderDetailActivity.this)
                                .setList(data.getRows())
                                .setOnItemViewListener((adapter, view, position) -> view.setText(adapter.getData().get(position).getName()))
                                .setOnItemClickListener((dialog, adapter, view, position) -> {
                                    dialog.dismiss();

                                    TemplateList.Rows rows = dialog.getList().get(position);

                                    Intent intent = new Intent(WorkOrderDetailActivity.this, VehicleDetectionActivity.class);
                                    intent.putExtra(WorkOrderDetailActivity.INTENT_ID, id);
                                    intent.putExtra("intent_template", rows);
                                    intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                                    startActivityForResult(intent, 6023);
                                })
                                .show();
                    }
                });
    }

    /**
     * Looks up the check report for this order. An id above 0 with contents opens it directly. An
     * id above 0 with no contents goes to template selection for that id. Any other id creates a
     * report first.
     */
    private void httpCheckTemplateDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", mWorkOrderDetail.getId());
        showDialog();
        HttpManager.checkTemplateDetail(params)
                .subscribe(new ApiDataSubscriber<TemplateDetail>(this) {
                    @Override
                    protected void onSuccess(String msg, TemplateDetail data) {
                        if (data.getId() > 0) {
                            if (data.getContents() != null && data.getContents().size() > 0) {
                                Intent intent = new Intent(WorkOrderDetailActivity.this, VehicleDetectionActivity.class);
                                intent.putExtra(WorkOrderDetailActivity.INTENT_ID, data.getId());
                                intent.putExtra("TemplateDetail", data);
                                intent.putExtra("WorkOrderDetail", mWorkOrderDetail);
                                startActivityForResult(intent, 6023);
                            } else {
                                httpTemplateList(data.getId());
                            }
                        } else {
                            httpCreateCheckReport();
                        }
                    }
                });
    }

    /**
     * Builds the new report's source fields from the loaded detail, with billType fixed to
     * "OrderCheck". The id it returns feeds template selection, just like an existing empty
     * report.
     */
    private void httpCreateCheckReport() {
        Map<String, Object> params = new HashMap<>();
        params.put("sourceNo", mWorkOrderDetail.getBillNo());
        params.put("sourceType", mWorkOrderDetail.getBillType());
        params.put("sourceId", mWorkOrderDetail.getId());
        params.put("vehicleId", mWorkOrderDetail.getVehicleId());
        params.put("cooperatorId", mWorkOrderDetail.getCooperatorId());
        params.put("companyId", mWorkOrderDetail.getCompanyId());
        params.put("billType", "OrderCheck");
        params.put("plateNumber", mWorkOrderDetail.getVehicle().getPlateNumber());
        params.put("vin", mWorkOrderDetail.getVehicle().getVin());
        showDialog();
        HttpManager.createCheckReport(params)
                .subscribe(new ApiDataSubscriber<CreateCheckReport>(this) {
                    @Override
                    protected void onSuccess(String msg, CreateCheckReport data) {
                        httpTemplateList(data.getId());
                    }
                });
    }

    private void showDeleteDialog() {
        new MultiDialog(this)
                .setTitleText("提示")
                .setContentText("您确定要删除该工单吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpDeleteWorkOrder();
                })
                .show();
    }

    /**
     * On success, shows a toast, returns RESULT_OK with RESULT_KEY set to RESULT_DELETE and closes
     * the screen. On failure, only the base error handling runs.
     */
    private void httpDeleteWorkOrder() {
        showDialog(false);
        HttpManager.deleteWorkOrder(mId)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        showToast("删除成功");

                        Intent intent = new Intent();
                        intent.putExtra(WorkOrderDetailActivity.RESULT_KEY, RESULT_DELETE);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Badges 0 to 3 are set in the same order as the titles: items, parts, suggestions, extra
     * fees. A null response leaves the old badges.
     */
    public void httpWorkOrderDetailCount() {
        HttpManager.workOrderDetailCount(mId)
                .subscribe(new ApiDataSubscriber<WorkOrderDetailCount>(this) {
                    @Override
                    protected void onSuccess(String msg, WorkOrderDetailCount data) {
                        if (data != null) {
                            tab_layout.setTabNumber(0, data.getItemCount());
                            tab_layout.setTabNumber(1, data.getPartCount());
                            tab_layout.setTabNumber(2, data.getSuggestionCount());
                            tab_layout.setTabNumber(3, data.getExtraFeeCount());
                        }
                    }
                });
    }

    /**
     * Asks for confirmation before sending the order back to the workshop.
     */
    private void showRepairBillReinspectDialog() {
        new MultiDialog(this)
                .setContentText("确定将该工单返车间吗？")
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();
                    httpRepairBillReinspect();
                })
                .show();
    }

    private void httpRepairBillReinspect() {
        showDialog(false);
        HttpManager.repairBillReinspect(mId)
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String msg, Object data) {
                        // After a successful reinspect, everything reloads, including the
                        // status-driven bottom bar.
                        refreshWorkOrderAll();
                    }
                });
    }

    /**
     * Returns null until the first detail load succeeds.
     */
    public WorkOrderDetail getWorkOrderDetail() {
        return mWorkOrderDetail;
    }

    public ScrollTabLayout getTabLayout() {
        return tab_layout;
    }

    /**
     * Counts the given projects by status. "repairing" and "repairingNoOperate" both count as
     * repairing, unknown statuses are skipped and a null list counts all zeros. If the detail has
     * not loaded, the grid is left untouched.
     */
    public void setRepairingCount(List<ProjectOrSetMeal> list) {
        int toDispatchNumber = 0;
        int toGrabNumber = 0;
        int toStartNumber = 0;
        int repairingNumber = 0;
        int completedNumber = 0;
        int reworkingNumber = 0;

        if (list != null) {
            for (ProjectOrSetMeal item : list) {
                String status = item.getStatus();
                if  ("toDispatch".equals(status)) {
                    toDispatchNumber++;
                } else if ("toStart".equals(status)) {
                    toStartNumber++;
                } else if ("repairing".equals(status) || "repairingNoOperate".equals(status)) {
                    repairingNumber++;
                } else if ("reworking".equals(status)) {
                    reworkingNumber++;
                } else if ("completed".equals(status)) {
                    completedNumber++;
                } else if ("toGrab".equals(status)) {
                    toGrabNumber++;
                }
            }
        }

        if (mWorkOrderDetail == null) {
            return;
        }

        numberList.clear();

        WorkOrderDetail.Flags flags = mWorkOrderDetail.getFlags();

        // Which cells appear depends on the flags. For example, with needDispatch set, grab off
        // and needStartAndComplete clear, the grid shows three cells: 待派工, 施工中, 已完工. With every
        // flag set and grab on, it shows six.
        if (flags != null && flags.isNeedDispatch()) {
            numberList.add(String.format(Locale.getDefault(), "待派工:%d", toDispatchNumber));

            if (FlutterManager.getConfig().getYxBill().isGrabBill()) {
                numberList.add(String.format(Locale.getDefault(), "待抢单:%d", toGrabNumber));
            }
        }
        if (flags != null && flags.isNeedStartAndComplete()) {
            numberList.add(String.format(Locale.getDefault(), "待开工:%d", toStartNumber));
        }
        numberList.add(String.format(Locale.getDefault(), "施工中:%d", repairingNumber));
        numberList.add(String.format(Locale.getDefault(), "已完工:%d", completedNumber));
        if (flags != null && flags.isNeedStartAndComplete()) {
            numberList.add(String.format(Locale.getDefault(), "返工中:%d", reworkingNumber));
        }

        // The whole list is replaced and fully redrawn on every call.
        mNumberAdapter.setData(numberList);
        mNumberAdapter.notifyDataSetChanged();
    }

    /**
     * Editable only in recepting or repairing. A null order is never editable.
     */
    public static boolean isCanStatusUpdate(WorkOrderDetail data) {//返回是否可编辑
        if (data == null) {
            return false;
        }
        return "recepting".equals(data.getStatus()) || "repairing".equals(data.getStatus());
    }

    /**
     * Adds the update permission group, checked against the order's belongs, to the status check.
     * A null order short-circuits to false before belongs is read.
     */
    public static boolean isCanUpdate(WorkOrderDetail data) {//返回是否可创建、删除操作
        return isCanStatusUpdate(data) && PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_UPDATE);
    }

    /**
     * In toFinancialConfirm, this needs the settle-confirm group and any of the given permission
     * ids. In any other status it falls back to isCanUpdate, and permissionId is ignored.
     */
    public static boolean isCanUpdateSettle(WorkOrderDetail data, String... permissionId) {
        if (data == null) {
            return false;
        }

        if ("toFinancialConfirm".equals(data.getStatus())) {
            return PermsTreeUtils.isHasOr(data.getBelongs(), PermsTreeUtils.PermissionGroup.REPAIRS_BILL_SETTLECONFIRM) && PermsTreeUtils.isHasOr(data.getBelongs(), permissionId);
        } else {
            return isCanUpdate(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // After a header edit, the detail reloads in refresh mode.
                case 6021:
                    httpWorkOrderDetail();
                    break;
                // The returned status is applied both to the label and to the cached detail, so
                // later screens that receive the detail see it without a reload. A missing status
                // blanks the label.
                case 6023:
                    //handle vehicle detection
                    if (data == null) {
                        return;
                    }
                    final String result_status = data.getStringExtra("result_status");
                    setVehicleDetectionStatus(result_status);

                    if (mWorkOrderDetail != null) {
                        mWorkOrderDetail.setCheckReportStatus(result_status);
                    }
                    break;
                // Switches both the tab strip and the pager to the first tab, so the selected tab
                // and the visible page stay in step.
                case Constants.RequestCode.AFTER_CHECK_EXCEPTION:
                    //跳转到项目/套餐
                    if (tab_layout != null && view_pager != null) {
                        tab_layout.setSelectedPosition(0);
                        view_pager.setCurrentItem(0);
                    }
                    break;
            }
        }
    }
}
