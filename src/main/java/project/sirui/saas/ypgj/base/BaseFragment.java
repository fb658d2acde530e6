/*
 * A Fragment base that supplies per-fragment plumbing. onCreate creates a CompositeDisposable for
 * subscriptions and, if isRegisterEvent returns true, registers with the event bus; onDestroy
 * unregisters under the same check. onDetach disposes the subscriptions and hides the loading
 * dialog. showDialog lazily creates one ProgressDialog bound to the host activity and reuses it.
 * startActivity and showToast are shortcuts for navigation and messages.
 */
package project.sirui.saas.ypgj.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;

import project.sirui.saas.ypgj.dialog.ProgressDialog;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.utils.ToastUtils;

public class BaseFragment extends Fragment {

    public CompositeDisposable compositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        if (isRegisterEvent()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once disposed, a CompositeDisposable disposes anything added to it right away, so
        // subscriptions made after detach do not run.
        compositeDisposable.dispose();
        dismissDialog();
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
    protected void startActivity(Class<?> clazz) {
        // Builds an explicit Intent from the fragment's context, so the fragment must be attached.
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

    public void showDialog(boolean isCancelable) {
        if (getActivity() != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            // Skips showing when the dialog is already visible or the activity is finishing.
            // Repeated calls therefore do not stack dialogs, and no window is added to a closing
            // activity.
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

    /**
     * Return true in a subclass to be registered on the event bus in onCreate and unregistered in
     * onDestroy.
     */
    protected boolean isRegisterEvent() {
        return false;
    }

    @Subscribe
    public void onEventBus(EventMessage<Object> result) {
    }
}
