/*
 * Lazy-loading fragment: init runs once per view, and visibility callbacks then follow onResume
 * and onPause. onActivityCreated calls initPrepare, which runs init. The first onResume calls
 * initPrepare again, which now reaches onFirstVisibleToUser. Later resumes call onVisibleToUser,
 * and every pause calls onInvisibleToUser. onDestroyView resets both flags, so a recreated view
 * starts the sequence over.
 */
package project.sirui.commonlib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 实现ViewPage + Fragment 默认懒加载
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private BaseFViewHolder mHolder;
    // 是否第一次可见
    private boolean isFirstVisible = true;
    // 是否已初始化
    private boolean isPrepared;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so cached views can already be found when init runs.
        mHolder = new BaseFViewHolder(view);
    }

    /**
     * 获取缓存的View
     */
    protected <T extends View> T findViewById(int viewId) {
        // Only valid between onViewCreated and onDestroyView; outside that window the holder is
        // either null or has dropped its cache.
        return mHolder.findViewById(viewId);
    }

    /**
     * 第一次onResume中调用initPrepare(), 以后每次onResume调用onVisibleToUser()
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirstVisible) {
            initPrepare();
            isFirstVisible = false;
        } else {
            onVisibleToUser();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisibleToUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHolder != null) {
            mHolder.unFindViewById();
        }
        // Resetting both flags makes the next view's onActivityCreated run init again and its
        // first onResume report first visibility.
        isPrepared = false;
        isFirstVisible = true;
    }

    /**
     * 未初始化时调用 init(), 已初始化时调用 onFirstVisibleToUser()
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstVisibleToUser();
        } else {
            init();
            isPrepared = true;
        }
    }

    protected abstract int getContentViewLayoutID();

    /**
     * 初始化视图及数据
     */
    protected abstract void init();

    /**
     * 初始化完成后, 第一次显示在用户面前时调用
     */
    protected abstract void onFirstVisibleToUser();

    /**
     * 用户可以可见
     */
    protected abstract void onVisibleToUser();

    /**
     * 当用户不可见的时候调用
     */
    protected abstract void onInvisibleToUser();

}
