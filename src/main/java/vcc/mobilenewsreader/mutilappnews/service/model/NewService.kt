/*
 * Retrofit interface for the news API. Its paths have no leading slash, so they resolve under the
 * base URL's own path; a leading slash would replace that path. Each POST sends its PostEntity as
 * a JSON body through the Gson converter that MvpFragment adds.
 */
package vcc.mobilenewsreader.mutilappnews.service.model

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import vcc.mobilenewsreader.mutilappnews.model.NewRespone
import vcc.mobilenewsreader.mutilappnews.model.car.ListCar
import vcc.mobilenewsreader.mutilappnews.model.detailnews.DetailNews
import vcc.mobilenewsreader.mutilappnews.model.detailnews.NewsRelation2
import vcc.mobilenewsreader.mutilappnews.model.detailnews.RelationByTag
import vcc.mobilenewsreader.mutilappnews.model.request.PostEntity

interface NewService {
    @POST("zone")
    fun getZone(@Body postEntity: PostEntity?): Call<NewRespone?>

    @POST("detail")
    fun getDetailData(@Body postEntity: PostEntity): Call<DetailNews?>

    @POST("car")
    fun getlistCar(@Body postEntity: PostEntity?): Call<ListCar?>

    @POST("relation/tag")
    fun getNewsRelationHomeZone(@Body postEntity: PostEntity): Call<RelationByTag?>

    /**
     * The one GET; its arguments go out as the query parameters deviceId, url and number.
     */
    @GET("relation/stream")
    fun getDetailRelationItem(@Query("deviceId") deviceId: String, @Query("url") url: String, @Query("number") number: Int): Call<NewsRelation2?>
}
