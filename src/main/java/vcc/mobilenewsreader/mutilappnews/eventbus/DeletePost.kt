package vcc.mobilenewsreader.mutilappnews.eventbus

/** The news item with this id was removed. */
class DeletePost(val newsId: String?)
