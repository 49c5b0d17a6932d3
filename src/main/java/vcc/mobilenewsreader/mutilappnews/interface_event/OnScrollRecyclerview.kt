package vcc.mobilenewsreader.mutilappnews.interface_event

/**
 * Receives the adapter position of the row at the list's centre.
 */
interface OnScrollRecyclerview {
    fun onStartScroll(position: Int)
    fun onScrolled(position: Int)
}
