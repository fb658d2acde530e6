/*
 * Lets WheelView's background scroll tasks act on the view only from the main thread: a task sends
 * an empty message with one of the codes, and the matching view method runs here. Each wheel owns
 * one handler, returned by its getHandler.
 */
package project.sirui.saas.ypgj.widget.wheelview.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import project.sirui.saas.ypgj.widget.wheelview.WheelView;

/**
 * Runs the timer tasks' requests on the main thread: 1000 redraws, 2000 snaps to the nearest
 * item after a fling, 3000 reports the item the wheel stopped on.
 */
public final class MessageHandler extends Handler {
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    private final WheelView wheelView;

    public MessageHandler(WheelView wheelView) {
        // Bound to the main looper whatever thread builds the view, so every call below runs on
        // the UI thread.
        super(Looper.getMainLooper());
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE_LOOP_VIEW:
                wheelView.invalidate();
                break;
            case WHAT_SMOOTH_SCROLL:
                wheelView.smoothScroll(0);
                break;
            case WHAT_ITEM_SELECTED:
                wheelView.onItemSelected();
                break;
            default:
                break;
        }
    }
}
