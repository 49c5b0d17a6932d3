/*
 * Names an ad slot and its display type, using noninpage when the type is omitted or null. It has
 * the same shape as AdSlotInfo but its own enum.
 */
package vcc.viv.ads.bin;

public class AdsInfoModel {
    public enum AdsType {
        popup, catfish, inpage, noninpage, welcome
    }

    public String adslot;

    public AdsType adsType;

    public AdsInfoModel(String adslot) {
        this(adslot, AdsType.noninpage);
    }

    public AdsInfoModel(String adslot, AdsType adsType) {
        this.adslot = adslot;
        this.adsType = adsType;
        if (this.adsType == null) {
            this.adsType = AdsType.noninpage;
        }
    }
}
