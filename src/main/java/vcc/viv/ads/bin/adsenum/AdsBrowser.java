package vcc.viv.ads.bin.adsenum;

/**
 * kieu mo trinh duyet
 */
public enum AdsBrowser {
    defalut, // trinh duyet thiet bi
    inapp, // trinh duyet trong ung dung
    callback;
}
