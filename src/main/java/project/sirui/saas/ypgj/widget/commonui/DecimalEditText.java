/*
 * A numeric edit field whose decimal places, integer digits and maximum depend on a business type
 * (quantity, price, money, discount and so on). The precisions come from SettingParamsBase, read
 * from SPUtils under "settingParamsBase". A TextWatcher checks each focused user edit: it applies
 * the decimal limit, then either truncates the integer part to integerLimit or clamps the value to
 * maxNumber, and reports the result to OnInputChangedListener. Text set from code raises a flag so
 * that the following change event skips validation and only moves the cursor to the end.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.entity.SettingParamsBase;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ConvertUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.ValidUtils;

/**
 * 包含清空图标的EditText控件类
 */
public class DecimalEditText extends ClearEditText {

    /**
     * 非规定的，由用户自行决定输入框类型
     */
    public static final int TYPE_NULL = 0;
    /**
     * 业务单据中数量（使用后端给定的参数）
     */
    public static final int TYPE_QTY = 1;
    /**
     * 业务单据中销售单价、报价（使用后端给定的参数）
     */
    public static final int TYPE_PRICE = 2;
    /**
     * 业务单据中成本金额和成本价（使用后端给定的参数）
     */
    public static final int TYPE_UNTAXED = 3;
    /**
     * 业务单据中金额（使用后端给定的参数）
     */
    public static final int TYPE_MONEY = 4;
    /**
     * 业务单据中工时（使用后端给定的参数）
     */
    public static final int TYPE_MAN_HOUR = 5;
    /**
     * 业务单据中折扣，保留两位小数，最大值为10
     */
    public static final int TYPE_DISCOUNT = 6;
    /**
     * 业务单据中维修单返点率，保留两位小数，最大值为100
     */
    public static final int TYPE_RATE = 7;

    /**
     * Has no members and, with SOURCE retention, exists only in source code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DecimalType {
    }

    private final TextWatcher textWatcher;
    /**
     * Maximum integer digits enforced while maxNumber is null; it also sizes the default maximum
     * returned by getMaxNumber.
     */
    protected int integerLimit = 9;
    protected int decimalType;
    protected int decimalLimit;
    //如果最大值不为空,则以最大值为准
    protected String maxNumber = null;

    /**
     * Raised by setText so that the next onTextChanged treats the change as programmatic; that
     * event lowers it again.
     */
    private boolean isValueChange = false;

    /**
     * Read once per instance at construction; when it is null, setDecimalType leaves the limits
     * unchanged.
     */
    private final SettingParamsBase settingParamsBase = SPUtils.getObject("settingParamsBase", SettingParamsBase.class);

    private OnInputChangedListener onInputChangedListener;

    public DecimalEditText(Context context) {
        this(context, null);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecimalEditText, 0, 0);
        // The type is applied first so that the decimalLimit attribute read next can override the
        // precision it loaded, falling back to that precision when the attribute is absent.
        this.decimalType = typedArray.getInt(R.styleable.DecimalEditText_decimalType, getDefaultDecimalType());
        setDecimalType(decimalType);
        this.decimalLimit = typedArray.getInt(R.styleable.DecimalEditText_decimalLimit, decimalLimit);
        // 回收属性
        typedArray.recycle();

