/*
 * Holds int references for an ad's title, logo and gif images; an omitted logo or gif defaults to
 * 0.
 */
package vcc.viv.ads.bin;

public class AdsImage {
    public int gif;
    public int logo;
    public int title;

    public AdsImage(int title) {
        this(title, 0, 0);
    }

    public AdsImage(int title, int logo) {
        this(title, logo, 0);
    }

    public AdsImage(int title, int logo, int gif) {
        this.title = title;
        this.logo = logo;
        this.gif = gif;
    }
}
