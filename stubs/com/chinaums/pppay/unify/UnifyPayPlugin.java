// Stand-in for Chinaums' com.chinaums.pppay.unify.UnifyPayPlugin (not on Maven Central). There
// is no payment app to hand the request to, so every request ends unpaid, as if the user
// cancelled it: nothing is paid and the order stays unpaid on the server.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {

    private static UnifyPayPlugin sInstance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) sInstance = new UnifyPayPlugin();
        return sInstance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        // Only logs, where the Chinaums plugin would start the payment; no result follows.
        Log.i("UnifyPayPlugin", "payment cancelled, channel " + request.payChannel);
    }
}
