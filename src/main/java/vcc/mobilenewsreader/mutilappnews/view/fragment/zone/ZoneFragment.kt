/*
 * Shows one news zone as a paged, pull-to-refresh list with ads, relation-news lookups and page
 * tracking. onCreate reads the zone id, title and car-cost flag from the arguments, and
 * onViewCreated runs init. init wires the RecyclerView, its scroll listeners and the adapter,
 * starts the ads request, and after 500 ms asks for the first page. Page results come back through
 * returnListNewZone, which appends them to listZoneNew; ZoneAdapter holds that same list, so every
 * change is followed by a notify call. EventBus events are received only between onStart and
 * onStop.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.zone

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import de.greenrobot.event.EventBus

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.fragment_list_news.*

import vcc.mobilenewsreader.libs.AppConstants
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.adapter.ZoneAdapter
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.StandardNewsHolder
import vcc.mobilenewsreader.mutilappnews.adapter.viewholder.home.AdsSdkHolder
import vcc.mobilenewsreader.mutilappnews.base.MvpFragment
import vcc.mobilenewsreader.mutilappnews.eventbus.DeletePost
import vcc.mobilenewsreader.mutilappnews.eventbus.PauseCatfish
import vcc.mobilenewsreader.mutilappnews.eventbus.ShowRelationEvent
import vcc.mobilenewsreader.mutilappnews.interface_event.OnClickItemLatestNew
import vcc.mobilenewsreader.mutilappnews.interface_event.OnLoadRelationNews
import vcc.mobilenewsreader.mutilappnews.interface_event.OnScrollRecyclerview
import vcc.mobilenewsreader.mutilappnews.model.Data
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.NewsRelation
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.detailnews.RelationByTag
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.tracking.Module
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.ClickButton
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.ClosePage
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.OpenPage
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.ReadSapo
import vcc.mobilenewsreader.mutilappnews.tracking.plus_event.ScrollPageNew
import vcc.mobilenewsreader.mutilappnews.ui.EndlessRecyclerViewScrollListener
import vcc.mobilenewsreader.mutilappnews.ui.SnapCenterListener
import vcc.mobilenewsreader.mutilappnews.utils.CommonUtils
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils
import vcc.mobilenewsreader.mutilappnews.utils.MyUtil
import vcc.mobilenewsreader.mutilappnews.utils.NetworkUtils
import vcc.mobilenewsreader.mutilappnews.utils.PrefsOldAppUtil
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity
import vcc.mobilenewsreader.mutilappnews.view.fragment.car.CarFragment
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment
import vcc.viv.ads.transport.VccAds
import vcc.viv.ads.transport.VccAdsListener

/**
 * Serves as the view for ZonePresenterImpl, the click listener for toolbar buttons, the target of
 * SnapCenterListener callbacks and the item-click callback handed to ZoneAdapter.
 */
