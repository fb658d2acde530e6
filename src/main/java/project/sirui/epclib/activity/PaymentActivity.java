/*
 * Pays for an EPC recharge package chosen on an earlier screen, then polls for the result. The
 * package arrives as a serialized intent extra and fills the summary text. The user picks a
 * channel; the matching endpoint returns an order code plus either a mini-program path or a pay
 * message, and the app hands off to the external payment. The order code survives recreation. When
 * the page starts again or a payment event arrives, the result endpoint is polled every 500 ms,
 * capped at four requests per round until the event has arrived. Success posts EPC_PAY_SUCCESS and
 * closes the page.
 */
package project.sirui.epclib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import project.sirui.commonlib.constant.Constants;
import project.sirui.commonlib.event.EventBusUtils;
import project.sirui.commonlib.event.EventMessage;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.net.datafilter.ErrorInfo;
import project.sirui.commonlib.utils.AppUtils;
import project.sirui.commonlib.utils.ThreadUtils;
import project.sirui.epclib.R;
import project.sirui.epclib.base.BaseEpcTitleActivity;
import project.sirui.epclib.entity.EpcAccountsRechargeRule;
import project.sirui.epclib.entity.EpcAccountsRechargesPay;
import project.sirui.epclib.entity.EpcAccountsRechargesPayCrypto;
import project.sirui.epclib.entity.EpcAccountsRechargesResult;
import project.sirui.epclib.net.HttpManager;

public class PaymentActivity extends BaseEpcTitleActivity {

    /**
     * Intent extra key under which the caller passes the chosen EpcAccountsRechargeRule.Details.
     */
    public static final String ACCOUNTS_RECHARGE_RULE_DETAILS = "EpcAccountsRechargeRule.Details";


    private TextView tv_type;
    private TextView tv_price;
    private TextView tv_countdown;

    private TextView tv_wx_pay;
    private TextView tv_alipay;

    private Button bt_payment;

    /**
     * -1 means no channel has been chosen yet, and isValidPass blocks payment in that state.
     */
    private int mPayType = -1; //0 : 微信  1： 支付宝
    private EpcAccountsRechargeRule.Details mData;

    /**
     * Order code from the last pay request; the result endpoint is queried with it, and the saved
     * instance state carries it across recreation.
     */
    private String code;
    /**
     * True once EPC_PAY_SUCCESS_THIRD has arrived; it switches polling from capped to uncapped and
     * stops onStart from starting another round.
     */
    private boolean hasEventBus;

    /**
     * Number of delayed retries in the current capped round; it is reset to 0 when it reaches the
     * cap of 3.
     */
    private int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the order code first so that onStart can resume polling if the activity was
        // recreated while the payment app was in front.
        if (savedInstanceState != null) {
            code = savedInstanceState.getString("code");
        }
        setContentView(R.layout.epc_activity_payment);

        getIntentData();

