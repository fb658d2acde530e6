/*
 * Builds the administrator's five dashboard rows from the management section of the response:
 * capital, inventory, purchase, receivable/payable and sales. Each row gets an icon and a title
 * array, and the array's length sets how many columns MyAdapter shows. A null response or a null
 * management section yields an empty list. A null sub-section leaves that row's matching fields
 * unset, but the row is still added.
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

public class AdminAccount extends AbstractHomePage {
    @Override
    public void setTitle(TextView title) {
        if (title != null) {
            title.setText("管理员");
        }
    }

    @Override
    public List<HomePageItemBean> dispatchData(HomePageBean homePageBean) {
        // A capacity of 5 matches the five rows added below.
        List<HomePageItemBean> items = new ArrayList<>(5);
        if (homePageBean == null) {
            return items;
        }

        HomePageBean.ManagementBean management = homePageBean.getManagement();
        if (management == null) {
            return items;
        }

        HomePageBean.ManagementBean.AccountBalanceBean account_balance = management.getAccount_balance();
        HomePageBean.ManagementBean.TotalReceivePayBean total_receive_pay = management.getTotal_receive_pay();
        HomePageBean.ManagementBean.TodayReceivePayBean today_receive_pay = management.getToday_receive_pay();

        // 资金
        HomePageItemBean homePageItemBean0 = new HomePageItemBean();
        // Without a balance section, this row's three values keep whatever defaults
        // HomePageItemBean holds.
        if (account_balance != null) {
            homePageItemBean0.setFirstData(Utils.dealHomeData(account_balance.getAmount()));
            homePageItemBean0.setSecondData(Utils.dealHomeData(account_balance.getIncome()));
            homePageItemBean0.setThirdData(Utils.dealHomeData(account_balance.getExpenditure()));
        }
        homePageItemBean0.setSrc(R.drawable.old_capital);
        homePageItemBean0.setTitleData(Constants.Other.ADMIN_CAPITAL);
        items.add(homePageItemBean0);

        //库存
        HomePageItemBean homePageItemBean1 = new HomePageItemBean();
        homePageItemBean1.setFirstData(Utils.dealHomeData(management.getStore_amount()));
        // Counts such as new varieties are turned into text by concatenation rather than by going
        // through dealHomeData.
        homePageItemBean1.setSecondData("" + management.getNew_varieties());
        homePageItemBean1.setThirdData(Utils.dealHomeData(management.getStock_in()));
        homePageItemBean1.setFourthData(Utils.dealHomeData(management.getStock_out()));
        homePageItemBean1.setSrc(R.drawable.old_inventory);
        homePageItemBean1.setTitleData(Constants.Other.ADMIN_INVENTORY);
        items.add(homePageItemBean1);

        //采购
        HomePageItemBean homePageItemBean2 = new HomePageItemBean();
        homePageItemBean2.setFirstData(Utils.dealHomeData(management.getPurchase()));
        homePageItemBean2.setSecondData("" + management.getArrivals());
        // Empty strings fill the unused slots; the purchase title array decides whether they are
        // shown.
        homePageItemBean2.setThirdData("");
        homePageItemBean2.setFourthData("");
        homePageItemBean2.setSrc(R.drawable.old_purchase);
        homePageItemBean2.setTitleData(Constants.Other.ADMIN_PURCHASE);
        items.add(homePageItemBean2);


        //应收应付
        HomePageItemBean homePageItemBean3 = new HomePageItemBean();
        if (total_receive_pay != null) {
            homePageItemBean3.setFirstData(Utils.dealHomeData(total_receive_pay.getReceivable()));
            homePageItemBean3.setSecondData(Utils.dealHomeData(total_receive_pay.getPayable()));
        }

        // The total and today sections fill independent halves of the row, so either half can be
        // missing while the other is shown.
        if (today_receive_pay != null) {
            homePageItemBean3.setThirdData(Utils.dealHomeData(today_receive_pay.getReceivable()));
            homePageItemBean3.setFourthData(Utils.dealHomeData(today_receive_pay.getPayable()));
        }
        homePageItemBean3.setSrc(R.drawable.old_should_cash);
        homePageItemBean3.setTitleData(Constants.Other.ADMIN_SHOULD_PAY);
        items.add(homePageItemBean3);

        //销售
        HomePageItemBean homePageItemBean4 = new HomePageItemBean();
        homePageItemBean4.setFirstData(Utils.dealHomeData(management.getToday_sales()));
        homePageItemBean4.setSecondData(Utils.dealHomeData(management.getGross_profit()));
        // The third value is gross profit divided by today's sales, computed by
        // Utils.divideTwoString from the two raw values.
        homePageItemBean4.setThirdData(Utils.divideTwoString(management.getGross_profit(), management.getToday_sales()));
        homePageItemBean4.setFourthData(management.getSale_receipts() + "");
        homePageItemBean4.setSrc(R.drawable.old_sale);
        homePageItemBean4.setTitleData(Constants.Other.ADMIN_SALE);
        items.add(homePageItemBean4);
        return items;
    }
}
