/*
 * Shows one news item decoded from the JSON in its arguments. The title goes into a text view, and
 * the web view loads the item's url made whole by MyUtil.getLink. newInstance also stores a type
 * and a page id beside the JSON. When the fragment is destroyed, it posts a ShowRelationEvent on
 * the default EventBus to any subscriber.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.eventbus.ShowRelationEvent
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil

/**
 * A news item: its title over its page. Leaving it asks the list to show the item's related news
 * again.
 */
class DetailNewsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = Gson().fromJson(requireArguments().getString(DATA), Data::class.java)
        view.findViewById<TextView>(R.id.tv_detail_title).text = data.title
        // A relative url such as "/a.htm" loads as the news site's address followed by "a.htm"; a
        // url starting with http, including https, loads as given.
        view.findViewById<WebView>(R.id.webView_detail).loadUrl(MyUtil.getLink(requireContext(), data.url))
    }

    /**
     * This runs in onDestroy, not onDestroyView, so the event goes out only when the fragment
     * itself ends, not when its view is torn down while the fragment stays on the back stack.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(ShowRelationEvent())
    }

    companion object {
        const val DATA = "DetailNewsFragment_data"
        const val TYPE = "DetailNewsFragment_type"
        const val PAGE_ID = "DetailNewsFragment_pageId"

        fun newInstance(json: String, type: Int, pageId: String): DetailNewsFragment {
            val fragment = DetailNewsFragment()
            fragment.arguments = Bundle().apply {
                putString(DATA, json)
                putInt(TYPE, type)
                putString(PAGE_ID, pageId)
            }
            return fragment
        }
    }
}
