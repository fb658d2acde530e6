/*
 * Base observer for the request subscribers. Each constructor adds this observer to the owner's
 * compositeDisposable, but only when the owner is present and not destroyed or detached. The
 * callbacks do nothing except print error stack traces.
 */
package project.sirui.saas.ypgj.net.datafilter;

import io.reactivex.observers.DisposableObserver;

import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.base.BaseFragment;

public class ApiSubscriber<T> extends DisposableObserver<T> {

    /**
     * Registered nowhere, so nothing here disposes the observer with a screen.
     */
    protected ApiSubscriber() {
    }

    protected ApiSubscriber(BaseFragment fragment) {
        if (fragment != null && !fragment.isDetached()) {
            fragment.compositeDisposable.add(this);
        }
    }

    protected ApiSubscriber(BaseActivity activity) {
        if (activity != null && !activity.isDestroyed()) {
            activity.compositeDisposable.add(this);
        }
    }

    protected ApiSubscriber(BaseDialogFragment fragment) {
        if (fragment != null && !fragment.isDetached()) {
            fragment.compositeDisposable.add(this);
        }
    }

    /**
     * Checks the owner's type at runtime in the order activity, fragment, dialog fragment; null or
     * any other type registers nothing.
     */
    protected ApiSubscriber(Object target) {
        if (target instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) target;
            if (!activity.isDestroyed()) {
                activity.compositeDisposable.add(this);
            }
        } else if (target instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) target;
            if (!fragment.isDetached()) {
                fragment.compositeDisposable.add(this);
            }
        } else if (target instanceof BaseDialogFragment) {
            BaseDialogFragment fragment = (BaseDialogFragment) target;
            if (!fragment.isDetached()) {
                fragment.compositeDisposable.add(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T value) {

    }

    @Override
    public void onError(Throwable throwable) {
        // Both subscribers call super here, so every Throwable they receive is printed before it
        // is mapped.
        throwable.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
