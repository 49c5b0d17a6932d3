/*
 * Contract for the zone screen: each of the four presenter requests has a success callback on the
 * view, and all but the stream relation request also have a failure callback.
 */
package vcc.mobilenewsreader.mutilappnews.view.fragment.zone

import vcc.mobilenewsreader.mutilappnews.base.BaseView
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.detailnews.RelationByTag
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

interface ZoneManager {
    interface Presenter {
        fun getListNewZone(postEntity: PostEntity?)
        fun getListCar(postEntity: PostEntity?)
        fun getRelationNews(postEntity: PostEntity)
        fun getStreamRelationNews(deviceId: String, urlNews: String, page: Int, number: Int)
    }

    interface View : BaseView {
        fun returnListNewZone(newRespone: NewRespone)
        fun getListNewZoneFail()
        fun getListCarSuccess(listCar: ListCar?)
        fun getListCarFail()
        fun getRelationNewsSuccess(model: RelationByTag)
        fun getRelationNewsFail()
        /**
         * page is the value passed to getStreamRelationNews, returned so the view can tell which
         * page the result belongs to.
         */
        fun getStreamRelationNewsSuccess(newsRelation: NewsRelation2?, page: Int)
    }
}
