// Stand-in for SmartRefreshLayout 1.x's header creator (com.scwang.smartrefresh.layout, not on
// Maven Central): makes the header of every SmartRefreshLayout created afterwards.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
