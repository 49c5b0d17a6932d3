/*
 * Holds ad timing values. The two-argument constructor sets the request timeout to the sum of the
 * animation and icon delays, so 3000 and 2000 give 5000.
 */
package vcc.viv.ads.bin;

public class AdsTime {
    public int timeDelayAnimation;
    public int timeDelayIcon;
    public int timeOutRequest;

    public AdsTime(int timeDelayAnimation, int timeDelayIcon) {
        this(timeDelayAnimation, timeDelayIcon, timeDelayAnimation + timeDelayIcon);
    }

    public AdsTime(int timeDelayAnimation, int timeDelayIcon, int timeOutRequest) {
        this.timeDelayAnimation = timeDelayAnimation;
        this.timeDelayIcon = timeDelayIcon;
        this.timeOutRequest = timeOutRequest;
    }
}
