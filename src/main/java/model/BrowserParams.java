package model;

import vcc.viv.ads.bin.adsenum.AdsAnimation;

/**
 * What the in-app browser is opened with, sent to CustomBrowserActivity as Gson JSON. query holds
 * the auto-fill JSON added to a form's url, accessToken the session sent as a header, and the
 * login fields what the page's sendMess hands back to the app.
 */
public class BrowserParams {
    public String query;
    public String itemId;
    public String type;
    public String inject;
    public String url;
    public String title;
    public String footerTitle;
    public String accessToken;
    public String host;
    public String loginId;
    public String loginSecret;
    public String loginToken;
    public AdsAnimation animation;
    public String dynamicLink;
    public String tag;
    public String requestId;
    public String adSlotId;
    public String token;

    public BrowserParams() {
    }

    public BrowserParams(String autoFill, String itemId, String type, String inject, String url, String sessionId, String host, AdsAnimation animation) {
        this.query = autoFill;
        this.itemId = itemId;
        this.type = type;
        this.inject = inject;
        this.url = url;
        this.title = url;
        this.footerTitle = inject;
        this.accessToken = sessionId;
        this.host = host;
        this.loginId = itemId;
        this.loginSecret = sessionId;
        this.loginToken = host;
        this.animation = animation;
    }
}
