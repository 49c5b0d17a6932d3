/*
 * Coordinates an ad SDK session inside an Android app. A single shared instance holds the init
 * parameters, a callback registry and a map of fetched ad stores keyed by caller tag. initialize
 * must run first: it creates the preference holder that the popup limit reads, applies the cached
 * config, starts the remote config load and may show a welcome ad. request fetches ads on the core
 * pool and stores them under keys of the form adSlotId-requestId. addAds, click, visibility and
 * close look entries up by that key after isStoreValid checks them. Events from rendered ads flow
 * back through AdsEventListener into sendCallback, which passes them to the registered callbacks.
 */
package vcc.viv.ads.bin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import c.AdsConfig;
import c.AppConfig;
import c.DomainConfig;
import c.SchemaConfig;
import c.WebConfig;

import com.google.gson.Gson;

import d.AdsStore;
import d.AdsStoreInfo;

import e.AdsItem;
import e.LogEvent;

import model.BrowserParams;

import i.Converter;
import i.PoolType;

import util.AdsStorage;
import util.DeviceIdHolder;
import util.UrlChecker;
import util.UrlOpener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import k.BrowserView;
import k.WelcomeAdsView;

import l.AdsLoadTask;
import l.AdsLogTask;
import l.ConfigLoadTask;
import l.FormatRequestTask;
import l.RequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vcc.viv.ads.bin.adsenum.AdsBrowser;
import vcc.viv.ads.bin.adsenum.AdsForm;
import vcc.viv.ads.bin.adsenum.WebViewType;
import vcc.viv.ads.view.activity.CustomBrowserActivity;

/**
 * Logging in this class goes through the logger field, taken from AdsLogger.getInstance(), rather
 * than through inherited state.
 */
public class AdsManager extends AdsLogger {
    public String version = "1.2.3-dev2";
    public InitializeParameter data;
    public String token;
    /**
     * Only ever set to true within this class, by each launch of CustomBrowserActivity;
     * isShowCustom reports it.
     */
    public boolean isShowBrowser = false;
    /**
     * Launch parameters for the in-app browser. openCustomBrowser and onOpenWebAds replace it,
     * setDynamicLink writes its dynamicLink, and setSessionId serializes it as it stands.
     */
    public BrowserParams adsBrowserData;
    public WelcomeAdsView welcomeView;
    public AdsStorage storage;
    public EmptyHolder flag;
    public DeviceIdHolder preference;
    public Converter convert;
    /**
     * Two executors: core runs config, request, format and load tasks, and request runs log tasks.
     * The entries are swapped when the remote config arrives, so every use fetches the pool from
     * the map again.
     */
    public Map<PoolType, ExecutorService> pools;
    public Map<String, Long> time;
    /**
     * Registered listeners keyed by caller id. A second registration under the same id replaces
     * the first.
     */
    public Map<String, AdsManagerCallback> callbacks = new HashMap<>();
    /**
     * Fetched ads per caller tag, written from tasks on the core pool. A new request under the
     * same tag replaces the whole store, dropping the entries of the earlier request.
     */
    public Map<String, AdsStore> adsStores = Collections.synchronizedMap(new HashMap<>());
    public AdsLogger logger;
    public Gson gson;
    /**
     * Set on ACTION_DOWN inside the anchor's vertical band and cleared on ACTION_UP. touchHandle
     * returns it, so the rest of a gesture that began over the anchor stays consumed.
     */
    public boolean isBlankTouchPlace = false;

    public static AdsManager instance;

    /**
     * Creates the shared instance on the first call; later calls return the same object, which is
     * also reachable through the public instance field.
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void initDeviceInfo() {
        data.initDeviceInfo();
    }
    /**
     * Starts with two 5-thread pools, which are replaced, and shut down, once the remote config
     * arrives. Logging stays verbose until initialize applies the caller's settings. Because data
     * is set here, isValid() fails only if data is later set to null. preference stays null until
     * initialize runs.
     */
    public AdsManager() {
        pools = new HashMap<>();
        pools.put(PoolType.core, Executors.newFixedThreadPool(5));
        pools.put(PoolType.request, Executors.newFixedThreadPool(5));
        logger = AdsLogger.getInstance();
        logger.setLog(true);
        logger.setLevel(AdsLogger.Level.verbose);
        logger.setTag("AdsLogger");
        storage = AdsStorage.getInstance();
        data = new InitializeParameter();
        flag = new EmptyHolder();
        convert = new Converter();
        time = new HashMap<>();
        gson = new Gson();
        adsBrowserData = new BrowserParams();
    }

    public class EmptyHolder {
    }

