/*
 * Tracking event for a button press on page pageId.
 */
package vcc.mobilenewsreader.mutilappnews.tracking.plus_event

data class ClickButton(val pageId: String)
