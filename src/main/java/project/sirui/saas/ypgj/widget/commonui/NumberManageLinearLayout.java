/*
 * A quantity stepper with a minus button and a plus button around a DecimalEditText. Button clicks
 * and typed input both end in dispatchChangeListener, which reads the number back from the text,
 * enables or disables the buttons against the bounds, and then calls the registered listener. The
 * lower bound is an int kept here, while the upper bound is held by the edit text. setNumber
 * writes the text and refreshes the buttons without calling the listener from this class.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.math.BigDecimal;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;

public class NumberManageLinearLayout extends LinearLayout implements View.OnClickListener {
    private ImageButton ib_less;
    private DecimalEditText et_number;
    private ImageButton ib_plus;
    /**
     * The lower bound for minus and the floor that plus jumps to; changing it does not refresh the
     * buttons until the next update.
     */
    private int minNumber = 0;

    public NumberManageLinearLayout(Context context) {
        this(context, null);
    }

    public NumberManageLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberManageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.layout_number_manage_linear, this);
        ib_less = view.findViewById(R.id.ib_less);
        et_number = view.findViewById(R.id.et_number);
        ib_plus = view.findViewById(R.id.ib_plus);

        ib_less.setOnClickListener(this);
        ib_plus.setOnClickListener(this);
        et_number.setIntegerLimit(6);
        // Typed edits take the same dispatch path as button clicks, so the buttons and the
        // listener follow manual input too.
        et_number.setOnInputChangedListener((num) -> dispatchChangeListener());

        // At construction the minimum is still 0, so the field starts at 0.
        setNumber(minNumber);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Minus example with min 0 and max 10: 5.5 becomes 4.5, 0.5 becomes -0.5 and is clamped to
        // 0, and 12, being above max, jumps to 10 rather than 11.
        BigDecimal currentNumber = getNumber();
        BigDecimal maxNumber = getMaxNumber();
        BigDecimal newNumber;

        if (id == R.id.ib_less) {
            // 如果当前数量大于限制最多数量，则显示最多数量
            if (currentNumber.doubleValue() > maxNumber.doubleValue()) {
                newNumber = maxNumber;
            } else {
                newNumber = BigDecimalUtils.subtract(currentNumber.toString(), String.valueOf(1));
                if (newNumber.doubleValue() < minNumber) {
                    newNumber = BigDecimalUtils.newBigDecimal(minNumber);
                }
            }
            et_number.setText(newNumber.toPlainString());
            // 让光标始终在最后
            et_number.setSelection(et_number.getText().length());

        } else if (id == R.id.ib_plus) {
            // 如果当前小于最小数，先给出最小数
            if (currentNumber.doubleValue() < minNumber) {
                newNumber = BigDecimalUtils.newBigDecimal(minNumber);
            } else {
                newNumber = BigDecimalUtils.add(currentNumber.toString(), String.valueOf(1));
                // 如果当前数量大于限制最多数量，则显示最多数量
                if (newNumber.doubleValue() > maxNumber.doubleValue()) {
                    newNumber = maxNumber;
                }
            }
            et_number.setText(newNumber.toPlainString());
            // 让光标始终在最后
            et_number.setSelection(et_number.getText().length());
        }

        // Runs after either branch, so the button states and the listener always see the number as
        // it now reads from the text.
        dispatchChangeListener();
    }


    /**
     * 设置按钮是否为可用
     */
    private void setViewEnable(String number) {
        double v = ConvertUtils.string2Double(number);
        // 设置最大最小数时，让加减号按钮显示为 不可再次加减
        ib_plus.setEnabled(v < getMaxNumber().doubleValue());
        ib_less.setEnabled(v > minNumber);
    }

    /**
     * 调用数量改变 监听器
     */
    private void dispatchChangeListener() {
        // The number is re-read from the text rather than passed in, so the listener gets the same
        // value the field shows.
        BigDecimal number = getNumber();
        // 设置视图是否可用
        setViewEnable(number.toPlainString());

        if (null != onNumberChangeListener) {
            onNumberChangeListener.onChange(number);
        }
    }

    private OnNumberChangeListener onNumberChangeListener;

    public interface OnNumberChangeListener {
        void onChange(BigDecimal number);
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.onNumberChangeListener = listener;
    }

    /**
     * 获取限制的最大值
     */
    private BigDecimal getMaxNumber() {
        return et_number.getMaxNumber();
    }

    /**
     * 获取数量
     */
    public BigDecimal getNumber() {
        return BigDecimalUtils.newBigDecimal(et_number.getText().toString());
    }

    public String getNumberStr() {
        return getNumber().toPlainString();
    }

    /**
     * 设置数量
     */
    public void setNumber(int number) {
        setNumber(String.valueOf(number));
    }

    /**
     * 设置数量
     */
    public void setNumber(String number) {
        // The value is written as given, with no clamping to the minimum or maximum.
        et_number.setText(number);

        // 设置视图是否可用
        setViewEnable(number);
    }

    /**
     * 设置最小数量
     */
    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    /**
     * 设置最大数量
     */
    public void setMaxNumber(String maxNumber) {
        et_number.setMaxNumber(maxNumber);
    }

    /**
     * 设置数字编辑框是否可编辑
     *
     * @param b 是否可编辑
     */
    public void setEditEnabled(boolean b) {
        // INVISIBLE rather than GONE keeps the buttons' space, so the field does not shift when
        // editing is turned off.
        ib_less.setVisibility(b ? VISIBLE : INVISIBLE);
        ib_plus.setVisibility(b ? VISIBLE : INVISIBLE);
        ClickUtils.setTextViewEnabled(b, et_number);
    }


    /**
     * 设置小数精度
     *
     * @param limit 小数位数限制
     */
    public void setDecimalLimit(int limit) {
        et_number.setDecimalLimit(limit);
    }
}
