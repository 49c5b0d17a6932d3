package vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import k.BrowserView
import vcc.mobilenewsreader.mutilappnews.R

/**
 * An ad place in the list. Its container carries the slot as its tag, where the ads SDK puts the
 * slot's ad.
 */
class AdsSdkHolder(view: View) : RecyclerView.ViewHolder(view) {
    val itemViewHolder: View = view
    private val viewAdsSdk: ConstraintLayout = view.findViewById(R.id.viewAdsSdk)
    private val line: View = view.findViewById(R.id.view_line_ads)

    fun bind(slot: String?) {
        if (viewAdsSdk.tag != slot) viewAdsSdk.removeAllViews()
        viewAdsSdk.tag = slot
    }

    fun getAdsSlot(): String? = viewAdsSdk.tag as String?

    /** The ad's height, as set or as it measures at the row's width. */
    fun measureViewHeight(): Int {
        viewAdsSdk.measure(View.MeasureSpec.makeMeasureSpec(itemView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return maxOf(viewAdsSdk.measuredHeight, viewAdsSdk.layoutParams.height)
    }

    fun showLine() {
        line.visibility = View.VISIBLE
    }

    fun hideLine() {
        line.visibility = View.GONE
    }

    /** Tells the ad it is fully in view, so that its video plays. */
    fun playVideoAds() {
        (0 until viewAdsSdk.childCount).map { viewAdsSdk.getChildAt(it) }.filterIsInstance<BrowserView>().forEach { it.updateVisibility(true, 1.0) }
    }
}
