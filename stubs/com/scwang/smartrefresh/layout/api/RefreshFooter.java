// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshFooter (not on
// Maven Central): the view shown below the content while pulling up to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Shows or clears the "no more data" state; returns whether the footer shows it.
     */
    boolean setNoMoreData(boolean noMoreData);
}