        // 单行且输入类型为数字
        setLines(1);
        // Runs only here, so later calls to setDecimalLimit or setDecimalType leave the keyboard
        // type as chosen at construction.
        setInputTypeByLimit();
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s1, int start, int before, int count) {
                if (!isValueChange && hasFocus()) {
                    // The decimal-place limit is applied first; the integer-part check and the max
                    // check below work on its result.
                    CharSequence last = ValidUtils.setDecimalLimit(DecimalEditText.this, s1, decimalLimit);
                    if (maxNumber == null) {
                        //当粘贴文本时,文本超过整数限制位数的情况
                        String[] parts = last.toString().split("\\.");
                        // Example with integerLimit 9: pasting "1234567890.5" splits into
                        // "1234567890" and "5", which becomes "123456789.5".
                        if (parts[0].length() > integerLimit) {
                            last = parts[0].substring(0, integerLimit);
                            if (parts.length == 2) {
                                last = last + "." + parts[1];
                            }
                            // This setText raises isValueChange, so the change event it fires
                            // skips validation and moves the cursor to the end.
                            setText(last);
                        }
                    } else if (ConvertUtils.string2Double(last.toString()) > ConvertUtils.string2Double(maxNumber)) {
                        last = maxNumber;
                        setText(last);
                    }
                    if (onInputChangedListener != null) {
                        // Receives the value after the limits were applied, which can differ from
                        // what was typed.
                        onInputChangedListener.onInputChanged(last);
                    }
                } else {
                    isValueChange = false;
                    // Edits from code or made while the field is unfocused are not validated; a
                    // focused field only gets its cursor moved to the end.
                    if (hasFocus()) {
                        setSelection(s1.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        addTextChangedListener(textWatcher);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // During superclass construction textWatcher is still null, so text set then does not
        // raise the flag.
        if(textWatcher != null){
            isValueChange = true;
        }
        super.setText(text, type);
    }

    public void setMaxNumber(String maxNumber) {
        // An empty string means "no maximum", which switches the watcher back to integer-digit
        // truncation.
        this.maxNumber = TextUtils.isEmpty(maxNumber) ? null : maxNumber;
    }

    public BigDecimal getMaxNumber() {
        // Without an explicit maximum, the largest value that fits the digit limits, e.g.
        // "999999999.99" for 9 integer and 2 decimal digits.
        return BigDecimalUtils.newBigDecimal(this.maxNumber == null ? getDefaultMaxNumber() : maxNumber);
    }



    public int getIntegerLimit() {
        return integerLimit;
    }

    /**
     * 当发现最大值默认,小数位默认不能满足输入时,在外部可以填写,默认9位
     *
     * @param integerLimit 整数位限制
     */
    public void setIntegerLimit(int integerLimit) {
        this.integerLimit = integerLimit;
    }

    public void setDecimalLimit(int decimalLimit) {
        this.decimalLimit = decimalLimit;
    }

    /**
     * 设置输入框类型，数字类型的会直接进行校验和判断，非数字类型的需要手动配置
     * @param decimalType 输入框类型
     */
    public void setDecimalType(int decimalType) {
        this.decimalType = decimalType;
        // 根据类型设置小数位数限制和最大值
        if (settingParamsBase == null) {
            return;
        }
        SettingParamsBase.Common common = settingParamsBase.getCommon();
        switch (decimalType) {
            // TYPE_NULL, like any value not listed, keeps the current limit and maximum.
            case TYPE_NULL:

                break;
            // Backend-driven types take their precision from the settings and drop any maximum, so
            // the integer-digit limit applies.
            case TYPE_QTY:
                this.decimalLimit = common.getQtyPrecision();
                this.maxNumber = null;
                break;
            case TYPE_PRICE:
                this.decimalLimit = common.getPricePrecision();
                this.maxNumber = null;
                break;
            case TYPE_UNTAXED:
                this.decimalLimit = common.getUntaxedPricePrecision();
                this.maxNumber = null;
                break;
            case TYPE_MONEY:
                this.decimalLimit = common.getMoneyPrecision();
                this.maxNumber = null;
                break;
            case TYPE_MAN_HOUR:
                this.decimalLimit = settingParamsBase.getRepair().getManHourPrecision();
                this.maxNumber = null;
                break;
            // Discount and rate have fixed two decimals with a maximum of 10 and 100 respectively.
            case TYPE_DISCOUNT:
                this.decimalLimit = 2;
                this.maxNumber = "10";
                break;
            case TYPE_RATE:
                this.decimalLimit = 2;
                this.maxNumber = "100";
                break;
        }
    }

    /**
     * 根据数字的小数位判断输入类型
     */
    private void setInputTypeByLimit() {
        // Zero decimal places gives an integer-only keyboard; any other value also allows a
        // decimal point.
        if (decimalLimit == 0) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    private String getDefaultMaxNumber() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < integerLimit; i++) {
            stringBuilder.append("9");
        }
        // The point is added only before the first decimal nine, so decimalLimit 0 gives an
        // integer string such as "999999999".
        for (int i = 0; i < decimalLimit; i++) {
            if (i == 0) {
                stringBuilder.append(".");
            }
            stringBuilder.append("9");
        }
        return stringBuilder.toString();
    }

    /**
     * Subclasses can override this to change the type used when the XML gives no decimalType.
     */
    protected int getDefaultDecimalType() {
        return TYPE_QTY;
    }

    public void setOnInputChangedListener(OnInputChangedListener onInputChangedListener) {
        this.onInputChangedListener = onInputChangedListener;
    }

    public interface OnInputChangedListener {
        void onInputChanged(CharSequence text);
    }
}
