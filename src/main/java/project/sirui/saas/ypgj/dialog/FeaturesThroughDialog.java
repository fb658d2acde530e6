/*
 * Shows a full-width dialog pinned to the top of the screen, with a four-column grid of shortcut
 * tiles. The tiles come from the type passed to the constructor, and each one is added only if the
 * user holds the matching permission. Each tile's name and icon in mData sits at the same index as
 * its callback in onClickListeners, so the two lists must always grow and shrink together. A tap
 * on the tile named "首页" always returns to the main activity. Any other tap runs the callback
 * stored at that position.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.router.route.EpcRoute;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.checkpart.CheckPartActivity;
import project.sirui.saas.ypgj.ui.cooperators.CooperatorsListActivity;
import project.sirui.saas.ypgj.ui.home.entity.DefaultModule;
import project.sirui.saas.ypgj.ui.partmanager.PartManagerActivity;
import project.sirui.saas.ypgj.ui.purchase.activity.UrgentActivity;
import project.sirui.saas.ypgj.ui.sale.createorder.activity.OrderListActivity;
import project.sirui.saas.ypgj.ui.vehiclefile.VehicleFileListActivity;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class FeaturesThroughDialog extends BaseDialog {
    /**
     * Limits the type argument to the five constants below; with SOURCE retention this is checked
     * only by the compiler and lint, not at runtime.
     */
    @IntDef({TYPE_NORMAL, TYPE_SALE, TYPE_PURCHASE, TYPE_REPAIR, TYPE_PURCHASE_URGENT})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Type {}
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SALE = 1;
    public static final int TYPE_PURCHASE = 2;
    public static final int TYPE_REPAIR = 3;
    public static final int TYPE_PURCHASE_URGENT = 4;

    private ImageView iv_cancel;
    private RecyclerView recycler_view;
    private FeaturesThroughAdapter mAdapter;
    private List<DefaultModule> mData = new ArrayList<>();
    private final List<OnClickListener> onClickListeners = new ArrayList<>();
    /**
     * Chooses which tiles initCommonData adds. TYPE_NORMAL, or any value outside the annotated
     * set, adds none, so the grid starts empty unless callers use addData.
     */
    private @Type int mType;

    public FeaturesThroughDialog(Context context) {
        this(context, TYPE_NORMAL);
    }

    /**
     * The order of the calls matters. initViews must run before the listeners and the RecyclerView
     * touch the views, and initCommonData must fill mData before initRecyclerView hands it to the
     * adapter.
     */
    public FeaturesThroughDialog(Context context, @Type int type) {
        super(context, R.style.DialogTopStyle_NoDim);
        setContentView(R.layout.dialog_features_through);
        this.mType = type;
        initViews();
        initListeners();
        initCommonData();
        initRecyclerView();

        // Full screen width plus TOP gravity makes the dialog drop down from the top edge instead
        // of floating in the middle.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtils.getScreenWidth();
            attributes.gravity = Gravity.TOP;
            window.setAttributes(attributes);
        }
    }

    private void initViews() {
        iv_cancel = findViewById(R.id.iv_cancel);
        recycler_view = findViewById(R.id.recycler_view);
    }

    private void initListeners() {
        iv_cancel.setOnClickListener((v) -> dismiss());
    }

    private void initCommonData() {
        // Tiles are added in display order, and each addData call stores the tile and its listener
        // together, so a tile skipped for lack of permission shifts the later ones without
        // breaking the pairing. For example, in TYPE_SALE without the sales-read permission, "首页"
        // becomes position 0 and its listener sits at index 0.
        switch (mType) {
            case TYPE_SALE:
                if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.SALES_SALES_READ)) {
                    addData("销售单列表", R.drawable.module_sale_order, dialog -> {
                        dismiss();
                        Intent intent = new Intent(getContext(), OrderListActivity.class);
                        getContext().startActivity(intent);
                    });
                }
                // 首页
                addData("首页", R.drawable.module_home, dialog -> { });
                // EPC首页
                if (PermsTreeUtils.isHas("specials.ePC.use")) {
                    addData("EPC首页", R.drawable.module_epc_check, dialog -> {
                        dismiss();
                        EpcRoute.startBridge("/epc/service")
                                .navigation();
                    });
                }
                // 往来单位
                if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.BASICS_COOPERATORS_READ)) {
                    addData("往来单位", R.drawable.module_contact_unit, dialog -> {
                        dismiss();
                        Intent intent = new Intent(getContext(), CooperatorsListActivity.class);
                        getContext().startActivity(intent);
                    });
                }
                // The new-order tile reopens CheckPartActivity through its clear-single-top
                // starter after the dialog is dismissed.
                if (PermsTreeUtils.isHas("sales.sales.self.create")) {
                    // 开新单
                    addData("开新单", R.drawable.module_new_order, dialog -> {
                        dismiss();
                        CheckPartActivity.startClearSingleTop(getContext());
                    });
                }
                break;
            case TYPE_PURCHASE:
                if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.PURCHASES_ARRIVALS_READ)) {
                    addData("采购单列表", R.drawable.module_sale_order, dialog -> {
                        dismiss();
                        Intent intent = new Intent(getContext(), OrderListActivity.class);
                        getContext().startActivity(intent);
                    });
                }
                // 首页
                addData("首页", R.drawable.module_home, dialog -> { });
                // EPC首页
                if (PermsTreeUtils.isHas("specials.ePC.use")) {
                    addData("EPC首页", R.drawable.module_epc_check, dialog -> {
                        dismiss();
                        EpcRoute.startBridge("/epc/service")
                                .navigation();
                    });
                }
                if (PermsTreeUtils.isHas("basics.parts.read")) {
                    // 配件管理
                    addData("配件管理", R.drawable.module_part_manage, dialog -> {
                        dismiss();
                        Intent intent = new Intent(getContext(), PartManagerActivity.class);
                        getContext().startActivity(intent);
                    });
                }
                if (PermsTreeUtils.isHas("purchases.arrivals.self.create")) {
                    // 开新单
                    addData("开新单", R.drawable.module_new_order, dialog -> {
                        dismiss();
                        CheckPartActivity.startClearSingleTop(getContext());
                    });
                }
                break;
            // The urgent-purchase set matches the purchase set, except that the first tile opens
            // UrgentActivity and there is no new-order tile.
            case TYPE_PURCHASE_URGENT:
                if (PermsTreeUtils.isHasOr(PermsTreeUtils.PermissionGroup.PURCHASES_URGENTS_READ)) {
                    addData("急件处理", R.drawable.module_sale_order, dialog -> {
                        dismiss();
                        Intent intent = new Intent(getContext(), UrgentActivity.class);
                        getContext().startActivity(intent);
                    });
                }

                // 首页
                addData("首页", R.drawable.module_home, dialog -> { });
                // EPC首页
                if (PermsTreeUtils.isHas("specials.ePC.use")) {
                    addData("EPC首页", R.drawable.module_epc_check, dialog -> {
                        dismiss();
                        EpcRoute.startBridge("/epc/service")
                                .navigation();
                    });
                }
                if (PermsTreeUtils.isHas("basics.parts.read")) {
                    // 配件管理
                    addData("配件管理", R.drawable.module_part_manage, dialog -> {
                        dismiss();
                        Intent intent = new Intent(getContext(), PartManagerActivity.class);
                        getContext().startActivity(intent);
                    });
                }
                break;
            // Repair shows at most two tiles: the home tile and, with the vehicle-read permission,
            // the vehicle file list.
            case TYPE_REPAIR:
                // 首页
                addData("首页", R.drawable.module_home, dialog -> { });
                if (PermsTreeUtils.isHas("basics.vehicle.read")) {
                    // 车辆档案
                    addData("车辆档案", R.drawable.module_vehicle_file, dialog -> {
                        dismiss();
                        Intent intent = new Intent(getContext(), VehicleFileListActivity.class);
                        getContext().startActivity(intent);
                    });
                }
                break;
            // Unmatched types fall through without adding anything.
            default:
        }
    }

    private void initRecyclerView() {
        // Four columns, so TYPE_SALE with every permission gives five tiles: four on the first row
        // and one on the second.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 4));

        mAdapter = new FeaturesThroughAdapter();
        mAdapter.setData(mData);
        recycler_view.setAdapter(mAdapter);

        // Dispatch goes by the tile's name first and only then by position, so the home tile works
        // whatever index it ends up at.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String name = mData.get(position).getName();
            switch (name) {
                case "首页":
                    dismiss();
                    ActivityUtils.toMainActivity();
                    break;
                default:
                    // The size and null checks stop a crash when a position has no callback, for
                    // example when addData was given a null listener.
                    if (onClickListeners.size() > position && onClickListeners.get(position) != null) {
                        onClickListeners.get(position).onClick(this);
                    }
            }
        });
    }

    /**
     * Appends the tile and its listener at the same index and returns the dialog for chaining. It
     * does not notify the adapter.
     */
    public FeaturesThroughDialog addData(String name, @DrawableRes int iconId, OnClickListener listener) {
        mData.add(new DefaultModule(name, iconId));
        onClickListeners.add(listener);
        return this;
    }

    /**
     * Removes the tile through the adapter and the listener at the same index, keeping both lists
     * aligned. An out-of-range position makes ArrayList.remove throw IndexOutOfBoundsException.
     */
    public FeaturesThroughDialog remove(int position) {
        mAdapter.remove(position);
        onClickListeners.remove(position);
        return this;
    }

    /**
     * Starts with null data; the dialog supplies the list through setData. convert binds each
     * tile's icon resource and name.
     */
    private static class FeaturesThroughAdapter extends BaseAdapter<DefaultModule> {

        public FeaturesThroughAdapter() {
            super(R.layout.item_features_through, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, DefaultModule item) {
            ImageView iv_icon = (ImageView) helper.findViewById(R.id.iv_icon);
            TextView tv_title = (TextView) helper.findViewById(R.id.tv_title);

            iv_icon.setImageResource(item.getIcon());
            tv_title.setText(item.getName());
        }
    }

    /**
     * Receives the dialog itself, so a handler can dismiss it before moving to another screen.
     */
    public interface OnClickListener {
        void onClick(FeaturesThroughDialog dialog);
    }
}
