/*
 * DialogFragment base that manages per-fragment resources across the lifecycle. onCreate builds a
 * CompositeDisposable and may register with EventBus, onDetach disposes it and hides the progress
 * dialog, and onDestroy unregisters. showDialog and dismissDialog share one lazily built
 * ProgressDialog. A listener set through setOnDismissListener is told each time the dialog is
 * dismissed.
 */
package project.sirui.commonlib.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;

import project.sirui.commonlib.event.EventBusUtils;
import project.sirui.commonlib.event.EventMessage;
import project.sirui.commonlib.utils.ToastUtils;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Created in onCreate and disposed in onDetach, so it is null before onCreate; subscriptions
     * added here are cut when the fragment detaches.
     */
    public CompositeDisposable compositeDisposable;
    protected OnDismissListener onDismissListener;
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
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes this fragment rather than the DialogInterface, so the listener receives the
        // BaseDialogFragment itself.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        compositeDisposable.dispose();
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        // Clears the dialog's cancel Message before the view is torn down, so the dialog no longer
        // holds it.
        if (getDialog() != null) {
            getDialog().setCancelMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isRegisterEvent must return the same value here as in onCreate, or registration and
        // unregistration fall out of step.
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

    protected int getStyle() {
        return 0;
    }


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
            // Built once against the current activity and reused by later calls.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            // A repeat call while the dialog is showing changes nothing, and a finishing activity
            // gets no new window.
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

    public void show(FragmentManager manager) {
        // The simple class name becomes the fragment tag, so two instances of one subclass share a
        // tag.
        show(manager, getClass().getSimpleName());
    }

    public BaseDialogFragment setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }


    public interface OnDismissListener {
        void onDismiss(BaseDialogFragment dialog);
    }

}
