/*
 * Shows the outcome of a grab request and, on success, lets the user finish setting up the
 * assignment while a countdown runs. The GrabOrder from the intent carries one of three result
 * codes, and initDatas fills the matching layout: success shows the technician list, countdown and
 * pickers; a late failure shows who took the item; removal shows only a message. On success the
 * confirm button builds a dispatch request from the checked technicians, the chosen main
 * technician and the chosen station; otherwise it closes the screen. The remaining time survives
 * recreation by turning the countdown text back into seconds and subtracting the time spent away.
 */
package project.sirui.saas.ypgj.ui.notice.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.notice.NoticeFragment;
import project.sirui.saas.ypgj.ui.notice.adapter.GrabOrderTechnicianAdapter;
import project.sirui.saas.ypgj.ui.notice.entity.GrabOrder;
import project.sirui.saas.ypgj.ui.workorder.entity.RepairsStation;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.commonui.ClearLinearLayout;

public class GrabOrderResultActivity extends BaseTitleActivity {
    /**
     * Result codes compared with GrabOrder.getResult(); each one selects a branch in initDatas and
     * a panel in setLayoutVisibilityByResult.
     */
    private final int RESULT_SUCCESS = 1;   // 抢单成功
    private final int RESULT_FAIL_OTHER = 2; // 被其他人抢走了
    private final int RESULT_FAIL_REMOVE = 3; // 项目被移除了

    public final static String GRAB_ORDER = "GrabOrder";

    private GrabOrder mGrabOrder;
    /**
     * Latest remaining time as formatted by TimeUtils, without the label, so onSaveInstanceState
     * can convert it back into seconds; it stays "0" until startTimer sets it.
     */
    private String countDown = "0";

    private ImageView iv_image;
    private TextView tv_status, tv_des;
    private TextView tv_countdown;
    private Button bt_confirm;

    // 抢单成功部分
    private LinearLayout ll_success_layout;
    private TextView tv_name;
    private RecyclerView recycler_view_technicians;
    private ClearLinearLayout<GrabOrder.Success.Technicians> cll_technician;
    private ClearLinearLayout<RepairsStation> cll_station;
    private GrabOrderTechnicianAdapter mAdapter;
    /**
     * Main technician for the dispatch; while null, majorTechnicianId is left out of the request.
     */
    private GrabOrder.Success.Technicians technicians;
    /**
     * Chosen repair station; while null, stationId is left out of the request.
     */
    private RepairsStation repairsStation;
    private CountDownTimer mTimer = null;

    // 抢单失败（其他）部分
    private LinearLayout ll_fail_other_layout;
    private TextView tv_name_code;
    private TextView tv_category_name;
    private TextView tv_hour, tv_amount;
    private ImageView iv_avatar;
    private TextView tv_staff_name, tv_level_name;

