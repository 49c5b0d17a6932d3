/*
 * getItemViewType picks a holder kind for each row. Plain holders serve the loading footer and the
 * car row. The car row's choices are rebuilt from listCar on every bind. An ad row is given a slot
 * by counting the ad rows above it, so slots follow the order in the list, not the order of
 * binding.
 */
package vcc.mobilenewsreader.mutilappnews.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vcc.mobilenewsreader.libs.AppConstants
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.StandardNewsHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickItemLatestNew
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.viv.ads.bin.AdSlotInfo

/**
 * The rows of a zone: news, the loading footer (type 1), ad places (type 2), which take the zone's
 * in-list ad slots in turn, and the car-cost row.
 */
class ZoneAdapter(private val context: Context, private val list: MutableList<Data?>,
                  private val listener: OnClickItemLatestNew, private val tag: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Slot ids of the in-list ad slots, in order. They stay empty until setAdsData, so ad rows
     * bind null until then.
     */
    private var adsSlots = emptyList<String>()
    private var listCar = emptyList<vcc.mobilenewsreader.mutilappnews.model.car.Data>()

    /** Takes the in-list slots of the zone's ads afresh. */
    fun setAdsData() {
        // With the constants this gives "13680" and "13681"; the catfish is left out because it is
        // not a list row.
        adsSlots = AppConstants.LIST_ZONE_ID_ZONE.filter { it.adsType != AdSlotInfo.AdsType.catfish }.map { it.adSlotId }
        notifyDataSetChanged()
    }

    /** Removes the loading footer. */
    fun hideFooter() {
        // Matches by type, so every loading row is removed and null items stay.
        list.removeAll { it?.type == TYPE_LOADING }
    }

    fun setListCar(listCar: List<vcc.mobilenewsreader.mutilappnews.model.car.Data>) {
        this.listCar = listCar
        // Rebinds all rows so the car row shows the new companies.
        notifyDataSetChanged()
    }

    fun getListDataCar() = listCar

    override fun getItemCount() = list.size

    /**
     * isCarCost is checked first, so a car-cost row wins whatever its type; null items and unknown
     * types fall to TYPE_NEWS.
     */
    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        return when {
            item?.isCarCost == true -> TYPE_CAR
            // This branch is reached only when type is 1 or 2, so the non-null assertion holds.
            item?.type == TYPE_LOADING || item?.type == TYPE_ADS -> item.type!!
            else -> TYPE_NEWS
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_LOADING -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) {}
            TYPE_ADS -> AdsSdkHolder(inflater.inflate(R.layout.item_ads_sdk, parent, false))
            TYPE_CAR -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_car_cost, parent, false)) {}
            else -> StandardNewsHolder(inflater.inflate(R.layout.item_news, parent, false), listener)
        }
    }

    /**
     * The n-th ad row, with n counted as the ad rows above it, gets the n-th slot. For example,
     * with ad rows at positions 3 and 8, position 8 counts one above and gets "13681". A third ad
     * row gets null from getOrNull. A null news item is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StandardNewsHolder -> list[position]?.let { holder.bind(it) }
            is AdsSdkHolder -> holder.bind(adsSlots.getOrNull(list.subList(0, position).count { it?.type == TYPE_ADS }))
            else -> if (getItemViewType(position) == TYPE_CAR) bindCar(holder.itemView.findViewById(R.id.layout_car_companies))
        }
    }

    /** One choice for every company, and one for all of them. */
    private fun bindCar(companies: LinearLayout) {
        // A recycled car row still holds the choices from its last bind.
        companies.removeAllViews()
        (listOf(null) + listCar).forEach { car ->
            val choice = LayoutInflater.from(context).inflate(R.layout.item_car_company, companies, false) as TextView
            // The leading null is the "all" choice; a company with no name also shows the car_all
            // text, but its click passes that company.
            choice.text = car?.company ?: context.getString(R.string.car_all)
            choice.setOnClickListener { listener.onClickFindCarCost(car) }
            companies.addView(choice)
        }
    }

    /**
     * These are also the values of Data.type.
     */
    companion object {
        const val TYPE_NEWS = 0
        const val TYPE_LOADING = 1
        const val TYPE_ADS = 2
        const val TYPE_CAR = 3
    }
}
