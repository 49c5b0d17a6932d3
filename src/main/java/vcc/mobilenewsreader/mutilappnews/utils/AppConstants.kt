package vcc.mobilenewsreader.mutilappnews.utils

import vcc.viv.ads.bin.AdsManager

object AppConstants {
    /** The device's advertising id, as the ads SDK read it. */
    val ifads: String
        get() = AdsManager.getInstance().data.advertisingId

    const val CAR_APP_ID = "YOUR_CAR_APP_ID"
    const val CAR_SECRET_KEY = "YOUR_CAR_SECRET_KEY"

    object KeySharePreferences {
        const val ID_VIETID = "id_vietid"
    }

    object KeyTypeDetailNative {
        const val TYPE_UI_NEWS_MAIN = 1
    }
}
