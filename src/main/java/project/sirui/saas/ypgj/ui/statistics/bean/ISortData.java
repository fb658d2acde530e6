package project.sirui.saas.ypgj.ui.statistics.bean;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;

/**
 * Each home page section implements these three: build its views, set its title, and arrange the
 * fetched payload.
 */
public interface ISortData {
    /**
     * 添加View需要实现的方法
     *
     * @param layout  布局
     * @param context 上下文
     */
    void sortView(LinearLayout layout, Context context);

    /**
     * 设置标题
     *
     * @param titleView 标题文本的View控件
     */
    void setTitle(TextView titleView);

    /**
     * 排列数据
     *
     * @param homePageData 请求url返回的数据
     */
    void sortData(HomePageBean homePageData);
}