    // 抢单失败（移除）部分
    private LinearLayout ll_fail_remove_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_order_result);

        getIntentData(savedInstanceState);
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorWhite);

        initViews();
        initRecyclerView();
        initListeners();
        initDatas();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the success result has a countdown to keep, so other results are rebuilt from the
        // intent alone. The remaining seconds and the save time are stored together so
        // getIntentData can subtract the time spent away.
        if (mGrabOrder.getResult() == RESULT_SUCCESS) {
            mGrabOrder.getSuccess().setLeftSeconds(TimeUtils.hourMinuteSecond2Seconds(countDown));
            outState.putSerializable(GRAB_ORDER, mGrabOrder);
            outState.putLong("lastTime", System.currentTimeMillis());
        }
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData(Bundle savedInstanceState) {
        mGrabOrder = (GrabOrder) getIntent().getSerializableExtra(GRAB_ORDER);
        // The saved copy is read only when the intent result is success, the one case in which
        // onSaveInstanceState writes it. Example: 120 seconds saved and recreated 30 seconds later
        // gives 90; recreated 150 seconds later gives -30, which is clamped to 0 so startTimer
        // shows zero without counting.
        if (savedInstanceState != null && mGrabOrder.getResult() == RESULT_SUCCESS) {
            mGrabOrder = (GrabOrder) savedInstanceState.getSerializable(GRAB_ORDER);
            long time = System.currentTimeMillis();
            long lastTime = savedInstanceState.getLong("lastTime");
            long duration = (time - lastTime) / 1000;
            long leftSeconds = mGrabOrder.getSuccess().getLeftSeconds() - duration;
            leftSeconds = leftSeconds < 0 ? 0 : leftSeconds;
            mGrabOrder.getSuccess().setLeftSeconds(leftSeconds);
        }
    }

    private void initViews() {
        iv_image = findViewById(R.id.iv_image);
        tv_status = findViewById(R.id.tv_status);
        tv_des = findViewById(R.id.tv_des);
        tv_countdown = findViewById(R.id.tv_countdown);
        bt_confirm = findViewById(R.id.bt_confirm);
        ll_success_layout = findViewById(R.id.ll_success_layout);
        tv_name = findViewById(R.id.tv_name);
        recycler_view_technicians = findViewById(R.id.recycler_view_technicians);
        cll_technician = findViewById(R.id.cll_technician);
        cll_station = findViewById(R.id.cll_station);

        ll_fail_other_layout = findViewById(R.id.ll_fail_other_layout);
        tv_name_code = findViewById(R.id.tv_name_code);
        tv_category_name = findViewById(R.id.tv_category_name);
        tv_hour = findViewById(R.id.tv_hour);
        tv_amount = findViewById(R.id.tv_amount);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_staff_name = findViewById(R.id.tv_staff_name);
        tv_level_name = findViewById(R.id.tv_level_name);

        ll_fail_remove_layout = findViewById(R.id.ll_fail_remove_layout);
    }

    private void initRecyclerView() {
        mAdapter = new GrabOrderTechnicianAdapter();
        recycler_view_technicians.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_technicians.setAdapter(mAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void initDatas() {
        // Both notice lists are flagged for reload and RESULT_OK is set as soon as any result is
        // shown, so the lists refresh even if the user leaves without confirming.
        NoticeFragment.REFRESH_NOTICE_LIST = true;
        NoticeActivity.REFRESH_NOTICE_LIST = true;
        setResult(RESULT_OK);

        switch (mGrabOrder.getResult()) {
            case RESULT_SUCCESS:
                setLayoutVisibilityByResult(RESULT_SUCCESS);
                tv_status.setText("抢单成功！");
                tv_des.setText("完成下方参与项目的设置后完成抢单");
                bt_confirm.setText("完成设置");

                GrabOrder.Success success = mGrabOrder.getSuccess();
                // The countdown starts from the intent value or from the value adjusted in
                // getIntentData after recreation.
                startTimer(success.getLeftSeconds());
                mAdapter.setGrabTechnicianId(success.getGrabTechnicianId());
                mAdapter.setData(success.getTechnicians());
                mAdapter.notifyDataSetChanged();
                cll_technician.setText(success.getGrabTechnicianName());

                // The preselected main technician is the list entry whose staff id equals the grab
                // technician id; if none matches, technicians stays null and no main technician is
                // sent.
                for (GrabOrder.Success.Technicians item : success.getTechnicians()) {
                    if (item.getStaffId() == success.getGrabTechnicianId()) {
                        this.technicians = item;
                        break;
                    }
                }
                break;
            case RESULT_FAIL_OTHER:
                setLayoutVisibilityByResult(RESULT_FAIL_OTHER);
                tv_status.setText("抢单失败！");
                tv_des.setText("很遗憾~有人比你快一点点，下次继续努力！");
                bt_confirm.setText("确定");

                GrabOrder.FailLate failLate = mGrabOrder.getFailLate();
                tv_name_code.setText(UiHelper.setSpace("-", failLate.getItemName(), failLate.getItemCode()));
                tv_category_name.setText(String.format(Locale.getDefault(), "项目类型：%s", failLate.getItemCategory()));
                tv_hour.setText(failLate.getQty());
                tv_amount.setText(failLate.getAmount());
                Glide.with(this).load(failLate.getAvatarUrl()).placeholder(R.drawable.edit_info_head).circleCrop().into(iv_avatar);
                tv_staff_name.setText(failLate.getStaffName());
                tv_level_name.setText(failLate.getLevelName());
                break;
            case RESULT_FAIL_REMOVE:
                setLayoutVisibilityByResult(RESULT_FAIL_REMOVE);
                tv_status.setText("抢单失败！");
                tv_des.setText("当前项目已被移除");
                bt_confirm.setText("确定");
                break;
        }
    }

    private void initListeners() {
        // The main-technician picker offers only technicians checked in the list, and shows a
        // toast instead of opening when none is checked.
        cll_technician.setOnClickListener((view1, position) -> {
            List<GrabOrder.Success.Technicians> list = mAdapter.getCheckedList();
            if (list.size() == 0)
                showToast("请选择参与成员");
            else
                cll_technician.showDialog(list);
        }).setOnItemViewListener((view1, textView, position) -> {
            textView.setText(cll_technician.getData().get(position).getStaffName());
        }).setOnItemClickListener((adapter, view1, position) -> {
            // Picking an entry sets the main technician; the clear action below resets it to null
            // so the dispatch omits it.
            technicians = cll_technician.getData().get(position);
        }).setOnClearClickListener(hint -> technicians = null);

        // Stations are fetched on every tap, and a picked or cleared station updates
        // repairsStation the same way as the technician picker.
        cll_station.setOnClickListener((view1, position) -> httpRepairsStationList())
                .setOnItemViewListener((view1, textView, position) -> {
                    textView.setText(cll_station.getData().get(position).getName());
                }).setOnItemClickListener((adapter, view1, position) -> {
            repairsStation = cll_station.getData().get(position);
        }).setOnClearClickListener(hint -> repairsStation = null);

        bt_confirm.setOnClickListener(view -> {
            // Only a success result sends the dispatch; both failure results just close the
            // screen.
            if (mGrabOrder.getResult() == RESULT_SUCCESS)
                httpWorkOrderProjectDispatch();
            else
                finish();
        });
    }

    private void setLayoutVisibilityByResult(int orderType) {
        // Success shows its panel and the countdown and hides the top image; each failure shows
        // the image together with its own panel.
        ll_success_layout.setVisibility(orderType == RESULT_SUCCESS ? View.VISIBLE : View.GONE);
        tv_countdown.setVisibility(orderType == RESULT_SUCCESS ? View.VISIBLE : View.GONE);
        ll_fail_other_layout.setVisibility(orderType == RESULT_FAIL_OTHER ? View.VISIBLE : View.GONE);
        iv_image.setVisibility(orderType == RESULT_SUCCESS ? View.GONE : View.VISIBLE);
        ll_fail_remove_layout.setVisibility(orderType == RESULT_FAIL_REMOVE ? View.VISIBLE : View.GONE);
    }

    private void startTimer(long seconds) {
        // Any earlier timer is cancelled so two timers never write the countdown at the same time.
        if (mTimer != null) mTimer.cancel();
        // 判断是否有效时间
        if (seconds <= 0) {
            // A non-positive time shows zero at once and leaves mTimer unset, so nothing counts.
            countDown = TimeUtils.seconds2HourMinuteSecond(0);
            tv_countdown.setText(countDown);
            return;
        }
        mTimer = new CountDownTimer(seconds * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the partial second, so 89,999 ms shows as 89 seconds.
                countDown = TimeUtils.seconds2HourMinuteSecond(millisUntilFinished / 1000);
                // The label goes only into the displayed text; countDown keeps the bare time for
                // saving.
                tv_countdown.setText(String.format(Locale.getDefault(), "剩余时长：%s", countDown));
            }

            @Override
            public void onFinish() {
                countDown = TimeUtils.seconds2HourMinuteSecond(0);
                tv_countdown.setText(countDown);
            }
        }.start();
    }

    /**************************************************** Http *****************************************************/
    private void httpRepairsStationList() {
        // The company id comes from the "base" object kept in shared preferences.
        Base base = SPUtils.getObject("base", Base.class);
        showDialog();
        HttpManager.repairsStationList(base.getCompanyId()).subscribe(new ApiDataSubscriber<Page<RepairsStation>>(this) {
            @Override
            protected void onSuccess(String message, Page<RepairsStation> response) {
                // A null page leaves the station picker closed.
                if (response != null)
                    cll_station.showDialog(response.getRows());
            }
        });
    }

    private void httpWorkOrderProjectDispatch() {
        GrabOrder grabOrder = mGrabOrder;
        GrabOrder.Success success = grabOrder.getSuccess();

        Map<String, Object> map = new HashMap<>();
        // The success id is sent as technicianGroupId, the checked staff ids form technicianIds,
        // and the single bill item is wrapped in a one-element array.
        map.put("technicianGroupId", success.getId());
        if (repairsStation != null)
            map.put("stationId", repairsStation.getId());
        map.put("technicianIds", mAdapter.getCheckedIds());
        if (technicians != null)
            map.put("majorTechnicianId", technicians.getStaffId());
        map.put("billId", grabOrder.getBillId());
        map.put("billItemIds", new Long[]{grabOrder.getBillItemId()});
        map.put("scene", "grab");

        showDialog(false);
        HttpManager.workOrderProjectDispatch(map).subscribe(new ApiDataSubscriber<Object>(this) {
            @Override
            protected void onSuccess(String message, Object response) {
                showToast("设置成功");
                // The lists are flagged again and RESULT_OK is set before closing, so the notice
                // list reloads with the finished assignment.
                NoticeFragment.REFRESH_NOTICE_LIST = true;
                NoticeActivity.REFRESH_NOTICE_LIST = true;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from writing to views after the screen is destroyed.
        if (mTimer != null) mTimer.cancel();
    }
}
