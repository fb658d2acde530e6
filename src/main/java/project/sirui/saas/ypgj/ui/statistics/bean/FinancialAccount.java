/*
 * Builds the finance section of the statistics home page. dispatchData stores the response and
 * turns each account-balance entry into one row item. While doing so it sums the parsable amount,
 * income and expenditure values across all accounts into three fields. setElseView then fills the
 * fixed labels, shows those three sums, and shows total and today's receivable and payable values
 * from the stored response. setElseView depends on fields written by dispatchData, so before any
 * dispatchData call the sums show as 0.
 */
package project.sirui.saas.ypgj.ui.statistics.bean;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.oldversion.Constants;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageItemBean;
import project.sirui.saas.ypgj.utils.Utils;

public class FinancialAccount extends AbstractHomePage {
    /**
     * Last response given to dispatchData, kept so setElseView can read the receivable/payable
     * blocks. It is assigned even when null.
     */
    private HomePageBean homePageData;
    /**
     * Sum of every account balance that parses as a double; null or non-numeric balances add
     * nothing.
     */
    private double amount;
    private double todayIncome;
    private double todayOut;

    @Override
    public void setTitle(TextView titleView) {
        if (titleView != null) {
            titleView.setText("财务");
        }
    }

    /**
     * Fills the four label/value pairs for total and today receive/pay, plus three label/value
     * pairs for the account sums. All view ids are looked up in the given layout, so it must
     * contain every one of them.
     */
    @Override
    public void setElseView(LinearLayout layout) {
        TextView itemFirstTxt = (TextView) layout.findViewById(R.id.item_first_txt);
        TextView itemSecondTxt = (TextView) layout.findViewById(R.id.item_second_txt);
        TextView itemThirdTxt = (TextView) layout.findViewById(R.id.item_third_txt);
        TextView itemFourthTxt = (TextView) layout.findViewById(R.id.item_fourth_txt);
        Utils.setTxt(itemFirstTxt, Constants.Other.FINANCIAL_TOTAL[0], 1.2f);
        Utils.setTxt(itemSecondTxt, Constants.Other.FINANCIAL_TOTAL[1], 1.2f);
        Utils.setTxt(itemThirdTxt, Constants.Other.FINANCIAL_TOTAL[2], 1.2f);
        Utils.setTxt(itemFourthTxt, Constants.Other.FINANCIAL_TOTAL[3], 1.2f);
        TextView itemFirstValue = (TextView) layout.findViewById(R.id.item_first_value);
        TextView itemSecondValue = (TextView) layout.findViewById(R.id.item_second_value);
        TextView itemThirdValue = (TextView) layout.findViewById(R.id.item_third_value);
        TextView itemFourthValue = (TextView) layout.findViewById(R.id.item_fourth_value);
        TextView itemFirstElseTxt = (TextView) layout.findViewById(R.id.item_first_txt2);
        TextView itemSecondElseTxt = (TextView) layout.findViewById(R.id.item_second_txt2);
        TextView itemThirdElseTxt = (TextView) layout.findViewById(R.id.item_third_txt2);
        Utils.setTxt(itemFirstElseTxt, Constants.Other.FINANCIAL_ELSE[0], 1.2f);
        Utils.setTxt(itemSecondElseTxt, Constants.Other.FINANCIAL_ELSE[1], 1.2f);
        Utils.setTxt(itemThirdElseTxt, Constants.Other.FINANCIAL_ELSE[2], 1.2f);
        TextView itemFirstValueElse = (TextView) layout.findViewById(R.id.item_first_value2);
        TextView itemSecondValueElse = (TextView) layout.findViewById(R.id.item_second_value2);
        TextView itemThirdValueElse = (TextView) layout.findViewById(R.id.item_third_value2);
        // The double sums are turned into text by concatenation before formatting, e.g. sums of
        // 1200.5 and 300 give "1500.5".
        itemFirstValueElse.setText(Utils.dealHomeData(Utils.formatPrice(true, false, "" + amount, 1.2f).toString()));
        itemSecondValueElse.setText(Utils.dealHomeData(Utils.formatPrice(true, false, "" + todayIncome, 1.2f).toString()));
        itemThirdValueElse.setText(Utils.dealHomeData(Utils.formatPrice(true, false, "" + todayOut, 1.2f).toString()));
        // The three sum values are written before these checks, so they appear even without data.
        // The four receive/pay values are left untouched when the response or its financial block
        // is missing.
        if (homePageData == null) {
            return;
        }
        HomePageBean.FinancialBean financial = homePageData.getFinancial();
        if (financial == null) {
            return;
        }
        HomePageBean.FinancialBean.TotalReceivePayBeanX totalReceivePay = financial.getTotal_receive_pay();
        HomePageBean.FinancialBean.TodayReceivePayBeanX todayReceivePay = financial.getToday_receive_pay();
        // Total and today blocks are handled independently; a missing block leaves only its own
        // two value views unchanged.
        if (totalReceivePay != null) {
            itemFirstValue.setText(Utils.dealHomeData(Utils.formatPrice(true, false, totalReceivePay.getReceivable(), 1.2f).toString()));
            itemSecondValue.setText(Utils.dealHomeData(Utils.formatPrice(true, false, totalReceivePay.getPayable(), 1.2f).toString()));
        }
        if (todayReceivePay != null) {
            itemThirdValue.setText(Utils.dealHomeData(Utils.formatPrice(true, false, todayReceivePay.getReceivable(), 1.2f).toString()));
            itemFourthValue.setText(Utils.dealHomeData(Utils.formatPrice(true, false, todayReceivePay.getPayable(), 1.2f).toString()));
        }
    }

