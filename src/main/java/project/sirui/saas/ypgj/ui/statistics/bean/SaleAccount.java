/*
 * Converts the sales part of the response into one header row followed by three detail rows, for
 * order, stock-out and return. The header carries the performance value with the sale total
 * titles. Each detail row carries the bill count, the unfinished count and the amount passed
 * through Utils.dealHomeData, with its own icon and titles shared with the purchase section. A
 * null response or sales block gives an empty list. A null sub-block still adds its row with only
 * the icon and titles, keeping four rows.
 */
package project.sirui.saas.ypgj.ui.statistics.bean;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.oldversion.Constants;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageItemBean;
import project.sirui.saas.ypgj.utils.Utils;

public class SaleAccount extends AbstractHomePage {
    @Override
    public void setTitle(TextView titleView) {
        if (titleView != null) {
            titleView.setText("销售");
        }
    }

    @Override
    public List<HomePageItemBean> dispatchData(HomePageBean homePageData) {
        List<HomePageItemBean> list = new ArrayList<>();
        if (homePageData == null) return list;
        HomePageBean.SalesBean sales = homePageData.getSales();
        if (sales == null) return list;
        HomePageBean.SalesBean.OrderBeanX order = sales.getOrder();
        HomePageBean.SalesBean.StockOutBean stockOut = sales.getStock_out();
        HomePageBean.SalesBean.ReturnBeanX returnBean = sales.getReturnX();
        HomePageItemBean itemBean = new HomePageItemBean();
        // Mark 1 is set only on this header row; the detail rows below leave it unset.
        itemBean.setMark(1);
        // Performance is stored unchanged, unlike the amounts, which pass through dealHomeData.
        itemBean.setFirstData(sales.getPerformance());
        itemBean.setTitleData(Constants.Other.SALE_TOTAL);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (order != null) {
            itemBean.setFirstData("" + order.getBills());
            itemBean.setSecondData("" + order.getUnfinished());
            itemBean.setThirdData(Utils.dealHomeData(order.getAmount()));
        }
        itemBean.setSrc(R.drawable.old_sale_order);
        // The same detail title labels as the purchase section are used here.
        itemBean.setTitleData(Constants.Other.PURCHASE_SALE_ELSE);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (stockOut != null) {
            itemBean.setFirstData("" + stockOut.getBills());
            itemBean.setSecondData("" + stockOut.getUnfinished());
            itemBean.setThirdData(Utils.dealHomeData(stockOut.getAmount()));
        }
        itemBean.setSrc(R.drawable.old_sale_out);
        itemBean.setTitleData(Constants.Other.PURCHASE_SALE_ELSE);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (returnBean != null) {
            itemBean.setFirstData("" + returnBean.getBills());
            itemBean.setSecondData("" + returnBean.getUnfinished());
            itemBean.setThirdData(Utils.dealHomeData(returnBean.getAmount()));
        }
        itemBean.setSrc(R.drawable.old_sale_return);
        itemBean.setTitleData(Constants.Other.PURCHASE_SALE_ELSE);
        list.add(itemBean);

        return list;
    }
}
