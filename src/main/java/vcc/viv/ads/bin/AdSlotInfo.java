/*
 * Identifies an ad slot by its id together with a display type. Both constructors fall back to
 * noninpage when the type is omitted or null.
 */
package vcc.viv.ads.bin;

public class AdSlotInfo {
    public enum AdsType {
        popup, catfish, inpage, noninpage, welcome
    }

    public String adSlotId;
    public AdsType adsType;

    public AdSlotInfo(String adSlotId) {
        this(adSlotId, AdsType.noninpage);
    }

    public AdSlotInfo(String adSlotId, AdsType adsType) {
        this.adSlotId = adSlotId;
        this.adsType = adsType;
        if (this.adsType == null) {
            this.adsType = AdsType.noninpage;
        }
    }
}
