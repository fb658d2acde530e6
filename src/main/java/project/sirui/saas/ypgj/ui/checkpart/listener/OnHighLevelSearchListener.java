/*
 * Defines the callback through which the high-level search dialog fragment hands back the enter
 * value, the chosen stock conditions and the page of stock queries to run.
 */
package project.sirui.saas.ypgj.ui.checkpart.listener;

import project.sirui.saas.ypgj.entity.StorageStocksPage;
import project.sirui.saas.ypgj.ui.checkpart.dfragment.HighLevelSearchDFragment;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksParams;
import project.sirui.saas.ypgj.ui.checkpart.entity.StorageStocksQuery;

public interface OnHighLevelSearchListener {

    void onSearch(HighLevelSearchDFragment fragment, int enter, StorageStocksParams conditions, StorageStocksPage<StorageStocksQuery> page);

}