        setTitleText("EPC服务中心");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white);

        initViews();
        initListeners();
        initDatas();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("code", code);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the foreground with an order code and no event starts a capped round, for
        // example when coming back from the payment app.
        if (!hasEventBus && !TextUtils.isEmpty(code)) {
            httpEpcAccountsRechargesResult();
        }
    }

    @Override
    protected boolean isRegisterEvent() {
        // Always true; onEventBus below depends on events reaching this page.
        return true;
    }

    @Override
    public void onEventBus(EventMessage<Object> message) {
        super.onEventBus(message);
        switch (message.getCode()) {
            case Constants.EventCode.EPC_PAY_SUCCESS_THIRD:
                // From here polling is no longer capped: dispatchResult retries every 500 ms until
                // the status is success or fail, or the page is gone.
                hasEventBus = true;
                httpEpcAccountsRechargesResult();
                break;
        }
    }

    private void getIntentData() {
        mData = (EpcAccountsRechargeRule.Details) getIntent().getSerializableExtra(ACCOUNTS_RECHARGE_RULE_DETAILS);
    }

    private void initViews() {
        tv_type = findViewById(R.id.tv_type);
        tv_price = findViewById(R.id.tv_price);
        tv_countdown = findViewById(R.id.tv_countdown);

        tv_wx_pay = findViewById(R.id.tv_wx_pay);
        tv_alipay = findViewById(R.id.tv_alipay);

        bt_payment = findViewById(R.id.bt_payment);

    }

    private void initListeners() {
        tv_wx_pay.setOnClickListener(v -> changePaymentType(0));
        tv_alipay.setOnClickListener(v -> changePaymentType(1));

        bt_payment.setOnClickListener(v -> {
            if (isValidPass()) {
                // Reset so that a new order starts with capped polling, even if an earlier order's
                // event came in.
                hasEventBus = false;
                if (mPayType == 0) {
                    // Channel 0 uses the crypto endpoint and a mini-program launch; channel 1 uses
                    // the plain endpoint and the payment plugin.
                    httpEpcAccountsRechargesPayCrypto();
                } else if (mPayType == 1) {
                    httpEpcAccountsRechargesPay();
                }
            }
        });

    }

    private void initDatas() {
        EpcAccountsRechargeRule.Details rule = mData;

        // Example: type metering with price 10 and 5 VIN times reads 选择套餐：10元5次. For combo,
        // validYear 1 gives the unit 年 and 2 gives 2年. Any other type leaves this line unchanged.
        if ("metering".equals(rule.getType())) {
            tv_type.setText(String.format(Locale.getDefault(), "选择套餐：%s元%s次", rule.getPrice(), rule.getTotalVinTimes()));
        } else if ("combo".equals(rule.getType())) {
            String unit = rule.getValidYear() == 1 ? "年" : rule.getValidYear() + "年";
            tv_type.setText(String.format(Locale.getDefault(), "选择套餐：%s元/%s", rule.getPrice(), unit));
        }

        tv_price.setText(String.format(Locale.getDefault(), "待支付%s元", rule.getPrice()));
    }

    private void changePaymentType(int type) {
        mPayType = type;

        tv_wx_pay.setSelected(type == 0);
        tv_alipay.setSelected(type == 1);
    }

    private boolean isValidPass() {
        if (mPayType == -1) {
            showToast("请选择付款方式");
            return false;
        }

        return true;
    }

    /**
     * 支付宝支付
     */
    private void httpEpcAccountsRechargesPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("rechargeRuleDetailId", mData.getId());
        params.put("channel", "zhifubao");
        showDialog(false);
        HttpManager.epcAccountsRechargesPay(params).subscribe(new ApiDataSubscriber<EpcAccountsRechargesPay>(this) {
            @Override
            protected void onSuccess(String msg, EpcAccountsRechargesPay data) {
                if (data != null) {
                    // Stored before the hand-off so that the poll started on return queries this
                    // order.
                    code = data.getCode();
                    aliPay(data);
                } else {
                    showToast("数据异常，请重试");
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void httpEpcAccountsRechargesPayCrypto() {
        Map<String, Object> params = new HashMap<>();
        params.put("rechargeRuleDetailId", mData.getId());
        params.put("channel", "weixin");
        params.put("businessType", "pay");
        showDialog(false);
        HttpManager.epcAccountsRechargesPayCrypto(params).subscribe(new ApiDataSubscriber<EpcAccountsRechargesPayCrypto>(this) {
            @Override
            protected void onSuccess(String msg, EpcAccountsRechargesPayCrypto data) {
                if (data != null) {
                    // As with the other channel, the order code is saved first, then the returned
                    // path is handed to the mini program.
                    code = data.getCode();
                    wxLaunchMiniProgramPay(data.getPath());
                } else {
                    showToast("数据异常，请重试");
                }
            }
        });
    }


    private void wxLaunchMiniProgramPay(String path) {
        // The app id is chosen by AppUtils.isSaas, then AppUtils.isM8, and is otherwise empty.
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppUtils.isSaas() ? "WX_SAAS_APP_ID" : AppUtils.isM8() ? "WX_M8_APP_ID" : "");

        WXLaunchMiniProgram.Req miniProgramReq = new WXLaunchMiniProgram.Req();
        miniProgramReq.userName = "WX_MINI_PROGRAM_ID"; // 填小程序原始id
        miniProgramReq.path = path;   // 拉起小程序页面的可带参路径
        miniProgramReq.miniprogramType = 0;    // 可选打开 开发版，体验版和正式版
        api.sendReq(miniProgramReq);
    }

    private void wxPay(EpcAccountsRechargesPay data) {
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "01";
        msg.payData = data.getPayMessage();
        UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
    }


    private void aliPay(EpcAccountsRechargesPay data) {
        UnifyPayRequest msg = new UnifyPayRequest();
        // Hands the server's pay message to UnifyPayPlugin with channel code 04; the outcome is
        // learnt by polling, not from this call.
        msg.payChannel = "04";
        msg.payData = data.getPayMessage();
        UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
    }

    /**
     * 查询支付结果
     */
    private void httpEpcAccountsRechargesResult() {
        // A poll still pending when the page is gone stops here: its request would no longer be
        // tied to the page, so the chain would never end.
        if (isDestroyed()) {
            return;
        }
        // showDialog runs on each poll; this subscriber does not dismiss it, so one dialog stays
        // up across the retries.
        showDialog(false);
        HttpManager.epcAccountsRechargesResult(code).subscribe(new ApiDataSubscriber<EpcAccountsRechargesResult>(this) {
            /*
             * 支付状态：
             *   success：成功
             *   fail：失败
             *   paying：支付中
             */

            @Override
            protected void onSuccess(String msg, EpcAccountsRechargesResult data) {
                // A null body is treated like paying and retried according to the current mode.
                if (data == null) {
                    dispatchResult();
                    return;
                }

                if ("success".equals(data.getStatus())) {
                    // super.dismissDialog calls the base subscriber's version and so bypasses the
                    // empty override below.
                    super.dismissDialog();
                    showToast("支付成功");
                    EventBusUtils.post(new EventMessage<>(Constants.EventCode.EPC_PAY_SUCCESS));
                    finish();
                } else if ("paying".equals(data.getStatus())) {
                    dispatchResult();
                } else if ("fail".equals(data.getStatus())) {
                    // On fail, polling stops without a retry and the page stays open so the user
                    // can pay again.
                    super.dismissDialog();
                    showToast("支付失败");
                } else {
                    // Any other status is retried like paying.
                    dispatchResult();
                }
            }

            @Override
            protected void onError(ErrorInfo<EpcAccountsRechargesResult> error) {
                // Request errors are retried the same way.
                dispatchResult();
            }

            @Override
            public void dismissDialog() {

            }
        });
    }

    private void dispatchResult() {
        // After the event, retries are uncapped at 500 ms; before it, they go through the counted
        // path.
        if (hasEventBus) {
            httpEpcAccountsRechargesResultByDelayed();
        } else {
            httpEpcAccountsRechargesResultByDelayedAndCount();
        }
    }

    private void httpEpcAccountsRechargesResultByDelayed() {
        // The result callbacks call this again until the status is success or fail, or the page is
        // destroyed.
        ThreadUtils.runOnUiThreadDelayed(this::httpEpcAccountsRechargesResult, 500);
    }

    private void httpEpcAccountsRechargesResultByDelayedAndCount() {
        // Trace: a failed first poll at count 0 schedules a retry and count becomes 1. Retries
        // follow at counts 1 and 2 until count reaches 3. The fourth poll then ends here,
        // resetting count and closing the dialog, so a round makes four requests about 500 ms
        // apart.
        if (count >= 3) {
            count = 0;
            // This is the activity's dismissDialog, not the subscriber's empty override.
            dismissDialog();
        } else {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                count++;
                httpEpcAccountsRechargesResult();
            }, 500);
        }
    }

}
