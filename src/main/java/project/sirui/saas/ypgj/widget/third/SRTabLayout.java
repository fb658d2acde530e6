/*
 * TabLayout that keeps the base tab titles so a count can be shown after any of them. setTabTitle
 * stores the titles and rebuilds one tab per title, while setTitle only stores them for tabs
 * already added. Both setTabNumber forms then rebuild a tab's text from its stored title.
 */
package project.sirui.saas.ypgj.widget.third;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Locale;

public class SRTabLayout extends TabLayout {

    private List<String> mTitles;

    public SRTabLayout(Context context) {
        super(context);
    }

    public SRTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabTitle(List<String> titles) {
        mTitles = titles;
        removeAllTabs();
        for (String title : titles) {
            addTab(newTab().setText(title));
        }
    }

    public void setTitle(List<String> titles) {
        mTitles = titles;
    }

    /**
     * TabPager设置数字
     */
    public void setTabNumber(int index, int count) {
        String title = "";
        // An index beyond the stored titles leaves the title empty, so the tab shows only the
        // count.
        if (mTitles != null && index < mTitles.size()) {
            title = mTitles.get(index);
        }
        String number = "";
        // A count of 0 or less restores the plain title; for example, title "Orders" with count 3
        // gives "Orders(3)".
        if (count > 0) {
            number = String.format(Locale.getDefault(), "(%d)", count);
        }
        Tab tab = getTabAt(index);
        if (tab != null) {
            tab.setText(String.format(Locale.getDefault(), "%s%s", title, number));
        }
    }

    /**
     * 根据TabPager的名字设置数字
     */
    public void setTabNumber(String title, int count) {
        boolean flag = true;
        int i = 0;
        // Finds the first stored title equal to the name and updates that index; an unknown name
        // changes nothing. A title list must be set first.
        while (flag && i < mTitles.size()) {
            if (mTitles.get(i).equals(title)) {
                flag = false;
            } else {
                i++;
            }
        }
        if (flag) return;
        setTabNumber(i, count);
    }

}
