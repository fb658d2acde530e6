/*
 * A FragmentPagerAdapter over a list passed to setFragments. That call must come before the pager
 * queries the adapter, because getItem and getCount read the list. setFragments swaps in any
 * fragment the FragmentManager already holds under the tag the pager gives that position.
 * Fragments restored by the manager are therefore reused instead of being created twice.
 */
package project.sirui.saas.ypgj.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private final FragmentManager fm;

    public BasePagerAdapter(FragmentManager fm) {
        // With this behavior only the current page's fragment is resumed; the other pages stay at
        // started.
        this(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BasePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fm = fm;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void setFragments(ViewGroup container, List<Fragment> fragments) {
        // FragmentManager 中已存在同 tag 的 Fragment 时复用它，而不是使用新创建的实例
        int viewId = container.getId();
        int size = fragments.size();
        // The caller's list is changed in place and then kept as the adapter's list.
        for (int i = 0; i < size; i++) {
            Fragment localFragment = findFragment(viewId, i);
            if (localFragment != null) {
                // 重新赋值
                fragments.set(i, localFragment);
            }
        }
        this.mFragments = fragments;
    }

    private Fragment findFragment(int viewId, int position) {
        if (fm != null) {
            // getItemId defaults to the position, so page 2 in a container with id 100 gets the
            // tag android:switcher:100:2.
            String tag = makeFragmentName(viewId, getItemId(position));
            return fm.findFragmentByTag(tag);
        }
        return null;
    }

    private String makeFragmentName(int viewId, long id) {
        // 此方法源码：FragmentPagerAdapter 类查看
        return "android:switcher:" + viewId + ":" + id;
    }
}
