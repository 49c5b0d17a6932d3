/*
 * Builds the pages of a horizontal pager of related news items, with one newly inflated item_other
 * view per Data entry. instantiateItem wraps each page in a ViewHolder that binds the title, the
 * avatar and a social-count badge. It then returns the view itself as the page key, which
 * isViewFromObject and destroyItem both rely on. The holder logs one scroll event per Data object
 * and reports taps through the callback.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import java.util.Locale

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickRecycleItem
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants
import vcc.mobilenewsreader.mutilappnews.utils.ImageUtils
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil
import vcc.mobilenewsreader.mutilappnews.utils.PrefsUtil

/**
 * Any typeView other than TYPE_VIEW_DONT_FORGET gets the caring box label and the caring rules for
 * the view-count badge.
 */
class ViewPagerItemInHomeAdapter(
    private val context: Context,
    private val listData: List<Data>,
    private val mCallback: OnClickRecycleItem,
    private val typeView: Int
) : PagerAdapter() {

    companion object {
        const val TYPE_VIEW_CARING = 1
        const val TYPE_VIEW_DONT_FORGET = 2
    }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because instantiateItem returns the page view itself as the key object.
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return listData.size
    }

    @SuppressLint("InflateParams")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewItem = layoutInflater.inflate(R.layout.item_other, container, false)
        val holder = ViewHolder(viewItem, position, mCallback)
        // The container tag is overwritten on every instantiation, so it holds only the holder of
        // the most recently created page.
        container.tag = holder

        val data = listData[position]
        holder.setData(context, data, typeView, position)
        container.addView(viewItem)
        return viewItem
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * position is fixed when the holder is built, so a click reports the page index from the time
     * the page was instantiated.
     */
    class ViewHolder(itemView: View, position: Int, mCallback: OnClickRecycleItem?) {
        private val avatar: ImageView = itemView.findViewById(R.id.img_item_relation_avatar)
        private val title: TextView = itemView.findViewById(R.id.tv_item_relation_title)
        private val relCount: RelativeLayout = itemView.findViewById(R.id.rel_item_relation_count)
        private val tvCount: TextView = itemView.findViewById(R.id.tv_item_relation_count)
        private val imgIconRelation: ImageView = itemView.findViewById(R.id.img_icon_relation)

        private var data: Data? = null

        init {
            itemView.setOnClickListener {
                val currentData = data
                // A tap that arrives before setData has stored a Data is ignored.
                if (currentData != null && mCallback != null) {
                    mCallback.onClickItem(currentData, position)
                }
            }
        }

        fun setData(context: Context, data: Data, typeView: Int, position: Int) {
            try {
                // The box label is written into the Data object itself, so it is passed to the
                // scroll log below and stays on that Data for any later use.
                data.box = if (typeView == TYPE_VIEW_DONT_FORGET) {
                    context.resources?.getString(R.string.box_dont_forget)
                } else {
                    context.resources?.getString(R.string.box_caring)
                }

                this.data = data

                // isFirstLog lives on the shared Data object, so recreating a page after it was
                // destroyed does not log the scroll a second time.
                if (!data.isFirstLog) {
                    Module.getInstance(context).scrollRelation(
                        data.newsId.toString(), data.zoneId.toString(), position,
                        AppConstants.ifads, -1, "-1",
                        PrefsUtil.getInstance(context).getPref(AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                        "10001", data.box
                    )
                    data.isFirstLog = true
                }

                title.text = data.title
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)

                ImageUtils.loadGlide(context, data.avatar, avatar)

                // The compared name is the literal "Soha", so this condition is never true and
                // dont-forget pages go on to the count badge.
                if (typeView == TYPE_VIEW_DONT_FORGET &&
                    ("Soha".lowercase(Locale.ROOT) == "cafef" || "Soha".lowercase(Locale.ROOT) == "kenh14" || "Soha".lowercase(Locale.ROOT) == "afamily")
                ) {
                    return
                }

                // With the literal "Soha" this check is always true, so caring pages stop here,
                // after the title and avatar are set, and never show a badge.
                if ("Soha".lowercase(Locale.ROOT) == "soha" && typeView == TYPE_VIEW_CARING) {
                    return
                }

                // A missing type or a negative count hides the whole badge, while a count of zero
                // passes this check.
                if (data.socialType.isNullOrEmpty() || data.socicalCount < 0) {
                    relCount.visibility = View.GONE
                    return
                }

                relCount.visibility = View.VISIBLE

                when (data.socialType) {
                    "view" -> {
                        if (typeView == TYPE_VIEW_DONT_FORGET) {
                            tvCount.visibility = View.GONE
                            imgIconRelation.visibility = View.GONE
                            relCount.visibility = View.GONE
                        } else {
                            imgIconRelation.setBackgroundResource(R.drawable.ic_box_view)

                            // Counts from 1 to 999 show the raw number, zero hides the badge, and
                            // 1000 or more use the kilo form.
                            if (data.socicalCount in 1L..999L) {
                                tvCount.text = "${data.socicalCount} ${context.getString(R.string.view_count)}"
                                tvCount.visibility = View.VISIBLE
                                imgIconRelation.visibility = View.VISIBLE
                                relCount.visibility = View.VISIBLE
                            } else if (data.socicalCount <= 0) {
                                tvCount.visibility = View.GONE
                                imgIconRelation.visibility = View.GONE
                                relCount.visibility = View.GONE
                            } else {
                                tvCount.visibility = View.VISIBLE
                                imgIconRelation.visibility = View.VISIBLE
                                relCount.visibility = View.VISIBLE
                                // For a count of 1500 the text is MyUtil.round(1.5, 1) followed by
                                // the k_view_count string, and any dot is then replaced by a
                                // comma.
                                val kViewCount =
                                    "${MyUtil.round(data.socicalCount.toDouble() / 1000, 1)}${context.getString(R.string.k_view_count)}"
                                tvCount.text = kViewCount.replace(".", ",")
                            }
                        }
                    }

                    "share" -> {
                        // Only the icon and text are set here, so the visibility of the count and
                        // icon stays as inflated, since each page gets a new view.
                        imgIconRelation.setBackgroundResource(R.drawable.ic_box_fb)
                        tvCount.text = context.getString(R.string.l_share, data.socicalCount.toString())
                    }

                    "comment" -> {
                        imgIconRelation.setBackgroundResource(R.drawable.ic_box_comment)
                        tvCount.text = context.getString(R.string.l_comment, data.socicalCount.toString())
                    }
                }
            } catch (e: Exception) {
                // Any exception during binding is only printed, which can leave the page partly
                // bound.
                e.printStackTrace()
            }
        }
    }
}
