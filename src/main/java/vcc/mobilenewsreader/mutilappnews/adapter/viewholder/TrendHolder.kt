/*
 * Shows a horizontal strip of trending news inside a home list row. The init block sets which
 * header image is visible once per holder. setData then either hides the whole row for a null or
 * empty list, or attaches a new TrendAdapter over a copy of the list with a horizontal layout
 * manager.
 */
package vcc.mobilenewsreader.mutilappnews.adapter.viewholder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.home.TrendAdapter
import vcc.mobilenewsreader.mutilappnews.databinding.ItemTrendLayoutBinding
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickHomeListener
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil

class TrendHolder(
    private val context: Context,
    private val binding: ItemTrendLayoutBinding,
    private val callback: OnClickHomeListener
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The compared name is the literal "Soha", so neither branch applies and the layout's
        // default visibilities stand.
        if ("Soha".equals("afamily", ignoreCase = true)) {
            binding.imgTrendAfamily.visibility = View.VISIBLE
            binding.imgTrend.visibility = View.GONE
            binding.lineBottomTrend.visibility = View.VISIBLE
        } else if ("Soha".equals("kenh14", ignoreCase = true)) {
            binding.llRootTrend.visibility = View.GONE
        }
    }

    fun setData(list: List<Data>?) {
        if (list.isNullOrEmpty() || "Soha".equals("kenh14", ignoreCase = true)) {
            binding.llRootTrend.visibility = View.GONE
            return
        }

        // A new adapter is built on every bind, so no item state carries over from a previous
        // list.
        val trendAdapter = TrendAdapter(
            context,
            R.layout.item_trend,  // Layout resource ID
            list.toMutableList(), // Copy of the Data list
            callback,             // Callback interface
            false,
            false,
            true
        )

        binding.rclTrend.layoutManager = MyUtil.getInstance().getLayoutHorirontal(context)
        binding.rclTrend.adapter = trendAdapter
        // Visibility is set again here because a recycled holder may have been hidden by an
        // earlier empty list.
        binding.llRootTrend.visibility = View.VISIBLE
    }
}
