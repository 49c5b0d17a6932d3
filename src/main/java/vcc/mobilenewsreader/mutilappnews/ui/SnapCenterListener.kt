package vcc.mobilenewsreader.mutilappnews.ui

import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.interface_event.OnScrollRecyclerview

/**
 * Reports the row at the list's centre as the list starts and goes on scrolling; with smooth
 * scroll on, the list settles on that row when it stops.
 */
class SnapCenterListener : RecyclerView.OnScrollListener() {
    private var smoothScroll = true
    private var listener: OnScrollRecyclerview? = null

    fun setSmoothScroll(smoothScroll: Boolean) {
        this.smoothScroll = smoothScroll
    }

    fun setOnScrollRecyclerview(listener: OnScrollRecyclerview) {
        this.listener = listener
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val center = centerPosition(recyclerView) ?: return
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) listener?.onStartScroll(center)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && smoothScroll) recyclerView.smoothScrollToPosition(center)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        centerPosition(recyclerView)?.let { listener?.onScrolled(it) }
    }

    private fun centerPosition(recyclerView: RecyclerView): Int? {
        val child = recyclerView.findChildViewUnder(recyclerView.width / 2f, recyclerView.height / 2f) ?: return null
        return recyclerView.getChildAdapterPosition(child).takeIf { it != RecyclerView.NO_POSITION }
    }
}
