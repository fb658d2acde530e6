/*
 * FragmentPagerAdapter over a caller-supplied fragment list. Before adopting the list, it swaps in
 * any fragment the FragmentManager already holds for the same pager slot. By default only the
 * current page is resumed, so each page's onResume and onPause follow what is on screen. getItem
 * and getCount need setFragments to have been called first.
 */
package project.sirui.commonlib.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fm;
    private List<Fragment> mFragments;


    public BasePagerAdapter(FragmentManager fm) {
        this(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public BasePagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void setFragments(ViewGroup parent, List<Fragment> fragments) {
        // reuse fragments the FragmentManager already holds for this pager
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            Fragment fragment = findFragment(parent.getId(), i);
            if (fragment != null) {
                // Overwrites the entry in the caller's own list, so the manager's existing
                // instance is used instead of the newly built one.
                fragments.set(i, fragment);
            }
        }
        mFragments = fragments;
    }

    private Fragment findFragment(int parentId, int position) {
        if (fm != null) {
            // getItemId defaults to the position, so slot 2 in a pager whose view id is 100 is
            // looked up under android:switcher:100:2, the tag FragmentPagerAdapter gives its
            // pages.
            String tag = makeFragmentName(parentId, getItemId(position));
            return fm.findFragmentByTag(tag);
        }
        return null;
    }

    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

}