class ZoneFragment : MvpFragment<ZonePresenterImpl>(), ZoneManager.View, View.OnClickListener,
        OnScrollRecyclerview, OnClickItemLatestNew {
    lateinit var zoneTitle: String
    lateinit var zoneID: String
    /**
     * One-based page number for the next list request: reset to 1 on refresh and raised by
     * onLoadMore before each request.
     */
    var pageIndex = 1
    /**
     * Request id passed to the ads SDK. getAdsSdk uses the current value and getDataAds raises it
     * first, so the first request uses 1 and the first refresh uses 2.
     */
    var requestAdsId= 1
    /**
     * Id of the last request made by getAdsSdk. Example: after two refreshes requestAdsId is 3,
     * but this stays 1 until try-again calls getAdsSdk again.
     */
    private var catfishRequestId = 1

    companion object {
        const val ZONE_ID = "ZoneFragment_zoneId"
        const val ZONE_TITLE = "ZoneFragmentzone_Title"
        const val ZONE_CAR_COST = "ZONE_CAR_COST"

        @JvmStatic
        fun newInstance(zoneId: String, zoneTitle: String, isCarCost : Boolean = false): ZoneFragment {
            val fragment = ZoneFragment()
            val bundle = Bundle()
            bundle.putString(ZONE_ID, zoneId)
            bundle.putString(ZONE_TITLE, zoneTitle)
            bundle.putBoolean(ZONE_CAR_COST, isCarCost)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The same list object is given to ZoneAdapter, so add, remove and clear here must be followed
     * by notifyDataSetChanged. Entries may be null, and type 1 marks the loading footer that
     * onLoadMore appends.
     */
    var listZoneNew = mutableListOf<Data?>()
    /**
     * Assigned in init; presenter callbacks that use it only arrive after init has issued the
     * first request.
     */
    private lateinit var zoneAdapter: ZoneAdapter
    /**
     * Set after a pull-to-refresh request so that the next returnListNewZone re-applies the ads
     * data once and then clears the flag.
     */
    private var isReFresh = false
    /**
     * Highest position that has been reported so far. ScrollPageNew is logged only past this
     * point, so scrolling back up does not log again.
     */
    private var indexScrollPage = 0
    var onViewScrollListener: EndlessRecyclerViewScrollListener? = null
    private var isShowCarCost = false
    /**
     * Adapter position of the last item opened in detail, or -1. The ShowRelationEvent handler
     * uses this value and resets it.
     */
    var positionClickNow = -1

    /**
     * Asks the presenter for the car list using the car app credentials when its guard holds; the
     * answer arrives in getListCarSuccess or getListCarFail.
     */
    private fun getListCar() {
        if ("NewsReader".equals("autopro", true)) {
            mvpPresenter?.apply {
                val infoApp = PostEntity()
                infoApp.apply {
                    app_id = vcc.mobilenewsreader.mutilappnews.utils.AppConstants.CAR_APP_ID
                    secret_key = vcc.mobilenewsreader.mutilappnews.utils.AppConstants.CAR_SECRET_KEY
                }
                this.getListCar(infoApp)
            }
        }
    }

    /**
     * Requests page pageIndex of zoneID only when checkNetwork passes. The answer arrives in
     * returnListNewZone or getListNewZoneFail.
     */
    internal fun getZoneData() {
        if (checkNetwork()) {
            mvpPresenter?.apply {
                this.getListNewZone(PostEntity(zoneID, pageIndex))
            }
        }
    }

    /**
     * Needs the inflated views, so it runs from onViewCreated. The layout manager is set before
     * the endless listener, which casts it to LinearLayoutManager.
     */
    private fun init() {
        img_back.setOnClickListener(this)
        tv_try_again.setOnClickListener(this)
        tv_title_toolbar_zone.text = zoneTitle
        rclNews.layoutManager = MyUtil.getInstance().getLayoutVertical(baseActivity)
        // These must exist before getAdsSdk passes them to adSetupView further down.
        onScroll = CommonUtils.MyScroll()
        onTouch = CommonUtils.MyTouch()
        val viewHolder = currentPosition?.let { rclNews.findViewHolderForAdapterPosition(it) }
        if (viewHolder is AdsSdkHolder) {
            viewHolder.itemView.findViewById<ConstraintLayout>(R.id.viewAdsSdk).setOnScrollChangeListener(onScroll)
            viewHolder.itemView.findViewById<ConstraintLayout>(R.id.viewAdsSdk).setOnTouchListener(onTouch)
        }
        onViewScrollListener = object : EndlessRecyclerViewScrollListener(rclNews.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                LogUtils.i("ZoneFragment  $page" + "----" + "onLoadMore: $pageIndex")
                // Offline, no page is asked for and the next scroll may ask again.
                if (!NetworkUtils.isNetworkConnected(baseActivity)) {
                    changeStatus(true)
                    return
                }
                // Posting to the view runs the footer change after the current scroll callback
                // returns, not inside it.
                view?.post {
                    // append a loading footer unless one is already last
                    if (listZoneNew[listZoneNew.size - 1]?.type == null || listZoneNew[listZoneNew.size - 1]?.type != 1) {
                        val data = Data()
                        data.type = 1
                        listZoneNew.add(data)
                        zoneAdapter.notifyDataSetChanged()
                    }
                }
                // Advanced before getZoneData so the request asks for the next page.
                pageIndex++
                getZoneData()
            }
        }
        rclNews.addOnScrollListener(onViewScrollListener!!)
        // Reports the centred item through onStartScroll and onScrolled, which drive ad visibility
        // and read tracking.
        val snapCenterListener = SnapCenterListener()
        snapCenterListener.setSmoothScroll(false)
        snapCenterListener.setOnScrollRecyclerview(this)
        rclNews.addOnScrollListener(snapCenterListener)
        // The adapter shares listZoneNew and receives this fragment as its item-click callback.
        zoneAdapter = ZoneAdapter(baseActivity, listZoneNew, this,
                ZoneFragment::class.java.simpleName)
        zoneAdapter.setAdsData()
        rclNews.adapter = zoneAdapter
        // Resets the page to 1 and the endless listener's state so paging starts over from the
        // top. The car-cost item is re-added after the clear, so it stays first.
        swipe_list.setOnRefreshListener {
            pageIndex = 1
            onViewScrollListener?.resetState()
            if (NetworkUtils.isNetworkConnected(baseActivity)) {
                if (listZoneNew.isNotEmpty()) {
                    listZoneNew.clear()
                    if (isShowCarCost){
                        listZoneNew.add(Data().apply{
                            isCarCost = true
                        })
                    }
                    zoneAdapter.notifyDataSetChanged()
                }
                showLoading()
                // Only the request is issued here; isReFresh is checked when the asynchronous
                // result arrives.
                mvpPresenter!!.getListNewZone(PostEntity(zoneID, pageIndex))
                isReFresh = true
                // getDataAds raises requestAdsId, so the refreshed ads use a new request id. That
                // request has no catfish, so PauseCatfish disables the one from getAdsSdk's request.
                Handler().postDelayed({
                    getDataAds()
                }, 500)
            }

        }
        // The ads request starts at once, and the first list request waits 500 ms. The car-cost
        // item is added while listZoneNew is still empty from construction.
        getAdsSdk()
        Handler().postDelayed({
            getZoneData()
            if (isShowCarCost) {
                listZoneNew.add(Data().apply {
                    isCarCost = true
                })
            }
            getListCar()
        }, 500)
    }

    var vccAds: VccAds? = null
    var onScroll : CommonUtils.MyScroll? = null
    var onTouch: CommonUtils.MyTouch? = null
    var isAdsSuccess = false
    var TAG = ZoneFragment::class.java.simpleName
    /**
     * Runs only inside MainActivity. It empties and hides the catfish container, registers the
     * listener under TAG, and attaches the list layout with the shared scroll and touch handlers.
     * It records catfishRequestId before requesting, so PauseCatfish can later target this
     * request.
     */
    private fun getAdsSdk() {
        if (activity is MainActivity) {
            zone_catfish_ads.removeAllViews()
            zone_catfish_ads.visibility = View.INVISIBLE
            vccAds = VccAds.getInstance()
            vccAds?.onVccAdsListener(TAG, vccAdsHandler())
            vccAds?.adSetupView(TAG, layout_list_zone, onScroll, onTouch, layout_list_zone)
            catfishRequestId = requestAdsId
            vccAds?.adRequest(TAG, requestAdsId.toString(), AppConstants.LIST_ZONE_ID_ZONE, "1",
            "https://app.newsreader.example/home", "https://app.newsreader.example/home", "1")
        }
    }

    /**
     * The raised id keeps each refresh request distinct from earlier ones. This request uses the
     * zone constant without a catfish ad.
     */
    private fun getDataAds(){
        requestAdsId++
        vccAds?.adRequest(TAG, requestAdsId.toString(), AppConstants.LIST_ZONE_ID_ZONE_NO_CATFISH, "1",
                "https://app.newsreader.example/home", "https://app.newsreader.example/home", "1")
    }

    /**
     * load list car success
     */
    override fun getListCarSuccess(listCar: ListCar?) {
        // The car list reaches the adapter only when the response is non-null, success is true and
        // data is present; otherwise nothing changes.
        if (listCar != null && listCar.success == true && listCar.data != null) {
            zoneAdapter.setListCar(listCar.data!!)
        }
    }

    override fun getListCarFail() {

    }

    override fun callLog() {

    }

    /**
     * Passes an empty list so that the item waiting on the relation request still gets a finish
     * callback.
     */
    override fun getRelationNewsFail() {
        onLoadingRelationTagOnItem?.onLoadFinish(emptyList())
    }

    /**
     * get related news success
     */
    override fun getRelationNewsSuccess(model: RelationByTag) {
        onLoadingRelationTagOnItem?.apply {
            this.onLoadFinish(model.news)
        }
    }

    /**
     * Copies each stream item field by field into a NewsRelation; a null item yields a
     * NewsRelation with null fields. If the response or its news list is null, onLoadFinish is not
     * called at all.
     */
    override fun getStreamRelationNewsSuccess(newsRelation: NewsRelation2?, page: Int) {
        var newRelationList: ArrayList<NewsRelation>? = null
        newsRelation?.apply {
            if (this.news != null) {
                newRelationList = ArrayList()
                this.news?.forEach {
                    val newRelation = NewsRelation()
                    newRelation.title = it?.title
                    newRelation.avatar = it?.image
                    newRelation.url = it?.url
                    newRelation.newsId = it?.id
                    newRelation.zoneName = it?.catName
                    newRelation.alg_id = it?.algId
                    newRelation.box = it?.box
                    newRelation.sourceNews = it?.source
                    newRelation.distributionDate = it?.publishDate
                    newRelation.type = it?.type
                    newRelationList?.add(newRelation)
                }
            }
        }
        newRelationList?.let { onLoadingRelationTagOnItem?.onLoadFinish(it) }
    }

    /**
     * Appends rather than replaces: a refresh relies on the clear done in the refresh listener
     * before the request. Also re-arms the scroll listener with the same changeStatus(true) call
     * that onLoadMore uses when offline.
     */
    override fun returnListNewZone(newRespone: NewRespone) {
        onViewScrollListener?.changeStatus(true)
        zoneAdapter.hideFooter()
        swipe_list.isRefreshing = false
        tv_try_again.visibility = View.GONE
        listZoneNew.addAll(newRespone.lstDataItem)
        if (isReFresh) {
            zoneAdapter.setAdsData()
            isReFresh = false
        }
        zoneAdapter.notifyDataSetChanged()
    }

    /**
     * pageIndex is not rolled back, so try-again asks again for the same page that failed.
     */
    override fun getListNewZoneFail() {
        onViewScrollListener?.changeStatus(true)
        swipe_list.isRefreshing = false
        tv_try_again.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_news, container, false)
    }

    /**
     * Passes the tapped item to the detail fragment as Gson JSON and opens it as a dialog. The
     * position is kept for the ShowRelationEvent handler.
     */
    override fun onCLickLatestNew(latestNew: Data, position: Int) {
        if (ViewUtils.getInstance().canClick() && checkNetwork()) {
            positionClickNow = position
            getNavigationManager().openDialogFragment(DetailNewsFragment.newInstance(
                    Gson().toJson(latestNew),
                    vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeyTypeDetailNative.TYPE_UI_NEWS_MAIN, "10004"),
                    true, NavigationManager.LayoutType.ADD)
        }
    }


    var onLoadingRelationTagOnItem: OnLoadRelationNews? = null

    /*
     * on Click Relation on Item
     */
    override fun onClickRelationTagOnItem(data: Data, position: Int, onLoading: OnLoadRelationNews) {
        onLoadingRelationTagOnItem = onLoading
        val postEntity = PostEntity()
        var newsId: String? = null
        data.newsRelation.forEach({
            if (newsId == null) {
                newsId = it.newsId
            } else {
                newsId += ",${it.newsId}"
            }
        })
        postEntity.skipNewsId = newsId
        postEntity.news_id = data.newsId
        mvpPresenter?.getStreamRelationNews(CommonUtils.getDeviceId(baseActivity), MyUtil.getLink(requireActivity(), data.url), 0, 10)
    }

    /**
     * The click is tracked before dispatch, so a back tap that the click throttle blocks is still
     * counted.
     */
    override fun onClick(v: View?) {
        Module.getInstance(baseActivity).track(ClickButton("10004"))
        when (v?.id) {
            R.id.img_back -> {
                if (!ViewUtils.getInstance().canClick()) {
                    return
                }
                navigationManager.goBack()
            }
            // Re-runs both the list and the ads request; getAdsSdk also copies the current
            // requestAdsId into catfishRequestId.
            R.id.tv_try_again -> {
                tv_try_again.visibility = View.GONE
                getZoneData()
                getAdsSdk()
            }
        }
    }

    /**
     * Opens CarFragment with the chosen company and a JSON array of every non-null company name in
     * the adapter's car list.
     */
    override fun onClickFindCarCost(data: vcc.mobilenewsreader.mutilappnews.model.car.Data?) {
        if (ViewUtils.getInstance().canClick() && checkNetwork()) {
            navigationManager.openFragment(CarFragment.newInstance(data?.company,
                    Gson().toJson(zoneAdapter.getListDataCar().mapNotNull {
                        it.company
                    })), true, NavigationManager.LayoutType.ADD)
        }
    }

    /**
     * If an argument is missing, toString on null makes the title and the id the text "null".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zoneTitle = arguments?.getString(ZONE_TITLE).toString()
        zoneID = arguments?.getString(ZONE_ID).toString()
        isShowCarCost = arguments?.getBoolean(ZONE_CAR_COST, false)?: false
        Module.getInstance(baseActivity).track(OpenPage("10004",
                vcc.mobilenewsreader.mutilappnews.utils.AppConstants.ifads,
                PrefsOldAppUtil.getInstance(context).getPref(
                        vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeySharePreferences.ID_VIETID, "-1")))
    }
    override fun createPresenter(): ZonePresenterImpl {
        return ZonePresenterImpl(getRetrofitNew(), this, getRetrofitCar(), getRetrofitRelation())
    }

    /**
     * The shimmer placeholder appears only when the list is empty; a refresh over existing items
     * shows only the spinner.
     */
    override fun showLoading() {
        swipe_list.isRefreshing = true
        if (listZoneNew.size == 0)
            showCache()
    }

    override fun hideLoading() {
        swipe_list.isRefreshing = false
        hiddenCache()
    }

    /**
     * Runs on the UI thread because it changes the adapter's list. break stops after the first
     * match, since removeAt shifts the later items while the index range stays fixed.
     */
    fun onEvent(event: DeletePost) {
        baseActivity.runOnUiThread {
            for (index in listZoneNew.indices) {
                if (listZoneNew[index]?.newsId == event.newsId) {
                    listZoneNew.removeAt(index)
                    zoneAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * Registering in onStart and unregistering in onStop delivers events only while the fragment
     * is started; the isRegistered check prevents double registration.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }
    /**
     * Clears the SDK listener registered under TAG in getAdsSdk.
     */
    override fun onDestroy() {
        super.onDestroy()
        Module.getInstance(baseActivity).track(ClosePage("10004",
                vcc.mobilenewsreader.mutilappnews.utils.AppConstants.ifads,
                PrefsOldAppUtil.getInstance(context).getPref(
                        vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeySharePreferences.ID_VIETID, "-1")))
        vccAds?.onVccAdsListener(TAG, null)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Example: after opening item 7, at 500 ms holder 7 shows its relations if it is a laid-out
     * StandardNewsHolder, and at 600 ms the list scrolls to 7. The second check skips the scroll
     * if positionClickNow was reset in between.
     */
    fun onEvent(showRelationEvent: ShowRelationEvent) {
        if (positionClickNow != -1) {
            Handler(Looper.getMainLooper()).postDelayed({
                (rclNews?.findViewHolderForLayoutPosition(positionClickNow) as? StandardNewsHolder)?.autoShowRelation()
            }, 500)
            Handler(Looper.getMainLooper()).postDelayed({
                if (positionClickNow != -1) {
                    rclNews?.smoothScrollToPosition(positionClickNow)
                    positionClickNow = -1
                }
            }, 600)
        }
    }

    override fun onStartScroll(position: Int) {

    }

    /**
     * For each visible AdsSdkHolder, the slot is shown with its line if its measured height is
     * positive, otherwise hidden. The loop stops at the first holder whose slot is "13681",
     * leaving later holders untouched.
     */
    override fun onScrolled(position: Int) {
        currentPosition = position
        loggingReadSapo(position)

        try {
            val firstVisibleFeedInNewsFeed = (rclNews.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastVisibleFeedInNewsFeed = (rclNews.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            for (feedIndex in firstVisibleFeedInNewsFeed..lastVisibleFeedInNewsFeed) {
                val holderNewFeed = rclNews.findViewHolderForLayoutPosition(feedIndex)
                if (holderNewFeed is AdsSdkHolder) {
                    if (holderNewFeed.itemViewHolder.findViewById<ConstraintLayout>(R.id.viewAdsSdk) != null) {
                        if (holderNewFeed.measureViewHeight() > 0) {
                            if (holderNewFeed.getAdsSlot() == "13681") {
                                break
                            } else {
                                holderNewFeed.itemViewHolder.findViewById<ConstraintLayout>(R.id.viewAdsSdk).visibility = View.VISIBLE
                                holderNewFeed.showLine()
                            }
                        } else {
                            holderNewFeed.itemViewHolder.findViewById<ConstraintLayout>(R.id.viewAdsSdk).visibility = View.GONE
                            holderNewFeed.hideLine()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Every callback logs. A failed request also clears isAdsSuccess.
     */
    fun vccAdsHandler(): VccAdsListener {
        return object : VccAdsListener {
            override fun initSuccess() {
                LogUtils.d("ADSV2 initSuccess detail")
            }

            override fun initPrepare() {
                LogUtils.d("ADSV2 initPrepare detail")
            }

            override fun adStorePrepared() {
                LogUtils.d("ADSV2 adStorePrepared detail")
            }

            override fun adRequestSuccess(tag: String, request: String, adId: String, adType: String) {
                val mes = String.format("ADSV2 AD REQUEST - Success : requestId[%s] - adId[%s] - adType[%s]", tag, request, adId, adType)
                LogUtils.d(mes)
            }

            override fun adRequestFail(tag: String, request: String, adId: String, mes: String) {
                val text = String.format("ADSV2 AD REQUEST - Fail : tag[%s] - requestId[%s] - adId[%s] - mes[%s]", tag, request, adId, mes)
                LogUtils.d(text)
                isAdsSuccess = false
            }

            override fun closeAd(tag: String, requestId: String, adId: String) {
                super.closeAd(tag, requestId, adId)
                val text = String.format("ADSV2 AD CLOSE - Success : requestId[%s] - adId[%s] - tag[%s]", requestId, adId, tag)
                LogUtils.d(text)
            }
        }

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Ad videos resume only when the navigation manager reports this fragment as current.
     */
    override fun onResume() {
        super.onResume()
        if (navigationManager.getCurrentFragment() is ZoneFragment) {
            resumeAdsVideo()
        }
    }


    /**
     * Returns early once the list view is gone, then plays the ad video in every visible
     * AdsSdkHolder.
     */
    fun resumeAdsVideo() {
        if (rclNews == null) return
        val lm = rclNews.layoutManager as LinearLayoutManager
        val firstVisibleFeedInNewsFeed = lm.findFirstVisibleItemPosition()
        val lastVisibleFeedInNewsFeed = lm.findLastVisibleItemPosition()
        for (feedIndex in firstVisibleFeedInNewsFeed..lastVisibleFeedInNewsFeed) {
            val holderNewFeed = rclNews.findViewHolderForLayoutPosition(feedIndex)
            if (holderNewFeed is AdsSdkHolder) {
                holderNewFeed.playVideoAds()
            }
        }
    }

    /**
     * Debounced: each call cancels the pending ReadSapo, so only a position held for 3 s is
     * logged. Example: passing 4, 5 and 6 quickly and stopping at 6 logs only 6. The bound is
     * checked again inside the delayed block because a refresh or DeletePost may shrink the list.
     */
    private fun loggingReadSapo(position: Int) {
        if (listZoneNew.size == 0 || position > listZoneNew.size - 1) return
        try {
            readSapoHandler.removeCallbacksAndMessages(null)
            readSapoHandler.postDelayed({
                if (position > listZoneNew.size - 1) return@postDelayed
                val data = listZoneNew[position]
                Module.getInstance(baseActivity).track(ReadSapo(data?.newsId, data?.boxID.toString(), "10004",
                        data?.dspId, data?.algid,
                        PrefsOldAppUtil.getInstance(context).getPref(
                                vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeySharePreferences.ID_VIETID, "-1")))
            }, 3000)
            // indexScrollPage advances even when the holder is not a StandardNewsHolder, and a
            // refresh does not reset it, so reloaded positions up to the old maximum are not
            // logged again.
            if (position > indexScrollPage) {
                val holderNewFeed = rclNews?.findViewHolderForAdapterPosition(position)
                indexScrollPage = position
                if (holderNewFeed is StandardNewsHolder) {
                    val data = listZoneNew[position]
                    Module.getInstance(baseActivity).track(ScrollPageNew(data?.newsId, data?.zoneId.toString(), data?.boxID.toString(),
                            data?.dspId, data?.algid,
                            PrefsOldAppUtil.getInstance(context).getPref(
                                    vcc.mobilenewsreader.mutilappnews.utils.AppConstants.KeySharePreferences.ID_VIETID, "-1"),
                            "10004"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * One shared handler lets removeCallbacksAndMessages(null) cancel the previous pending
     * ReadSapo post.
     */
    var readSapoHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Last centred position from onScrolled; null until the first scroll report.
     */
    var currentPosition: Int? = null

    /**
     * Starts the shimmer placeholder shown while the list is empty, and hiddenCache stops it
     * again.
     */
    private fun showCache() {
        shimmerLayout.startShimmer()
        shimmerLayout.visibility = View.VISIBLE
    }

    private fun hiddenCache() {
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE
    }


    fun onEvent(event: PauseCatfish) {
        LogUtils.e("ZoneFragment event bus paucatfish: tag $TAG--- requestid: $catfishRequestId--- adslot: 13703")
        // Disables the catfish of the request that asked for it.
        vccAds?.adDisable(TAG, catfishRequestId.toString(), "13703")
    }

}
