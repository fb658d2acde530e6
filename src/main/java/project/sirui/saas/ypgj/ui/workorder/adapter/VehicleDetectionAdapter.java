/*
 * Flattens a vehicle inspection template into one scrolling list and writes the user's edits
 * straight back into that template. setData stores the template, then setItemStatus walks each
 * content entry and appends ItemStatus rows that record a view type and the indices leading back
 * into the nested data. getItemCount, getItemViewType, onCreateViewHolder and the bind methods all
 * read that flat list by position. Remarks, measured values, selected options and marked car
 * points are stored in the template's own objects, which the caller shares. After all content rows
 * come a fixed title row and a check-photo row whose view the caller supplies.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.adapter.PictureAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateContent;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.widget.commonui.CarCheckPhotoLayout;
import project.sirui.saas.ypgj.widget.commonui.CarCheckPhotoView;
import project.sirui.saas.ypgj.widget.commonui.ClearEditText;
import project.sirui.saas.ypgj.widget.flowlayout.FlowLayout;
import project.sirui.saas.ypgj.widget.flowlayout.TagAdapter;
import project.sirui.saas.ypgj.widget.flowlayout.TagFlowLayout;

/**
 * setData and setEditEnabled do not notify observers, so a caller that changes either after the
 * list is shown must refresh the adapter itself.
 */
