/*
 * Shows the user's delivery addresses in one of two modes, chosen by the FROM_KEY extra. In select
 * mode the previously chosen address (INTENT_ID) is moved to the top, and tapping a row returns
 * that Address to the caller as RESULT_DATA. In both modes the edit icon and the add button open
 * CreateEditAddressActivity. The list is reloaded after that screen returns RESULT_OK, after a
 * pull-to-refresh and after a retry from the error view. Every reload goes through httpAddresses,
 * which decides between the empty, content and error states.
 */
package project.sirui.saas.ypgj.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.address.activity.CreateEditAddressActivity;
import project.sirui.saas.ypgj.ui.address.adapter.AddressManageAdapter;
import project.sirui.saas.ypgj.ui.address.entity.Address;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

/**
 * 收货管理
 */
public class AddressManageActivity extends BaseTitleActivity {

    /**
     * The mode values are read from the FROM_KEY extra; when the extra is absent the mode defaults
     * to 0, which is manage mode.
     */
    public static final int FROM_MANAGER = 0;
    public static final int FROM_SELECT = 1;

    public static final String FROM_KEY = "fromKey";
    public static final String INTENT_ID = "id";

    /**
     * Key under which the selected Address is put into the result intent.
     */
    public static final String RESULT_DATA = "result_data";

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private RecyclerView recycler_view;
    private LinearLayout ll_bottom;
    private Button bt_add;

    private AddressManageAdapter mAdapter;

    private int mFromKey;
    /**
     * Id of the address to pin to the top; 0 means none. It is only read from the intent in select
     * mode.
     */
    private long mSelectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        // The intent must be read before initRecyclerView, since the adapter receives mSelectId
        // there.
        getIntentData();
        setLeftBtn(R.drawable.ic_back);
        setTitleTextColor(R.color.colorText1);
        setTitleBarBackground(R.color.colorBg);
        initViews();
        initRecyclerView();
        initDatas();
        initListeners();

        // The first load shows the loading view. Later reloads rely on the refresh layout, or keep
        // the current list on screen.
        state_layout.showLoadingView();
        httpAddresses();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorBg)
                .statusBarDarkFont(true)
                .init();
    }

    private void getIntentData() {
        mFromKey = getIntent().getIntExtra(FROM_KEY, 0);
        if (mFromKey == FROM_SELECT) {
            mSelectId = getIntent().getLongExtra(INTENT_ID, 0);
        }
    }

    private void initViews() {
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bt_add = (Button) findViewById(R.id.bt_add);
    }

    private void initRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AddressManageAdapter();
        mAdapter.setSelectId(mSelectId);
        recycler_view.setAdapter(mAdapter);

        refresh_layout.setOnRefreshListener(refreshLayout -> httpAddresses());
        // Row taps only do something in select mode; in manage mode they are ignored.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Address address = mAdapter.getData().get(position);
            if (mFromKey == FROM_SELECT) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Address address = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.iv_edit:
                    // The address to edit is passed under the key "Address". The request code lets
                    // onActivityResult reload the list when editing succeeds.
                    Intent intent1 = new Intent(this, CreateEditAddressActivity.class);
                    intent1.putExtra(CreateEditAddressActivity.FROM_KEY, CreateEditAddressActivity.FROM_EDIT);
                    intent1.putExtra("Address", address);
                    startActivityForResult(intent1, Constants.RequestCode.EDIT_ADDRESS);
                    break;
            }
        });

    }

    private void initDatas() {
        // The title is set for the two known modes only; any other FROM_KEY value leaves it
        // unchanged.
        if (mFromKey == FROM_MANAGER) {
            setTitleText("收货管理");
        } else if (mFromKey == FROM_SELECT) {
            setTitleText("收货地址");
        }
    }

    private void initListeners() {
        state_layout.setOnErrorListener(v -> httpAddresses());
        bt_add.setOnClickListener(v -> {
            Intent intent = new Intent(this, CreateEditAddressActivity.class);
            intent.putExtra(CreateEditAddressActivity.FROM_KEY, CreateEditAddressActivity.FROM_CREATE);
            startActivityForResult(intent, Constants.RequestCode.CREATE_ADDRESS);
        });
    }

    /**
     * Changes the given list in place and returns it. For example, ids [3, 7, 9] with mSelectId 7
     * become [7, 3, 9]. The loop breaks right after the move, so the for-each does not continue
     * over a list it has just modified. A null list, or an id with no match, comes back unchanged.
     */
    private List<Address> reassembleAddresses(List<Address> addresses) {
        if (mFromKey == FROM_SELECT) {
            if (mSelectId != 0 && addresses != null) {
                for (Address address : addresses) {
                    if (address.getId() == mSelectId) {
                        addresses.remove(address);
                        addresses.add(0, address);
                        break;
                    }
                }
            }
        }
        return addresses;
    }


    private void httpAddresses() {
        HttpManager.addresses().subscribe(new ApiDataSubscriber<List<Address>>(this) {

            @Override
            protected void onSuccess(String msg, List<Address> bean) {
                // The refresh indicator is finished first, so it stops even when the list turns
                // out to be empty.
                refresh_layout.finishRefresh(0);
                mAdapter.setData(reassembleAddresses(bean));
                mAdapter.notifyDataSetChanged();
                // The state is chosen from the adapter's data after the update, so an empty result
                // shows the empty view rather than a blank list.
                if (mAdapter.getData().size() == 0) {
                    state_layout.showEmptyView();
                } else {
                    state_layout.showContentView();
                }
            }

            @Override
            protected void onError(ErrorInfo<List<Address>> error) {
                // If nothing has been shown yet, the error view with its retry button appears, and
                // that button calls httpAddresses. Otherwise the stale list stays on screen and
                // the base subscriber handles the error.
                refresh_layout.finishRefresh(false);
                if (mAdapter.getData().size() == 0) {
                    state_layout.showErrorBtnView(error);
                } else {
                    super.onError(error);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit or create screen triggers a reload; a cancelled edit
        // leaves the list as it is.
        if (resultCode == RESULT_OK && (requestCode == Constants.RequestCode.EDIT_ADDRESS || requestCode == Constants.RequestCode.CREATE_ADDRESS)) {
            httpAddresses();
        }
    }


}
