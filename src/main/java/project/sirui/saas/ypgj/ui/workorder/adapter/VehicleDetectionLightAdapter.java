/*
 * Binds the option labels of one template check item into rows that show an icon and a name. Each
 * row's selected state lives in the item's result map, keyed by the label. setData stores the item
 * and hands its options to the base adapter. convert reads the item code to choose which of two
 * label-to-drawable tables to use. A tap flips that label's map entry and rebinds the row, while
 * edit mode only decides whether taps get through.
 */
package project.sirui.saas.ypgj.ui.workorder.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workorder.entity.TemplateContent;

public class VehicleDetectionLightAdapter extends BaseAdapter<String> {
    /**
     * Supplies the code, options and result map for every bind; convert dereferences it without a
     * null check, so setData(item) must run before any row binds.
     */
    private TemplateContent.Contents.ItemList mItem;
    private Map<String,Boolean> map;
    /**
     * Applied to each row as it binds; setEditEnable does not refresh rows already shown, so
     * callers must rebind for a change to appear.
     */
    private boolean mEditEnable;

    public VehicleDetectionLightAdapter() {
        super(R.layout.item_vehicle_detection_light);
    }

    public void setData(TemplateContent.Contents.ItemList item) {
        mItem = item;
        // The options list becomes the row data, so each row's content string is both the
        // displayed name and the key into the option result map.
        setData(mItem.getOptions());
    }

    public void setEditEnable(boolean mEditEnable) {
        this.mEditEnable = mEditEnable;
    }

    @Override
    protected void convert(BaseViewHolder holder, String content) {
        ImageView mIvImage = (ImageView) holder.findViewById(R.id.iv_image);
        TextView mTvName = (TextView) holder.findViewById(R.id.tv_name);

        String type = mItem.getCode();
        Map<String, Boolean> optionResult = mItem.getResult().getOptionResult();
        // A label with no map entry gives null, which is treated as unselected; the map itself
        // must exist, since get is called on it directly.
        Boolean isSelected = optionResult.get(content);
        isSelected = (isSelected != null && isSelected);

        // Stays 0 when the code matches neither type, and the helpers also return 0 for unlisted
        // labels, so the row is then bound with no drawable.
        int imageResource = 0;
        if ("DashboardWarningLight".equals(type)) {
            imageResource = getWarningImageResource(content, isSelected);
        } else if ("LightCheck".equals(type)) {
            imageResource = getLightImageResource(content, isSelected);
        }
        mIvImage.setImageResource(imageResource);
        mTvName.setText(content);
        mTvName.setSelected(isSelected);
        // Captures the state as bound and the tap writes its negation, e.g. a label with no entry
        // is stored as true; notifyItemChanged then rebinds the row so the next capture reads the
        // new value.
        final boolean isFinalSelected = isSelected;
        holder.itemView.setOnClickListener(v -> {
            mItem.getResult().getOptionResult().put(content, !isFinalSelected);
            notifyItemChanged(holder.getClickPosition());
        });
        // The listener is always attached, but a disabled view delivers no clicks, so this line
        // alone blocks edits when editing is off.
        holder.itemView.setEnabled(mEditEnable);
    }

    /**
     * Maps each warning-light label to its selected or unselected drawable; unlisted labels fall
     * through the empty default and return 0.
     */
    private int getWarningImageResource(String itemName, boolean isSelected) {
        switch (itemName) {
            case "发动机故障灯":
                return isSelected ? R.drawable.ic_engine_selected :
                        R.drawable.ic_engine_unselected;
            case "刹车":
                return isSelected ? R.drawable.ic_brake_selected :
                        R.drawable.ic_brake_unselected;
            case "ABS":
                return isSelected ? R.drawable.ic_abs_selected :
                        R.drawable.ic_abs_unselected;
            case "安全气囊":
                return isSelected ? R.drawable.ic_airbag_selected :
                        R.drawable.ic_airbag_unselected;
            case "蓄电池":
                return isSelected ? R.drawable.ic_accumulator_light_selected :
                        R.drawable.ic_accumulator_light_unselected;
            case "胎压报警灯":
                return isSelected ? R.drawable.ic_tire_warning_light_selected :
                        R.drawable.ic_tire_warning_light_unselected;
            case "机油报警灯":
                return isSelected ? R.drawable.ic_engine_oil_warning_light_selected :
                        R.drawable.ic_engine_oil_warning_light_unselected;
            case "水温":
                return isSelected ? R.drawable.ic_water_alarm_light_selected :
                        R.drawable.ic_water_alarm_light_unselected;
            case "玻璃水":
                return isSelected ? R.drawable.ic_glass_water_selected :
                        R.drawable.ic_glass_water_unselected;
            case "其他":
                return isSelected ? R.drawable.ic_other_selected :
                        R.drawable.ic_other_unselected;
            default:

        }
        return 0;
    }

    /**
     * Same pattern for the lamp-check labels; one label reuses the generic other icons from the
     * warning table, and unmatched labels return 0.
     */
    private int getLightImageResource(String itemName, boolean isSelected) {
        switch (itemName) {
            case "左前灯":
                return isSelected ? R.drawable.ic_left_front_light_selected :
                        R.drawable.ic_left_front_light_unselected;
            case "左后灯":
                return isSelected ? R.drawable.ic_left_rear_light_selected :
                        R.drawable.ic_left_rear_light_unselected;
            case "右前灯":
                return isSelected ? R.drawable.ic_right_front_light_selected :
                        R.drawable.ic_right_front_light_unselected;
            case "右后灯":
                return isSelected ? R.drawable.ic_right_rear_light_selected :
                        R.drawable.ic_right_rear_light_unselected;
            case "前示廓灯":
                return isSelected ? R.drawable.ic_front_marker_light_selected :
                        R.drawable.ic_front_marker_light_unselected;
            case "后示廓灯":
                return isSelected ? R.drawable.ic_rear_marker_light_selected :
                        R.drawable.ic_rear_marker_light_unselected;
            case "左转向灯":
                return isSelected ? R.drawable.ic_left_turn_light_selected :
                        R.drawable.ic_left_turn_light_unselected;
            case "右转向灯":
                return isSelected ? R.drawable.ic_right_turn_light_selected :
                        R.drawable.ic_right_turn_light_unselected;
            case "刹车灯":
                return isSelected ? R.drawable.ic_brake_light_selected :
                        R.drawable.ic_brake_light_unselected;
            case "其他灯":
                return isSelected ? R.drawable.ic_other_selected :
                        R.drawable.ic_other_unselected;
            case "前雾灯":
                return isSelected ? R.drawable.ic_front_fog_light_selected :
                        R.drawable.ic_front_fog_light_unselected;
            case "后雾灯":
                return isSelected ? R.drawable.ic_rear_fog_light_selected :
                        R.drawable.ic_rear_fog_light_unselected;
            default:

        }
        return 0;
    }
}
