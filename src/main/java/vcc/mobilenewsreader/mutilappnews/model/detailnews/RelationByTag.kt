package vcc.mobilenewsreader.mutilappnews.model.detailnews

import vcc.mobilenewsreader.mutilappnews.model.NewsRelation

/**
 * Reply of the tag-relation call: its related news, empty by default.
 */
class RelationByTag {
    var news: List<NewsRelation> = emptyList()
}
