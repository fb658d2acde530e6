/*
 * Every method goes to EventBus.getDefault(), so all callers share one process-wide bus; a post
 * reaches only subscribers that are registered at that moment.
 */
package project.sirui.commonlib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin wrapper over the default EventBus.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
