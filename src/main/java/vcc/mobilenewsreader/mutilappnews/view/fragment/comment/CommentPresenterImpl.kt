/*
 * Fetches a post's detail data through NewService and reports it to the attached comment view. The
 * view is attached in the init block at construction, and each callback re-checks mvpView before
 * using it, because the callback runs after the request returns.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.comment

import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNews
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.NewService

class CommentPresenterImpl(retrofit: Retrofit, commentView: CommentManager.View) : BasePresenter<CommentManager.View>(), CommentManager.Presenter {
    private val newService: NewService = retrofit.create(NewService::class.java)


    override fun getCommentUrl(postEntity: PostEntity) {
        if (mvpView == null) return
        mvpView!!.showLoading()
        addSubscription(newService.getDetailData(postEntity), object : ApiCallback<DetailNews?>() {
            override fun onSuccess(detailItem: DetailNews?) {
                // A null body is treated like a network failure, so the view only ever receives a
                // non-null DetailNews.
                if (mvpView == null) return
                mvpView!!.hideLoading()
                if (detailItem != null) mvpView!!.returnCommentUrl(detailItem) else mvpView!!.getCommentUrlFaild()
            }

            override fun onFailure(msg: String?) {
                if (mvpView == null) return
                mvpView!!.hideLoading()
                mvpView!!.getCommentUrlFaild()
            }

            override fun onFinish() {}
        })
    }

    init {
        attachView(commentView)
    }
}
