// Stand-in for the UnionPay SDK's com.unionpay.utils.LogUtils (not on Maven Central): debug log.
package com.unionpay.utils;

import android.util.Log;

public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
