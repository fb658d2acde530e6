/*
 * Shows each account-set company as one line of text whose selected state follows the company's
 * checked flag, so the item layout can style the companies that are picked. The checked flags are
 * set on the list before it is bound.
 */
package project.sirui.saas.ypgj.ui.statistics.adapter;

import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.ui.workbench.entity.AccountSetsCompany;

/**
 * 首页筛选的账套公司列表
 */
public class StatisticsFilterAdapter extends BaseAdapter<AccountSetsCompany> {

    public StatisticsFilterAdapter() {
        super(R.layout.item_statistics_filter);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountSetsCompany item) {
        TextView tvContent = (TextView) holder.findViewById(R.id.tv_content);

        tvContent.setText(item.getName());
        tvContent.setSelected(item.isChecked());
    }

}
