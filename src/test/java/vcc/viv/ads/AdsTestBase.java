/*
 * Shared JUnit base for the ads tests: one AdServer runs per test class on AdServer.PORT, and
 * before each test AdsStorage and the AdsManager singleton are reset and a Recorder is registered
 * as "test". Tests act on manager and then call await or awaitCall, which poll for up to 10
 * seconds until a matching event or server call appears. Results are compared as text, such as
 * "requestAdsSuccess:zone:7:13703,13680,".
 */
package vcc.viv.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import c.AdsConfig;
import standin.AdServer;
import util.AdsStorage;
import vcc.viv.ads.bin.AdsManager;
import vcc.viv.ads.bin.AdsManagerCallback;
import vcc.viv.ads.bin.InitializeParameter;

/**
 * Starts the ad stand-in, gives each test a fresh AdsManager and an activity, and records what
 * reaches a registered callback as "event:args".
 */
public abstract class AdsTestBase {
    /**
     * Static and shared by every test in the class: it is created in startServer and stopped in
     * stopServer.
     */
    protected static AdServer server;
    protected AdsManager manager;
    protected Activity activity;
    /**
     * Copy-on-write, so await can iterate over the events while callbacks add to them without a
     * ConcurrentModificationException.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdServer(AdServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpManager() {
        // The storage is reset before the singleton is nulled and rebuilt, so the new manager sees
        // the server domain and an empty config. The server calls are cleared last, so setup
        // traffic does not count in a test.
        AdsStorage storage = AdsStorage.getInstance();
        storage.domain = server.base();
        storage.config = new AdsConfig(null);
        AdsManager.instance = null;
        manager = AdsManager.getInstance();
        manager.callbackRegister("test", new Recorder(events));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.calls.clear();
    }

    @After
    public void tearDownManager() {
        // Nulling the singleton keeps this test's manager from being reused by whatever runs next.
        AdsManager.instance = null;
    }

    protected InitializeParameter parameter() {
        // Core settings only: this activity, app id "app-1" and version "1.0". Tests chain
        // setLimit, setWebBrowser or setWelcomeAds onto it.
        return new InitializeParameter().setCore(activity, "app-1", "1.0");
    }

    /** Initializes and waits for the remote config. */
    protected void initialize(InitializeParameter parameter) {
        manager.initialize(parameter);
        // Waits for initSuccess; an initLocalSuccess event alone does not satisfy the wait.
        await("initSuccess");
    }

    /** Waits up to 10 s for an event starting with prefix, running the main looper meanwhile. */
    protected String await(String prefix) {
        // Each pass idles the main looper so posted callbacks run, then returns the first recorded
        // event with the prefix. Events recorded before the call also match, which is why tests
        // clear events first. fail throws, so the null return is never reached.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                if (event.startsWith(prefix)) return event;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no " + prefix + " in " + events);
        return null;
    }

    /** Waits up to 10 s for a call to the stand-in that contains text. */
    protected String awaitCall(String text) {
        // Does not run the looper; it only polls server.calls, which the server fills itself. It
        // returns the first matching call, which may be an older one unless calls were cleared.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String call : server.calls) {
                if (call.contains(text)) return call;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no call with " + text + " in " + server.calls);
        return null;
    }

    /**
     * Turns each callback into one string, mostly the event name plus the slot id or URL.
     * requestAdsFail keeps the id and request id. requestAdsSuccess appends each slot id with a
     * trailing comma, so an empty list gives "requestAdsSuccess:popup:2:".
     */
    public static class Recorder extends AdsManagerCallback {
        final List<String> events;

        public Recorder(List<String> events) {
            this.events = events;
        }

        @Override public void initSuccess() { events.add("initSuccess"); }
        @Override public void initLocalSuccess() { events.add("initLocalSuccess"); }
        @Override public void initError(String error) { events.add("initError:" + error); }
        @Override public void closeAdsPopup(String id, String r, String s) { events.add("closeAdsPopup:" + s); }
        @Override public void loadAdsStart(String id, String r, String s) { events.add("loadAdsStart:" + s); }
        @Override public void loadAdsFinish(String id, String r, String s) { events.add("loadAdsFinish:" + s); }
        @Override public void requestAdsFail(String id, String r, String m) { events.add("requestAdsFail:" + id + ":" + r); }
        @Override public void requestAdsSuccess(String id, String r, List<AdsManager.AdsInfo> list) {
            StringBuilder slots = new StringBuilder();
            for (AdsManager.AdsInfo info : list) slots.append(info.adSlotId).append(',');
            events.add("requestAdsSuccess:" + id + ":" + r + ":" + slots);
        }
        @Override public void errorAds(String id, String r, String s) { events.add("errorAds:" + s); }
        @Override public void customDynamic(String id, String r, String s, String url) { events.add("customDynamic:" + s + ":" + url); }
        @Override public void resize(String id, String r, String s, int w, int h) { events.add("resize:" + s + ":" + w + "x" + h); }
        @Override public void login(String id, String r, String s) { events.add("login:" + id + ":" + r + ":" + s); }
        @Override public void openWebAds(String id, String r, String s, String url, String type) { events.add("openWebAds:" + url + ":" + type); }
        @Override public void showExpandAds(String id, String r, String s) { events.add("showExpandAds:" + s); }
        @Override public void showSmallAds(String id, String r, String s) { events.add("showSmallAds:" + s); }
        @Override public void durationAnimationAds(String id, String r, String s, int d) { events.add("durationAnimationAds:" + d); }
        @Override public void closeWebViewAdsSuccess(String id, String r, String s) { events.add("closeWebViewAdsSuccess:" + s); }
        @Override public void popupOpenLink(String id, String r, String s, String url, String type) { events.add("popupOpenLink:" + s); }
        @Override public void welcomeAdsSuccess(String id, String r, String s) { events.add("welcomeAdsSuccess:" + s); }
        @Override public void welcomeOpenLink(String id, String r, String s, String url) { events.add("welcomeOpenLink:" + url); }
        @Override public void closeWelcomeAds(String id, String r, String s) { events.add("closeWelcomeAds:" + s); }
    }
}
