/*
 * Tracking event for a news item on a page, with its box, dspId and algId.
 */
package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

data class ReadSapo(val newsId: String?, val boxId: String?, val pageId: String, val dspId: String?, val algId: String?, val vietId: String?)
