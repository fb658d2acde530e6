/*
 * Builds the plate keyboard in code and shows it full-width at the bottom of the screen. A bar
 * holds the plate text, a delete key and a confirm key; below it is an eight-column grid. The
 * grid's adapter reads the shared keys list, which setPlateText refills on every change, so the
 * key set always follows the text. Key taps append a character and delete removes one, and both go
 * through setPlateText. A caller may preset the plate through setPlateText before showing the
 * dialog.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.base.BaseDialog;

/**
 * Keyboard for a licence plate: the first key is a province abbreviation, the rest letters (no I
 * or O) and digits, up to 8 characters. Confirm reports the plate and closes the dialog.
 */
public class PlateDialog extends BaseDialog {
    private static final int MAX_LENGTH = 8;
    /**
     * Offered only for the first character; the grid shows these keys whenever the plate is empty.
     */
    private static final List<String> PROVINCES = Arrays.asList("京", "津", "沪", "渝", "冀", "豫", "云", "辽",
            "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤",
            "青", "藏", "川", "宁", "琼");
    /**
     * These are the keys after the first character. With 39 keys, the eight-column grid shows five
     * rows, the last one holding seven.
     */
    private static final List<String> CHARACTERS = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "学", "警", "挂", "港", "澳");

    private final TextView tv_plate;
    /**
     * Backing list of keyAdapter. setPlateText refills it in place, so the adapter keeps the same
     * list object.
     */
    private final List<String> keys = new ArrayList<>();
    private final ArrayAdapter<String> keyAdapter;
    private OnConfirmClickListener onConfirmClickListener;

    public PlateDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(12), dp(12), dp(12), dp(12));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        tv_plate = newText(20);
        bar.addView(tv_plate, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tv_delete = newText(16);
        tv_delete.setText("删除");
        bar.addView(tv_delete);
        TextView tv_confirm = newText(16);
        tv_confirm.setText("确定");
        bar.addView(tv_confirm);
        root.addView(bar);

        GridView grid_view = new GridView(context);
        grid_view.setNumColumns(8);
        // Resource 0 is never inflated, because getView is overridden and builds or reuses a
        // TextView itself.
        keyAdapter = new ArrayAdapter<String>(context, 0, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled key view when the grid passes one back; otherwise it makes a
                // new 16sp text view.
                TextView key = convertView instanceof TextView ? (TextView) convertView : newText(16);
                key.setGravity(Gravity.CENTER);
                key.setText(getItem(position));
                return key;
            }
        };
        grid_view.setAdapter(keyAdapter);
        root.addView(grid_view);
        setContentView(root);

        grid_view.setOnItemClickListener((parent, view, position, id) -> {
            // Counts the characters already shown. At 8, further taps are ignored, but delete
            // still works.
            if (tv_plate.length() < MAX_LENGTH) {
                setPlateText(tv_plate.getText().toString() + keys.get(position));
            }
        });
        tv_delete.setOnClickListener(v -> {
            CharSequence plate = tv_plate.getText();
            if (plate.length() > 0) {
                // Removes one character, so "京A1" becomes "京A". Deleting the last character leaves
                // "" and brings the province keys back.
                setPlateText(plate.subSequence(0, plate.length() - 1).toString());
            }
        });
        tv_confirm.setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick(this, tv_plate.getText().toString());
            }
            // Dismisses after the listener has run, and also when no listener is set.
            dismiss();
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            // The screen width in pixels makes the bottom-anchored keyboard span the whole screen.
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }
        // Starts empty, so the first keys shown are the provinces.
        setPlateText(null);
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density, rounding: 12 dp at density 2.0 is 24 px.
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    private TextView newText(int sp) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(0xFF333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setPadding(dp(8), dp(10), dp(8), dp(10));
        return textView;
    }

    /**
     * Shows the plate; the keys switch to provinces while it is empty.
     */
    public PlateDialog setPlateText(String plate) {
        // null is accepted and shown as empty; TextUtils.isEmpty treats null and "" alike.
        tv_plate.setText(plate);
        keys.clear();
        keys.addAll(TextUtils.isEmpty(plate) ? PROVINCES : CHARACTERS);
        keyAdapter.notifyDataSetChanged();
        return this;
    }

    public PlateDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(PlateDialog dialog, String plate);
    }
}
