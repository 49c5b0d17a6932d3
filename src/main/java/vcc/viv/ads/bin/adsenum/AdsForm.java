package vcc.viv.ads.bin.adsenum;

/**
 * kieu quang cao
 */
public enum AdsForm {
    normal,
    catFish,
    inPage,
    popup,
    welcome
}
