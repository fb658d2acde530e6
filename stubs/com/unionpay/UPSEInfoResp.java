// Stand-in for the UnionPay SDK's com.unionpay.UPSEInfoResp (not on Maven Central): only the
// error text that the SDK's MessageHandler (src/main/java/com/unionpay/task) reports.
package com.unionpay;

public class UPSEInfoResp {

    public static final String ERROR_TIMEOUT = "timeout";
}
