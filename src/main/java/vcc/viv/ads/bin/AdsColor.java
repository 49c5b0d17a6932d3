/*
 * Holds the color settings for an ad: background and title colors as ints, plus a closeColor flag.
 * The shorter constructors default the title color to 0 and the flag to false.
 */
package vcc.viv.ads.bin;

public class AdsColor {
    public int backgroundColor;
    public boolean closeColor;
    public int titleColor;

    public AdsColor(int backgroundColor) {
        this(backgroundColor, 0, false);
    }

    public AdsColor(int backgroundColor, int titleColor) {
        this(backgroundColor, titleColor, false);
    }

    public AdsColor(int backgroundColor, int titleColor, boolean closeColor) {
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.closeColor = closeColor;
    }
}
