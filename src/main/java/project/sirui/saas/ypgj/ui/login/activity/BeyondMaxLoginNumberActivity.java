/*
 * Shows the screen reached when login is refused because too many staff are online. It reads a
 * Base from the intent, builds the limit message and lists the online users. From the list the
 * user can dial a user or force one offline, and a button retries login. mBase drives both the
 * message and the list, so it must be loaded before initDatas and initRecyclerView read it. A
 * retry calls HttpManager.base(). A usable account set is saved and opens MainActivity. A repeated
 * over-limit error swaps in the returned Base and redraws the list.
 */
package project.sirui.saas.ypgj.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Locale;

import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.login.dialog.BeyondMaxLoginNumberAdapter;
import project.sirui.saas.ypgj.utils.IntentUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

public class BeyondMaxLoginNumberActivity extends BaseTitleActivity {
    /**
     * Intent extra key: the caller must put a Serializable Base under it, as CheckStatusActivity
     * does with the over-limit error payload.
     */
    public static final String BASE = "base";

    private TextView tv_des;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private Button bt_login;
    private TextView tv_cancel_login;

    /**
     * Current over-limit data: it starts as the intent's Base and is replaced by the error payload
     * each time a retry is refused again.
     */
    private Base mBase;
    private BeyondMaxLoginNumberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The slide-up entry animation is set before super.onCreate; finish() plays the matching
        // slide-down exit.
        overridePendingTransition(R.anim.dialog_bottom_in, R.anim.anim_slide);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beyond_max_login_number);

        getIntentData();
        setLeftBtn(R.drawable.ic_back);
        setTitleBarBackground(R.color.colorWhite);

        initViews();
        initDatas();
        initListeners();
        initRecyclerView();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide, R.anim.dialog_bottom_out);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
    }

    private void getIntentData() {
        mBase = (Base) getIntent().getSerializableExtra(BASE);
    }

    private void initViews() {
        tv_des = findViewById(R.id.tv_des);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        bt_login = findViewById(R.id.bt_login);
        tv_cancel_login = findViewById(R.id.tv_cancel_login);
    }

    private void initDatas() {
        // For example, a limit of 5 appends （5个） in the highlight colour after the first sentence.
        // A limit of 0 or less leaves the count out and goes straight to the second line.
        int onlineLimit = mBase.getOnlineLimit();
        SpannableStringUtils.Builder builder = SpannableStringUtils
                .getBuilder("当前同时在线员工数已经超出购买站点数");
        if (onlineLimit > 0) {
            builder.append(String.format(Locale.getDefault(), "（%d个）", onlineLimit))
                    .setForegroundColorRes(R.color.color_F5A623);
        }
        builder.append("\n请协调在线员工退出登录或者增购站点数再登录");

        tv_des.setText(builder.create());
    }

    private void initListeners() {
        bt_login.setOnClickListener(v -> httpBase());
        tv_cancel_login.setOnClickListener(v -> finish());
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BeyondMaxLoginNumberAdapter();
        recycler_view.setAdapter(mAdapter);

        // One listener serves both child views. The row is looked up by adapter position, so a
        // phone tap dials that user and a delete tap asks before forcing that user offline.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            Base.OnlineUser item = mAdapter.getData().get(position);

            if (viewId == R.id.tv_phone) {
                IntentUtils.startDialIntent(item.getPhone());
            }

            if (viewId == R.id.iv_delete) {
                showForceLogoutDialog(position);
            }
        });

        setAdapterData();
    }

    /**
     * Without read permission the error view is shown and the adapter is not touched, so an
     * earlier list is not cleared. Otherwise the adapter gets the whole Base plus its online
     * users, and the state layout switches between empty and content by list size.
     */
    private void setAdapterData() {
        if (!mBase.isHasReadPerm()) {
            state_layout.showErrorView("您无权查看在线员工，请联系公司管理员处理");
            return;
        }

        mAdapter.setBase(mBase);
        mAdapter.setData(mBase.getOnlineUsers());

        if (mAdapter.getData().size() == 0) {
            state_layout.showEmptyView();
        } else {
            state_layout.showContentView();
        }

        mAdapter.notifyDataSetChanged();
    }

    private void showForceLogoutDialog(int position) {
        Base.OnlineUser item = mAdapter.getData().get(position);
        new MultiDialog(this)
                .setContentText(String.format(Locale.getDefault(), "确定要把「%s」强制下线吗？", item.getStaffName()))
                .setLeftBtn("取消")
                .setRightBtn("确定", dialog -> {
                    dialog.dismiss();

                    httpForceLogout(position);
                })
                .show();
    }

    /**
     * The position captured when the dialog opened picks the staff id and, on success, the row to
     * remove. The state is then recomputed, so removing the last user shows the empty view.
     */
    private void httpForceLogout(int position) {
        showDialog();
        HttpManager.forceLogout(mAdapter.getData().get(position).getStaffId())
                .subscribe(new ApiDataSubscriber<Object>(this) {
                    @Override
                    protected void onSuccess(String s, Object o) {
                        mAdapter.remove(position);

                        if (mAdapter.getData().size() == 0) {
                            state_layout.showEmptyView();
                        } else {
                            state_layout.showContentView();
                        }
                    }
                });
    }

    /**
     * Retries login. Status 0 stores the Base and the isLoginV2 flag, then starts MainActivity
     * with NEW_TASK and CLEAR_TASK so this screen does not stay behind it. Any other status only
     * shows a toast.
     */
    private void httpBase() {
        showDialog();
        HttpManager.base().subscribe(new ApiDataSubscriber<Base>(this) {
            @Override
            protected void onSuccess(String s, Base base) {
                if (base.getStatus() == 0) {
                    SPUtils.put("base", base);
                    SPUtils.put("isLoginV2", true);

                    Intent intent = new Intent(BeyondMaxLoginNumberActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    showToast("当前账套不可用，请联系客户");
                }
            }

            @Override
            protected void onError(ErrorInfo<Base> errorInfo) {
                // Still over the limit: the fresh error data replaces mBase and the list is
                // redrawn in place. Every other error code goes to the subscriber's default
                // handling.
                if ("beyondMaxLoginNumber".equals(errorInfo.getCode())) {
                    showToast("同时在线员工数超限");
                    mBase = errorInfo.getData();
                    setAdapterData();
                } else {
                    super.onError(errorInfo);
                }
            }
        });
    }
}
