package vcc.viv.ads.bin;

import java.util.List;

/**
 * Every hook is an empty no-op, so a subclass overrides only the events it needs. Being abstract
 * only forces callers to subclass.
 */
public abstract class AdsManagerCallback {

    public void initSuccess() {
    }

    public void initLocalSuccess() {
    }

    public void initError(String error) {
    }

    public void closeAdsPopup(String userId, String requestId, String adSlotId) {
    }

    public void loadAdsStart(String userId, String requestId, String adSlotId) {
    }

    public void loadAdsFinish(String userId, String requestId, String adSlotId) {
    }

    public void requestAdsFail(String userId, String requestId, String adSlotId) {
    }

    /**
     * Reports the whole request with a list of ad infos, unlike the per-slot hooks, which take a
     * single adSlotId.
     */
    public void requestAdsSuccess(String userId, String requestId, List<AdsManager.AdsInfo> listAdsInfo) {
    }

    public void errorAds(String userId, String requestId, String adSlotId) {
    }

    public void customDynamic(String userId, String requestId, String adSlotId, String url) {
    }

    public void resize(String userId, String requestId, String adSlotId, int width, int height) {
    }

    public void login(String userId, String requestId, String adSlotId) {
    }

    public void openWebAds(String userId, String requestId, String adSlotId, String url, String type) {
    }

    public void showExpandAds(String userId, String requestId, String adSlotId) {
    }

    public void showSmallAds(String userId, String requestId, String adSlotId) {
    }

    public void durationAnimationAds(String userId, String requestId, String adSlotId, int timeDuration) {
    }

    public void closeWebViewAdsSuccess(String userId, String requestId, String adSlotId) {
    }

    public void popupOpenLink(String userId, String requestId, String adSlotId, String url, String type) {
    }

    public void welcomeAdsSuccess(String userId, String requestId, String adSlotId) {
    }

    public void welcomeOpenLink(String userId, String requestId, String adSlotId, String url) {
    }

    public void closeWelcomeAds(String userId, String requestId, String adSlotId) {
    }

}
