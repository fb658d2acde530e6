// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not on Maven Central). There is
// no push network: initialize() makes a client id that lasts for the process and hands it, as
// the SDK would, to the app's GTIntentService subclass declared in the manifest (on the main
// thread, after the current message). deliverMessage / deliverNotification let a test hand that
// service a pass-through message or a notification the way the push service would.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String mClientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (mClientId != null) return;
        mClientId = UUID.randomUUID().toString().replace("-", "");
        String clientId = mClientId;
        deliver(context, (service, app) -> service.onReceiveClientId(app, clientId));
    }

    /**
     * The client id made by initialize(), or null before it.
     */
    public synchronized String getClientid(Context context) {
        return mClientId;
    }

    public static void deliverMessage(Context context, GTTransmitMessage message) {
        deliver(context, (service, app) -> service.onReceiveMessageData(app, message));
    }

    /**
     * Delivers a notification as arrived, and then as clicked when clicked is true.
     */
    public static void deliverNotification(Context context, GTNotificationMessage message, boolean clicked) {
        deliver(context, (service, app) -> {
            service.onNotificationMessageArrived(app, message);
            if (clicked) service.onNotificationMessageClicked(app, message);
        });
    }

    private interface Delivery {
        void to(GTIntentService service, Context app);
    }

    private static void deliver(Context context, Delivery delivery) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> {
            GTIntentService service = createIntentService(app);
            if (service != null) delivery.to(service, app);
        });
    }

    /**
     * A new instance of the first GTIntentService subclass the manifest declares, or null.
     */
    private static GTIntentService createIntentService(Context app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) return null;
            for (ServiceInfo serviceInfo : info.services) {
                Class<?> type = Class.forName(serviceInfo.name);
                if (GTIntentService.class.isAssignableFrom(type)) {
                    // The service is made by reflection and given only a base context, so onCreate
                    // is never called, unlike a service that the system starts.
                    GTIntentService service = (GTIntentService) type.newInstance();
                    service.attach(app);
                    return service;
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            Log.w("PushManager", "no intent service", e);
        }
        return null;
    }
}
