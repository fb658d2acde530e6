/*
 * Checks that generated resource ids match the packaged resources, and that three layouts inflate
 * with the views the screens expect, of the expected types. rAndLayoutsMatchTheCode first compares
 * R.layout.activity_main with a lookup by name and reads one app-name string. It then inflates
 * each layout under the application's theme and passes every expected id to has.
 */
package project.sirui.saas.ypgj;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import project.sirui.saas.ypgj.widget.TitleBar;
import project.sirui.saas.ypgj.widget.third.SRNoViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The build: R and the resources apk agree, and the layouts of the base title frame and the main screen inflate
 * with the views BaseTitleActivity and MainActivity look up, of the types they cast to.
 */
public class BuildTest extends AppTestCase {

    /**
     * Fails unless findViewById finds an instance of type. A missing id gives null, which
     * isInstance rejects. The message names the id's resource entry and what was found, e.g.
     * "tab_text is null".
     */
    private static void has(View root, int id, Class<? extends View> type) {
        View view = root.findViewById(id);
        assertTrue(root.getResources().getResourceEntryName(id) + " is " + view, type.isInstance(view));
    }

    @Test
    public void rAndLayoutsMatchTheCode() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.activity_main, app.getResources().getIdentifier("activity_main", "layout", app.getPackageName()));
        assertEquals("云管家ERP", app.getString(R.string.app_name_erp));
        // Wrapping the application in the theme from ApplicationInfo lets theme attributes used by
        // the layouts resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, app.getApplicationInfo().theme));

        View frame = inflater.inflate(R.layout.activity_base_title, null);
        has(frame, R.id.title_bar, TitleBar.class);
        has(frame, R.id.left, TextView.class);
        has(frame, R.id.title, TextView.class);
        has(frame, R.id.layout_root, LinearLayout.class);

        View main = inflater.inflate(R.layout.activity_main, null);
        has(main, R.id.view_status_bar, View.class);
        has(main, R.id.tab_layout, TabLayout.class);
        has(main, R.id.view_pager, SRNoViewPager.class);
        View tab = inflater.inflate(R.layout.item_tab, null);
        has(tab, R.id.tab_image, ImageView.class);
        has(tab, R.id.tab_text, TextView.class);
    }
}
