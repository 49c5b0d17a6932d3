/*
 * Tracking event for a page opened, with ifads and vietId (nullable).
 */
package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

data class OpenPage(val pageId: String, val ifads: String, val vietId: String?)
