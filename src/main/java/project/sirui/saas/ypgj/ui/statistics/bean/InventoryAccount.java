/*
 * Converts the store-house part of the response into four rows in a fixed order: receive, in, pick
 * and out. Each row carries the variety, bills and parts values as text, an icon and the shared
 * inventory title labels. A missing response or store-house block gives an empty list. A missing
 * sub-block still gives its row, holding only the icon and titles, so the positions of the other
 * rows never shift.
 */
package project.sirui.saas.ypgj.ui.statistics.bean;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.oldversion.Constants;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageItemBean;

public class InventoryAccount extends AbstractHomePage {
    @Override
    public void setTitle(TextView titleView) {
        if (titleView != null) {
            titleView.setText("库房");
        }
    }

    @Override
    public List<HomePageItemBean> dispatchData(HomePageBean homePageData) {
        // Capacity 4 matches the four rows that are always added once both null checks pass.
        List<HomePageItemBean> list = new ArrayList<>(4);
        if (homePageData == null) return list;
        HomePageBean.StoreHousesBean storeHousesBean = homePageData.getStore_houses();
        if (storeHousesBean == null) return list;
        HomePageBean.StoreHousesBean.StockReceiveBean stockReceiveBean = storeHousesBean.getStock_receive();
        HomePageBean.StoreHousesBean.StockInBean stockInBean = storeHousesBean.getStock_in();
        HomePageBean.StoreHousesBean.StockPickBean stockPickBean = storeHousesBean.getStock_pick();
        HomePageBean.StoreHousesBean.StockOutBeanX stockOutBean = storeHousesBean.getStock_out();
        // Each null check guards only the data fields; the icon, title and list add run for every
        // row.
        HomePageItemBean itemBean = new HomePageItemBean();
        if (stockReceiveBean != null) {
            // Concatenating with an empty string turns each getter's value into text, e.g. a value
            // of 12 becomes "12".
            itemBean.setFirstData("" + stockReceiveBean.getVariety());
            itemBean.setSecondData("" + stockReceiveBean.getBills());
            itemBean.setThirdData("" + stockReceiveBean.getParts());
        }
        itemBean.setSrc(R.drawable.old_inventory_receive);
        itemBean.setTitleData(Constants.Other.INVENTORY);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (stockInBean != null) {
            itemBean.setFirstData("" + stockInBean.getVariety());
            itemBean.setSecondData("" + stockInBean.getBills());
            itemBean.setThirdData("" + stockInBean.getParts());
        }
        itemBean.setTitleData(Constants.Other.INVENTORY);
        itemBean.setSrc(R.drawable.old_inventory_in);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (stockPickBean != null) {
            itemBean.setFirstData("" + stockPickBean.getVariety());
            itemBean.setSecondData("" + stockPickBean.getBills());
            itemBean.setThirdData("" + stockPickBean.getParts());
        }
        itemBean.setTitleData(Constants.Other.INVENTORY);
        itemBean.setSrc(R.drawable.old_inventory_picking);
        list.add(itemBean);

        itemBean = new HomePageItemBean();
        if (stockOutBean != null) {
            itemBean.setFirstData("" + stockOutBean.getVariety());
            itemBean.setSecondData("" + stockOutBean.getBills());
            itemBean.setThirdData("" + stockOutBean.getParts());
        }
        itemBean.setSrc(R.drawable.old_inventory_out);
        itemBean.setTitleData(Constants.Other.INVENTORY);
        list.add(itemBean);

        return list;
    }
}
