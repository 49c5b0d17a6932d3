package vcc.mobilenewsreader.mutilappnews.model

/**
 * One row of a zone's list: a news item (type 0), the loading footer (type 1), an ad place
 * (type 2), or the car-cost row (isCarCost).
 */
class Data {
    var type: Int? = null
    var isCarCost = false
    var newsId: String? = null
    var zoneId: String? = null
    var boxID: String? = null
    var dspId: String? = null
    var algid: String? = null
    var title: String? = null
    var url: String? = null
    var source: String? = null
    var box: String? = null
    var newsRelation: List<NewsRelation> = emptyList()
}
