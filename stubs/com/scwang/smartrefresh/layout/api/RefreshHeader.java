// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

/** The header shown above the content while pulling down to refresh. */
public interface RefreshHeader extends RefreshInternal {
}
