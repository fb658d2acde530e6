/*
 * Base for role-specific pages. sortData turns the response into item beans through the subclass's
 * dispatchData and keeps them. sortView then replaces the container's children with the page
 * layout and a non-scrolling list of those items. sortData must run first, otherwise the adapter
 * receives null items. Subclasses may override setElseView, setTitle and both layout ids.
 */
package project.sirui.saas.ypgj.ui.statistics.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.statistics.adapter.MyAdapter;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageItemBean;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public abstract class AbstractHomePage implements ISortData {

    private List<HomePageItemBean> itemBeans;

    @Override
    public void sortView(LinearLayout layout, Context context) {
        // Clearing first keeps repeated refreshes from stacking one page below another.
        layout.removeAllViews();
        layout.setPadding(0, ScreenUtils.dp2px(6), 0, 0);

        layout.addView(LayoutInflater.from(context).inflate(getLayout(), null));
        // Runs after inflation so that overrides can find and fill views inside the page that was
        // just added.
        setElseView(layout);

        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        // With nested scrolling off and canScrollVertically returning false, the list itself never
        // scrolls, and its rows move with the enclosing layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(new MyAdapter(getLayoutItem(), itemBeans));
    }

    /**
     * 设置列表以外的其他view
     */
    public void setElseView(LinearLayout layout) {

    }

    @Override
    public void sortData(HomePageBean homePageBean) {
        itemBeans = dispatchData(homePageBean);
    }

    @Override
    public void setTitle(TextView title) {
        if (title != null) {
            title.setText("云管家");
        }
    }

    public abstract List<HomePageItemBean> dispatchData(HomePageBean homePageBean);

    public int getLayout() {
        return R.layout.old_home_page_item_conmmon;
    }

    public int getLayoutItem() {
        return R.layout.old_homepage_item;
    }

}
