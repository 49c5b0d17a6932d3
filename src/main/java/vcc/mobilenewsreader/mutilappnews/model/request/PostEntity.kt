package vcc.mobilenewsreader.mutilappnews.model.request

/** The body of the news API's requests; unset fields are left out. */
class PostEntity() {
    var zoneId: String? = null
    var page: Int? = null
    var app_id: String? = null
    var secret_key: String? = null
    var skipNewsId: String? = null
    var news_id: String? = null

    constructor(zoneId: String, page: Int) : this() {
        this.zoneId = zoneId
        this.page = page
    }
}
