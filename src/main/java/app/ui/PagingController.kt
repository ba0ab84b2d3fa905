/*
 * Drives page-numbered loading for a SmartRefreshLayout. Pull-to-refresh resets page to the start
 * page and re-enables load-more, while load-more requests the current page. The caller fetches
 * data in requestData and must call finishLoading when done, which advances page on success.
 */
package app.ui

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class PagingController(private val refreshLayout: SmartRefreshLayout, startPage: Int = 1, requestData: (page: Int) -> Unit) {

    private val _startPage = startPage
    var page = startPage
    private val _requestData = requestData

    init {
        refreshLayout.setOnRefreshListener(
            object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = _startPage
                    this@PagingController.refreshLayout.setEnableLoadMore(true)
                    _requestData(page)
                }
            }
        )
        refreshLayout.setOnLoadMoreListener(
            object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    _requestData(page)
                }
            }
        )
    }

    fun reload() {
        refreshLayout.autoRefresh()
    }

    fun finishLoading(success: Boolean, noMoreData: Boolean = false) {
        if (success) {
            // Example: with start 1, a refresh requests page 1 and success makes page 2, so the
            // next load-more asks for 2. On failure page stays put, so a retry asks for the same
            // page.
            page++
            refreshLayout.setEnableLoadMore(!noMoreData)
        }
        // The refresh state tells which of the two gestures this call completes.
        if (refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh(success)
        } else {
            refreshLayout.finishLoadMore(success)
        }
    }
}
