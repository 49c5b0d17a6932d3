/*
 * Builds configuration for an ads SDK and passes it to the AdsManager obtained from getInstance.
 * Each of the two methods assembles an InitializeParameter through chained setters and then calls
 * initialize with it. initAdsSdk adds a limit setting, while initAdsSdkSplash instead adds a
 * welcome ad built from image, color, timing and request objects.
 */
package vcc.mobilenewsreader.mutilappnews

import android.app.Activity
import vcc.mobilenewsreader.libs.AppConstants
import vcc.viv.ads.bin.AdsColor
import vcc.viv.ads.bin.AdsImage
import vcc.viv.ads.bin.AdsLogger
import vcc.viv.ads.bin.AdsManager
import vcc.viv.ads.bin.AdsRequestParam
import vcc.viv.ads.bin.AdsTime
import vcc.viv.ads.bin.AdsWelcome
import vcc.viv.ads.bin.InitializeParameter
import vcc.viv.ads.bin.adsenum.AdsBrowser

class Toolkit {
    /**
     * Set at construction and set again from getInstance inside both methods just before
     * initialize runs.
     */
    var adsManager: AdsManager = AdsManager.getInstance()

    fun initAdsSdk(activity: Activity?) {
        // The core, logger and web-browser settings here are repeated word for word in
        // initAdsSdkSplash, so a change to any of them must be made in both places.
        val initParameter: InitializeParameter = InitializeParameter()
            .setCore(
                activity,
                "YOUR_ADS_APP_ID",
                "565"
            )
            .setLogger(
                false,
                AdsLogger.Level.verbose,
                "AdsSDK"
            )
            .setWebBrowser(
                AdsBrowser.callback,
                "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.164 Mobile Safari/537.36 SohaAppUserAgent"
            )
            .setLimit(true)
        adsManager = AdsManager.getInstance()
        adsManager.initialize(initParameter)
    }

    fun initAdsSdkSplash(activity: Activity?) {
        // Request parameters for the welcome ad only; the two URL arguments are identical.
        val adsRequestParam: AdsRequestParam =
            AdsRequestParam(
                "-1",
                "13676",
                "1",
                "https://app.news.example/detailNative",
                "https://app.news.example/detailNative",
                listOf("1")
            )
        // Title, icon and colors come from AppConstants.ToolkitSetting, so the splash look is
        // changed there rather than here.
        val adsImage: AdsImage = AdsImage(
            AppConstants.ToolkitSetting.TITLE_SPLASH,
            AppConstants.ToolkitSetting.ICON_SPLASH
        )
        val adsColor: AdsColor = AdsColor(
            AppConstants.ToolkitSetting.COLOR_BACKGROUND_SPLASH,
            AppConstants.ToolkitSetting.COLOR_TEXT_SPLASH,
            AppConstants.ToolkitSetting.COLOR_ICON_CLOSE_SPLASH
        )

        val adsTime: AdsTime = AdsTime(1500, 1000)

        // Unlike initAdsSdk, this chain has no setLimit call and adds setWelcomeAds, wrapping the
        // four objects built above.
        val initParameter: InitializeParameter = InitializeParameter()
            .setCore(
                activity,
                "YOUR_ADS_APP_ID",
                "565"
            )
            .setLogger(
                false,
                AdsLogger.Level.verbose,
                "AdsSDK"
            )
            .setWebBrowser(
                AdsBrowser.callback,
                "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.164 Mobile Safari/537.36 SohaAppUserAgent"
            )
            .setWelcomeAds(
                AdsWelcome(
                    adsImage,
                    adsColor,
                    adsTime,
                    adsRequestParam
                )
            )
        adsManager = AdsManager.getInstance()
        adsManager.initialize(initParameter)
    }
}
