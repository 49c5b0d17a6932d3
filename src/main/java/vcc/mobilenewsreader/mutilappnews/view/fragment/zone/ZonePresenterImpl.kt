/*
 * Loads zone news, car lists, related news and a stream of related items for the attached zone
 * view. Each request goes through a NewService built on one of the three Retrofit instances passed
 * in, and each result is forwarded to the matching ZoneManager.View callback. The view is attached
 * in the init block, after the service properties are set up.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.zone

import retrofit2.Retrofit
import vcc.mobilenewsreader.mutilappnews.base.BasePresenter
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.detailnews.RelationByTag
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback
import vcc.mobilenewsreader.mutilappnews.service.model.NewService
import vcc.mobilenewsreader.mutilappnews.utils.LogUtils

class ZonePresenterImpl(retrofit: Retrofit, zoneManagerView: ZoneManager.View, retrofitCar: Retrofit, retrofitRelation: Retrofit) : BasePresenter<ZoneManager.View>(), ZoneManager.Presenter {
    private val newService: NewService = retrofit.create(NewService::class.java)
    /**
     * Created on first use, so the car Retrofit is touched only when getListCar runs.
     */
    private val carService: NewService by lazy { retrofitCar.create(NewService::class.java) }
    private val newsRelationService = retrofitRelation.create(NewService::class.java)

    override fun getListCar(postEntity: PostEntity?) {
        // Unlike getListNewZone, this neither checks for a view first nor toggles loading.
        addSubscription(carService.getlistCar(postEntity), object : ApiCallback<ListCar?>() {
            override fun onSuccess(listCar: ListCar?) {
                mvpView?.getListCarSuccess(listCar)
            }

            override fun onFailure(msg: String?) {
                mvpView?.getListCarFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getListNewZone(postEntity: PostEntity?) {
        // Without a view the request is skipped entirely; the callbacks still use safe calls
        // because the view may be gone by the time they run.
        if (mvpView == null) {
            return
        }
        mvpView?.showLoading()
        addSubscription(newService.getZone(postEntity), object : ApiCallback<NewRespone?>() {
            override fun onSuccess(newRespone: NewRespone?) {
                mvpView?.hideLoading()
                // A null body goes to getListNewZoneFail, the same as a network failure.
                if (newRespone != null) {
                    mvpView?.returnListNewZone(newRespone)
                } else {
                    mvpView?.getListNewZoneFail()
                }
            }

            override fun onFailure(msg: String) {
                mvpView?.hideLoading()
                LogUtils.e(msg)
                mvpView?.getListNewZoneFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getRelationNews(postEntity: PostEntity) {
        addSubscription(newService.getNewsRelationHomeZone(postEntity), object : ApiCallback<RelationByTag?>() {
            override fun onSuccess(model: RelationByTag?) {
                // Same rule here: a null RelationByTag is reported as a failure.
                if (model != null) {
                    mvpView?.getRelationNewsSuccess(model)
                }else{
                    mvpView?.getRelationNewsFail()
                }
            }

            override fun onFailure(msg: String) {
                LogUtils.e(msg)
                mvpView?.getRelationNewsFail()
            }

            override fun onFinish() {}
        })
    }

    override fun getStreamRelationNews(deviceId: String, urlNews: String, page: Int, number: Int) {
        // Only number goes to the server; page is passed back unchanged with the result, so page 2
        // reaches getStreamRelationNewsSuccess as 2.
        addSubscription(newsRelationService.getDetailRelationItem(deviceId, urlNews, number), object : ApiCallback<NewsRelation2?>() {
            override fun onSuccess(newsRelation: NewsRelation2?) {
                mvpView?.getStreamRelationNewsSuccess(newsRelation, page)
            }

            override fun onFailure(msg: String?) {

            }

            override fun onFinish() {}
        })
    }


    init {
        attachView(zoneManagerView)
    }
}
