package vcc.mobilenewsreader.mutilappnews.model.car

/** A car maker whose prices can be looked up. */
class Data {
    var company: String? = null
}
