// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh.layout.api): what header/footer creators may set.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** 主题色：第一个是头部背景色 */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
