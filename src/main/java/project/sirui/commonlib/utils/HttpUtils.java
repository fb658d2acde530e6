/*
 * zipWith subscribes to three server requests under one activity's loading dialog and joins their
 * outcomes. Successful results go into one-item lists. A shared countdown decides when the dialog
 * goes, and a shared end flag lets only the first failure report. Each request gets an anonymous
 * ZipSubscriber that stores its result, or reports its error in its own argument slot of Fun3. The
 * shared state lives in one-element arrays and lists, so the lambdas and inner classes can change
 * it.
 */
package project.sirui.commonlib.utils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.base.BaseActivity;
import project.sirui.commonlib.entity.ResultData;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.commonlib.net.datafilter.ErrorInfo;

/**
 * Combines requests under one loading dialog.
 */
public class HttpUtils {

    /**
     * Runs three requests in parallel and hands the three results to fun3 once all have succeeded.
     * The dialog is dismissed after the last answer. The first failure disposes the others and
     * goes to fun3.onError with only its own slot set. The returned list holds the subscribers.
     */
    public static <T1, T2, T3> List<ApiDataSubscriber<?>> zipWith(final BaseActivity activity, Observable<ResultData<T1>> apiData1, Observable<ResultData<T2>> apiData2, Observable<ResultData<T3>> apiData3, Fun3<T1, T2, T3> fun3) {
        // Lowered once per dismissDialog call; starting at 3, the third call dismisses the dialog.
        // Example: answers 1 and 3 have arrived, the count is 1, and the dialog stays until answer
        // 2.
        final int[] httpCount = {3};
        // Set by the first fail(); later failures see it and report nothing.
        final boolean[] isEnd = {false};
        // A subscriber is added only after its subscribeWith returns, so one that fails during its
        // own subscribe is not yet in this list.
        final List<ApiDataSubscriber<?>> https = new ArrayList<>();
        // Lists are used because generic arrays cannot be created and locals used in lambdas must
        // be effectively final; each request adds only to its own list.
        final List<T1> t1List = new ArrayList<>();
        final List<T2> t2List = new ArrayList<>();
        final List<T3> t3List = new ArrayList<>();
        // Runs after each success; only the last one finds all three results.
        Runnable onAllSuccess = () -> {
            // Example: answers in the order 2, 3, 1 make the sizes sum to 1, 2, then 3, and only
            // the third call hands get(0) of each list to fun3.
            if (t1List.size() + t2List.size() + t3List.size() == 3) {
                fun3.onSuccess(t1List.get(0), t2List.get(0), t3List.get(0));
            }
        };
        https.add(apiData1.subscribeWith(new ZipSubscriber<T1>(activity, httpCount, isEnd, https) {
            @Override
            protected void onSuccess(String message, T1 data) {
                t1List.add(data);
                onAllSuccess.run();
            }

            @Override
            protected void onError(ErrorInfo<T1> errorInfo) {
                // fail() is true only for the zip's first error; the other slots stay null, so the
                // default onError toasts this one.
                if (fail()) fun3.onError(errorInfo, null, null);
            }
        }));
        // A failure already known (no network) leaves the other requests unsent.
        if (isEnd[0]) {
            return https;
        }
        https.add(apiData2.subscribeWith(new ZipSubscriber<T2>(activity, httpCount, isEnd, https) {
            @Override
            protected void onSuccess(String message, T2 data) {
                t2List.add(data);
                onAllSuccess.run();
            }

            @Override
            protected void onError(ErrorInfo<T2> errorInfo) {
                if (fail()) fun3.onError(null, errorInfo, null);
            }
        }));
        // The same check after the second request, so the third one is not sent.
        if (isEnd[0]) {
            return https;
        }
        https.add(apiData3.subscribeWith(new ZipSubscriber<T3>(activity, httpCount, isEnd, https) {
            @Override
            protected void onSuccess(String message, T3 data) {
                t3List.add(data);
                onAllSuccess.run();
            }

            @Override
            protected void onError(ErrorInfo<T3> errorInfo) {
                if (fail()) fun3.onError(null, null, errorInfo);
            }
        }));
        return https;
    }

    /**
     * One request of a zip: dismisses the dialog only with the last answer.
     */
    private abstract static class ZipSubscriber<T> extends ApiDataSubscriber<T> {

        private final int[] httpCount;
        private final boolean[] isEnd;
        private final List<ApiDataSubscriber<?>> https;

        ZipSubscriber(BaseActivity activity, int[] httpCount, boolean[] isEnd, List<ApiDataSubscriber<?>> https) {
            super(activity);
            this.httpCount = httpCount;
            this.isEnd = isEnd;
            this.https = https;
        }

        @Override
        public void dismissDialog() {
            // Each subscriber's dismissDialog only lowers the shared count; the real dismiss runs
            // when it reaches zero.
            httpCount[0]--;
            if (httpCount[0] == 0) {
                super.dismissDialog();
            }
        }

        /**
         * @return true for the first failure of the zip, which stops the other requests
         */
        boolean fail() {
            // Dismisses at once, not through the shared count.
            super.dismissDialog();
            if (isEnd[0]) {
                return false;
            }
            isEnd[0] = true;
            // Disposes every subscriber added so far, this one included, so no later answer is
            // delivered.
            for (ApiDataSubscriber<?> http : https) {
                http.dispose();
            }
            return true;
        }
    }

    /**
     * The default error handling toasts the message of the one error given.
     */
    public abstract static class Fun3<T1, T2, T3> {
        protected abstract void onSuccess(T1 data1, T2 data2, T3 data3);

        /**
         * zipWith calls this with exactly one non-null argument; a subclass overriding it replaces
         * the toast.
         */
        protected void onError(ErrorInfo<T1> error1, ErrorInfo<T2> error2, ErrorInfo<T3> error3) {
            if (error1 != null) {
                ToastUtils.show(error1.getMessage());
            } else if (error2 != null) {
                ToastUtils.show(error2.getMessage());
            } else {
                ToastUtils.show(error3.getMessage());
            }
        }
    }
}
