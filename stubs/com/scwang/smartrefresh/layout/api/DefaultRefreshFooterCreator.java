// Stand-in for SmartRefreshLayout 1.x's footer creator (com.scwang.smartrefresh.layout, not on
// Maven Central): makes the footer of every SmartRefreshLayout created afterwards.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
