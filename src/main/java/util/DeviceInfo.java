/*
 * Holds device details as plain value classes. NetworkInfo and LatLon take all their values in
 * their constructors. ScreenSize has no constructor and is filled field by field, and only
 * getScreenSize does that, from the activity's display metrics.
 */
package util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Device details: the network operator, the screen size and a location.
 */
public class DeviceInfo {
    public static class NetworkInfo {
        public int mcc;
        public int mnc;
        public String carrier;

        public NetworkInfo(int mcc, int mnc, String carrier) {
            this.mcc = mcc;
            this.mnc = mnc;
            this.carrier = carrier;
        }
    }

    public static class ScreenSize {
        public int width;
        public int height;
        public float density;
    }

    public static class LatLon {
        public double lat;
        public double lon;

        public LatLon(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }
    }

    /**
     * Reads the display metrics of the activity's resources: width and height in pixels, and
     * density as their scale factor, for example 3.0 on a 480 dpi screen, since 160 dpi is 1.0.
     */
    public static ScreenSize getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ScreenSize size = new ScreenSize();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        size.density = metrics.density;
        return size;
    }
}
