// Stand-in for SmartRefreshLayout's RefreshFooter (com.scwang.smartrefresh.layout.api): a view shown while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
