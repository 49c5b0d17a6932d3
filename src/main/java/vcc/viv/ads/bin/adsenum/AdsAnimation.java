package vcc.viv.ads.bin.adsenum;

/**
 * dien gif quang cao
 */
public enum AdsAnimation {
    up_down, // len xuong
    left_right // qua lai
}
