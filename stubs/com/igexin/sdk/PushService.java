// Stand-in for the Getui push SDK's com.igexin.sdk.PushService (not on Maven Central). With no
// push network it has nothing to do; it binds to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
