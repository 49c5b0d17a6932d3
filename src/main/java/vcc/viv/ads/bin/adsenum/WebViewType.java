package vcc.viv.ads.bin.adsenum;

/**
 * dinh nghia kieu quang cao
 */
public enum WebViewType {
    top("top"),
    billboard("billboard"),
    medium("medium"),           // trung binh
    adxNative("adxNative"),
    adxSponsor180200("adxSponsor180x200"),     // quang cao cua doi tac
    adxSponsor300250("adxSponsor300x250"),     // quang cao cua doi tac
    lotusShopChat("lotusshopchat"),   // lotus shop chat
    iPoster("iposter"),         // ipost
    inPage("inpage"),           // quang cao dang bai
    nativeView("native"),
    nativeVideo("nativeVideo"),
    playerLive("playerlive"),
    deeplink("deeplink"),           // kich hoat ung dung
    noDeeplink("nodeeplink"),       // khong kich hoat ung dung
    windowOpen("windowopen"),       // link cua so
    adsRotate("adsrotate"),
    linkGame("linkgame"),           // danh dau link game
    webGame("webgame");             // link web game

    public final String tag;

    WebViewType(String tag) {
        this.tag = tag;
    }

    public static WebViewType getType(String name) {
        for (WebViewType ad : WebViewType.values()) {
            if (ad.tag.equals(name)) {
                return ad;
            }
        }

        return null;
    }

}
