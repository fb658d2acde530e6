/*
 * Converts the libraries' ErrorInfo into the app's ErrorInfo by copying code and message, so
 * library callers can show the app's error view.
 */
package project.sirui.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import project.sirui.commonlib.net.datafilter.ErrorInfo;

/**
 * The app's StateLayout, taking the libraries' ErrorInfo.
 */
public class StateLayout extends project.sirui.saas.ypgj.widget.StateLayout {

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Error with a retry button that calls the listener of setOnErrorListener.
     */
    public void showErrorBtnView(ErrorInfo<?> errorInfo) {
        // Null stays null; otherwise only the code and message are carried over into a new app
        // ErrorInfo.
        showErrorBtnView(errorInfo == null ? null
                : new project.sirui.saas.ypgj.net.datafilter.ErrorInfo<Object>(errorInfo.getCode(), errorInfo.getMessage()));
    }

    /**
     * As above, with listener as the retry listener from now on.
     */
    public void showErrorBtnView(ErrorInfo<?> errorInfo, OnClickListener listener) {
        // Set first, so the listener is in place when the error view is shown.
        setOnErrorListener(listener);
        showErrorBtnView(errorInfo);
    }
}
