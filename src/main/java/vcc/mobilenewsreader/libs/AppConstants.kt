package vcc.mobilenewsreader.libs

import vcc.mobilenewsreader.mutilappnews.R
import vcc.viv.ads.bin.AdSlotInfo

/**
 * Settings of the ads: the welcome screen's look and the zone list's ad slots.
 */
object AppConstants {
    object ToolkitSetting {
        val TITLE_SPLASH = R.drawable.splash_title
        val ICON_SPLASH = R.drawable.splash_icon
        const val COLOR_BACKGROUND_SPLASH = 0xFF0D47A1.toInt()
        const val COLOR_TEXT_SPLASH = 0xFFFFFFFF.toInt()
        const val COLOR_ICON_CLOSE_SPLASH = true
    }

    /** The zone list's slots: two in the list and the catfish (13703) at the bottom. */
    val LIST_ZONE_ID_ZONE = listOf(
            AdSlotInfo("13680", AdSlotInfo.AdsType.inpage),
            AdSlotInfo("13681", AdSlotInfo.AdsType.inpage),
            AdSlotInfo("13703", AdSlotInfo.AdsType.catfish))
    val LIST_ZONE_ID_ZONE_NO_CATFISH = LIST_ZONE_ID_ZONE.filter { it.adsType != AdSlotInfo.AdsType.catfish }
}
