package app.ui

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import k.i.a.b.b.a.f
import k.i.a.b.b.c.e
import k.i.a.b.b.c.g

class PagingController(private val refreshLayout: SmartRefreshLayout, startPage: Int, requestData: (page: Int) -> Unit) {

    private val _startPage = startPage
    var page = startPage
    private val _requestData = requestData

    init {
        refreshLayout.F(
            object : g {
                override fun onRefresh(refreshLayout: f) {
                    page = _startPage
                    this@PagingController.refreshLayout.B(true)
                    _requestData(page)
                }
            }
        )
        refreshLayout.E(
            object : e {
                override fun a(refreshLayout: f) {
                    _requestData(page)
                }
            }
        )
    }

    fun reload() {
        refreshLayout.j()
    }

    fun finishLoading(success: Boolean, noMoreData: Boolean = false) {
        if (success) {
            page++
            refreshLayout.B(!noMoreData)
        }
        if (refreshLayout.x()) {
            refreshLayout.s(success)
        } else {
            refreshLayout.n(success)
        }
    }
}
