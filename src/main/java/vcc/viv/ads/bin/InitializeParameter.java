/*
 * Collects the settings an ad manager starts with and fills in details about the device. Callers
 * chain the setters, each of which stores its arguments and returns the same object. They then
 * call initDeviceInfo, which needs the activity given to setCore. From that activity it reads the
 * app version and label, a device id, the advertising id, the carrier network, the screen size and
 * the last known location into public fields. setWebBrowser also writes the browser into the
 * AdsStorage instance obtained from getInstance, so that value lives outside this object.
 */
package vcc.viv.ads.bin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import model.AutoFillInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import util.AdsStorage;
import util.DeviceIdHolder;
import util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import vcc.viv.ads.bin.adsenum.AdsAnimation;
import vcc.viv.ads.bin.adsenum.AdsBrowser;

public class InitializeParameter {
    public final AdsLogger logger = AdsLogger.getInstance();
    public final AdsStorage storage = AdsStorage.getInstance();
    public Activity activity = null;
    public String appId = "";
    public String appName = "";
    public String appVersion = "";
    /**
     * These defaults are kept when the package lookup in initDeviceInfo fails.
     */
    public String versionName = "1.0.0";
    public int versionCode = 1;
    /**
     * When this is set through setDeviceInfo before initDeviceInfo runs, the device id lookup is
     * skipped.
     */
    public String deviceId = "";
    /**
     * Stays empty when the advertising id lookup throws.
     */
    public String advertisingId = "";
    public DeviceInfo.NetworkInfo network = null;
    public DeviceInfo.ScreenSize size = null;
    /**
     * Null when the location permission is missing, no cached fix exists, or the lookup throws.
     */
    public DeviceInfo.LatLon latLon = null;
    public boolean loggerConsole = true;
    public boolean loggerFile = false;
    public boolean loggerSelect = false;
    /**
     * Defaults to a single verbose level; setLogger replaces the whole list.
     */
    public List<AdsLogger.Level> loggerLevels = new ArrayList<AdsLogger.Level>() {{
        add(AdsLogger.Level.verbose);
    }};
    public String loggerTag = "AdsManager";
    public AdsBrowser webBrowserType = AdsBrowser.inapp;
    public AdsAnimation animation = AdsAnimation.up_down;
    public AutoFillInfo autoFill = null;
    public String sessionId = "";
    public String host = "";
    public AdsWelcome adsWelcome = null;
    public boolean isLimit = false;

