/*
 * A DialogFragment base with the same plumbing as BaseFragment. onCreate creates the
 * CompositeDisposable and, when a subclass returns true from isRegisterEvent, registers with the
 * event bus. onDetach disposes the subscriptions and closes the loading dialog, and onDestroy
 * unregisters under the same flag. One lazily built ProgressDialog is shown and hidden through
 * showDialog and dismissDialog. A listener set with setOnDismissListener is told each time
 * onDismiss runs.
 */
package project.sirui.saas.ypgj.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;

import project.sirui.saas.ypgj.dialog.ProgressDialog;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.utils.ToastUtils;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Created in onCreate, so it is null before then, and disposed in onDetach.
     */
    public CompositeDisposable compositeDisposable;
    protected OnDismissListener onDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        // isRegisterEvent must answer the same here and in onDestroy, or registration and
        // unregistration will not pair up.
        if (isRegisterEvent()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        compositeDisposable.dispose();
        // Closing the loading dialog on detach keeps it from staying on screen over the activity
        // after the fragment is gone.
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Clearing the cancel message drops the dialog's cancel callback before the view is
            // torn down, so the dialog no longer reports a cancel to this fragment afterwards.
            getDialog().setCancelMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEvent()) {
            EventBusUtils.unregister(this);
        }
    }

    /**
     * 加入这个方法，就可以直接在内部通过startActivity进行跳转了。
     */
    protected void startActivity(@NonNull Class<?> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    @MainThread
    protected void showToast(CharSequence message) {
        ToastUtils.show(message);
    }

    /**
     * Loading框
     */
    private ProgressDialog progressDialog;

    public void showDialog() {
        showDialog(true);
    }

    /**
     * Builds the ProgressDialog from the current activity on first use and reuses it afterwards.
     * Does nothing when the fragment is detached, the dialog is already showing or the activity is
     * finishing, so repeated calls still show only one dialog.
     */
    public void showDialog(boolean isCancelable) {
        if (getActivity() != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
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

    public void show(@NonNull FragmentManager manager) {
        // Uses the simple class name as the fragment tag, so two instances of one subclass shown
        // this way share a tag.
        show(manager, this.getClass().getSimpleName());
    }

    /**
     * Returns this so the calls can be chained, for example setOnDismissListener(l).show(manager).
     */
    public BaseDialogFragment setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    protected int getStyle() {
        return 0;
    }

    /**
     * Return true in a subclass to receive EventMessage posts in onEventBus.
     */
    protected boolean isRegisterEvent() {
        return false;
    }

    @Subscribe
    public void onEventBus(EventMessage<Object> result) {
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialogFragment dialog);
    }
}
