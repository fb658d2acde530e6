/*
 * Builds the home screen: a header with the staff name and account set, an EPC entry, a
 * dismissible prompt, and a four-column grid of module shortcuts grouped into sections and
 * filtered by permission checks. init wires the views, listeners and adapter, and shows any header
 * text cached in SPUtils. The visibility callbacks then fetch a config through FlutterManager and
 * load the Base and SettingParamsBase records. If either record is missing from SPUtils, both are
 * requested together behind a loading state. Otherwise the cached content shows at once and each
 * record is refreshed separately, and notifyRefresh rebuilds the grid from the current
 * permissions.
 */
package project.sirui.saas.ypgj.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.commonlib.router.route.EpcRoute;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.constant.Constants;
import project.sirui.saas.ypgj.entity.Base;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.features.config.entity.ConfigBean;
import project.sirui.saas.ypgj.ui.features.config.interfaces.OnMethodChannelResult;
import project.sirui.saas.ypgj.ui.home.adapter.HomePageAdapter;
import project.sirui.saas.ypgj.ui.home.entity.DefaultModule;
import project.sirui.saas.ypgj.ui.my.usermanage.UserManageActivity;
import project.sirui.saas.ypgj.ui.partmanager.PartManagerActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.PurchaseOrderListActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderListActivity;
import project.sirui.saas.ypgj.ui.servicebill.ServiceBillActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.VehicleFileListActivity;
import project.sirui.saas.ypgj.ui.warehouse.WarehouseActivity;
import project.sirui.saas.ypgj.ui.washcar.activity.WashCarOrderListActivity;
import project.sirui.saas.ypgj.ui.workorder.activity.WorkOrderListActivity;
import project.sirui.saas.ypgj.utils.HttpUtils;
import project.sirui.saas.ypgj.utils.PageByValueUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class HomePageFragment extends BaseLazyFragment {

    private ImageView iv_info_head;// 头像
    private LinearLayout ll_info;// 个人信息
    private TextView tv_name;// 员工姓名
    private TextView tv_account_set_name;// 主账套
    private TextView tv_epc_query;// EPC查询
    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;// 状态布局
    private RecyclerView recycler_view;
    private HomePageAdapter mAdapter;
    /**
     * Shown only while the getIsNotAccountSet preference flag is true; tapping its right-hand
     * drawable clears the flag.
     */
    private TextView tv_prompt;// 未设置主账套提示

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void init() {
        // Order matters: initViews must run first because every later step dereferences the fields
        // it assigns. initRecyclerView must also come before any notifyRefresh, since
        // setAdapterData returns early while mAdapter is null.
        initViews();
        initListeners();
        initRecyclerView();
        initDatas();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Both visibility callbacks make the same two calls, so every return to this page re-reads
        // the config and either loads or refreshes the records.
        httpConfig();
        httpBaseAndSettingParams();
    }

    @Override
    protected void onVisibleToUser() {
        httpConfig();
        httpBaseAndSettingParams();
    }

    @Override
    protected void onInvisibleToUser() {

    }

    private void initViews() {
        iv_info_head = findViewById(R.id.iv_info_head);
        ll_info = findViewById(R.id.ll_info);
        tv_name = findViewById(R.id.tv_name);
        tv_account_set_name = findViewById(R.id.tv_account_set_name);
        tv_epc_query = findViewById(R.id.tv_epc_query);
        refresh_layout = findViewById(R.id.refresh_layout);
        state_layout = findViewById(R.id.state_layout);
        recycler_view = findViewById(R.id.recycler_view);
        tv_prompt = findViewById(R.id.tv_prompt);
    }

    private void initListeners() {
        // Retry reruns the whole load, which takes the combined-request path again as long as
        // either record is still absent from SPUtils.
        state_layout.setOnErrorListener(view -> httpBaseAndSettingParams());
        tv_epc_query.setOnClickListener(view -> {
            // The EPC bridge opens only with this permission key; without it, a toast is shown and
            // nothing else happens.
            if (PermsTreeUtils.isHas("specials.ePC.use")) {
                EpcRoute.startBridge("/epc/service").navigation();
            } else {
                showToast("您暂无EPC使用权限");
            }
        });
        iv_info_head.setOnClickListener(view -> startUserManage());
        ll_info.setOnClickListener(view -> startUserManage());
    }

    private void initRecyclerView() {
        recycler_view.setNestedScrollingEnabled(false);
        // Four columns per row, so a section with five modules wraps onto a second row.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new HomePageAdapter();
        recycler_view.setAdapter(mAdapter);
        // The listener reports the section index and the position within that section. The item is
        // read from getSubData, which setAdapterData filled.
        mAdapter.setOnItemSubClickListener((adapter, view, groupPosition, position) -> {
            DefaultModule item = mAdapter.getSubData().get(groupPosition).get(position);
            // The dispatch is keyed on the display names set in setAdapterData. A module added
            // there without a matching case here does nothing when tapped, and renaming it in only
            // one place breaks the link.
            switch (item.getName()) {
                case "采购开单":
                    // "销售开单" opens the same CheckPartActivity after PageByValueUtils.initSale
                    // instead. The call made before starting it is the only difference between the
                    // two cases.
                    PageByValueUtils.initPurchase();
                    startActivity(new Intent(getContext(), CheckPartActivity.class));
                    break;
                case "销售开单":
                    PageByValueUtils.initSale();
                    startActivity(new Intent(getContext(), CheckPartActivity.class));
                    break;
                case "开单":
                    startActivity(new Intent(getContext(), ServiceBillActivity.class));
                    break;
                case "在厂工单":
                    startActivity(new Intent(getContext(), WorkOrderListActivity.class));
                    break;
                case "洗车单列表":
                    startActivity(new Intent(getContext(), WashCarOrderListActivity.class));
                    break;
                case "库存查询":
                    startActivity(new Intent(getContext(), WarehouseActivity.class));
                    break;
                case "配件管理":
                    startActivity(new Intent(getContext(), PartManagerActivity.class));
                    break;
                case "往来单位":
                    startActivity(new Intent(getContext(), CooperatorsListActivity.class));
                    break;
                case "采购单列表":
                    // The list screens follow the same pairing: the purchase list is preceded by
                    // initPurchase and the sale list by initSale.
                    PageByValueUtils.initPurchase();
                    startActivity(new Intent(getContext(), PurchaseOrderListActivity.class));
                    break;
                case "销售单列表":
                    PageByValueUtils.initSale();
                    startActivity(new Intent(getContext(), OrderListActivity.class));
                    break;
                case "急件处理":
                    startActivity(new Intent(getContext(), UrgentActivity.class));
                    break;
                case "车辆档案":
                    startActivity(new Intent(getContext(), VehicleFileListActivity.class));
                    break;
            }
        });
    }

    private void initDatas() {
        // A cached Base fills the header at once. With nothing cached, the header keeps its layout
        // text until setBaseData runs.
        Base base = SPUtils.getObject("base", Base.class);
        if (base != null) {
            tv_name.setText(base.getStaffName());
            tv_account_set_name.setText(String.format(Locale.getDefault(), "账套：%s", base.getAccountSetName()));
        }
        if (SPUtils.getBoolean(Constants.SharePreferenceKey.getIsNotAccountSet())) {
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setOnTouchListener((v, event) -> {
                // Index 2 of getCompoundDrawables is the right drawable, in the order left, top,
                // right, bottom.
                Drawable drawableRight = tv_prompt.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawableRight != null) {
                    // 触点落在右侧图片上时关闭提示
                    if (event.getRawX() >= (tv_prompt.getRight() - tv_prompt.getTotalPaddingRight() - drawableRight.getBounds().width())) {
                        tv_prompt.setVisibility(View.GONE);
                        // Persisting false keeps later initDatas calls on the else branch, so the
                        // prompt stays hidden.
                        SPUtils.put(Constants.SharePreferenceKey.getIsNotAccountSet(), false);
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            });
        } else {
            tv_prompt.setVisibility(View.GONE);
        }
    }

    private void startUserManage() {
        startActivity(new Intent(requireContext(), UserManageActivity.class));
    }

    /**
     * Rebuilds every section from the current permissions, then redraws the whole grid instead of
     * individual items.
     */
    public void notifyRefresh() {
        setAdapterData();
        mAdapter.notifyDataSetChanged();
    }

    private void setAdapterData() {
        // Guards calls that arrive before initRecyclerView has created the adapter.
        if (mAdapter == null) return;
        // Clearing first keeps repeated refreshes from appending duplicate sections.
        mAdapter.clear();
        List<DefaultModule> modules;

        modules = new ArrayList<>();
        // 开单
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.REPAIRS_CREATE)) {
            modules.add(new DefaultModule("开单", R.drawable.module_service_bill));
        }
        // 在厂工单
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.REPAIRS_BILL_READ)) {
            modules.add(new DefaultModule("在厂工单", R.drawable.module_in_factory_work_order));
        }
        // 洗车单
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.REPAIRS_WASHING_BILL_READ)) {
            modules.add(new DefaultModule("洗车单列表", R.drawable.module_car_wash_list));
        }
        if (modules.size() > 0) mAdapter.addData("维修", modules);

        modules = new ArrayList<>();
        // Either of these two keys can qualify for the stock query entry.
        if (PermsTreeUtils.isHasOr("storage.stockSearch.read", "storage.partStocktaking.stocktaking.read")) {
            modules.add(new DefaultModule("库存查询", R.drawable.module_stock_check));
        }
        if (modules.size() > 0) mAdapter.addData("仓储", modules);

        modules = new ArrayList<>();
        if (PermsTreeUtils.isHas("sales.sales.self.create")) {
            modules.add(new DefaultModule("销售开单", R.drawable.module_check_order));
        }
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.SALES_SALES_READ)) {
            modules.add(new DefaultModule("销售单列表", R.drawable.module_sale_order));
        }
        if (modules.size() > 0) mAdapter.addData("销售", modules);

        modules = new ArrayList<>();
        if (PermsTreeUtils.isHas("purchases.arrivals.self.create")) {
            modules.add(new DefaultModule("采购开单", R.drawable.module_check_order));
        }
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_READ)) {
            modules.add(new DefaultModule("采购单列表", R.drawable.module_sale_order));
        }
        if (PermsTreeUtils.isHasOr("purchases.urgents")) {
            modules.add(new DefaultModule("急件处理", R.drawable.module_sale_order));
        }
        if (modules.size() > 0) mAdapter.addData("采购", modules);

        modules = new ArrayList<>();
        if (modules.size() > 0) mAdapter.addData("统计", modules);

        modules = new ArrayList<>();
        if (PermsTreeUtils.isHas("basics.parts.read")) {
            modules.add(new DefaultModule("配件管理", R.drawable.module_part_manage));
        }
        if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READ)) {
            modules.add(new DefaultModule("往来单位", R.drawable.module_contact_unit));
        }
        if (PermsTreeUtils.isHas("basics.vehicle.read")) {
            modules.add(new DefaultModule("车辆档案", R.drawable.module_vehicle_file));
        }
        if (modules.size() > 0) mAdapter.addData("基础", modules);
    }

    private void setBaseData(Base base) {
        if (base != null) {
            // Caching the record lets later loads take the fast path, once settingParamsBase is
            // also cached.
            SPUtils.put("base", base);
            tv_name.setText(base.getStaffName());
            tv_account_set_name.setText(String.format(Locale.getDefault(), "账套：%s", base.getAccountSetName()));
        }
    }

    private void setSettingParamsBaseData(SettingParamsBase base) {
        // A null result is skipped, leaving any previously cached settings in place.
        if (base != null) SPUtils.put("settingParamsBase", base);
    }

    private void httpBaseAndSettingParams() {
        Base base = SPUtils.getObject("base", Base.class);
        SettingParamsBase paramsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);
        // A single missing record is enough to force the combined request with the loading view.
        if (base == null || paramsBase == null) {
            state_layout.showLoadingView();
            // Both requests run together, and one callback receives both results. The cast
            // requires the host activity to be a BaseActivity.
            HttpUtils.zipWith(((BaseActivity) requireActivity()), HttpManager.base(), HttpManager.settingBase(), new HttpUtils.Fun2<Base, SettingParamsBase>() {
                @Override
                protected void onSuccess(Base base, SettingParamsBase settingParamsBase) {
                    // Whatever non-null record arrived is cached before the check, so a partial
                    // result is kept even though the error view is shown.
                    setBaseData(base);
                    setSettingParamsBaseData(settingParamsBase);
                    if (base == null || settingParamsBase == null) {
                        state_layout.showErrorBtnView("亲，服务器开小差啦~");
                    } else {
                        state_layout.showContentView();
                        // The grid is rebuilt only when both records arrived.
                        notifyRefresh();
                    }
                }

                @Override
                protected void onError(ErrorInfo<Base> loginErrorInfo, ErrorInfo<SettingParamsBase> baseModuleInfoErrorInfo) {
                    // The first ErrorInfo's message is used; the second applies only when the
                    // first is null.
                    String message = "";
                    if (loginErrorInfo != null) {
                        message = loginErrorInfo.getMessage();
                    } else if (baseModuleInfoErrorInfo != null) {
                        message = baseModuleInfoErrorInfo.getMessage();
                    }
                    state_layout.showErrorBtnView(message);
                }
            });
        } else {
            // Fast path: cached content and the grid appear immediately, then both records are
            // refreshed in the background without a loading view.
            state_layout.showContentView();
            notifyRefresh();
            httpBase();
            httpSettingParamsBase();
        }
    }

    private void httpBase() {
        // On success the record is cached and the grid rebuilt. Errors are ignored, so the cached
        // data stays on screen.
        HttpManager.base().subscribe(new ApiDataSubscriber<Base>(this) {
            @Override
            protected void onError(ErrorInfo<Base> error) {

            }

            @Override
            protected void onSuccess(String message, Base data) {
                setBaseData(data);
                notifyRefresh();
            }
        });
    }

    private void httpSettingParamsBase() {
        // Success only updates the cache, and this callback never calls notifyRefresh. Errors are
        // ignored.
        HttpManager.settingBase().subscribe(new ApiDataSubscriber<SettingParamsBase>() {
            @Override
            protected void onSuccess(String message, SettingParamsBase data) {
                setSettingParamsBaseData(data);
            }

            @Override
            protected void onError(ErrorInfo<SettingParamsBase> error) {

            }
        });
    }

    private void httpConfig() {
        // The config is stored only when both it and its conf are non-null. Errors leave any
        // earlier stored config untouched.
        FlutterManager.invokeMethodConfig(new OnMethodChannelResult() {
            @Override
            public void onSuccess(String message, ConfigBean data) {
                if (data != null && data.getConf() != null) {
                    FlutterManager.putConfig(data);
                }
            }

            @Override
            public void onError(ErrorInfo<ConfigBean> error) {

            }
        });
    }
}
