/*
 * What a presenter asks of its screen: loading shown or hidden, and callLog.
 */
package vcc.mobilenewsreader.mutilappnews.base

interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun callLog()
}
