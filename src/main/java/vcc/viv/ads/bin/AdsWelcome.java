/*
 * Bundles what a welcome ad needs: images, colors, timings and request parameters, handed over
 * through setWelcomeAds in InitializeParameter.
 */
package vcc.viv.ads.bin;

public class AdsWelcome {
    public AdsColor adsColor;
    public AdsImage adsImage;
    public AdsRequestParam adsRequestParam;
    public AdsTime adsTime;

    public AdsWelcome(AdsImage adsImage, AdsColor adsColor, AdsTime adsTime, AdsRequestParam adsRequestParam) {
        this.adsImage = adsImage;
        this.adsTime = adsTime;
        this.adsColor = adsColor;
        this.adsRequestParam = adsRequestParam;
    }
}
