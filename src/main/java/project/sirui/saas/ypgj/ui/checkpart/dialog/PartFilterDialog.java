/*
 * Shows a dialog at the right edge of the screen that lists stock filter options in a grid, one
 * choice per group, and writes the confirmed choices into the caller's query parameters. The
 * caller passes setData the options, the live parameters, a clone holding the earlier values, and
 * the chosen position of each group. The adapter keeps one position per group, where -1 means
 * nothing is chosen. On confirm, groups 0 to 5 map to zero stock, image, brand, place of
 * production, category and warehouse. Then the listener receives the adapter's position list.
 */
package project.sirui.saas.ypgj.ui.checkpart.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.ui.checkpart.adapter.PartFilterAdapter;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * 配件库存查询过滤器
 */

public class PartFilterDialog extends BaseDialog {

    private RecyclerView recycler_view;
    private Button bt_reset;
    private Button bt_confirm;
    private PartFilterAdapter mAdapter;
    /**
     * The object that confirm writes into; setData must set it before the confirm button is
     * pressed.
     */
    private StorageStocksParams mStorageStocksParams;
    /**
     * Source of the earlier values, used on confirm for groups left at -1 (all except group 0).
     */
    private   StorageStocksParams mStorageStocksParamsClone;
    private OnConfirmListener onConfirmListener;

    /**
     * Views, listeners and the adapter are set up before the window is sized; if there is no
     * window, the default size is kept.
     */
    public PartFilterDialog(@NonNull Context context) {
        super(context, R.style.DialogRightStyle);
        setContentView(R.layout.dialog_part_filter);
        initViews();
        initListeners();
        initRecyclerView();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        //设置dialog显示在屏幕右侧
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.END;
        //设置dialog宽度为屏幕的0.8
        params.width = (int) ((double) ScreenUtils.getScreenWidth() * 0.8);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initViews() {
        recycler_view = findViewById(R.id.recycler_view);
        bt_reset = findViewById(R.id.bt_reset);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        // Reset clears each group to -1 in the adapter only; the parameters change only when
        // confirm is pressed.
        bt_reset.setOnClickListener(v -> {
            if (mAdapter == null) {
                return;
            }
            for (int i = 0; i < mAdapter.getSelectedPositions().size(); i++) {
                mAdapter.setSelected(i, -1);
            }
            mAdapter.notifyDataSetChanged();
        });
        bt_confirm.setOnClickListener(v -> {
            // Without a listener, confirm writes nothing to the parameters.
            if (onConfirmListener == null) {
                return;
            }
            for (int i = 0; i < mAdapter.getSelectedPositions().size(); i++) {
                int position = mAdapter.getSelectedPositions().get(i);
                // i is the group index and position is the option chosen in that group, or -1.
                switch (i) {
                    case 0:
                        // Only position 1 turns zero-stock filtering on; 0 and -1 turn it off, and
                        // no earlier value is restored here.
                        mStorageStocksParams.getCondsAfterAgg().setFilterZero(position == 1);
                        break;
                    case 1://有无图片
                        // Position 0 means with images and 1 means without; any other non-negative
                        // position gives null, e.g. 2 gives null, which sets no image condition.
                        Boolean hasImage = position == -1 ?
                                mStorageStocksParamsClone.getCondsBeforeAgg().getParts().getHasImage() :
                                position == 0 ? Boolean.TRUE : position == 1 ? Boolean.FALSE : null;
                        mStorageStocksParams.getCondsBeforeAgg().getParts().setHasImage(hasImage);
                        break;
                    case 2://品牌
                        // A chosen position indexes the brand list of the options passed to
                        // setData.
                        String brand = position == -1 ?
                                mStorageStocksParamsClone.getCondsBeforeAgg().getParts().getBrand() :
                                mAdapter.getData().getBrand().get(position);
                        mStorageStocksParams.getCondsBeforeAgg().getParts().setBrand(brand);
                        break;
                    case 3://产地
                        String productionPlace = position == -1 ?
                                mStorageStocksParamsClone.getCondsBeforeAgg().getParts().getProductionPlace() :
                                mAdapter.getData().getProductionPlace().get(position);
                        mStorageStocksParams.getCondsBeforeAgg().getParts().setProductionPlace(productionPlace);
                        break;
                    case 4://品类
                        String categoryName = position == -1 ?
                                mStorageStocksParamsClone.getCondsBeforeAgg().getParts().getCategoryName() :
                                mAdapter.getData().getCategory().get(position).getName();
                        mStorageStocksParams.getCondsBeforeAgg().getParts().setCategoryName(categoryName);
                        break;
                    case 5://仓库
                        // A warehouse option with id 0 gives null, which sets no warehouse
                        // condition; any other id gives a one-element list.
                        List<Long> warehouseIds = position == -1 ?
                                mStorageStocksParamsClone.getCondsBeforeAgg().getStocks().getWarehouseIds() :
                                mAdapter.getData().getWarehouse().get(position).getId() == 0 ? null :
                                        Collections.singletonList(mAdapter.getData().getWarehouse().get(position).getId());
                        mStorageStocksParams.getCondsBeforeAgg().getStocks().setWarehouseIds(warehouseIds);
                        break;
                }
            }
            // Passes the adapter's own list, which a later setData deep-copies.
            onConfirmListener.onConfirm(this, v, mAdapter.getSelectedPositions());
        });

    }

    private void initRecyclerView() {
        mAdapter = new PartFilterAdapter();
        // Three spans: items of view type 2 take one column each, so three fit in a row, and every
        // other item spans the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型2的子项占一列，其余占满一行
                return mAdapter.getItemViewType(position) == 2 ? 1 : layoutManager.getSpanCount();
            }
        });
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAdapter);
        // The status flag is the group and its position is the option index; a tap only records
        // the choice in the adapter.
        mAdapter.setOnItemChildClickListener((adapter1, view, status) -> {
            if (view.getId() == R.id.tv_content) {
                mAdapter.setSelected(status.getFlag(), status.getPosition());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置筛选选项、查询参数及当前选中项
     */
    public void setData(StorageStocksPage.Options options, StorageStocksParams storageStocksParams, StorageStocksParams storageStocksParamsClone,List<Integer> selectedPositions) {

        // Stores references, not copies, so confirm writes directly into the caller's objects.
        this.mStorageStocksParams = storageStocksParams;
        this.mStorageStocksParamsClone = storageStocksParamsClone;
        mAdapter.setData(options);
        mAdapter.setImageType(mStorageStocksParamsClone);
        // A deep copy is used, so choices made in the dialog leave the caller's list unchanged
        // unless confirm hands the new list back.
        mAdapter.setSelectedPositions(mStorageStocksParamsClone,CloneUtils.deepClone(selectedPositions, Integer.class));
        mAdapter.notifyDataSetChanged();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(PartFilterDialog dialog, View v, List<Integer> selectedPositions);
    }
}
