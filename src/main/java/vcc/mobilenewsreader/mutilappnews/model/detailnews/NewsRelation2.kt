/*
 * Describes a related-news response for Gson. The top level carries a request_id and a list of
 * news entries, and each entry holds its listing fields plus a nested extend object with brand and
 * thread values. @SerializedName ties each property to its JSON key, so keys such as "request_id"
 * or "BrandId" map to camelCase properties, and renaming a property leaves parsing unchanged.
 */
package vcc.mobilenewsreader.mutilappnews.model.detailnews

import com.google.gson.annotations.SerializedName

data class NewsRelation2(
    @SerializedName("news")
    val news: List<New>,
    @SerializedName("request_id")
    val requestId: String
) {
    /**
     * Gson fills these fields reflectively without Kotlin's null checks, so a key missing from the
     * JSON leaves a String property null, an Int 0 and a Boolean false despite the non-null types.
     */
    data class New(
        @SerializedName("alg_id")
        val algId: String,
        @SerializedName("box")
        val box: String,
        @SerializedName("catHref")
        val catHref: String,
        @SerializedName("catName")
        val catName: String,
        @SerializedName("source")
        val source: String,
        @SerializedName("des")
        val des: String,
        @SerializedName("domain")
        val domain: String,
        @SerializedName("extend")
        val extend: Extend,
        @SerializedName("id")
        val id: String,
        @SerializedName("image")
        val image: String,
        @SerializedName("isHot")
        val isHot: Boolean,
        @SerializedName("isPopup")
        val isPopup: Int,
        @SerializedName("publishDate")
        val publishDate: String,
        @SerializedName("rank")
        val rank: Int,
        @SerializedName("siteId")
        val siteId: Int,
        @SerializedName("stickerType")
        val stickerType: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: Int,
        @SerializedName("url")
        val url: String,
        @SerializedName("url2")
        val url2: String,
        @SerializedName("views")
        val views: Int
    ) {
        data class Extend(
            @SerializedName("BrandId")
            val brandId: String,
            @SerializedName("BrandName")
            val brandName: String,
            @SerializedName("BrandUrl")
            val brandUrl: String,
            @SerializedName("ThreadId")
            val threadId: String
        )
    }
}
