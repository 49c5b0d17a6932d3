/*
 * bind sets the title, the footer and the click, and closes any related news left from the row's
 * last use. The footer's relation button toggles the list. When the list is shown it closes it.
 * Otherwise autoShowRelation asks the listener to load the news and shows them when the callback
 * returns. An empty list is how the box closes.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickItemLatestNew
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.ui.CustomLayoutCommentShare
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil

/**
 * A news row: its title, its footer (source, share, related) and, once asked for, its related
 * news under it.
 */
class StandardNewsHolder(view: View, private val listener: OnClickItemLatestNew) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.tv_news_title)
    private val commentShare: CustomLayoutCommentShare = view.findViewById(R.id.comment_share)
    private val relation: LinearLayout = view.findViewById(R.id.layout_relation)
    /**
     * Null until the first bind, so autoShowRelation does nothing before then.
     */
    private var data: Data? = null

    fun bind(data: Data) {
        this.data = data
        title.text = data.title
        commentShare.tv_source_name?.text = data.source
        commentShare.link = MyUtil.getLink(itemView.context, data.url)
        // Reads visibility at click time, so each press flips between loading and closing.
        commentShare.onRelation = { if (relation.visibility == View.VISIBLE) showRelation(emptyList()) else autoShowRelation() }
        showRelation(emptyList())
        // adapterPosition is read at click time, so it follows rows moved since binding.
        itemView.setOnClickListener { listener.onCLickLatestNew(data, adapterPosition) }
    }

    /** Loads the row's related news and shows them. */
    fun autoShowRelation() {
        val item = data ?: return
        // The list arrives through the callback, possibly later, and is shown under this holder's
        // row.
        listener.onClickRelationTagOnItem(item, adapterPosition, object : OnLoadRelationNews {
            override fun onLoadFinish(list: List<NewsRelation>) {
                showRelation(list)
            }
        })
    }

    private fun showRelation(list: List<NewsRelation>) {
        relation.removeAllViews()
        list.forEach {
            val row = LayoutInflater.from(itemView.context).inflate(R.layout.item_relation, relation, false) as TextView
            row.text = it.title
            relation.addView(row)
        }
        // An empty list hides both the box and the footer's arrow; a non-empty one shows both.
        val shown = if (list.isEmpty()) View.GONE else View.VISIBLE
        relation.visibility = shown
        commentShare.relArrowRelation?.visibility = shown
    }
}
