// Stand-in for SmartRefreshLayout 1.1.x's OnRefreshLoadMoreListener (not served for the support library).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
