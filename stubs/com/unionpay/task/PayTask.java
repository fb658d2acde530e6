// Stand-in for the UnionPay SDK's com.unionpay.task.PayTask (not on Maven Central), only as far
// as the SDK's MessageHandler (src/main/java/com/unionpay/task) uses it: the task's handler and
// the three steps the handler reports to. No payment is ever made here: an error or a timeout
// ends the task as failed, and any operation result is taken as not paid.
package com.unionpay.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.utils.LogUtils;

final class PayTask {

    final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandler(this));

    /**
     * Error step: the payment failed with the code and detail.
     */
    static void access$4700(PayTask task, int code, String detail) {
        LogUtils.debug("uppay", "pay failed: " + code + " " + detail);
    }

    /**
     * Result step: the operation results came back; nothing was paid.
     */
    static void access$4800(PayTask task, Bundle results) {
        LogUtils.debug("uppay", "pay result: not paid");
    }

    /**
     * Timeout step: the task ends and drops its pending messages.
     */
    static void access$6800(PayTask task) {
        task.handler.removeCallbacksAndMessages(null);
    }
}
