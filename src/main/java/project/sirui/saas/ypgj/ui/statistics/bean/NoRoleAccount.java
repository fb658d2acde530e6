/*
 * Home page section with no content: dispatchData returns null, where the other sections return an
 * empty list for missing data.
 */
package project.sirui.saas.ypgj.ui.statistics.bean;

import java.util.List;

import project.sirui.saas.ypgj.ui.statistics.entity.HomePageBean;
import project.sirui.saas.ypgj.ui.statistics.entity.HomePageItemBean;

public class NoRoleAccount extends AbstractHomePage {
    @Override
    public List<HomePageItemBean> dispatchData(HomePageBean homePageData) {
        return null;
    }
}
