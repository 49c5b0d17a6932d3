/*
 * Contract for the comment screen: the presenter requests detail data for a post, and the view
 * gets back either the DetailNews or a failure call.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.comment

import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNews
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

interface CommentManager {
    interface Presenter {
        fun getCommentUrl(postEntity: PostEntity)
    }

    interface View : BaseView {
        fun getCommentUrlFaild()
        fun returnCommentUrl(detailNews: DetailNews)
    }
}
