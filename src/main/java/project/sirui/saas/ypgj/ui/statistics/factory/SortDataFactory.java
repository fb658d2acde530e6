/*
 * Maps account role ids from AccountEnum to the AbstractHomePage strategy that turns a
 * HomePageBean into home-page items. The static table is filled once when the class loads.
 * getAccount looks up a strategy by id, and registerAccount can add or replace entries at run
 * time. Unknown ids get a shared EmptySort whose dispatchData returns null, so callers always
 * receive a strategy but must handle a null item list.
 */
package project.sirui.saas.ypgj.ui.statistics.factory;

import android.util.SparseArray;

import java.util.List;

import project.sirui.saas.ypgj.ui.statistics.bean.AbstractHomePage;
import project.sirui.saas.ypgj.ui.statistics.bean.AccountEnum;
import project.sirui.saas.ypgj.ui.statistics.bean.AdminAccount;
import project.sirui.saas.ypgj.ui.statistics.bean.FinancialAccount;
import project.sirui.saas.ypgj.ui.statistics.bean.InventoryAccount;
import project.sirui.saas.ypgj.ui.statistics.bean.NoRoleAccount;
import project.sirui.saas.ypgj.ui.statistics.bean.PurchaseAccount;
import project.sirui.saas.ypgj.ui.statistics.bean.SaleAccount;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageItemBean;

public class SortDataFactory {
    /**
     * Keyed by AccountEnum id, with one instance per key shared by every caller.
     */
    private static SparseArray<AbstractHomePage> sortMap = new SparseArray<>();
    private static final AbstractHomePage EMPTY = new EmptySort();

    static {
        sortMap.put(AccountEnum.ADMIN.id, new AdminAccount());
        sortMap.put(AccountEnum.PURCHASE.id, new PurchaseAccount());
        sortMap.put(AccountEnum.FINANCE.id, new FinancialAccount());
        sortMap.put(AccountEnum.INVENTORY.id, new InventoryAccount());
        sortMap.put(AccountEnum.SALE.id, new SaleAccount());
        sortMap.put(AccountEnum.NO_ROLE.id, new NoRoleAccount());
    }

    public static AbstractHomePage getAccount(Integer type) {
        // A null type throws NullPointerException when it is unboxed to SparseArray's int key.
        AbstractHomePage homePage = sortMap.get(type);
        if (homePage == null) {
            homePage = EMPTY;
        }
        return homePage;
    }

    public static void registerAccount(AccountEnum account, AbstractHomePage homePage) {
        sortMap.put(account.id, homePage);
    }

    public static class EmptySort extends AbstractHomePage {

        @Override
        public List<HomePageItemBean> dispatchData(HomePageBean bean) {
            return null;
        }
    }
}
