/*
 * Tracking event for scrolling past a news item, with zone, box, dspId and algId.
 */
package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

data class ScrollPageNew(val newsId: String?, val zoneId: String?, val boxId: String?, val dspId: String?, val algId: String?, val vietId: String?, val pageId: String)
