package vcc.viv.ads.bin.adsenum;

/**
 * huong xoay man hinh
 */
public enum AdsRotate {
    vetical,
    horizontal
}
