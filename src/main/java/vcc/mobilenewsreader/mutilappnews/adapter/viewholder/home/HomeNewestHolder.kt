/*
 * Binds a horizontally paged carousel of news into one home-feed row. setData wraps the row's news
 * list in a ViewPagerNewestAdapter, attaches it to the row's ViewPager, links a CustomIndicator to
 * that same pager, and keeps a "< current / total >" label in step with the selected page through
 * setPos. Item taps go out through the OnClickHomeListener given at bind time. The only state kept
 * across binds is the last page listener, which lets a recycled holder replace it.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.home.ViewPagerNewestAdapter
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.model.News
import vcc.mobilenewsreader.mutilappnews.model.NewestPost
import vcc.mobilenewsreader.mutilappnews.ui.CustomIndicator
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants

class HomeNewestHolder(
    val itemViewHolder: View,
    val context: Context
) : RecyclerView.ViewHolder(itemViewHolder), View.OnClickListener {
    /**
     * Listener added by the latest setData call, kept so the next bind can remove it; without
     * that, a recycled pager would keep old listeners that write the previous row's count into the
     * label.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Each call builds a fresh adapter and label from data, so nothing from an earlier row's list
     * is reused.
     */
    fun setData(data: NewestPost, callback: OnClickHomeListener) {
        try {
            val adapter = ViewPagerNewestAdapter(
                context,
                data.news,
                object : ViewPagerNewestAdapter.Callback {
                    // The adapter's id argument is dropped; only the News item is passed on to the
                    // home listener.
                    override fun onItemClick(id: Int, item: News) {
                        callback.onItemClick(item)
                    }

                })

            itemViewHolder.findViewById<ViewPager>(R.id.layout_view_pager).adapter = adapter
            val mIndicator =
                itemViewHolder.findViewById<CustomIndicator>(R.id.layout_indicator)
            // itemView is the same view passed in as itemViewHolder, so the indicator follows the
            // very pager that received the adapter above.
            mIndicator.viewPager = itemView.findViewById(R.id.layout_view_pager)
            mIndicator.radius = AppConstants.CIRCLE_RADIUS
            mIndicator.spaceIndicator = 4
            mIndicator.fillColor = ContextCompat.getColor(mIndicator.context, R.color.colorPrimary)
            mIndicator.strokeWidth = 0F
            mIndicator.pageColor = ContextCompat.getColor(mIndicator.context, R.color.gray)

            // set position
            setPos(0, data)
            // update position label when the page changes, after removing an earlier bind's listener
            itemViewHolder.findViewById<ViewPager>(R.id.layout_view_pager)
                .apply { pageListener?.let { removeOnPageChangeListener(it) } }
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int, positionOffset: Float, positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // data here is the list captured at this bind, which is why the listener
                        // must be swapped when the holder is rebound.
                        setPos(position, data)
                    }

                }.also { pageListener = it })
        } catch (e: Exception) {
            // Any exception thrown during binding ends up here, leaving the row only as far set up
            // as it got.
            e.stackTrace
        }

    }

    @SuppressLint("SetTextI18n")
    fun setPos(position: Int, data: NewestPost) {
        // Adds one to the zero-based position and uses the list size as the total, so position 2
        // with 5 news shows "< 3 / 5 >"; with an empty list the initial call shows "< 1 / 0 >".
        itemViewHolder.findViewById<AppCompatTextView>(R.id.tv_pos).text =
            "< ${position + 1} / ${data.news.size} >"
    }

    override fun onClick(v: View?) {

    }
}