    private boolean verifyAdsPopup(String id, String requestId, AdsRequest.Parameter parameter) {
        logger.info("verifyAdsPopup");
        if (TextUtils.isEmpty(id)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "id"));
            return false;
        }
        if (TextUtils.isEmpty(requestId)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "requestId"));
            return false;
        }
        if (parameter == null) {
            logger.warning(String.format("Exception[%s] null", "parameter"));
            return false;
        }
        if (parameter.adSlotInfos == null) {
            logger.warning(String.format("Exception[%s] null", "Zones"));
            return false;
        }
        try {
            for (int i = parameter.adSlotInfos.size() - 1; i >= 0; i--) {
                AdSlotInfo.AdsType adsType = parameter.adSlotInfos.get(i).adsType;
                if (adsType == null) {
                    logger.warning(String.format("Exception[%s] null", "adsType"));
                    continue;
                }
                if (AdSlotInfo.AdsType.popup.equals(adsType)) {
                    long t = preference.getTime();
                    logger.debug(t + "");
                    if (t >= System.currentTimeMillis()) {
                        logger.info(String.format("It's not time to show ads yet [%s]", t));
                        parameter.adSlotInfos.remove(i);
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The token is kept for onOpenWebAds, which copies it into the browser parameters when it is
     * non-empty.
     */
    public void setUser(AdsUser ads) {
        token = ads.token;
    }

    /**
     * Validates the ids and parameter, resets the daily popup counter when a new calendar day has
     * begun, then runs a RequestTask on the core pool. RequestListener receives the result, fills
     * adsStores and notifies the callbacks.
     */
    public void request(String id, String requestId, AdsRequest.Parameter parameter) {
        if (!isValid()) return;
        if (TextUtils.isEmpty(id)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "id"));
            return;
        }
        if (TextUtils.isEmpty(requestId)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "requestId"));
            return;
        }
        if (parameter == null) {
            logger.warning(String.format("Exception[%s] null", "parameter"));
            return;
        }
        logger.info("check limit");
        // preference is created in initialize, so this branch needs initialize to have run first.
        if (data.isLimit) {
            try {
                long oldDate = preference.preferences.getLong(preference.timeKey, 0L);
                Date d = new Date(System.currentTimeMillis());
                // Formatting the current time as a day and parsing it back gives midnight at the
                // start of today in the default time zone; for example, 14:30 becomes 00:00 of the
                // same day.
                String dateStr = new SimpleDateFormat("dd-MM-yyyy").format(d);
                Date newDate = new SimpleDateFormat("dd-MM-yyyy").parse(dateStr);
                // a new day has started: reset the popup counter
                if (newDate != null && newDate.getTime() - oldDate >= 24 * 60 * 60 * 1000) {
                    // The count is cleared both through resetCount and by writing zero under
                    // countKey. setTime then receives web.resetTime from the loaded config, so
                    // storage.config must already be set.
                    preference.resetCount();
                    SharedPreferences.Editor editor = preference.preferences.edit();
                    editor.putInt(preference.countKey, 0);
                    editor.apply();
                    preference.setTime(storage.config.web.resetTime);
                    logger.info(String.format("Time Old Day : [%s]", preference.getCount()));
                } else {
                    logger.info(String.format("Time Old Day : [%s]", preference.preferences.getLong(preference.timeKey, 0L)));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The store lookup runs inside the task, so the previous store's time is read when the
        // task starts, not when request is called; with no earlier store under id the task gets 0.
        pools.get(PoolType.core).execute(() -> {
            try {
                long time = 0;
                if (adsStores != null && adsStores.size() > 0 && adsStores.containsKey(id)) {
                    AdsStore store = adsStores.get(id);
                    if (store != null) {
                        time = store.time;
                    }
                }
                new RequestTask(time, requestId, parameter, data, new RequestListener(this, id, requestId, parameter)).run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * data is replaced by param before validation, so invalid parameters still become the active
     * ones. With valid parameters, a cached config is applied to storage and logging is
     * reconfigured. initLocalSuccess then fires at once, and a ConfigLoadTask follows that later
     * reports initSuccess or initError.
     */
    public void initialize(InitializeParameter param) {
        logger.info("start");
        data = param;
        logger.info("verify parameters");
        String errors = verifyInitParameter(param);
        preference = new DeviceIdHolder(param.activity);
        // An error message is non-empty. In that case no config is loaded and only initError is
        // sent.
        if (errors.length() > 0) {
            logger.warning("parameter has error");
            sendCallback(cb -> cb.initError(errors));
        } else {
            logger.info("parameter valid");
            AdsConfig config = null;

            // The cache is the JSON string that onSuccess below saves. An empty or unparsable
            // string leaves config null, and the cache is then treated as missing.
            String jsonStr = preference.preferences.getString(preference.configKey, "");

            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    config = new AdsConfig(jsonObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (config != null) {
                logger.info("get config from cache");
                // Only the release domain from the cached config is applied to storage.
                storage.setDomain(config.domain.release);
                storage.setApp(config.app);
                storage.setWeb(config.web);
            } else {
                logger.info("no cache config");
            }
            try {
                // With loggerSelect, every listed level is passed to setLevel together with true;
                // otherwise only the first level is used. An empty list throws, and the catch logs
                // it, leaving the verbose level set in the constructor.
                if (param.loggerSelect) {
                    logger.setLevel(true, param.loggerLevels.toArray(new AdsLogger.Level[0]));
                } else {
                    logger.setLevel(param.loggerLevels.get(0));
                }
            } catch (Exception e) {
                logger.warning(e.getMessage());
            }
            logger.setLog(param.loggerConsole);
            logger.setTag(param.loggerTag);
            logger.setWriteFile(param.loggerFile);
            sendCallback(cb -> cb.initLocalSuccess());
            // Copied into an effectively final local so the asynchronous callback can compare
            // versions against it.
            AdsConfig finalConfig = config;
            logger.info("get remote configure");
            // The task runs on the core pool that exists at this moment; that same pool is
            // replaced and shut down from inside onSuccess.
            pools.get(PoolType.core).execute(new ConfigLoadTask(data, new ConfigLoadTask.ConfigCallback() {
                @Override
                public void onSuccess(AdsConfig config) {
                    logger.info("start");
                    boolean isNewConfig = false;
                    try {
                        logger.info("reset pool size");
                        // Map.put returns the previous executor, which is then shut down; tasks
                        // already queued on it still finish, while new work goes to pools sized by
                        // config.app.pool. If config.app is null, the catch keeps whichever pools
                        // are already in place.
                        pools.put(PoolType.core, Executors.newFixedThreadPool(config.app.pool.core)).shutdown();
                        pools.put(PoolType.request, Executors.newFixedThreadPool(config.app.pool.request)).shutdown();
                    } catch (Exception e) {
                        logger.warning(String.format("Data[%s] error", "config.app.pool"));
                    }
                    // A missing cache or a different version string means a rewrite. For example,
                    // cached version A and remote version A skips saving, while remote version B
                    // saves.
                    isNewConfig = finalConfig == null || !config.version.equals(finalConfig.version);
                    if (isNewConfig) {
                        logger.info("save config");
                        SharedPreferences.Editor editor = preference.preferences.edit();
                        // Builds the same shape that the cache reader parses: app, web, schema,
                        // domain with dev and release, and version. On a JSON error an empty
                        // string is saved, which the next initialize treats as having no cache.
                        JSONObject object = new JSONObject();
                        String json;
                        try {
                            AppConfig app = config.app;
                            if (app != null) {
                                object.put("app", app.toJson());
                            }
                            WebConfig web = config.web;
                            if (web != null) {
                                object.put("web", web.toJson());
                            }
                            SchemaConfig schema = config.schema;
                            if (schema != null) {
                                object.put("schema", schema.toJson());
                            }
                            DomainConfig domain = config.domain;
                            if (domain != null) {
                                JSONObject domainObject = new JSONObject();
                                try {
                                    domainObject.put("dev", domain.dev);
                                    domainObject.put("release", domain.release);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                object.put("domain", domainObject);
                            }
                            object.put("version", config.version);
                            json = object.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            json = "";
                        }
                        editor.putString(preference.configKey, json);
                        editor.apply();
                    } else {
                        logger.info("same version config");
                    }
                    logger.info("callback");
                    // initSuccess fires whether or not the config was saved.
                    sendCallback(cb -> cb.initSuccess());
                }

                @Override
                public void onError(String message) {
                    logger.info("start");
                    sendCallback(cb -> cb.initError(message));
                }

                @Override
                public void onDeviceInfoRequired() {
                    logger.info("start");
                    param.initDeviceInfo();
                }
            }));
        }
        // Runs even when validation failed, as long as a welcome ad is supplied. The view is added
        // over the activity content at full width and height.
        if (param.adsWelcome != null) {
            welcomeView = new WelcomeAdsView(param.activity);
            welcomeView.setAds(param.adsWelcome);
            param.activity.addContentView(welcomeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Serializes the autofill data and the launch parameters to JSON and hands them to
     * CustomBrowserActivity through the browserKey extra. data.activity serves as the context for
     * the launch.
     */
    public void openCustomBrowser(String type, String url, String itemId) {
        logger.info("open custom ");
        String autoFill = gson.toJson(data.autoFill);
        adsBrowserData = new BrowserParams(autoFill, itemId, type, null, url, data.sessionId, data.host, data.animation);
        String json = gson.toJson(adsBrowserData);
        isShowBrowser = true;
        Context activity = data.activity;
        Intent browserIntent = new Intent(activity, CustomBrowserActivity.class);
        browserIntent.putExtra(CustomBrowserActivity.browserKey, json);
        activity.startActivity(browserIntent);
    }

    /**
     * Runs the action once for each non-null registered callback, in HashMap order, which is not
     * registration order. Because the try wraps the whole loop, one exception ends the loop for
     * that event; it is logged and not rethrown.
     */
    final void sendCallback(CallbackAction action) {
        logger.info("start");
        if (callbacks != null && callbacks.size() > 0) {
            try {
                Set<String> keys = callbacks.keySet();
                for (String key : keys) {
                    AdsManagerCallback callback = callbacks.get(key);
                    if (callback == null) continue;
                    action.invoke(callback);
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        } else {
            logger.info("No callback register");
        }
    }

    /**
     * Forwards the credentials to the callbacks; the manager keeps none of them.
     */
    public void login(String loginId, String loginSecret, String loginToken) {
        sendCallback(cb -> {
            if (cb != null) {
                cb.login(loginId, loginSecret, loginToken);
            }
        });
    }

    public void customDynamic(String id, String requestId, String adSlotId, String url) {
        sendCallback(cb -> {
            if (cb != null) {
                cb.customDynamic(id, requestId, adSlotId, url);
            }
        });
    }

    /**
     * Fetches ads by a list of formats instead of slots. A non-empty result is stored under id,
     * with its keys rewritten so later lookups by adSlotId-requestId match. An empty formats list
     * is only logged, and no callback fires.
     */
    public void request(String id, String requestId, List<WebViewType> formats) {
        if (!isValid()) return;
        if (TextUtils.isEmpty(id)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "id"));
            return;
        }
        if (formats == null) {
            logger.warning(String.format("Exception[%s] null", "formats"));
            return;
        }
        if (formats.size() > 0) {
            pools.get(PoolType.core).execute(new FormatRequestTask(new FormatRequestTask.FormatParams(formats), data, new FormatRequestTask.FormatCallback() {
                @Override
                public void onSuccess(AdsStore store) {
                    // A null info map is reported as a failed request, and the store is not saved.
                    if (store.infos == null) {
                        sendCallback(cb -> {
                            String message = String.format("Exception[%s] null", "adsStore.data");
                            if (cb != null) {
                                cb.requestAdsFail(id, requestId, message);
                            }
                        });
                        return;
                    }
                    if (store.infos.size() > 0) {
                        store.tag = id;
                        adsStores.put(id, store);
                        List<String> zoneIds = new ArrayList<>();
                        // re-key every entry as "<adSlotId>-<requestId>"
                        for (String key : new ArrayList<>(store.infos.keySet())) {
                            zoneIds.add(key);
                            String zoneRequestId = String.format("%s-%s", key, requestId);
                            store.infos.put(zoneRequestId, store.infos.get(key));
                            store.infos.remove(key);
                        }
                        // Every re-keyed slot is reported with its extra string; this path applies
                        // no popup limit.
                        List<AdsInfo> entries = new ArrayList<>();
                        for (String zoneId : zoneIds) {
                            String zoneRequestId = String.format("%s-%s", zoneId, requestId);
                            if (store.infos.containsKey(zoneRequestId)) {
                                AdsStoreInfo info = store.infos.get(zoneRequestId);
                                entries.add(new AdsInfo(id, requestId, zoneId, info.extra));
                            }
                        }
                        sendCallback(cb -> cb.requestAdsSuccess(id, requestId, entries));
                    } else {
                        sendCallback(cb -> {
                            String message = String.format("Array/List/Map...[%s] invalid. Empty", "adsStore.data");
                            if (cb != null) {
                                cb.requestAdsFail(id, requestId, message);
                            }
                        });
                    }
                }

                @Override
                public void onError(String message) {
                    logger.debug(message);
                    sendCallback(cb -> cb.requestAdsFail(id, requestId, message));
                }
            }));
        } else {
            logger.warning(String.format("Array/List/Map...[%s] invalid. Empty", "formats"));
        }
    }

    /**
     * Checks, in order: the three ids, that a store exists for id, that it has infos, that an
     * entry exists under adSlotId-requestId, and that the entry and its data are non-null. Only
     * the first failure is logged. Callers rely on a true result to dereference the store and
     * entry without further checks.
     */
    private boolean isStoreValid(String id, String requestId, String adSlotId) {
        if (TextUtils.isEmpty(id)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "tag"));
            return false;
        }
        if (TextUtils.isEmpty(adSlotId)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "adSlotId"));
            return false;
        }
        if (TextUtils.isEmpty(requestId)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "requestId"));
            return false;
        }
        if (!adsStores.containsKey(id)) {
            logger.warning(String.format("Array/List/Map... key[%s] not found", "tag = " + id));
            return false;
        }
        AdsStore adsStore = adsStores.get(id);
        if (adsStore == null) {
            logger.warning(String.format("Exception[%s] null", "adsStore"));
            return false;
        }
        if (adsStore.infos == null) {
            logger.warning(String.format("Exception[%s] null", "adsStore.data"));
            return false;
        }
        // Same key format that request and RequestListener use when storing entries; for example,
        // slot 7 with request r2 becomes 7-r2.
        String zoneRequestId = String.format("%s-%s", adSlotId, requestId);
        if (!adsStore.infos.containsKey(zoneRequestId)) {
            logger.warning(String.format("Array/List/Map... key[%s] not found", "zoneRequestId = " + zoneRequestId));
            return false;
        }
        AdsStoreInfo adsStoreInfo = adsStore.infos.get(zoneRequestId);
        if (adsStoreInfo == null) {
            logger.warning(String.format("Exception[%s] null", "AdsStoreInfo"));
            return false;
        }
        if (adsStoreInfo.data == null) {
            logger.warning(String.format("Exception[%s] null", "AdsStoreInfo.data"));
            return false;
        }
        return true;
    }

    /**
     * Needs data.host. A URL with an http, https, ftp or file scheme, built only from the listed
     * characters, is resolved through UrlChecker with that host; any other string is stored as
     * given.
     */
    public void setDynamicLink(String url)  {
        logger.info("check param");
        if (TextUtils.isEmpty(url)) {
            logger.warning(String.format("Exception[%s] null", "url"));
            return;
        }
        if (TextUtils.isEmpty(data.host)) {
            logger.warning(String.format("Exception[%s] null", "host"));
            return;
        }
        logger.info("check url is dynamic link");
        if (url.matches("^(http|https?|ftp|file)://[-a-zA-Z0-9+&@#/%=~_|!:,.;]*")) {
            url = UrlChecker.resolveDynamicLink(data.host, url);
        }
        // Kept on the current browser parameters, which setSessionId sends. openCustomBrowser and
        // onOpenWebAds build new parameters, and the value written here does not carry over into
        // them.
        adsBrowserData.dynamicLink = url;
    }

    public String getDynamicLink() {
        return adsBrowserData.dynamicLink;
    }

    /**
     * Launches CustomBrowserActivity with the current browser parameters as JSON and the session
     * id under sessionKey. Any exception, such as a context that cannot start activities, is
     * logged.
     */
    public void setSessionId(Context context, String sessionId) {
        logger.info("set access token");
        try {
            isShowBrowser = true;
            String json = gson.toJson(adsBrowserData);
            Intent browserIntent = new Intent(context, CustomBrowserActivity.class);
            browserIntent.putExtra(CustomBrowserActivity.browserKey, json);
            browserIntent.putExtra(CustomBrowserActivity.sessionKey, sessionId);
            context.startActivity(browserIntent);
        } catch (Exception e) {
            logger.warning(e.getMessage());
        }
    }

    private boolean isValid() {
        if (data == null) {
            logger.warning(String.format("Init %s[%s]'s required", "need call initialize before"));
            return false;
        }
        return true;
    }

    /**
     * Queues an AdsLogTask on the request pool with a callback that overrides nothing, so the
     * result of the log is not observed here.
     */
    private void log(AdsLogTask.LogType type, String link, String id, String requestId, String sspId, String sspName, String zoneId, String logUrl, String logToken) {
        pools.get(PoolType.request).execute(new AdsLogTask(new AdsLogTask.LogParams(type, link, id, requestId, sspId, sspName, zoneId, logUrl, logToken), data, new AdsLogTask.LogCallback() {
        }));
    }

    /**
     * Maps the codes 0 to 4 to type names. Any other string yields an empty string.
     */
    private String checkType(String type) {
        switch (type) {
            case "0":
                return "local";
            case "1":
                return "form";
            case "2":
                return "game";
            case "3":
                return "livestream";
            case "4":
                return "ecommerce";
            default:
                return "";
        }
    }

    /**
     * Collects messages with no separator between them; an empty result means the parameters are
     * valid. Only activity and appId are required.
     */
    private String verifyInitParameter(InitializeParameter param) {
        StringBuilder error = new StringBuilder();
        if (param == null) {
            error.append(String.format("Exception[%s] null", "InitializeParameter"));
        } else {
            if (param.activity == null) {
                error.append(String.format("Init %s[%s]'s required", "Activity", "call setCore function"));
            }
            if (param.appId == null) {
                error.append(String.format("Init %s[%s]'s required", "appId", "check setCore function"));
            }
        }
        return error.toString();
    }

    /**
     * Shorthand for the normal form, with no link or open type.
     */
    public AdsData addAds(ViewGroup viewGroup, String id, String requestId, String adSlotId) {
        return addAds(AdsForm.normal, viewGroup, id, requestId, adSlotId);
    }

    /**
     * After validation, queues an AdsLoadTask on the core pool and returns the entry's data at
     * once, before loading finishes. A missing adsType is logged but does not stop the load.
     * Results come back through AdsEventListener, which replaces the stored entry on success.
     */
    public AdsData addAds(AdsForm form, ViewGroup viewGroup, String id, String requestId, String adSlotId) {
        if (!isValid()) return null;
        if (!isStoreValid(id, requestId, adSlotId)) return null;
        if (viewGroup == null) {
            logger.warning(String.format("Exception[%s] null", "viewGroup"));
            return null;
        }
        if (form != null) {
            // Neither the store nor the entry can be null here, because isStoreValid has just
            // checked both.
            AdsStore adsStore = adsStores.get(id);
            String zoneRequestId = String.format("%s-%s", adSlotId, requestId);
            AdsStoreInfo info = adsStore.infos.get(zoneRequestId);
            if (info.adsType == null) {
                logger.warning(String.format("Exception[%s] null", "adsType"));
            }

            AdsEventListener callback = new AdsEventListener(id, requestId, adSlotId, adsStore, info, viewGroup, form, "", "");

            pools.get(PoolType.core).execute(new AdsLoadTask(id, requestId, info, form, viewGroup, data, callback));

            return info.data;
        } else {
            logger.warning(String.format("Exception[%s] null", "form"));
        }
        return null;
    }

    /**
     * Same as the overload above, but the link and openType reach the listener, where they take
     * precedence over the url and open type of later open events.
     */
    public AdsData addAds(AdsForm form, ViewGroup viewGroup, String id, String requestId, String adSlotId, String link, String openType) {
        if (!isValid()) return null;
        if (!isStoreValid(id, requestId, adSlotId)) return null;
        if (viewGroup == null) {
            logger.warning(String.format("Exception[%s] null", "viewGroup"));
            return null;
        }
        if (form != null) {
            AdsStore adsStore = adsStores.get(id);
            String zoneRequestId = String.format("%s-%s", adSlotId, requestId);
            AdsStoreInfo info = adsStore.infos.get(zoneRequestId);
            if (info.adsType == null) {
                logger.warning(String.format("Exception[%s] null", "adsType"));
            }

            AdsEventListener callback = new AdsEventListener(id, requestId, adSlotId, adsStore, info, viewGroup, form, link, openType);

            pools.get(PoolType.core).execute(new AdsLoadTask(id, requestId, info, form, viewGroup, data, callback));

            return info.data;
        } else {
            logger.warning(String.format("Exception[%s] null", "form"));
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void touchHandle(View flowout, View anchor, String id, String requestId, String adSlotId) {
        flowout.setOnTouchListener((v, event) -> {
            Rect rect = new Rect();
            // Measured on every event, so the band follows the anchor if it moves or scrolls.
            anchor.getGlobalVisibleRect(rect);
            float y = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (y >= rect.top && y <= rect.bottom) {
                        isBlankTouchPlace = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isBlankTouchPlace = false;
                    break;
                default:
                    break;
            }
            // For example, with an anchor spanning y 400 to 600, a touch at y 500 goes to click
            // and is consumed, while one at y 700 returns isBlankTouchPlace.
            if (y >= rect.top && y <= rect.bottom) {
                click(event, id, requestId, adSlotId);
                return true;
            }
            return isBlankTouchPlace;
        });
    }

    /**
     * Replays the MotionEvent on the stored ad view, with its coordinates passed unchanged. The
     * view exists only after AdsEventListener.onSuccess has stored a loaded entry.
     */
    public void click(MotionEvent event, String tag, String requestId, String adSlotId) {
        if (!isValid()) return;
        if (event == null) {
            logger.warning(String.format("Exception[%s] null", "MotionEvent"));
            return;
        }
        if (!isStoreValid(tag, requestId, adSlotId)) return;
        AdsStore adsStore = adsStores.get(tag);
        String zoneRequestId = String.format("%s-%s", adSlotId, requestId);
        AdsStoreInfo info = adsStore.infos.get(zoneRequestId);
        if (info.view == null) {
            logger.warning(String.format("Exception[%s] null", "info.view"));
        } else {
            View view = (View) info.view;
            view.dispatchTouchEvent(event);
        }
    }

    /**
     * Drops the reference to the welcome view without dismissing or removing it, then notifies the
     * callbacks.
     */
    public void closeWelcomeAds(String id, String requestId, String adSlotId)  {
        logger.info("closeWelcomeAds");
        if(welcomeView != null) {
            welcomeView = null;
        }
        sendCallback(cb -> {
            if(cb != null) {
                cb.closeWelcomeAds(id, requestId,adSlotId);
            }
        });
    }

    public void showWelcomeAds() {
        if (welcomeView != null) {
            welcomeView.show();
        }
    }

    /**
     * With no view stored yet, callbacks get closeAdsPopup instead of closeWebViewAdsSuccess. The
     * popup form removes the entry and clears the container at once. catFish waits
     * storage.closeDelay and blanks web views first. Any other form clears at once. For catFish,
     * the success callback fires before the delayed cleanup runs.
     */
    public void close(String tag, String requestId, String adSlotId, ViewGroup view, AdsForm form) {
        logger.info("close");
        if (!isValid()) {
            return;
        }
        if (!isStoreValid(tag, requestId, adSlotId)) {
            return;
        }
        if (view == null) {
            logger.warning(String.format("Exception[%s] null", "viewGroup"));
            return;
        }
        logger.info("verify ads view");

        AdsStore adsStore = adsStores.get(tag);

        String zoneRequestId = String.format("%s-%s", adSlotId, requestId);
        AdsStoreInfo info = adsStore.infos.get(zoneRequestId);

        if (info == null) {
            logger.warning(String.format("Exception[%s] null", "adsStoreInfo"));
            logger.debug(tag + " : " + zoneRequestId);
            return;
        }
        if (info.view == null) {
            logger.warning(String.format("Exception[%s] null", "adsStoreInfo.view"));
            logger.debug(tag + " : " + zoneRequestId);
            sendCallback(cb -> {
                if (cb != null) {
                    cb.closeAdsPopup(tag, requestId, adSlotId);
                }
            });
            return;
        }
        logger.info("delete web view");
        if (AdsForm.popup.equals(form)) {
            // Only popups drop their store entry, so later calls for this key fail isStoreValid.
            // The other forms keep the entry with its view set to null.
            adsStores.get(tag).infos.remove(zoneRequestId);
            view.removeAllViews();
        } else if (AdsForm.catFish.equals(form)) {
            // blank out the web views after the close delay, then detach
            new Handler().postDelayed(() -> {
                try {
                    ConstraintLayout layout = (ConstraintLayout) info.view;
                    int count = layout.getChildCount();
                    for (int i = 0; i <= count; i++) {
                        if (layout.getChildAt(i) instanceof WebView) {
                            ((WebView) layout.getChildAt(i)).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        }
                    }
                    info.view = null;
                    view.removeAllViews();
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }, storage.closeDelay);
        } else {
            try {
                // A view that is not a ConstraintLayout fails the cast; the failure is logged, and
                // info.view and the container stay unchanged.
                ConstraintLayout layout = (ConstraintLayout) info.view;
                layout.getChildCount();
                info.view = null;
                view.removeAllViews();
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }
        sendCallback(cb -> {
            if (cb != null) {
                cb.closeWebViewAdsSuccess(tag, requestId, adSlotId);
            }
        });
    }

    /**
     * Marks the app as backgrounded for RequestListener. With limiting on, if the next allowed
     * popup time has passed, the popup is marked displayable now. Needs initialize, because
     * preference is created there.
     */
    public void detectEnterBackGround() {
        logger.info("detectEnterBackGround");
        preference.inBackground = true;
        if (data.isLimit) {
            if (!preference.isDisplayed()) {
                long t = preference.getTime();
                logger.debug(t + " - " + System.currentTimeMillis());
                if (t < System.currentTimeMillis()) {
                    preference.setDisplayed(true);
                }
            }
        }
    }

    public boolean isShowCustom() {
        return isShowBrowser;
    }

    /**
     * Clamps checkVisible to the range 0 to 1 and forwards it to the BrowserView. When the ad is
     * visible and at least half shown, a view log is sent first. For example, 1.4 clamps to 1.0
     * and logs, while 0.3 only updates. Each qualifying call sends another view log.
     */
    public void visibility(boolean visible, double checkVisible, String id, String requestId, String adSlotId) {
        logger.info("visibility");
        if (!isValid()) {
            return;
        }
        if (!isStoreValid(id, requestId, adSlotId)) {
            return;
        }
        AdsStore adsStore = adsStores.get(id);

        String zoneRequestId = String.format("%s-%s", adSlotId, requestId);
        AdsStoreInfo info = adsStore.infos.get(zoneRequestId);

        if (info.view == null) {
            logger.warning(String.format("Exception[%s] null", "info.view"));
            return;
        }

        if (info.view instanceof BrowserView) {
            double ratio = Math.max(Math.min(checkVisible, 1.0), 0.0);

            if (ratio >= 0.5) {
                if (visible) {
                    try {
                        logger.info("send log view");
                        // Parses the first source's content as JSON. The first item of its data
                        // array supplies the link and the log url and token.
                        JSONObject src = new JSONObject(info.data.src.get(0).content);

                        int sspId = src.optInt("sspid", 0);
                        int zoneId = src.optInt("ad_slot_id", 0);
                        String sspName = src.optString("type", "");

                        JSONArray array = src.optJSONArray("data");
                        List<AdsItem> items = null;

                        if (array != null) {
                            items = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject event = array.optJSONObject(i);
                                if (event != null) {
                                    items.add(new AdsItem(event));
                                }
                            }

                        }

                        // When the data array is missing, items stays null; the exception this
                        // raises is caught below, and updateVisibility still runs.
                        AdsItem item = items.get(0);
                        log(AdsLogTask.LogType.view, item.urls.get(0), info.zoneId, info.index + "", info.data.requestId, info.adsKind, info.adSlotId, item.extra.logUrl, item.extra.logToken);

                    } catch (Exception e) {
                        logger.warning(e.getMessage());
                    }
                }
            }

            ((BrowserView) info.view).updateVisibility(visible, ratio);
        } else {
            logger.warning(String.format("Verify[%s] invalid", "info.view instanceof BaseView"));
        }

    }

    /**
     * A callback registered under an id that is already present replaces the earlier one.
     */
    public void callbackRegister(String id, AdsManagerCallback callback) {
        logger.info("start");
        if (TextUtils.isEmpty(id)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "tag"));
            return;
        }
        if (callback == null) {
            logger.warning(String.format("Exception[%s] null", "callback"));
            return;
        }
        callbacks.put(id, callback);
    }

    @Override
    public void callbackUnregister(String id) {
        logger.info("start");
        if (TextUtils.isEmpty(id)) {
            logger.warning(String.format("String[%s] invalid. Null or empty", "tag"));
            return;
        }
        if (!callbacks.containsKey(id)) {
            logger.warning(String.format("Array/List/Map... key[%s] not found", id));
            return;
        }
        callbacks.remove(id);
    }

    /**
     * Created once for each addAds call and bound to that call's tag, request, slot, store and
     * form. It turns load task events into store updates, logs, browser launches and callback
     * notifications that carry those ids.
     */
    public class AdsEventListener extends AdsLoadTask.LoadCallback {
        public String tag;
        public String requestId;
        public String adSlotId;
        public AdsStore adsStore;
        public AdsStoreInfo adsStoreInfo;
        public ViewGroup viewGroup;
        public AdsForm form;
        public String openType;
        public String injectionData;

        public AdsEventListener(String tag, String requestId, String adSlotId, AdsStore adsStore, AdsStoreInfo adsStoreInfo, ViewGroup viewGroup, AdsForm form, String link, String openType) {
            this.tag = tag;
            this.requestId = requestId;
            this.adSlotId = adSlotId;
            this.adsStore = adsStore;
            this.adsStoreInfo = adsStoreInfo;
            this.viewGroup = viewGroup;
            this.form = form;
            // The link is kept in injectionData, which onOpenWebAds and notifyPopupOpenLink read
            // as the url.
            this.openType = openType;
            this.injectionData = link;
        }

        @Override
        public void onResize(int width, int height) {
            logger.info("resize");
            sendCallback(cb -> notifyResize(width, height, cb));
        }

        @Override
        public void onClose() {
            // Passes the form the ad was added with, so the teardown for that form applies.
            close(tag, requestId, adSlotId, viewGroup, form);
        }

        @Override
        public void onSuccess(AdsStoreInfo info) {
            logger.info("success");
            try {
                if (info != null && info.view != null) {
                    String zoneRequestId = String.format("%s-%s", adSlotId, requestId);
                    logger.debug(zoneRequestId);
                    logger.debug(adsStore.tag);
                    if (adsStore.infos.containsKey(zoneRequestId)) {
                        adsStore.infos.remove(zoneRequestId);
                    }
                    adsStore.infos.put(zoneRequestId, info);
                } else {
                    logger.warning(info.view.toString());
                }
            } catch (Exception e) {
                logger.warning(e.getMessage());
            }
        }

        @Override
        public void onLog(LogEvent event) {
            logger.info("log");
            try {
                AdsItem item = event.items.get(0);
                log(AdsLogTask.LogType.click, item.itemId, adsStoreInfo.zoneId, adsStoreInfo.index + "",
                        adsStoreInfo.data.requestId, adsStoreInfo.adsKind, adsStoreInfo.adSlotId, item.extra.logUrl, item.extra.logToken);
            } catch (Exception e) {
                logger.warning(e.getMessage());
            }
        }

        @Override
        public void onError(String message) {
            logger.info("error");
            logger.warning(message);
        }

        @Override
        public void onOpenWebAds(String url, String openType, String itemId, String inject, String tagcp, String requestIdcp, String adSlotIdcp)  {
            logger.info("openWebAds");
            String tmpOpenType = openType;
            if (TextUtils.isEmpty(openType)) {
                logger.warning(String.format("Exception[%s] null", "type"));
            } else if (TextUtils.isEmpty(url)) {
                logger.warning(String.format("Exception[%s] null", "link"));
            } else if (openType.equals("default")) {
                // Only the value default is passed through checkType.
                tmpOpenType = checkType(openType);
            } else if (TextUtils.isEmpty(inject)) {
                logger.warning(String.format("Exception[%s] null", "inject"));
            }

            if(welcomeView != null) {
                welcomeView.dismiss();
                closeWelcomeAds(tagcp, requestIdcp, adSlotIdcp);
            }

            if(AdsBrowser.inapp.equals(data.webBrowserType)) {
                logger.info("action open browser app");
                String title = !TextUtils.isEmpty(injectionData) ? injectionData : url;
                String type = !TextUtils.isEmpty(this.openType) ? this.openType : tmpOpenType;
                String autoFill = gson.toJson(data.autoFill);

                adsBrowserData = new BrowserParams(autoFill, itemId, type, inject, title, data.sessionId, data.host, data.animation);
                adsBrowserData.tag = tagcp;
                adsBrowserData.requestId = requestIdcp;
                adsBrowserData.adSlotId = adSlotIdcp;

                // The token from setUser is attached only when it is non-empty.
                if(!TextUtils.isEmpty(token)) {
                    adsBrowserData.token = token;
                }
                String json = gson.toJson(adsBrowserData);
                try {
                    isShowBrowser = true;
                    Intent browserIntent = new Intent(data.activity, CustomBrowserActivity.class);
                    browserIntent.putExtra(CustomBrowserActivity.browserKey, json);
                    data.activity.startActivity(browserIntent);
                } catch (Exception e) {
                    logger.warning(e.getMessage());
                }
            } else {
                logger.info("action open default browser");
                UrlOpener.open(data.activity, url);
            }
        }

        @Override
        public void onOpenSpecialWebAds(String msisdn, String link, String source, String extra, String refer, AdSlotInfo.AdsType adsType) {
            logger.info("openSpecialWebAds");
            if (data == null) {
                logger.warning(String.format("Exception[%s] null", "data"));
                return;
            }
            String url = TextUtils.isEmpty(msisdn) ? link : msisdn;
            if (AdSlotInfo.AdsType.popup.equals(adsType) && AdsBrowser.callback.equals(data.webBrowserType)) {
                sendCallback(cb -> notifyOpenWebAds(url, adsType, cb));
            } else if (AdSlotInfo.AdsType.popup.equals(adsType)) {
                sendCallback(cb -> notifyPopupOpenLink(cb));
            }
            onOpenWebAds(url, extra, source, refer, this.tag, this.requestId, this.adSlotId);
        }

        @Override
        public void onDurationAnimation(int duration) {
            logger.info("durationAnimationAds");
            sendCallback(cb -> notifyDurationAnimation(duration, cb));
        }

        @Override
        public void onShowExpandAds() {
            logger.info("showExpandAds");
            sendCallback(cb -> notifyShowExpandAds(cb));
        }

        @Override
        public void onShowSmallAds() {
            logger.info("showSmallAds");
            sendCallback(cb -> notifyShowSmallAds(cb));
        }

        @Override
        public void onLoadStart() {
            sendCallback(cb -> notifyLoadStart(cb));
        }

        @Override
        public void onLoadFinish() {
            sendCallback(cb -> notifyLoadFinish(cb));
        }

        @Override
        public void onErrorAds() {
            logger.info("errorAds ");
            sendCallback(cb -> notifyErrorAds(cb));
        }

        /**
         * These helpers add this listener's tag, request and slot ids to each callback call, and
         * they skip null callbacks.
         */
        private void notifyResize(int width, int height, AdsManagerCallback cb) {
            if (cb != null) {
                cb.resize(tag, requestId, adSlotId, width, height);
            }
        }

        private void notifyDurationAnimation(int duration, AdsManagerCallback cb) {
            if (cb != null) {
                cb.durationAnimationAds(tag, requestId, adSlotId, duration);
            }
        }

        private void notifyOpenWebAds(String url, AdSlotInfo.AdsType adsType, AdsManagerCallback cb) {
            if (cb != null) {
                // Reached only for popup ads, so the name sent is that of the popup type.
                cb.openWebAds(tag, requestId, adSlotId, url, adsType.name());
            }
        }

        private void notifyShowExpandAds(AdsManagerCallback cb) {
            if (cb != null) {
                cb.showExpandAds(tag, requestId, adSlotId);
            }
        }

        private void notifyShowSmallAds(AdsManagerCallback cb) {
            if (cb != null) {
                cb.showSmallAds(tag, requestId, adSlotId);
            }
        }

        private void notifyPopupOpenLink(AdsManagerCallback cb) {
            if (cb != null) {
                // Sends the link and open type given to addAds. Both are empty strings when the ad
                // came from the overloads without them.
                cb.popupOpenLink(tag, requestId, adSlotId, injectionData, openType);
            }
        }

        private void notifyLoadStart(AdsManagerCallback cb) {
            logger.info("loadAdsStart " + cb);
            if (cb != null) {
                cb.loadAdsStart(tag, requestId, adSlotId);
            }
        }

        private void notifyLoadFinish(AdsManagerCallback cb) {
            logger.info("loadAdsFinish " + cb);
            if (cb != null) {
                cb.loadAdsFinish(tag, requestId, adSlotId);
            }
        }

        private void notifyErrorAds(AdsManagerCallback cb) {
            if (cb != null) {
                cb.errorAds(tag, requestId, adSlotId);
            }

        }
    }

    /**
     * Passes the welcome view's success to the callbacks.
     */
    public void welcomeAdsSuccess(String tag, String requestId, String adSlotId) {
        logger.info("welcome ads success");
        sendCallback(cb -> {
            if(cb != null) {
                cb.welcomeAdsSuccess(tag, requestId, adSlotId);
            }
        });
    }

    /**
     * Drops the welcome view reference, as closeWelcomeAds does, then hands the url to the
     * callbacks instead of opening it.
     */
    public void welcomeOpenLink(String tag, String requestId, String adSlotId, String url) {
        logger.info("welcome open link");
        if(welcomeView != null) {
            welcomeView = null;
        }
        sendCallback(cb -> {
            if(cb != null) {
                cb.welcomeOpenLink(tag, requestId, adSlotId, url);
            }
        });
    }

    /**
     * Lets sendCallback apply one event to each registered callback.
     */
    public interface CallbackAction {
        void invoke(AdsManagerCallback callback);
    }

    /**
     * One ready slot in a requestAdsSuccess report; ext carries the store entry's extra string.
     */
    public class AdsInfo {
        public String tag;
        public String requestId;
        public String adSlotId;
        public String ext;
        public AdsInfo(String tag, String requestId, String adSlotId, String ext) {
            this.tag = tag;
            this.requestId = requestId;
            this.adSlotId = adSlotId;
            this.ext = ext;
        }
    }


}
