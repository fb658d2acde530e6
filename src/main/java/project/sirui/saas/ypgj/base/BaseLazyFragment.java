/*
 * A fragment base that separates one-time setup from visibility callbacks. It inflates the
 * subclass layout, caches view lookups in a BaseFViewHolder, and drives init,
 * onFirstVisibleToUser, onVisibleToUser and onInvisibleToUser from the lifecycle. initPrepare runs
 * from onActivityCreated and again from the first onResume; isPrepared makes the first call run
 * init and the second run onFirstVisibleToUser. Later resumes call onVisibleToUser and every pause
 * calls onInvisibleToUser. onDestroyView resets both flags, so a recreated view goes through the
 * same sequence.
 */
package project.sirui.saas.ypgj.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isFirstVisible = true;

    private BaseFViewHolder mHolder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            // A layout id of 0 falls back to the base Fragment implementation instead of
            // inflating.
            return inflater.inflate(getContentViewLayoutID(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHolder = new BaseFViewHolder(view);
    }

    protected <T extends View> T findViewById(int id) {
        // Usable only after onViewCreated has built the holder and before onDestroyView releases
        // it.
        return mHolder.findViewById(id);
    }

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
        this.onInvisibleToUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHolder != null) {
            mHolder.unFindViewById();
        }
        isPrepared = false;
        isFirstVisible = true;
    }

    private synchronized void initPrepare() {
        if (isPrepared) {
            this.onFirstVisibleToUser();
        } else {
            this.init();
            isPrepared = true;
        }
    }

    private boolean isPrepared;

    /**
     * 当整个页面的View初始化后执行此方法
     */
    protected abstract void init();

    /**
     * 获取布局id
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 第一次对用户可见时执行此方法
     */
    protected abstract void onFirstVisibleToUser();

    /**
     * 每一次对用户可见时执行此方法
     */
    protected abstract void onVisibleToUser();

    /**
     * 每一次对用户不可见时执行此方法
     */
    protected abstract void onInvisibleToUser();
}
