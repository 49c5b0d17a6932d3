package vcc.viv.ads.transport;

/**
 * What an app hears from VccAds for its tag.
 */
public interface VccAdsListener {
    void initSuccess();

    void initPrepare();

    void adStorePrepared();

    void adRequestSuccess(String tag, String requestId, String adId, String adType);

    void adRequestFail(String tag, String requestId, String adId, String message);

    default void closeAd(String tag, String requestId, String adId) {
    }
}
