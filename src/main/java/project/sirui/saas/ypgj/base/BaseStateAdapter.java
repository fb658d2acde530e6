/*
 * A ViewPager2 FragmentStateAdapter over a fixed list of fragments. It is built from either an
 * activity or a parent fragment, and keeps that host's FragmentManager. createFragment hands the
 * pager the list entries. getItem prefers the fragment the manager currently holds for a position
 * and falls back to the list entry.
 */
package project.sirui.saas.ypgj.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class BaseStateAdapter extends FragmentStateAdapter {
    private List<Fragment> mFragments;
    private final FragmentManager fm;

    public BaseStateAdapter(FragmentActivity fragmentActivity, List<Fragment> mFragments) {
        super(fragmentActivity);
        this.mFragments = mFragments;
        this.fm = fragmentActivity.getSupportFragmentManager();
    }

    public BaseStateAdapter(Fragment fragment, List<Fragment> mFragments) {
        super(fragment);
        this.mFragments = mFragments;
        this.fm = fragment.getChildFragmentManager();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }

    public Fragment getItem(int position) {
        return findFragment(position);
    }

    private Fragment findFragment(int position) {
        // FragmentStateAdapter tags page fragments with "f" plus the item id, which by default is
        // the position, so page 2 is found under f2. After state is restored, the manager's
        // instance can differ from the list entry.
        Fragment fragment = fm.findFragmentByTag("f" + position);
        if (fragment == null) {
            fragment = mFragments.get(position);
        }
        return fragment;
    }
}
