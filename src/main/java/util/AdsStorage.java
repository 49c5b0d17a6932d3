package util;

import c.AdsConfig;
import c.AppConfig;
import c.WebConfig;

/**
 * Settings shared by the whole SDK. The ad server's domain starts from the system property
 * "vcc.ads.domain" (the ad stand-in on this machine unless set) and is replaced by the config's.
 */
public class AdsStorage {
    private static AdsStorage instance;

    public String domain = System.getProperty("vcc.ads.domain", "http://localhost:18081/");
    public String browser;
    public AdsConfig config = new AdsConfig(null);
    public int closeDelay = 300;

    public static AdsStorage getInstance() {
        if (instance == null) {
            instance = new AdsStorage();
        }
        return instance;
    }

    public void setDomain(String domain) {
        if (domain != null && !domain.isEmpty()) {
            this.domain = domain;
        }
    }

    public void setApp(AppConfig app) {
        config.app = app;
    }

    public void setWeb(WebConfig web) {
        config.web = web;
    }
}
