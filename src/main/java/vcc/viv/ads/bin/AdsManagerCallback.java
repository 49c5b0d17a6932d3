/*
 * Listener for ad manager events: the initialization outcome, ad request results, ad loading,
 * resizing, web and popup links, expand and small views, and the welcome ad lifecycle. Every
 * method has an empty body, so a subclass overrides only the events it needs and the rest do
 * nothing. Most events carry an id, a requestId and an adSlotId that tell which ad fired.
 */
package vcc.viv.ads.bin;

import java.util.List;

public abstract class AdsManagerCallback {

    public void initSuccess() {
    }

    public void initLocalSuccess() {
    }

    public void initError(String error) {
    }

    public void closeAdsPopup(String id, String requestId, String adSlotId) {
    }

    public void loadAdsStart(String id, String requestId, String adSlotId) {
    }

    public void loadAdsFinish(String id, String requestId, String adSlotId) {
    }

    /**
     * Failure is reported with a message in place of a slot id.
     */
    public void requestAdsFail(String id, String requestId, String message) {
    }

    /**
     * Reports a whole request with a list of AdsInfo rather than naming a single slot.
     */
    public void requestAdsSuccess(String id, String requestId, List<AdsManager.AdsInfo> listAdsInfo) {
    }

    public void errorAds(String id, String requestId, String adSlotId) {
    }

    public void customDynamic(String id, String requestId, String adSlotId, String url) {
    }

    public void resize(String id, String requestId, String adSlotId, int width, int height) {
    }

    public void login(String loginId, String loginSecret, String loginToken) {
    }

    public void openWebAds(String id, String requestId, String adSlotId, String url, String type) {
    }

    public void showExpandAds(String id, String requestId, String adSlotId) {
    }

    public void showSmallAds(String id, String requestId, String adSlotId) {
    }

    /**
     * The duration comes as an int whose unit is set by the caller.
     */
    public void durationAnimationAds(String id, String requestId, String adSlotId, int timeDuration) {
    }

    public void closeWebViewAdsSuccess(String id, String requestId, String adSlotId) {
    }

    public void popupOpenLink(String id, String requestId, String adSlotId, String url, String type) {
    }

    public void welcomeAdsSuccess(String id, String requestId, String adSlotId) {
    }

    public void welcomeOpenLink(String id, String requestId, String adSlotId, String url) {
    }

    public void closeWelcomeAds(String id, String requestId, String adSlotId) {
    }

}