public class VehicleDetectionAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Row kinds produced by setItemStatus; warning-light and light-check rows share one layout and
     * one bind method.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CHECK_ALL_CAR = 2;
    private static final int TYPE_WARNING_LIGHT = 3;
    private static final int TYPE_LIGHT_CHECK = 4;
    private static final int TYPE_HEALTH = 6;
    private static final int TYPE_CHECK_PHOTO = 7;
    private static final int TYPE_OTHER_CHILD2 = 8;
    private static final int TYPE_OTHER_CHILD3 = 9;
    private static final int TYPE_OTHER_REPAIR_ADVICE = 10;

    /**
     * One entry per adapter position; the list index always equals the entry's adapterPosition
     * because both start at 0 and grow together.
     */
    private final List<ItemStatus> itemStatusList = new ArrayList<>();
    private List<TemplateContent.Contents> mData;
    /**
     * Read only while a row is bound, so a change takes effect on rows bound afterwards.
     */
    private boolean mEditEnabled = true;
    private TemplateContent mTemplateContent;

    private OnItemChildClickListener onItemChildClickListener;

    private int minHeight;

    /**
     * Caller-supplied view used as-is for the check-photo row; it must be set before that row is
     * created.
     */
    private View mCheckPhotoView;

    /**
     * Taken from the parent in onCreateViewHolder, so it is available to the bind methods only
     * after the first holder is created.
     */
    protected Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * data and its contents list must be non-null, since both are dereferenced here and in
     * setItemStatus; each call rebuilds all rows.
     */
    public void setData(TemplateContent data) {
        mTemplateContent = data;
        mData = data.getContents();
        setItemStatus();
    }

    public List<TemplateContent.Contents> getData() {
        return mData;
    }

    public TemplateContent getTemplate() {
        return mTemplateContent;
    }

    public void setCheckPhotoView(View checkPhotoView) {
        mCheckPhotoView = checkPhotoView;
    }

    public void setEditEnabled(boolean editEnabled) {
        mEditEnabled = editEnabled;
    }

    /**
     * Maps a content index to the position of the first row carrying that index, which is always
     * its title row because the title is added first. Passing mData.size() gives the trailing
     * photo title. An unknown index returns 0, the same as the first title.
     */
    public int getAdapterPosition(int position) {
        for (ItemStatus status : itemStatusList) {
            if (status.contentIndex == position) {
                return status.adapterPosition;
            }
        }
        return 0;
    }

    /**
     * Reverse lookup: returns the content index stored for the row at a position; the trailing
     * title and photo rows give mData.size(), and an unknown position gives 0.
     */
    public int getChildPosition(int position) {
        for (ItemStatus status : itemStatusList) {
            if (status.adapterPosition == position) {
                return status.contentIndex;
            }
        }
        return 0;
    }

    /**
     * These four codes are the categories that setItemStatus gives a dedicated row instead of
     * child group and item rows.
     */
    public boolean isSpecialType(String categoryCode) {
        return "LightCheck".equals(categoryCode) || "DashboardWarningLight".equals(categoryCode)
                || "CheckAllCar".equals(categoryCode) || "VehicleHealth".equals(categoryCode);
    }

    /**
     * Example: contents [CheckAllCar, LightCheck with no items, CheckAirConditioning with child0
     * holding 2 items and child1 holding none] gives rows 0 title(0), 1 check-all-car(0), 2
     * title(1), 3 title(2), 4 group(2,0), 5 item(2,0,0), 6 item(2,0,1), 7 group(2,1), 8 repair
     * advice(2), 9 title(3), 10 photo(3): eleven rows.
     */
    private void setItemStatus() {
        itemStatusList.clear();
        // Starts at -1 so the pre-increment gives the first row position 0.
        int adapterPosition = -1;
        ItemStatus status;
        // Declared outside the loop so that afterwards it equals mData.size(), the index given to
        // the two trailing rows.
        int i;
        for (i = 0; i < mData.size(); i++) {
            status = new ItemStatus();
            status.viewType = TYPE_TITLE;
            status.contentIndex = i;
            status.adapterPosition = ++adapterPosition;
            itemStatusList.add(status);

            TemplateContent.Contents item = mData.get(i);

            String categoryCode = item.getCategoryCode();
            // No item check here, so bindCheckAllCar relies on CheckAllCar contents having at
            // least one item with a result.
            if ("CheckAllCar".equals(categoryCode)) {
                status = new ItemStatus();
                status.viewType = TYPE_CHECK_ALL_CAR;
                status.contentIndex = i;
                status.adapterPosition = ++adapterPosition;
                itemStatusList.add(status);
            } else if ("DashboardWarningLight".equals(categoryCode)) {
                List<TemplateContent.Contents.ItemList> itemList = item.getItemList();
                // Without items only the title row is kept, which also guarantees the get(0) in
                // bindLight has an element.
                if (itemList == null || itemList.size() <= 0) {
                    continue;
                }
                status = new ItemStatus();
                status.viewType = TYPE_WARNING_LIGHT;
                status.contentIndex = i;
                status.adapterPosition = ++adapterPosition;
                itemStatusList.add(status);
            } else if ("LightCheck".equals(categoryCode)) {
                List<TemplateContent.Contents.ItemList> itemList = item.getItemList();
                if (itemList == null || itemList.size() <= 0) {
                    continue;
                }
                status = new ItemStatus();
                status.viewType = TYPE_LIGHT_CHECK;
                status.contentIndex = i;
                status.adapterPosition = ++adapterPosition;
                itemStatusList.add(status);
            } else if ("VehicleHealth".equals(categoryCode)) {
                status = new ItemStatus();
                status.viewType = TYPE_HEALTH;
                status.contentIndex = i;
                status.adapterPosition = ++adapterPosition;
                itemStatusList.add(status);
            } else {
                List<TemplateContent.Contents> children = item.getChildren();
                // A category without children keeps only its title; the continue also skips the
                // repair advice row below, even for air conditioning.
                if (children == null || children.size() <= 0) {
                    continue;
                }
                // Each child yields one group row followed by one row per item, all carrying the
                // child's index so the bind methods can walk back down the tree.
                for (int j = 0; j < children.size(); j++) {
                    status = new ItemStatus();
                    status.viewType = TYPE_OTHER_CHILD2;
                    status.contentIndex = i;
                    status.childIndex = j;
                    status.adapterPosition = ++adapterPosition;
                    itemStatusList.add(status);

                    List<TemplateContent.Contents.ItemList> itemList = children.get(j).getItemList();
                    if (itemList == null || itemList.size() <= 0) {
                        continue;
                    }
                    for (int k = 0; k < itemList.size(); k++) {
                        status = new ItemStatus();
                        status.viewType = TYPE_OTHER_CHILD3;
                        status.contentIndex = i;
                        status.childIndex = j;
                        status.itemIndex = k;
                        status.adapterPosition = ++adapterPosition;
                        itemStatusList.add(status);
                    }
                }
                // Only air-conditioning categories that have at least one child get this extra
                // row, placed after all their children.
                if ("CheckAirConditioning".equals(categoryCode)) {
                    // 空调检测
                    status = new ItemStatus();
                    status.viewType = TYPE_OTHER_REPAIR_ADVICE;
                    status.contentIndex = i;
                    status.adapterPosition = ++adapterPosition;
                    itemStatusList.add(status);
                }
            }
        }

        // Trailing title; its content index is past the end of mData, which bindTitle uses to pick
        // the fixed photo title.
        status = new ItemStatus();
        status.viewType = TYPE_TITLE;
        status.contentIndex = i;
        status.adapterPosition = ++adapterPosition;
        itemStatusList.add(status);

        // 检查照片
        status = new ItemStatus();
        status.viewType = TYPE_CHECK_PHOTO;
        status.contentIndex = i;
        status.adapterPosition = ++adapterPosition;
        itemStatusList.add(status);
    }

    @Override
    public int getItemViewType(int position) {
        return itemStatusList.get(position).viewType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are refreshed from each parent, so they always match the
        // RecyclerView currently creating holders.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_TITLE: {
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_detection_title, parent, false));
                break;
            }
            case TYPE_CHECK_ALL_CAR: {
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_detection_check_all_car, parent, false));
                break;
            }
            case TYPE_WARNING_LIGHT:
            case TYPE_LIGHT_CHECK:
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_detection_warning_light, parent, false));
                break;
            case TYPE_HEALTH:
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_detection_health, parent, false));
                break;
            case TYPE_CHECK_PHOTO:
                // Wraps the supplied view itself rather than inflating one; onBindViewHolder has
                // no branch for this type, so the view shows whatever the caller put in it.
                holder = new BaseViewHolder(mCheckPhotoView);
                break;
            case TYPE_OTHER_CHILD2: {
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_detection_other_group, parent, false));
                break;
            }
            case TYPE_OTHER_CHILD3:
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_detection_other_sub, parent, false));
                break;
            case TYPE_OTHER_REPAIR_ADVICE:
                holder = new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_vehicle_detection_repir_advice, parent, false));
                break;
            default:
                // Unreachable with rows from setItemStatus, which only produces the types handled
                // above.
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_TITLE:
                bindTitle(holder, position);
                break;
            case TYPE_CHECK_ALL_CAR:
                bindCheckAllCar(holder, position);
                break;
            case TYPE_WARNING_LIGHT:
            case TYPE_LIGHT_CHECK:
                bindLight(holder, position);
                break;
            case TYPE_HEALTH:
                bindHealth(holder, position);
                break;
            case TYPE_OTHER_CHILD2: {
                bindOtherChild2(holder, position);
                break;
            }
            case TYPE_OTHER_CHILD3:
                bindOtherChild3(holder, position);
                break;
            case TYPE_OTHER_REPAIR_ADVICE:
                bindRepairAdvice(holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemStatusList.size();
    }

    private void bindTitle(BaseViewHolder holder, int position) {
        TextView tvTitle = holder.findViewById(R.id.tv_title);
        ItemStatus status = itemStatusList.get(position);
        // True only for the trailing title row, whose index equals mData.size().
        if (status.contentIndex > mData.size() - 1) {
            // 检查照片
            tvTitle.setText("检查照片");
        } else {
            tvTitle.setText(mData.get(status.contentIndex).getName());
        }
    }

    private void bindCheckAllCar(BaseViewHolder holder, int position) {
        CarCheckPhotoLayout carCheckPhotoLayout = holder.findViewById(R.id.pv_car_check);
        ClearEditText et_car_remark = holder.findViewById(R.id.et_car_remark);

        ItemStatus status = itemStatusList.get(position);
        TemplateContent.Contents contents = mData.get(status.contentIndex);

        // Only the first item of the category is used, both for its remark and for its list of
        // marked points.
        TemplateContent.Contents.ItemList itemList = contents.getItemList().get(0);

        // This is the live list inside the model, so the listener below adds and removes marks
        // directly in the template; it must be non-null and modifiable.
        List<TemplateContent.Contents.ItemList.Result.CheckAllCarResult> checkAllCarResult = contents.getItemList().get(0).getResult().getCheckAllCarResult();
        List<CarCheckPhotoView.Point> points = new ArrayList<>();
        // Each stored mark becomes a point, with N parsed as x and M as y through
        // ConvertUtils.string2Float.
        for (TemplateContent.Contents.ItemList.Result.CheckAllCarResult car : checkAllCarResult) {
            CarCheckPhotoView.Point point = new CarCheckPhotoView.Point();
            point.setType(car.getType());
            point.setX(ConvertUtils.string2Float(car.getN()));
            point.setY(ConvertUtils.string2Float(car.getM()));
            points.add(point);
        }
        carCheckPhotoLayout.setPoint(points);
        // Action 1 appends a new mark with its coordinates saved as text; action 2 drops the last
        // element, so marks are undone newest first whichever point the view reports.
        carCheckPhotoLayout.setOnViewChangeListener((view, action, point) -> {
            if (action == 1) {
                TemplateContent.Contents.ItemList.Result.CheckAllCarResult car = new TemplateContent.Contents.ItemList.Result.CheckAllCarResult();
                car.setType(point.getType());
                car.setN(String.valueOf(point.getX()));
                car.setM(String.valueOf(point.getY()));
                checkAllCarResult.add(car);
            } else if (action == 2) {
                checkAllCarResult.remove(checkAllCarResult.get(checkAllCarResult.size() - 1));
            }
        });

        // Text is set before any watcher is attached, so filling the field during binding never
        // writes back into the model.
        et_car_remark.setText(itemList.getCheckRemark());
        // The watcher is attached only while the field has focus and also ignores changes made
        // without focus, which keeps edits tied to the row currently bound to this recycled view.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_car_remark.hasFocus()) {
                    return;
                }
                // Saved on the item, whereas light rows and repair advice save their remark on the
                // category itself.
                itemList.setCheckRemark(et_car_remark.getText().toString());
            }
        };
        et_car_remark.setOnFocusChangeListener((v, hasFocus, text) -> {
            if (hasFocus) {
                et_car_remark.addTextChangedListener(textWatcher);
            } else {
                et_car_remark.removeTextChangedListener(textWatcher);
            }
        });

        // Both the point editor and the remark follow the current edit flag at bind time.
        carCheckPhotoLayout.setEditEnable(mEditEnabled);
        ClickUtils.setViewEnabled(mEditEnabled, et_car_remark);
    }

    private void bindLight(BaseViewHolder holder, int position) {
        RecyclerView recyclerView = holder.findViewById(R.id.recycler_view_light);
        ClearEditText et_remark = holder.findViewById(R.id.et_remark);

        ItemStatus status = itemStatusList.get(position);
        TemplateContent.Contents contents = mData.get(status.contentIndex);

        TemplateContent.Contents.ItemList itemList = contents.getItemList().get(0);

        // A new five-column grid adapter is built on each bind and given the category's first
        // item.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

        VehicleDetectionLightAdapter lightAdapter = new VehicleDetectionLightAdapter();
        lightAdapter.setData(itemList);
        lightAdapter.setEditEnable(mEditEnabled);
        recyclerView.setAdapter(lightAdapter);

        // Remark belongs to the whole category, not to its item.
        et_remark.setText(contents.getRemark());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_remark.hasFocus()) {
                    return;
                }
                contents.setRemark(et_remark.getText().toString());
            }
        };
        et_remark.setOnFocusChangeListener((v, hasFocus, text) -> {
            if (hasFocus) {
                et_remark.addTextChangedListener(textWatcher);
            } else {
                et_remark.removeTextChangedListener(textWatcher);
            }
        });

        ClickUtils.setViewEnabled(mEditEnabled, et_remark);
    }

    private void bindHealth(BaseViewHolder holder, int position) {
        TextView tv_check_vehicle_health = holder.findViewById(R.id.tv_check_vehicle_health);

        ItemStatus status = itemStatusList.get(position);

        // The template must carry health info, since its report code is read without a check.
        TemplateContent.HealthInfo healthInfo = mTemplateContent.getHealthInfo();

        // Fixed prefix followed by the report code coloured with colorText1.
        tv_check_vehicle_health.setText(SpannableStringUtils.getBuilder("云诊车健康诊断数据导入：")
                .append(healthInfo.getReport_code())
                .setForegroundColorRes(R.color.colorText1)
                .create());

        // The tap is forwarded with this row's ItemStatus; with editing off the view is disabled
        // through ClickUtils and loses its right arrow.
        addOnClickListener(tv_check_vehicle_health, status);
        ClickUtils.setViewEnabled(mEditEnabled, tv_check_vehicle_health);
        tv_check_vehicle_health.setCompoundDrawablesWithIntrinsicBounds(0, 0, mEditEnabled ? R.drawable.ic_arrow_right_1 : 0, 0);

    }

    private void bindOtherChild2(BaseViewHolder holder, int position) {
        TextView tv_group_name = holder.findViewById(R.id.tv_group_name);
        ItemStatus status = itemStatusList.get(position);
        TemplateContent.Contents item = mData.get(status.contentIndex);
        // Group rows show the name of the child found through the stored content and child
        // indices.
        TemplateContent.Contents item2 = item.getChildren().get(status.childIndex);
        tv_group_name.setText(item2.getName());
    }

    private void bindOtherChild3(BaseViewHolder holder, int position) {
        TextView tv_sub_name = holder.findViewById(R.id.tv_sub_name);
        TextView tv_sub_des = holder.findViewById(R.id.tv_sub_des);
        TagFlowLayout flow_layout = holder.findViewById(R.id.flow_layout);

        LinearLayout ll_sub_value = holder.findViewById(R.id.ll_sub_value);
        ClearEditText et_sub_value = holder.findViewById(R.id.et_sub_value);
        TextView tv_sub_unit = holder.findViewById(R.id.tv_sub_unit);

        LinearLayout ll_sub_remark = holder.findViewById(R.id.ll_sub_remark);
        ClearEditText et_sub_remark = holder.findViewById(R.id.et_sub_remark);

        ItemStatus status = itemStatusList.get(position);
        // Walks content, child and item indices from the row's ItemStatus; the same object
        // receives every edit made in this row.
        final TemplateContent.Contents.ItemList subItem =
                mData.get(status.contentIndex)
                        .getChildren().get(status.childIndex)
                        .getItemList().get(status.itemIndex);

        tv_sub_name.setText(subItem.getName());
        tv_sub_des.setText(subItem.getDescription());

        et_sub_value.setText(subItem.getValue());
        et_sub_value.setHint(String.format(Locale.getDefault(), "%s ~ %s", subItem.getMinValue(), subItem.getMaxValue()));

        tv_sub_unit.setText(subItem.getUnit());

        et_sub_remark.setText(subItem.getCheckRemark());

        // 1 shows only the option tags, 2 only the value input, 3 both; any other value hides
        // both, and the remark row follows isEnableRemark separately.
        int clickInput = subItem.getFlags().getClickInput();

        flow_layout.setVisibility(clickInput == 1 || clickInput == 3 ? View.VISIBLE : View.GONE);
        ll_sub_value.setVisibility(clickInput == 2 || clickInput == 3 ? View.VISIBLE : View.GONE);
        ll_sub_remark.setVisibility(subItem.getFlags().isEnableRemark() ? View.VISIBLE : View.GONE);

        tv_sub_des.setVisibility(!TextUtils.isEmpty(subItem.getDescription()) ? View.VISIBLE : View.GONE);

        // At most one option can be picked at a time.
        flow_layout.setMaxSelectCount(1);

        // Positions whose option text maps to true in optionResult are gathered while tag views
        // are built and then applied as the selection; an option missing from the map counts as
        // unselected.
        List<Integer> selectedList = new ArrayList<>();
        flow_layout.setAdapter(new TagAdapter<String>(subItem.getOptions()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mLayoutInflater.inflate(R.layout.item_tag_flow_3, flow_layout, false);
                Boolean aBoolean = subItem.getResult().getOptionResult().get(s);
                if (aBoolean != null && aBoolean) {
                    selectedList.add(position);
                }
                tv.setText(s);
                return tv;
            }
        });
        Objects.requireNonNull(flow_layout.getAdapter()).setSelectedList(selectedList);

        // Sets true for the tapped option's key and false for every other key, for example {A:
        // true, B: false} becomes {A: false, B: true} after tapping B. Only keys already in the
        // map are updated, so tapping an option absent from it leaves all entries false.
        flow_layout.setOnTagClickListener((view, position1, parent) -> {
            String data = (String) Objects.requireNonNull(flow_layout.getAdapter()).getItem(position1);
            Set<Map.Entry<String, Boolean>> entries = subItem.getResult().getOptionResult().entrySet();
            for (Map.Entry<String, Boolean> entry : entries) {
                entry.setValue(data.equals(entry.getKey()));
            }
            return true;
        });

        // Initial background shows whether the stored value is in range before any typing.
        ll_sub_value.setBackgroundResource(isInRange(subItem) ?
                R.drawable.shape_all_4_1_edeff1 : R.drawable.shape_all_4_1_warning);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_sub_value.hasFocus()) {
                    return;
                }
                // The value is saved before it is checked, so out-of-range text is still stored.
                // With min 10 and max 20, typing 1 then 5 stores 1 and shows the warning, then
                // stores 15 and restores the normal background.
                subItem.setValue(et_sub_value.getText().toString());
                boolean inRange = isInRange(subItem);
                if (!inRange) {
                    ToastUtils.show(String.format(Locale.getDefault(), "%s≤ 输入的数 ≤%s", subItem.getMinValue(), subItem.getMaxValue()));
                }
                ll_sub_value.setBackgroundResource(inRange ?
                        R.drawable.shape_all_4_1_edeff1 : R.drawable.shape_all_4_1_warning);
            }
        };
        et_sub_value.setOnFocusChangeListener((v, hasFocus, text) -> {
            if (hasFocus) {
                et_sub_value.addTextChangedListener(textWatcher);
            } else {
                et_sub_value.removeTextChangedListener(textWatcher);
            }
        });

        // Same focus-bound scheme as the value field, saving the item's check remark.
        TextWatcher textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_sub_remark.hasFocus()) {
                    return;
                }
                subItem.setCheckRemark(et_sub_remark.getText().toString());
            }
        };
        et_sub_remark.setOnFocusChangeListener((v, hasFocus, text) -> {
            if (hasFocus) {
                et_sub_remark.addTextChangedListener(textWatcher2);
            } else {
                et_sub_remark.removeTextChangedListener(textWatcher2);
            }
        });

        // Both inputs and the tag layout follow the current edit flag.
        ClickUtils.setViewEnabled(mEditEnabled, et_sub_value, et_sub_remark);
        flow_layout.setEnabled(mEditEnabled);
    }

    private void bindRepairAdvice(BaseViewHolder holder, int position) {
        ClearEditText et_repair_advice = holder.findViewById(R.id.et_repair_advice);

        ItemStatus status = itemStatusList.get(position);
        TemplateContent.Contents contents = mData.get(status.contentIndex);

        // Shares the category remark field that light rows also use.
        et_repair_advice.setText(contents.getRemark());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_repair_advice.hasFocus()) {
                    return;
                }
                contents.setRemark(et_repair_advice.getText().toString());
            }
        };
        et_repair_advice.setOnFocusChangeListener((v, hasFocus, text) -> {
            if (hasFocus) {
                et_repair_advice.addTextChangedListener(textWatcher);
            } else {
                et_repair_advice.removeTextChangedListener(textWatcher);
            }
        });

        ClickUtils.setViewEnabled(mEditEnabled, et_repair_advice);
    }

    /**
     * Builds a four-column picture grid from the template's image list, using the stored minimum
     * height and the context captured in onCreateViewHolder.
     */
    private void bindCheckPhoto(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_other);
        recyclerView.setMinimumHeight(minHeight);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        PictureAdapter pictureAdapter = new PictureAdapter();
        pictureAdapter.setEditEnabled(mEditEnabled);
        pictureAdapter.setStrData(mTemplateContent.getImages());
        recyclerView.setAdapter(pictureAdapter);
    }

    /**
     * Empty text counts as in range; text that is not a number counts as out of range; otherwise
     * both bounds are inclusive. With bounds 0 and 100: 100 passes, 100.5 fails, abc fails, empty
     * passes.
     */
    public boolean isInRange(TemplateContent.Contents.ItemList subItem) {
        if (TextUtils.isEmpty(subItem.getValue())) {
            return true;
        }
        double num;
        try {
            num = Double.parseDouble(subItem.getValue());
        } catch (NumberFormatException e) {
            return false;
        }
        // Bounds are converted with ConvertUtils.string2Double rather than parseDouble, so they go
        // through that utility's own parsing instead of the exception path used for the value.
        double minValue = ConvertUtils.string2Double(subItem.getMinValue());
        double maxValue = ConvertUtils.string2Double(subItem.getMaxValue());
        return num >= minValue && num <= maxValue;
    }

    /**
     * The listener field is read at tap time, so a listener set after binding still receives taps;
     * a null view is ignored and the adapter is returned for chaining.
     */
    public VehicleDetectionAdapter addOnClickListener(View view, ItemStatus itemStatus) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(this, v, itemStatus);
                }
            });
        }
        return this;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(VehicleDetectionAdapter adapter, View view, ItemStatus itemStatus);
    }

    /**
     * Position record linking one row to the template: content index for every row, child index
     * for group and item rows, item index only for item rows. Unused indices stay 0.
     */
    public static class ItemStatus {
        private int viewType;
        private int contentIndex;
        private int childIndex;
        private int itemIndex;
        /**
         * Always equals this entry's index in itemStatusList.
         */
        private int adapterPosition = 0;
    }

}
