/*
 * Test screen that adds a right-hand title button with white text and an empty click handler. It
 * then fills a ScrollTabLayout with fifteen sample labels and puts the same labels, one TextView
 * each, into linearLayout1.
 */
package project.sirui.saas.ypgj.test;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.widget.commonui.ScrollTabLayout;

public class TestActivity extends BaseTitleActivity {

    private RecyclerTabLayout tab_layout;
    private ScrollTabLayout tab_layout_test;
    private LinearLayout linearLayout1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initViews();
        test();
        setRightBtn("222", v -> {
        });
        setRightBtnTextColor(R.color.colorWhite);
    }

    private void initViews() {
        tab_layout_test = findViewById(R.id.tab_layout_test);
        linearLayout1 = findViewById(R.id.linearLayout1);

    }


    /**
     * The list mixes short, repeated and long labels. The same list goes both to the tab layout
     * and to the plain row below.
     */
    private void test() {
        List<String> data = new ArrayList<>();
        data.add("我就");
        data.add("我就2");
        data.add("我就3");
        data.add("我就我就");
        data.add("我就3");
        data.add("我就3");
        data.add("我就3");
        data.add("我就3");
        data.add("我就3");
        data.add("我就3");
        data.add("我就3");
        data.add("我就3");
        data.add("我就3");
        data.add("我就3asdfasfasdf");
        data.add("我就3");
        tab_layout_test.setTabData(data);

        for (int i = 0; i < data.size(); i++) {
            String d = data.get(i);
            TextView textView = new TextView(this);
            textView.setText(d);
            // Each label wraps its text width and fills the row's height, so the row grows in
            // width with each label added.
            linearLayout1.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }


    }
}
