/*
 * Second-level drawer that lists one option group of a PartsFilter (1 brands, 2 production places,
 * 3 vehicle models) beside a letter side bar. setData deep clones the filter into tempData, shows
 * that group's items and builds the side bar from the first characters of their mnemonics.
 * Toggling an item updates its checked flag and the group's selected list in tempData. The confirm
 * button hands tempData to the listener, while the back button only dismisses, so the edits never
 * reach the caller. setData has to run before taps or confirm, because those steps use tempData.
 */
package project.sirui.saas.ypgj.ui.query.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.ui.query.adapter.PartFilterSecondAdapter;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilter;
import project.sirui.saas.ypgj.ui.query.entity.PartsFilterSub;
import project.sirui.saas.ypgj.utils.CloneUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.TitleBar;
import project.sirui.saas.ypgj.widget.commonui.SideBar;

public class PartFilterSecondDialog extends BaseDialog {
    private TitleBar title_bar;
    private RecyclerView recycler_view;
    private SideBar side_bar;
    private TextView tv_side_content;

    private PartFilterSecondAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Working copy; the adapter's list is one of its lists, so items toggled in the list are the
     * same objects the group list in tempData holds.
     */
    private PartsFilter tempData;// 临时数据
    private OnConfirmListener onConfirmListener;
    /**
     * Group number kept from setData; the click listener uses it to pick which selected list to
     * update.
     */
    private int flag;

    /**
     * initViews must run first, because initTitleBar and initSideBar use the views it looks up.
     */
    public PartFilterSecondDialog(Context context) {
        super(context, R.style.DialogRightStyle);
        setContentView(R.layout.old_dialog_part_filter_second);

        initViews();
        initTitleBar();
        initSideBar();

        mAdapter = new PartFilterSecondAdapter();
        layoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_content) {
                    // Toggles the shared item in place and redraws only its row, since the checked
                    // state does not change any header.
                    PartsFilterSub item = mAdapter.getData().get(position);
                    item.setChecked(!item.isChecked());
                    mAdapter.notifyItemChanged(position);
                    // Keeps the group's selected list in step with the checked flag just set.
                    setSelectedData(flag, item.isChecked(), item);
                }
            }
        });

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.END);
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    private void initViews() {
        title_bar = findViewById(R.id.title_bar);
        recycler_view = findViewById(R.id.recycler_view);
        side_bar = findViewById(R.id.side_bar);
        tv_side_content = findViewById(R.id.tv_side_content);
    }

    private void initTitleBar() {
        title_bar.setLeftBtn(R.drawable.old_ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling the listener, so edits to tempData are dropped; the next
                // setData replaces it with a fresh clone.
                dismiss();
            }
        });

        title_bar.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onConfirmListener != null) {
                    // Hands over the working copy; closing the dialog is left to the listener.
                    onConfirmListener.onclick(PartFilterSecondDialog.this, tempData);
                }
            }
        });
    }

    private void initSideBar() {
        // 设置 TextView
        side_bar.setTextView(tv_side_content);
        side_bar.setOnTouchingLetterChangedListener(letter -> {
            if (mAdapter == null)
                return;

            // 该字母首次出现的位置
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                // The list jumps to the first row whose mnemonic starts with the touched letter and
                // puts it at the top. When no row matches, it does not scroll.
                String mnemonic = mAdapter.getData().get(i).getMnemonic();
                // An empty mnemonic is read as "", the same value removeDuplicateLetter lists for
                // such rows.
                String first = TextUtils.isEmpty(mnemonic) ? "" : String.valueOf(mnemonic.charAt(0));
                if (letter.equals(first)) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // The text goes to the TitleBar instead of the window title.
        if (title_bar != null) title_bar.setTitleText(title);
    }

    /**
     * 设置数据
     * @param partsFilter 零配件筛选条件
     * @param position 点击选项 1:品牌 2:产地 3:车型
     */
    public void setData(PartsFilter partsFilter, int position) {
        if (mAdapter != null) {
            // The group number is stored before the list is filled so that taps update the
            // matching selected list.
            this.flag = position;
            // Cloned so toggles do not change the caller's filter until confirm hands tempData
            // over.
            tempData = CloneUtils.deepClone(partsFilter, PartsFilter.class);
            mAdapter.setData(getFlagData(position));
            mAdapter.notifyDataSetChanged();
            // Side bar letters come out in order of first appearance; for example, mnemonics A, A,
            // B, C, B give [A, B, C].
            side_bar.setData(removeDuplicateLetter(mAdapter.getData()));
        }
    }

    /**
     * Builds one entry per distinct first character, using "" for empty mnemonics.
     */
    private static List<String> removeDuplicateLetter(List<PartsFilterSub> list) {
        List<String> data = new ArrayList<>();
        String letter;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getMnemonic()))
                letter = "";
            else
                letter = String.valueOf(list.get(i).getMnemonic().charAt(0));

            if (!data.contains(letter))
                data.add(letter);
        }
        return data;
    }

    private List<PartsFilterSub> getFlagData(int position) {
        // Before setData there is no copy to read, so an empty list is returned.
        if (tempData == null) return new ArrayList<>();
        switch (position) {
            case 1:
                return tempData.getBrands();
            case 2:
                return tempData.getProductionPlaces();
            case 3:
                return tempData.getVehModels();
        }
        // An unknown group number gives a new empty list, so nothing is shown.
        return new ArrayList<>();
    }

    /**
     * Uses the same group numbering as getFlagData to return the selected list held in tempData;
     * other numbers give a new empty list.
     */
    private List<PartsFilterSub> getFlagSelectedData(int position) {
        switch (position) {
            case 1:
                return tempData.getBrandsSelected();
            case 2:
                return tempData.getProductionPlacesSelected();
            case 3:
                return tempData.getVehModelsSelected();
        }
        return new ArrayList<>();
    }

    /**
     * 加入数据
     * @param flag 1:品牌 2:产地 3:车型
     * @param isChecked 是否选中(用于加入或删除集合)
     * @param item 数据
     */
    public void setSelectedData(int flag, boolean isChecked, PartsFilterSub item) {
        // A newly checked item goes to the front, so the latest choice comes first; for example,
        // checking X and then Y gives [Y, X]. Unchecking removes the item by equals, and any other
        // flag value changes nothing.
        switch (flag) {
            case 1:
                if (isChecked)
                    tempData.getBrandsSelected().add(0, item);
                else
                    tempData.getBrandsSelected().remove(item);
                break;
            case 2:
                if (isChecked)
                    tempData.getProductionPlacesSelected().add(0, item);
                else
                    tempData.getProductionPlacesSelected().remove(item);
                break;
            case 3:
                if (isChecked)
                    tempData.getVehModelsSelected().add(0, item);
                else
                    tempData.getVehModelsSelected().remove(item);
                break;
        }
    }

    @Override
    public void show() {
        // Only calls the base show; there is no loading state here.
        super.show();
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onclick(PartFilterSecondDialog dialog, PartsFilter partsFilter);
    }
}
