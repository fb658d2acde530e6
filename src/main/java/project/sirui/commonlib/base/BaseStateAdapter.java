/*
 * ViewPager2 adapter over a fixed fragment list. getItem prefers the fragment the FragmentManager
 * currently holds for a position over the list's original instance.
 */
package project.sirui.commonlib.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class BaseStateAdapter extends FragmentStateAdapter {

    private final FragmentManager fm;
    private List<Fragment> mFragments;

    public BaseStateAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        mFragments = fragments;
        // This is the manager FragmentStateAdapter adds pages to: the activity's support manager
        // here, and the fragment's child manager in the constructor below.
        fm = fragmentActivity.getSupportFragmentManager();
    }

    public BaseStateAdapter(Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        mFragments = fragments;
        fm = fragment.getChildFragmentManager();
    }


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
        // FragmentStateAdapter tags each page "f" plus its item id, which defaults to the
        // position, so position 3 is found under f3; if none is held yet, the list entry is
        // returned.
        Fragment fragment = fm.findFragmentByTag("f" + position);
        return fragment == null ? mFragments.get(position) : fragment;
    }

}
