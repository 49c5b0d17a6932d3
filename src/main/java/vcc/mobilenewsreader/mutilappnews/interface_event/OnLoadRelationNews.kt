package vcc.mobilenewsreader.mutilappnews.interface_event

import vcc.mobilenewsreader.mutilappnews.model.NewsRelation

/**
 * Receives the loaded related news; StandardNewsHolder shows them.
 */
interface OnLoadRelationNews {
    fun onLoadFinish(list: List<NewsRelation>)
}
