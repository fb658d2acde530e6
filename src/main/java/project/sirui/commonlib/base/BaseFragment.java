/*
 * Fragment base that owns a CompositeDisposable from onCreate to onDetach and may register with
 * EventBus between onCreate and onDestroy. It also offers toast, activity-launch and
 * progress-dialog helpers. showDialog and dismissDialog share one lazily created project
 * ProgressDialog, which onDetach hides alongside disposing the subscriptions.
 */
package project.sirui.commonlib.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;

import project.sirui.commonlib.dialog.ProgressDialog;
import project.sirui.commonlib.event.EventBusUtils;
import project.sirui.commonlib.event.EventMessage;
import project.sirui.commonlib.utils.ToastUtils;

public class BaseFragment extends Fragment {

    public CompositeDisposable compositeDisposable;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        if (isRegisterEvent()) {
            EventBusUtils.register(this); // Eventbus
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing here cuts every subscription added through compositeDisposable before the
        // fragment leaves its activity; the field is not recreated until a new onCreate.
        compositeDisposable.dispose();
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the check in onCreate, so isRegisterEvent should return a constant for the
        // fragment's lifetime.
        if (isRegisterEvent()) {
            EventBusUtils.unregister(this); // Eventbus
        }
    }

    /**
     * Eventbus
     */
    @Subscribe
    public void onEventBus(EventMessage<Object> eventMessage) {

    }


    /**
     * Subclasses that need onEventBus delivery override this to return true.
     */
    protected boolean isRegisterEvent() {
        return false;
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }


    protected void showToast(CharSequence content) {
        ToastUtils.show(content);
    }


    public void showDialog() {
        showDialog(true);
    }

    public void showDialog(boolean isCancelable) {
        if (getActivity() != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            // Nothing is shown when the dialog is already visible or the activity is finishing.
            // The cancelable flag is applied only when the dialog is actually shown.
            if (!progressDialog.isShowing() && !getActivity().isFinishing()) {
                progressDialog.setCancelable(isCancelable);
                progressDialog.show();
            }
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