    /**
     * Returns one row per account-balance entry, in list order, and recomputes the three sums used
     * by setElseView.
     */
    @Override
    public List<HomePageItemBean> dispatchData(HomePageBean homePageData) {
        this.homePageData = homePageData;
        List<HomePageItemBean> list = new ArrayList<>();
        HomePageBean.FinancialBean financial;
        // On a missing response or financial block this returns an empty list before the sums are
        // reset, so setElseView keeps showing the sums from the previous call.
        if (homePageData == null || (financial = homePageData.getFinancial()) == null) return list;
        List<HomePageBean.FinancialBean.AccountBalanceBeanX> accountBalance = financial.getAccount_balance();
        // Reset before summing so that repeated calls do not add onto earlier totals.
        amount = 0;
        todayIncome = 0;
        todayOut = 0;
        if (accountBalance != null) {
            for (int i = 0; i < accountBalance.size(); i++) {
                HomePageBean.FinancialBean.AccountBalanceBeanX beanX = accountBalance.get(i);
                HomePageItemBean itemBean = new HomePageItemBean();
                // A null entry still yields a row carrying only title data, so the row count
                // always equals the entry count.
                if (beanX != null) {
                    itemBean.setFirstData(Utils.dealHomeData(beanX.getAmount()));
                    itemBean.setSecondData(Utils.dealHomeData(beanX.getIncome()));
                    itemBean.setThirdData(Utils.dealHomeData(beanX.getExpenditure()));
                    itemBean.setFourthData(beanX.getFound_account_name());
                    itemBean.setSrc(R.drawable.old_icon_pay);
                    // Each value is parsed in its own try so one bad field does not drop the
                    // others. For example, amount "100.5", income "abc" and a null expenditure add
                    // 100.5, 0 and 0; parseDouble throws NullPointerException for null.
                    try {
                        double value = Double.parseDouble(beanX.getAmount());
                        amount += value;
                    } catch (NumberFormatException | NullPointerException ignored) {

                    }
                    try {
                        double value = Double.parseDouble(beanX.getIncome());
                        todayIncome += value;
                    } catch (NumberFormatException | NullPointerException ignored) {

                    }
                    try {
                        double value = Double.parseDouble(beanX.getExpenditure());
                        todayOut += value;
                    } catch (NumberFormatException | NullPointerException ignored) {

                    }
                }
                itemBean.setTitleData(Constants.Other.FINANCIAL_ELSE);
                list.add(itemBean);
            }
        }
        return list;
    }

    /**
     * Layout resource inflated for the whole finance section.
     */
    @Override
    public int getLayout() {
        return R.layout.old_homepage_item_financial;
    }

    /**
     * Layout resource used for each account row built by dispatchData.
     */
    @Override
    public int getLayoutItem() {
        return R.layout.old_homepage_item_financial_item;
    }
}
