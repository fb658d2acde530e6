// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshKernel (not on
// Maven Central). The app's header receives it in onInitialized and uses nothing of it.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares no methods here, unlike the library's kernel, which offers calls that move and animate
 * the layout.
 */
public interface RefreshKernel {
}