    public void initDeviceInfo() {
        logger.info("verify");
        // Without an activity nothing is read, and every derived field keeps its default.
        if (activity == null) {
            logger.warning(String.format("Exception[%s] null", "activity"));
            return;
        }
        logger.info("getVersion");
        try {
            PackageInfo pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = pkg.versionCode;
            versionName = pkg.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        logger.info("getAppName");
        // A nonzero labelRes is resolved as a string resource; otherwise the label is loaded from
        // the package manager.
        appName = activity.getApplicationInfo().labelRes != 0 ?
                activity.getResources().getString(activity.getApplicationInfo().labelRes) :
                activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        logger.info("getDeviceId");
        // The id is looked up only when none was given. A random UUID is saved once in private
        // preferences named after DeviceIdHolder, under the key "<name>:deviceId". deviceId itself
        // then takes the value of Settings.Secure.ANDROID_ID.
        if (TextUtils.isEmpty(deviceId)) {
            Context context = activity;
            String name = DeviceIdHolder.class.getSimpleName();
            String key = name + ":deviceId";
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            String uuid = sp.getString(key, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, uuid);
                editor.apply();
            }
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        logger.info("getIfa");
        String ifa = "";
        try {
            // Any exception from this lookup is caught, which leaves ifa empty, so advertisingId
            // becomes an empty string.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            ifa = adInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        advertisingId = ifa;
        logger.info("getNetwork");
        Context context = activity;
        int mcc = 0;
        int mnc = 0;
        String carrier = "";
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The operator code is split after three characters, so "31026" gives mcc 310 and
                // mnc 26. A bare "310" sets mcc, but parsing the empty rest then throws, so mnc
                // stays 0 and carrier stays empty.
                String plmn = telephonyManager.getNetworkOperator();
                if (!TextUtils.isEmpty(plmn)) {
                    mcc = Integer.parseInt(plmn.substring(0, 3));
                    mnc = Integer.parseInt(plmn.substring(3));
                }
                carrier = telephonyManager.getSimOperatorName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Built even when the lookups fail, so network is not null once the activity check has
        // passed.
        network = new DeviceInfo.NetworkInfo(mcc, mnc, carrier);
        logger.info("getScreenSize");
        size = DeviceInfo.getScreenSize(activity);
        logger.info("getLocation");
        DeviceInfo.LatLon location = null;
        if (context != null) {
            try {
                // Only the coarse location permission is checked. When it is granted, the cached
                // GPS provider fix is used, and no fresh fix is requested.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (loc != null) {
                        location = new DeviceInfo.LatLon(loc.getLatitude(), loc.getLongitude());
                    } else {
                        AdsLogger.getInstance().info("Null[Location]");
                    }
                } else {
                    AdsLogger.getInstance().info("Permission[ACCESS_COARSE_LOCATION]'s required grant");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        latLon = location;
        logger.info("" + latLon);
    }

    /**
     * Each setter returns this so that calls can be chained.
     */
    public InitializeParameter setLimit(boolean isLimit) {
        this.isLimit = isLimit;
        return this;
    }

    /**
     * Call this before initDeviceInfo, which returns early when no activity is set.
     */
    public InitializeParameter setCore(Activity activity, String appId, String appVersion) {
        logger.info("start");
        this.activity = activity;
        this.appId = appId;
        this.appVersion = appVersion;
        return this;
    }

    public InitializeParameter setDeviceInfo(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    /**
     * Wraps the single level in a list and turns loggerSelect off.
     */
    public InitializeParameter setLogger(final boolean loggerConsole, boolean loggerFile, AdsLogger.Level level, final String loggerTag) {
        return this.setLogger(loggerConsole, loggerFile, false, new ArrayList<AdsLogger.Level>() {{
            add(level);
        }}, loggerTag);
    }

    /**
     * Same as the overload above, but with file logging also turned off.
     */
    public InitializeParameter setLogger(boolean loggerConsole, AdsLogger.Level level, final String loggerTag) {
        return this.setLogger(loggerConsole, false, false, new ArrayList<AdsLogger.Level>() {{
            add(level);
        }}, loggerTag);
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show through here.
     */
    public InitializeParameter setLogger(final boolean loggerConsole, final boolean loggerFile, final boolean loggerSelect, final List<AdsLogger.Level> listLoggerLevel, final String loggerTag) {
        logger.info("start");
        this.loggerConsole = loggerConsole;
        this.loggerFile = loggerFile;
        this.loggerSelect = loggerSelect;
        this.loggerLevels = listLoggerLevel;
        this.loggerTag = loggerTag;
        return this;
    }

    public InitializeParameter setWebBrowser(AdsBrowser type) {
        return this.setWebBrowser(type, null);
    }

    /**
     * A null browser is also written to storage, and the one-argument overload always passes null.
     */
    public InitializeParameter setWebBrowser(AdsBrowser type, String browser) {
        this.webBrowserType = type;
        this.storage.browser = browser;
        return this;
    }

    public InitializeParameter setAnimation(AdsAnimation animation) {
        this.animation = animation;
        return this;
    }

    /**
     * Replaces any earlier autofill info with a new AutoFillInfo built from these values.
     */
    public InitializeParameter setAutoFill(String name, String mail, String phone, String token) {
        this.autoFill = new AutoFillInfo(name, mail, phone, token);
        return this;
    }

    public InitializeParameter setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public InitializeParameter setHost(String host) {
        this.host = host;
        return this;
    }

    public InitializeParameter setWelcomeAds(AdsWelcome adsWelcome) {
        this.adsWelcome = adsWelcome;
        return this;
    }
}
