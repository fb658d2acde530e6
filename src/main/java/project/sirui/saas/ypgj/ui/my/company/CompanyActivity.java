/*
 * Shows the signed-in account's company and staff details. onCreate styles a white title bar,
 * binds four text views, then requests the account once. The response fills those views, and each
 * section is skipped when its company or staff object is null.
 */
package project.sirui.saas.ypgj.ui.my.company;

import android.os.Bundle;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.ui.my.company.entity.MyAccountBean;
import project.sirui.saas.ypgj.utils.TimeUtils;

public class CompanyActivity extends BaseTitleActivity {
	private TextView tv_company_name, tv_company_type, tv_staff_status, tv_join_company_date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company);
		
		setTitleText("企业资料");
		setTitleTextColor(R.color.colorText1);
		setLeftBtn(R.drawable.ic_back);
		setTitleBarBackground(R.color.colorWhite);
		
		initViews();
		// The request runs after initViews because its callback writes straight into the bound
		// text view fields.
		httpMyAccount();
	}
	
	@Override
	protected void setStatusBar() {
		// A white status bar needs dark icons so they stay visible, matching the white title bar
		// set in onCreate.
		ImmersionBar.with(this).statusBarColor(R.color.colorWhite)
		            .statusBarDarkFont(true).init();
	}
	
	private void initViews() {
		tv_company_name = findViewById(R.id.tv_company_name);
		tv_company_type = findViewById(R.id.tv_company_type);
		tv_staff_status = findViewById(R.id.tv_staff_status);
		tv_join_company_date = findViewById(R.id.tv_join_company_date);
	}
	
	private void httpMyAccount() {
		showDialog();
		HttpManager.myAccount().subscribe(new ApiDataSubscriber<MyAccountBean>(this) {
			@Override
			protected void onSuccess(String message, MyAccountBean data) {
				MyAccountBean.CompanyBean company = data.getCompany();
				if (company != null) {
					tv_company_name.setText(company.getName());
					// A true head flag shows 总公司 (head office); anything else shows 分公司 (branch).
					tv_company_type.setText(company.isIsHead() ? "总公司" : "分公司");
				}
				
				MyAccountBean.StaffBean staff = data.getStaff();
				if (staff != null) {
					// Status codes 0 to 4 map to pending, employed, resigned, rejected and
					// deleted; any other code keeps the empty string, so the view is cleared
					// rather than left stale.
					String status = "";
					if (staff.getStatus() == 0) {
						status = "待审核";
					} else if (staff.getStatus() == 1) {
						status = "在职";
					} else if (staff.getStatus() == 2) {
						status = "已离职";
					} else if (staff.getStatus() == 3) {
						status = "被拒绝";
					} else if (staff.getStatus() == 4) {
						status = "已删除";
					}
					
					tv_staff_status.setText(status);
					// The raw joined-at value goes through TimeUtils.formatT2Time before display.
					tv_join_company_date.setText(TimeUtils.formatT2Time(staff.getJoinedAt()));
				}
			}
		});
	}
}
