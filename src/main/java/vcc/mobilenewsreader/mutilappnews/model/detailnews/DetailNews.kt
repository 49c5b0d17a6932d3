package vcc.mobilenewsreader.mutilappnews.model.detailnews

/**
 * Reply of the detail call, holding the news item's comment link.
 */
class DetailNews {
    var news: News? = null

    class News {
        var commentUrl: String? = null
    }
}
