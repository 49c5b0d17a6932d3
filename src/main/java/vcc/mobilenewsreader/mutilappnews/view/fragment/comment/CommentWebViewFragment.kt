/*
 * Shows the comments for a news item in a WebView. The arguments choose the source: a news id
 * makes the presenter fetch DetailNews, and returnCommentUrl then loads its comment URL, while a
 * ready comment URL is loaded directly. Opening the screen pauses the shared player, and leaving
 * it through the back button or the back key posts ResumePlayVideo events on EventBus.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.comment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import de.greenrobot.event.EventBus
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.base.MvpFragment
import vcc.mobilenewsreader.mutilappnews.eventbus.ResumePlayVideo
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNews
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.player_controller.PlayerController
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils

class CommentWebViewFragment : MvpFragment<CommentPresenterImpl>(), CommentManager.View {
    /**
     * Set only in onCreate when arguments exist; newInstance2 leaves it at its default, so init
     * loads commentUrl instead of fetching.
     */
    private lateinit var newsId: String
    private var commentUrl: String? = null

    private fun getCommentUrl() {
        // Nothing is requested when checkNetwork reports no connection.
        if (checkNetwork()) mvpPresenter?.getCommentUrl(PostEntity().apply { news_id = newsId })
    }

    private fun init() {
        PlayerController.getInstance(baseActivity).pause()
        requireView().findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener(View.OnClickListener {
            EventBus.getDefault().post(ResumePlayVideo(2))
            navigationManager.goBack()
        })
        // Example: newInstance("123") gives a non-empty newsId and a request, while
        // newInstance2(url) gives an empty newsId, so url is loaded at once.
        if (CommonUtils.isNullOrEmpty(newsId)) {
            commentUrl?.let {
                requireView().findViewById<WebView>(R.id.webView_comment).loadUrl(it)
            }
        } else {
            getCommentUrl()
        }
    }

    override fun createPresenter(): CommentPresenterImpl {
        return CommentPresenterImpl(retrofitNew, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            newsId = requireArguments().getString(NEWS_ID, "")
            commentUrl = requireArguments().getString(COMMENT_URL, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_comment, container, false)
        // The root view must be focusable and hold focus to receive the back key through the
        // listener below.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Back is handled on ACTION_UP only; every other key event, including the back
        // ACTION_DOWN, returns true and is consumed here.
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                EventBus.getDefault().post(ResumePlayVideo(2))
                navigationManager.goBack()
                return@setOnKeyListener false
            }
            true
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on destroy with -1, distinct from the 2 sent when leaving via back.
        EventBus.getDefault().post(ResumePlayVideo(-1))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun callLog() {

    }

    override fun showLoading() {}
    override fun hideLoading() {}
    override fun getCommentUrlFaild() {}
    override fun returnCommentUrl(detailNews: DetailNews) {
        // The WebView is only loaded when the response carries a comment URL; otherwise the screen
        // stays as it is.
        commentUrl = detailNews.news?.commentUrl
        commentUrl?.let {
            requireView().findViewById<WebView>(R.id.webView_comment).loadUrl(it)
        }
    }

    companion object {
        const val NEWS_ID = "CommentWebViewFragment_newsId"
        const val COMMENT_URL = "CommentWebViewFragment_commentUrl"

        fun newInstance(newsId: String): CommentWebViewFragment {
            val fragment = CommentWebViewFragment()
            val args = Bundle()
            args.putString(NEWS_ID, newsId)
            fragment.arguments = args
            return fragment
        }

        fun newInstance2(commentUrl: String): CommentWebViewFragment {
            val fragment = CommentWebViewFragment()
            val args = Bundle()
            args.putString(COMMENT_URL, commentUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
