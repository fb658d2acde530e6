/*
 * Shows one day's totals on a workbench page: a rounded banner image, two money totals and three
 * counts. Each time the page becomes visible, and on each pull-to-refresh, it requests a map of
 * BoardsStatistics, sums every non-null entry and writes the totals into five text views. Views
 * are bound in init before any request can touch them, and both the success and the error paths
 * close the refresh gesture.
 */
package project.sirui.saas.ypgj.ui.workbench.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseLazyFragment;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.workbench.entity.BoardsStatistics;
import project.sirui.saas.ypgj.utils.BigDecimalUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.UiHelper;
import project.sirui.saas.ypgj.widget.StateLayout;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshLayout;

public class DayStatisticsFragment extends BaseLazyFragment {

    /**
     * Takes no arguments and attaches no Bundle; all figures come from the request.
     */
    public static DayStatisticsFragment newInstance(){
        return new DayStatisticsFragment();
    }

    /**
     * Latest response map, replaced wholesale on each success; starts as null.
     */
    private Map<String, BoardsStatistics> mData = null;

    private SRRefreshLayout refresh_layout;
    private StateLayout state_layout;
    private ImageView iv_banner;
    private TextView tv_settle_amount;
    private TextView tv_gross_profit_amount;
    private TextView tv_reception_count;
    private TextView tv_leave_count;
    private TextView tv_retain_count;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_day_statistics;
    }

    @Override
    protected void init() {
        // Order matters: the Glide load and the refresh listener both use views that initViews
        // must bind first.
        initViews();
        initDatas();
        initListeners();
    }

    @Override
    protected void onFirstVisibleToUser() {
        // Both first and later visibility events request fresh figures, so totals reload each time
        // the page is shown.
        httpBoardsStatistics();
    }

    @Override
    protected void onVisibleToUser() {
        httpBoardsStatistics();
    }

    @Override
    protected void onInvisibleToUser() {

    }

    private void initViews() {
        refresh_layout = (SRRefreshLayout) findViewById(R.id.refresh_layout);
        state_layout = (StateLayout) findViewById(R.id.state_layout);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        tv_settle_amount = (TextView) findViewById(R.id.tv_settle_amount);
        tv_gross_profit_amount = (TextView) findViewById(R.id.tv_gross_profit_amount);
        tv_reception_count = (TextView) findViewById(R.id.tv_reception_count);
        tv_leave_count = (TextView) findViewById(R.id.tv_leave_count);
        tv_retain_count = (TextView) findViewById(R.id.tv_retain_count);
    }

    private void initDatas() {
        // CenterCrop runs before RoundedCorners, so the 8 dp corners, converted to pixels by
        // ScreenUtils, are cut on the cropped image that fills the view.
        Glide.with(this).load(R.drawable.day_banner).transform(
                new CenterCrop(),
                new RoundedCorners(ScreenUtils.dp2px(8)))
                .into(iv_banner);
    }

    private void initListeners() {
        // Pull-to-refresh reuses the same request, which closes the gesture in its callbacks.
        refresh_layout.setOnRefreshListener(refreshLayout -> httpBoardsStatistics());
    }

    private void httpBoardsStatistics(){
        HttpManager.boardsStatistics().subscribe(new ApiDataSubscriber<Map<String, BoardsStatistics>>(this){

            @Override
            protected void onSuccess(String message, Map<String, BoardsStatistics> data) {
                refresh_layout.finishRefresh(0);
                mData = data;
                int receptedCount = 0;
                int leaveCount = 0;
                int retainCount = 0;
                // Totals start at 0.00 and counts at 0, so a null map or one with only null values
                // shows zeros. For settle amounts 10.5 and 2.25 the total becomes 12.75, whatever
                // the map order.
                String settleTotal = "0.00";
                String grossProfitTotal = "0.00";
                if(data != null){
                    for (Map.Entry<String, BoardsStatistics> entry : data.entrySet()){
                        BoardsStatistics value = entry.getValue();
                        if(value != null){
                            // Each step stores the plain-string form of the sum, so the running
                            // total carries no exponent notation into the next addition.
                            settleTotal = BigDecimalUtils.add(settleTotal, value.getSettleAmount()).toPlainString();
                            grossProfitTotal = BigDecimalUtils.add(grossProfitTotal, value.getGrossProfitAmount()).toPlainString();
                            // Counts are int sums; recepted counts 3 and 4 in two entries show as
                            // 7.
                            receptedCount += value.getReceptedCount();
                            leaveCount += value.getLeaveCount();
                            retainCount += value.getRetainCount();
                        }
                    }
                }
                tv_settle_amount.setText(UiHelper.formatPrice(settleTotal));
                tv_gross_profit_amount.setText(UiHelper.formatPrice(grossProfitTotal));
                tv_reception_count.setText(spanText(receptedCount));
                tv_leave_count.setText(spanText(leaveCount));
                tv_retain_count.setText(spanText(retainCount));
            }

            @Override
            protected void onError(ErrorInfo<Map<String, BoardsStatistics>> error) {
                // Closes the gesture on failure, then lets the base subscriber handle the error.
                refresh_layout.finishRefresh(false);
                super.onError(error);
            }
        });
    }

    private CharSequence spanText(int count){
        // Shows the count followed by the 台次 unit suffix, with a 0.7 proportion set on the
        // appended suffix; 7 becomes 7台次.
        return SpannableStringUtils.getBuilder(String.valueOf(count))
                .append("台次").setProportion(0.7f).create();
    }

}
