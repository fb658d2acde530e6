/*
 * Converts the purchase part of the response into one header row followed by three detail rows,
 * for order, arrival and return. The header holds the performance value and the purchase total
 * titles. Each detail row holds the bill count, the unfinished count and the amount passed through
 * Utils.dealHomeData, plus an icon and shared titles. A null response or purchase block returns an
 * empty list. A null sub-block still adds its row with only the icon and titles.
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

public class PurchaseAccount extends AbstractHomePage {

    @Override
    public void setTitle(TextView titleView) {
        if (titleView != null) {
            titleView.setText("采购");
        }
    }

    @Override
    public List<HomePageItemBean> dispatchData(HomePageBean homePageData) {
        List<HomePageItemBean> list = new ArrayList<>();
        if (homePageData == null) return list;
        HomePageBean.PurchaseBean purchase = homePageData.getPurchase();
        if (purchase == null) return list;
        HomePageBean.PurchaseBean.OrderBean order = purchase.getOrder();
        HomePageBean.PurchaseBean.ArrivalBean arrival = purchase.getArrival();
        HomePageBean.PurchaseBean.ReturnBean returnBean = purchase.getReturnX();
        HomePageItemBean itemBean = new HomePageItemBean();
        // Only this first row gets mark 1, which sets it apart from the three detail rows where
        // the mark is never set.
        itemBean.setMark(1);
        // Performance is stored as returned, without the dealHomeData step applied to the amounts.
        itemBean.setFirstData(purchase.getPerformance());
        itemBean.setTitleData(Constants.Other.PURCHASE_TOTAL);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (order != null) {
            // Counts become text by concatenation, while the amount goes through dealHomeData.
            itemBean.setFirstData("" + order.getBills());
            itemBean.setSecondData("" + order.getUnfinished());
            itemBean.setThirdData(Utils.dealHomeData(order.getAmount()));
        }
        itemBean.setSrc(R.drawable.old_purchase_order);
        itemBean.setTitleData(Constants.Other.PURCHASE_SALE_ELSE);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (arrival != null) {
            itemBean.setFirstData("" + arrival.getBills());
            itemBean.setSecondData("" + arrival.getUnfinished());
            itemBean.setThirdData(Utils.dealHomeData(arrival.getAmount()));
        }
        itemBean.setSrc(R.drawable.old_purchase_arrival_order);
        itemBean.setTitleData(Constants.Other.PURCHASE_SALE_ELSE);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (returnBean != null) {
            itemBean.setFirstData("" + returnBean.getBills());
            itemBean.setSecondData("" + returnBean.getUnfinished());
            itemBean.setThirdData(Utils.dealHomeData(returnBean.getAmount()));
        }
        itemBean.setSrc(R.drawable.old_purchase_return_order);
        itemBean.setTitleData(Constants.Other.PURCHASE_SALE_ELSE);
        list.add(itemBean);
        return list;
    }
}
