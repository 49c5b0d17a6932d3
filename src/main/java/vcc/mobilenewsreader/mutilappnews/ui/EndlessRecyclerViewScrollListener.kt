package vcc.mobilenewsreader.mutilappnews.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled within a few rows of its end, once until
 * changeStatus(true) says that page has been handled. A layout (dy 0) asks again only once the list
 * has grown since the last ask, so a list shorter than the screen stops at its first empty page.
 */
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private val visibleThreshold = 3
    private var currentPage = 1
    private var loading = false
    private var countAtLastAsk = 0

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (!loading && total > 0 && (dy > 0 || total > countAtLastAsk) && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= total) {
            loading = true
            countAtLastAsk = total
            currentPage++
            onLoadMore(currentPage, total, view)
        }
    }

    fun resetState() {
        currentPage = 1
        loading = false
        countAtLastAsk = 0
    }

    fun changeStatus(loaded: Boolean) {
        loading = !loaded
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)
}
