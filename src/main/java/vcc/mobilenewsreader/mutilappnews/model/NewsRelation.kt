package vcc.mobilenewsreader.mutilappnews.model

/** A related news item shown under a row. */
class NewsRelation {
    var title: String? = null
    var avatar: String? = null
    var url: String? = null
    var newsId: String? = null
    var zoneName: String? = null
    var alg_id: String? = null
    var box: String? = null
    var sourceNews: String? = null
    var distributionDate: String? = null
    var type: Int? = null
}
