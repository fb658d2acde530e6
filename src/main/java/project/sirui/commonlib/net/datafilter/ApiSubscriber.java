/*
 * Base RxJava observer whose constructors register it with the given page's compositeDisposable,
 * so disposing that container when the page is released also cancels the request. Registration is
 * skipped for null, destroyed or detached pages and for objects of other types, which leaves the
 * observer unbound. The callbacks are empty defaults except onError, which prints the stack trace.
 */
package project.sirui.commonlib.net.datafilter;

import io.reactivex.observers.DisposableObserver;

import project.sirui.commonlib.base.BaseActivity;
import project.sirui.commonlib.base.BaseDialogFragment;
import project.sirui.commonlib.base.BaseFragment;

/**
 * 回调类，注册到页面的compositeDisposable中，随页面一起释放
 */
public class ApiSubscriber<T> extends DisposableObserver<T> {
    protected ApiSubscriber() {
        super();
    }

    protected ApiSubscriber(BaseActivity activity) {
        // The destroyed check keeps the observer out of the container of a page that is already
        // gone.
        if (activity != null && !activity.isDestroyed()) {
            activity.compositeDisposable.add(this);
        }
    }

    protected ApiSubscriber(BaseFragment fragment) {
        if (fragment != null && !fragment.isDetached()) {
            fragment.compositeDisposable.add(this);
        }
    }

    protected ApiSubscriber(BaseDialogFragment fragment) {
        if (fragment != null && !fragment.isDetached()) {
            fragment.compositeDisposable.add(this);
        }
    }

    /**
     * Dispatches on the runtime type, checking BaseActivity first; unlike the typed constructors,
     * a null argument simply matches no branch.
     */
    protected ApiSubscriber(Object it) {
        if (it instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) it;
            if (!activity.isDestroyed()) {
                activity.compositeDisposable.add(this);
            }
        } else if (it instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) it;
            if (!fragment.isDetached()) {
                fragment.compositeDisposable.add(this);
            }
        } else if (it instanceof BaseDialogFragment) {
            BaseDialogFragment fragment = (BaseDialogFragment) it;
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
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
