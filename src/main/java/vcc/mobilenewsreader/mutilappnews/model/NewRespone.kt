package vcc.mobilenewsreader.mutilappnews.model

/** One page of a zone. */
class NewRespone {
    var lstDataItem: List<Data?> = emptyList()
}
