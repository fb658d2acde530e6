/*
 * Manages the saved account groups the user can switch between, shown in a pull-to-refresh list
 * wrapped in a StateLayout. An edit mode, held in the adapter's edit flag, exposes per-row delete
 * and hides the add bar. Outside edit mode, tapping an account other than the current one asks for
 * confirmation and then quick-logs in. The response picks password entry, direct login or device
 * authorisation. Adding an account or logging in by password returns through onActivityResult,
 * which reloads the list.
 */
package project.sirui.saas.ypgj.ui.my.usermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.entity.Page;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.im.thread.IMThread;
import project.sirui.saas.ypgj.ui.login.activity.LoginAuthActivity;
import project.sirui.saas.ypgj.ui.login.entity.UserBean;
import project.sirui.saas.ypgj.ui.my.usermanage.activity.AddUserActivity;
import project.sirui.saas.ypgj.ui.my.usermanage.adapter.UserManageAdapter;
import project.sirui.saas.ypgj.ui.my.usermanage.entity.UserGroup;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class UserManageActivity extends BaseTitleActivity {
	private SRRefreshLayout refresh_layout;
	private StateLayout state_layout;
	private RecyclerView recycler_view;
	private Button bt_add_user;
	private LinearLayout ll_bottom;
	private UserManageAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manage);
		
		setTitleText("账号管理");
		// Both the title back button and the system back route through finishActivity, so edit
		// mode is left before the screen closes.
		setLeftBtn(R.drawable.ic_back_white, view -> finishActivity());
		// The right button toggles edit mode; changeEditStatus flips its text between 编辑 and 完成.
		setRightBtn("编辑", view -> changeEditStatus());
		setRightBtnTextColor(R.color.colorWhite);
		
		initViews();
		initListeners();
		initRecyclerView();
		
		// Only the first load shows the loading view; later reloads from refresh or a returned
		// result keep the current view until the response arrives.
		state_layout.showLoadingView();
		httpUserGroups();
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
	private void initViews() {
		refresh_layout = findViewById(R.id.refresh_layout);
		state_layout = findViewById(R.id.state_layout);
		recycler_view = findViewById(R.id.recycler_view);
		bt_add_user = findViewById(R.id.bt_add_user);
		ll_bottom = findViewById(R.id.ll_bottom);
	}
	
	private void initListeners() {
		bt_add_user.setOnClickListener(v -> {
			Intent intent = new Intent(this, AddUserActivity.class);
			intent.putExtra(AddUserActivity.FROM_KEY, AddUserActivity.FROM_ADD);
			startActivityForResult(intent, Constants.RequestCode.ADD_USER);
		});
	}
	
	private void initRecyclerView() {
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		recycler_view.setAdapter(mAdapter = new UserManageAdapter());
		
		refresh_layout.setOnRefreshListener(layout -> httpUserGroups());
		
		// Row taps are ignored in edit mode and on the currently logged-in account, so switching
		// to the same account is never offered.
		mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			final UserGroup userGroup = (UserGroup) adapter.getData().get(position);
			switch (view.getId()) {
			case R.id.ll_item:
				if (mAdapter.isEdit() || userGroup.isCurrentLogin()) return;
				
				showQuicklyLoginDialog(userGroup);
				break;
			case R.id.tv_delete:
				httpDeleteUserGroups(position);
				break;
			}
		});
	}
	
	private void changeEditStatus() {
		// The selection is cleared before toggling, and a full notify redraws every row in the new
		// mode.
		mAdapter.setSelectedPosition(-1);
		mAdapter.setEdit(!mAdapter.isEdit());
		mAdapter.notifyDataSetChanged();
		
		// The bottom add bar is hidden while editing and shown again on exit.
		if (mAdapter.isEdit()) {
			setRightText("完成");
			ll_bottom.setVisibility(View.GONE);
		} else {
			setRightText("编辑");
			ll_bottom.setVisibility(View.VISIBLE);
		}
	}
	
	private void finishActivity() {
		// In edit mode back only leaves edit mode; a second back finishes the activity.
		if (mAdapter.isEdit()) {
			changeEditStatus();
		} else {
			finish();
		}
	}
	
	private void showQuicklyLoginDialog(UserGroup userGroup) {
		new MultiDialog(this).setContentText(String.format(Locale.getDefault(), "是否切换到【%s】账号登录？", userGroup.getUserName()))
		                     .setLeftBtn("取消").setRightBtn("确定", v -> {
			v.dismiss();
			
			httpQuicklyLogin(userGroup);
		}).show();
	}
	
	private void httpUserGroups() {
		HttpManager.userGroups().subscribe(new ApiDataSubscriber<Page<UserGroup>>(this) {
			@Override
			protected void onSuccess(String message, Page<UserGroup> data) {
				refresh_layout.finishRefresh(0);
				// The selection is reset because the reloaded rows may sit at different positions.
				mAdapter.setSelectedPosition(-1);
				mAdapter.setData(data == null ? null : data.getRows());
				mAdapter.notifyDataSetChanged();
				
				// An empty result shows the empty view; otherwise the list content is shown.
				if (mAdapter.getData().size() == 0) {
					state_layout.showEmptyView();
				} else {
					state_layout.showContentView();
				}
			}
			
			@Override
			protected void onError(ErrorInfo<Page<UserGroup>> errorInfo) {
				// With no rows yet, the error replaces the list; with rows present, the stale rows
				// stay and the base subscriber reports the error.
				refresh_layout.finishRefresh(false);
				if (mAdapter.getData().size() == 0) {
					state_layout.showErrorView(errorInfo.getMessage());
				} else {
					super.onError(errorInfo);
				}
			}
		});
	}
	
	private void httpDeleteUserGroups(final int position) {
		// The row is read by the position captured at tap time, and the same position is removed
		// on success.
		final UserGroup userGroup = mAdapter.getData().get(position);
		
		showDialog(false);
		HttpManager.deleteUserGroups(userGroup.getId()).subscribe(new ApiDataSubscriber<Object>(this) {
			@Override
			protected void onSuccess(String message, Object data) {
				mAdapter.remove(position);
				// Removing the last row switches to the empty view.
				if (mAdapter.getData().size() == 0) {
					state_layout.showEmptyView();
				}
			}
		});
	}
	
	private void httpQuicklyLogin(final UserGroup userGroup) {
		showDialog(false);
		HttpManager.quicklyLogin(userGroup.getId()).subscribe(new ApiDataSubscriber<UserBean>(this) {
			@Override
			protected void onSuccess(String message, UserBean data) {
				if (data != null) {
					// A password check opens AddUserActivity in login mode under ADD_USER, so a
					// successful entry reloads the list.
					if (data.isPasswordCheck()) {   //账号密码认证
						super.dismissDialog();
						
						Intent intent = new Intent(UserManageActivity.this, AddUserActivity.class);
						intent.putExtra(AddUserActivity.FROM_KEY, AddUserActivity.FROM_LOGIN);
						startActivityForResult(intent, Constants.RequestCode.ADD_USER);
					} else if (data.isDeviceAuthored() && !data.isOtherDeviceOnline()) {    //已经认证过，且没有其他设备在线
						// The IM thread is finished before the account switch so it does not keep
						// running for the previous account.
						IMThread.getInstance().finish();
						
						// These preferences are written before HttpUtils.login, which then
						// performs the switch for the stored account.
						SPUtils.put("isLoginV2", false);
						SPUtils.put("account", data.getAccount());
						
						HttpUtils.login(UserManageActivity.this);
					} else {
						super.dismissDialog();
						
						// Any other case, such as an unauthorised device or another device online,
						// goes to device authorisation with the returned user.
						Intent intent = new Intent(UserManageActivity.this, LoginAuthActivity.class);
						intent.putExtra("user", data);
						startActivity(intent);
					}
				} else {
					super.dismissDialog();
				}
			}
			
			@Override
			protected void onError(ErrorInfo<UserBean> errorInfo) {
				// Errors must close the loading dialog explicitly because the dismissDialog
				// override below does nothing.
				super.dismissDialog();
				super.onError(errorInfo);
			}
			
			// 不自动关闭加载框，由上面的分支自行决定何时关闭
			@Override
			public void dismissDialog() {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful ADD_USER result reloads; both the add button and the password-login
		// branch use that request code.
		if (resultCode == Activity.RESULT_OK && requestCode == Constants.RequestCode.ADD_USER) {
			httpUserGroups();
		}
	}
}
