/*
 * A bottom-anchored dialog, as wide as the screen, for picking a place from a three-level address
 * tree read from the asset "address.json". The constructor loads the tree and puts the top level
 * on wheel 1. It then chains the wheels: a change on wheel 1 refills wheel 2 and passes on to
 * wheel 2's listener, which refills wheel 3. setSelectedId moves the wheels to a known id through
 * that same chain. Confirm collects the chosen names and ids and hands them to OnSelectedListener
 * without dismissing the dialog. Cancel only dismisses.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.entity.Address;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.utils.Utils;
import project.sirui.saas.ypgj.widget.wheelview.WheelView;
import project.sirui.saas.ypgj.widget.wheelview.adapter.ArrayWheelAdapter;
import project.sirui.saas.ypgj.widget.wheelview.listener.OnItemSelectedListener;

/**
 * desc:地址选择
 */
public class AddressPickerDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_cancel;
    private TextView tv_confirm;
    private WheelView wheel_view_1;
    private WheelView wheel_view_2;
    private WheelView wheel_view_3;
    /**
     * Parsed address tree. Each entry's children are the next level down (city, then district). It
     * is empty when the asset could not be read.
     */
    private List<Address> addresses;
    private OnSelectedListener onSelectedListener;
    /**
     * Indices of the last match found by setSelectedId, for levels 1, 2 and 3.
     */
    private int positionP = 0;
    private int positionC = 0;
    private int positionA = 0;

    /**
     * Cascade listeners. Each one rebuilds the wheel below it, so they must all be non-null before
     * any of them runs, because listener 1 calls listener 2 and listener 2 calls listener 3.
     */
    private OnItemSelectedListener wheeViewListener1;
    private OnItemSelectedListener wheeViewListener2;
    private OnItemSelectedListener wheeViewListener3;

    public AddressPickerDialog(Context context) {
        super(context, R.style.DialogBottomStyle);
        setContentView(R.layout.dialog_address_picker);
        initViews();
        // initData must run after initViews, since it installs adapters on the wheels found there.
        initData();

        // Pins the window to the bottom edge and stretches it to the full screen width.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.width = ScreenUtils.getScreenWidth();
            window.setAttributes(params);
        }

    }

    private void initViews() {
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        wheel_view_1 = findViewById(R.id.wheel_view_1);
        wheel_view_2 = findViewById(R.id.wheel_view_2);
        wheel_view_3 = findViewById(R.id.wheel_view_3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (onSelectedListener != null) {
                    // The names and ids are filled in matching order: level 1, level 2, then level
                    // 3 if it exists. If the chosen city has no children, both lists hold two
                    // entries.
                    List<String> datas = new ArrayList<>();
                    List<Long> ids = new ArrayList<>();
                    datas.add(getData().get(wheel_view_1.getCurrentItem()).getPickerViewText());
                    ids.add(getData().get(wheel_view_1.getCurrentItem()).getId());
                    datas.add(getData().get(wheel_view_1.getCurrentItem()).getChildren().get(wheel_view_2.getCurrentItem()).getPickerViewText());
                    ids.add(getData().get(wheel_view_1.getCurrentItem()).getChildren().get(wheel_view_2.getCurrentItem()).getId());
                    // Wheel 3's adapter was built by listener 2 from this same list, so its
                    // current item indexes into it.
                    List<Address> addressList = getData().get(wheel_view_1.getCurrentItem()).getChildren().get(wheel_view_2.getCurrentItem()).getChildren();
                    //判断有没有区 有就添加
                    if (addressList != null && addressList.size() > 0) {
                        datas.add(addressList.get(wheel_view_3.getCurrentItem()).getPickerViewText());
                        ids.add(addressList.get(wheel_view_3.getCurrentItem()).getId());
                    }
                    onSelectedListener.onSelected(this, datas, ids);
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        addresses = parseAssets();
        // If parsing failed, the list is empty and the wheels get no adapters or listeners. The
        // setSelectedId loops then do nothing, because they iterate over this empty list.
        if (getData().size() == 0) return;

        // A single blank item, shown on a lower wheel when the chosen parent has no children, so
        // the wheel never keeps the previous parent's entries.
        List<String> il = new ArrayList<>();
        il.add("");
        wheel_view_1.setAdapter(new ArrayWheelAdapter<>(addresses));
        // Before any selection, the lower wheels show the first province's children and that
        // city's children. This relies on the first entry having at least one child.
        wheel_view_2.setAdapter(new ArrayWheelAdapter<>(addresses.get(0).getChildren()));
        wheel_view_3.setAdapter(new ArrayWheelAdapter<>(addresses.get(0).getChildren().get(0).getChildren()));

        // Wheel 1 changed: it shows the children of the chosen top-level entry, or the blank
        // placeholder if the index is out of range or there are no children. It resets wheel 2 to
        // 0 and always passes on to listener 2, so wheel 3 follows too.
        wheeViewListener1 = index -> {
            if (getData().size() > index) {
                List<Address> addressList = getData().get(index).getChildren();
                if (addressList != null && addressList.size() > 0) {
                    wheel_view_2.setAdapter(new ArrayWheelAdapter<>(addressList));
                    wheel_view_2.setCurrentItem(0);
                    wheeViewListener2.onItemSelected(0);
                    return;
                }
            }
            wheel_view_2.setAdapter(new ArrayWheelAdapter<>(il));
            wheel_view_2.setCurrentItem(0);
            wheeViewListener2.onItemSelected(0);
        };

        // Wheel 2 changed. This listener reads wheel 1's current item instead of taking it as an
        // argument, so wheel 1 must already be positioned when it runs.
        wheeViewListener2 = index -> {
            if (getData().size() > 0) {
                List<Address> addressList = getData().get(wheel_view_1.getCurrentItem()).getChildren();
                if (addressList != null && addressList.size() > index) {
                    List<Address> addressList2 = addressList.get(index).getChildren();
                    if (addressList2 != null && addressList2.size() > 0) {
                        wheel_view_3.setAdapter(new ArrayWheelAdapter<>(addressList2));
                        wheel_view_3.setCurrentItem(0);
                        wheeViewListener3.onItemSelected(0);
                        return;
                    }
                }
            }
            // Fallback when there is no level-3 list: wheel 3 shows one blank item, and confirm
            // then skips the district.
            wheel_view_3.setAdapter(new ArrayWheelAdapter<>(il));
            wheel_view_3.setCurrentItem(0);
            wheeViewListener3.onItemSelected(0);
        };

        // Does nothing, but it must exist because listener 2 calls it directly.
        wheeViewListener3 = index -> {

        };

        wheel_view_1.setOnItemSelectedListener(wheeViewListener1);
        wheel_view_2.setOnItemSelectedListener(wheeViewListener2);
        wheel_view_3.setOnItemSelectedListener(wheeViewListener3);
    }

    /**
     * 地址解析
     */
    private List<Address> parseAssets() {
        AssetManager asset = Utils.getApp().getAssets();
        List<Address> list = new ArrayList<>();
        try {
            InputStream input = asset.open("address.json");
            // Reads the whole asset into one buffer sized by available(), then builds a String
            // with the platform default charset before Gson maps it to a list of Address.
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            String json = new String(buffer);
            Gson gson = new Gson();
            Type type = new TypeToken<List<Address>>() {
            }.getType();
            list = gson.fromJson(json, type);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("亲，地址获取失败啦~");
        }
        return list;
    }

    /**
     * 设置选中的地址id
     * @param id 地址id
     */
    public AddressPickerDialog setSelectedId(long id){
        // Finds id among level-2 entries (cities) and then level-3 entries (districts). Level-1
        // ids are never matched. Each wheel is positioned and its listener called in top-down
        // order, so every lower wheel's adapter is rebuilt for its new parent before its own
        // position is set. For example, a district at indices 2, 5, 3 leaves the wheels at 2, 5,
        // 3. If nothing matches, the wheels stay as they were.
        for (int i = 0; i < getData().size(); i++) {
            List<Address> addressList = getData().get(i).getChildren();
            for (int j = 0; j < addressList.size(); j++) {
                Address address = addressList.get(j);//市
                if (address.getId() == id){
                    positionP = i;
                    positionC = j;
                    // A city match selects the first district of that city.
                    positionA = 0;
                    wheel_view_1.setCurrentItem(positionP);
                    wheeViewListener1.onItemSelected(positionP);
                    wheel_view_2.setCurrentItem(positionC);
                    wheeViewListener2.onItemSelected(positionC);
                    wheel_view_3.setCurrentItem(positionA);
                    wheeViewListener3.onItemSelected(positionA);
                    return this;
                } else {
                    List<Address> addressList2 = address.getChildren();//区
                    for (int k = 0; k < addressList2.size(); k++) {
                        if (addressList2.get(k).getId() == id){
                            positionP = i;
                            positionC = j;
                            positionA = k;
                            wheel_view_1.setCurrentItem(positionP);
                            wheeViewListener1.onItemSelected(positionP);
                            wheel_view_2.setCurrentItem(positionC);
                            wheeViewListener2.onItemSelected(positionC);
                            wheel_view_3.setCurrentItem(positionA);
                            wheeViewListener3.onItemSelected(positionA);
                            return this;
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * 设置选中的多个地址id
     * @param t 地址id
     */
    public AddressPickerDialog setSelectedId(List<Long> t){
        // t is a path of ids: level 1, level 2, and optionally level 3. Each level is matched in
        // turn. The first mismatch returns early and leaves the levels matched so far selected.
        if (t == null || t.size() == 0){
            return this;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getId() == t.get(0)){
                positionP = i;
                wheel_view_1.setCurrentItem(positionP);
                wheeViewListener1.onItemSelected(positionP);
                List<Address> addressList = getData().get(i).getChildren();
                for (int j = 0; j < addressList.size(); j++) {
                    Address address = addressList.get(j);//市
                    if (address.getId() == t.get(1)){
                        positionC = j;
                        wheel_view_2.setCurrentItem(positionC);
                        wheeViewListener2.onItemSelected(positionC);
                        // With only two ids, wheel 3 stays at index 0, which was set by the
                        // cascade from listener 2.
                        if (t.size() < 3) {
                            return this;
                        }
                        List<Address> addressList2 = address.getChildren();//区
                        for (int k = 0; k < addressList2.size(); k++) {
                            if (addressList2.get(k).getId() == t.get(2)){
                                positionA = k;
                                wheel_view_3.setCurrentItem(positionA);
                                wheeViewListener3.onItemSelected(positionA);
                                return this;
                            }
                        }
                        return this;
                    }
                }
                return this;
            }
        }
        return this;
    }

    /**
     * Returns the live parsed list, the same one the wheels and listeners index into.
     */
    public List<Address> getData() {
        return addresses;
    }

    /**
     * Without a listener, confirm does nothing.
     */
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(AddressPickerDialog dialog, List<String> datas, List<Long> ids);
    }
}
