/*
 * Tests the views that AdsManager puts on screen: a BrowserView added to a container for a
 * requested slot, the actions its page sends through the "JavaScriptInterfaceSDK" bridge, link
 * opening for each browser setting, click, touch, visibility and close driven by the manager, and
 * the welcome ad over the activity. load requests one slot and adds its view in a fresh content
 * container; sdkAction plays a page action and drains the looper so its callbacks are recorded
 * before the next assertion.
 */
package vcc.viv.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import com.google.gson.Gson;

import k.BrowserView;
import k.WelcomeAdsView;
import model.BrowserParams;
import vcc.viv.ads.bin.AdSlotInfo;
import vcc.viv.ads.bin.AdsColor;
import vcc.viv.ads.bin.AdsImage;
import vcc.viv.ads.bin.AdsRequest;
import vcc.viv.ads.bin.AdsRequestParam;
import vcc.viv.ads.bin.AdsTime;
import vcc.viv.ads.bin.AdsUser;
import vcc.viv.ads.bin.AdsWelcome;
import vcc.viv.ads.bin.adsenum.AdsBrowser;
import vcc.viv.ads.bin.adsenum.AdsForm;
import vcc.viv.ads.view.activity.CustomBrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsViewTest extends AdsTestBase {

    /**
     * Asks for request "1" of "zone" with one slot, because addAds needs the stored info from a
     * successful request. The container becomes the content view so it is attached, addAds must
     * return non-null, and loadAdsStart for the slot confirms loading began.
     */
    private FrameLayout load(AdsForm form, String slot, AdSlotInfo.AdsType type) {
        events.clear();
        manager.request("zone", "1", new AdsRequest.Parameter("u", Collections.singletonList(new AdSlotInfo(slot, type))));
        await("requestAdsSuccess");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        assertNotNull(manager.addAds(form, container, "zone", "1", slot));
        await("loadAdsStart:" + slot);
        return container;
    }

    private static WebView webView(ViewGroup container) {
        // The ad view is the container's first child; the cast fails if addAds put anything else
        // there.
        return ((BrowserView) container.getChildAt(0)).webView;
    }

    private static void sdkAction(WebView webView, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("JavaScriptInterfaceSDK");
        Method action = bridge.getClass().getMethod("sdkAction", String.class);
        action.invoke(bridge, json);
        // Idling here records the callbacks from the action before the caller checks events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addAdsShowsTheAdAndPassesItsEvents() throws Exception {
        initialize(parameter().setWebBrowser(AdsBrowser.inapp));
        // This user's token is expected later in the browser parameters.
        manager.setUser(new AdsUser("1", "An", "an@mail.example", "0900", "user-token"));
        FrameLayout container = load(AdsForm.normal, "13680", AdSlotInfo.AdsType.inpage);
        WebView webView = webView(container);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("In-list ad one"));
        assertTrue(manager.adsStores.get("zone").infos.get("13680-1").view instanceof BrowserView);
        // onPageFinished is called by hand because Robolectric's WebView does not load pages
        // itself; it yields loadAdsFinish.
        shadow.getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals("loadAdsFinish:13680", await("loadAdsFinish"));

        // Each action maps to one callback: resize gives width x height, then expand, small, the
        // duration value and error.
        sdkAction(webView, "{\"action\":\"resize\",\"width\":320,\"height\":100}");
        sdkAction(webView, "{\"action\":\"expand\"}");
        sdkAction(webView, "{\"action\":\"small\"}");
        sdkAction(webView, "{\"action\":\"duration\",\"duration\":700}");
        sdkAction(webView, "{\"action\":\"error\"}");
        assertTrue(events.toString(), events.containsAll(Arrays.asList("resize:13680:320x100", "showExpandAds:13680",
                "showSmallAds:13680", "durationAnimationAds:700", "errorAds:13680")));

        // A click on item 0 with openType "1" logs a click to /log and, with the inapp browser
        // set, starts CustomBrowserActivity with JSON holding the landing URL and the user token.
        sdkAction(webView, "{\"action\":\"click\",\"item\":0,\"openType\":\"1\"}");
        assertTrue(awaitCall("/log?").contains("type=click"));
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        String params = browser.getStringExtra(CustomBrowserActivity.browserKey);
        assertTrue(params, params.contains("landing/l-1") && params.contains("\"token\":\"user-token\""));

        // Close removes the view from the container and clears the stored info's view, but keeps
        // the info.
        sdkAction(webView, "{\"action\":\"close\"}");
        assertEquals("closeWebViewAdsSuccess:13680", await("closeWebViewAdsSuccess"));
        assertEquals(0, container.getChildCount());
        assertNull(manager.adsStores.get("zone").infos.get("13680-1").view);
    }

    @Test
    public void addAdsWithALinkOpensThatLinkInItsBrowserType() throws Exception {
        initialize(parameter().setWebBrowser(AdsBrowser.inapp));
        manager.request("zone", "1", new AdsRequest.Parameter("u", Collections.singletonList(new AdSlotInfo("13680", AdSlotInfo.AdsType.inpage))));
        await("requestAdsSuccess");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // With a link and type given to addAds, a click opens that URL with type "1", even though
        // the action says openType "0".
        manager.addAds(AdsForm.normal, container, "zone", "1", "13680", "https://shop.example/form", "1");
        await("loadAdsStart:13680");
        sdkAction(webView(container), "{\"action\":\"click\",\"item\":0,\"openType\":\"0\"}");
        String json = shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra(CustomBrowserActivity.browserKey);
        BrowserParams params = new Gson().fromJson(json, BrowserParams.class);
        assertEquals("https://shop.example/form", params.url);
        assertEquals("1", params.type);
    }

    @Test
    public void specialLinkOfAPopupGoesToTheCallbackBrowser() throws Exception {
        // With the callback browser, a special action's link is reported through openWebAds with
        // type "popup", and an ACTION_VIEW intent is started.
        initialize(parameter().setWebBrowser(AdsBrowser.callback));
        FrameLayout container = load(AdsForm.popup, "13690", AdSlotInfo.AdsType.popup);
        sdkAction(webView(container), "{\"action\":\"special\",\"msisdn\":\"\",\"link\":\"https://shop.example/p\",\"extra\":\"0\"}");
        assertEquals("openWebAds:https://shop.example/p:popup", await("openWebAds"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void clickTouchVisibilityAndCloseReachTheAdView() throws Exception {
        initialize(parameter());
        FrameLayout container = load(AdsForm.normal, "13680", AdSlotInfo.AdsType.inpage);
        BrowserView view = (BrowserView) container.getChildAt(0);
        int[] touches = new int[1];
        // The listener counts touches and consumes them. manager.click passes the event to the ad
        // view, and touchHandle makes touches on flowout reach the ad as well, so the count goes
        // from 1 to 2.
        view.setOnTouchListener((v, e) -> ++touches[0] > 0);
        long now = SystemClock.uptimeMillis();
        manager.click(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0), "zone", "1", "13680");
        assertEquals(1, touches[0]);

        View flowout = new View(activity);
        manager.touchHandle(flowout, container, "zone", "1", "13680");
        assertTrue(flowout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 0, 0)));
        assertEquals(2, touches[0]);

        // Ratios 0.3 and then 1.4 give a single view log. The last script sends 1.0 for the 1.4
        // ratio, so a ratio above 1 reaches the page as 1.0.
        manager.visibility(true, 0.3, "zone", "1", "13680");
        manager.visibility(true, 1.4, "zone", "1", "13680");
        assertTrue(awaitCall("/log?").contains("type=view"));
        assertEquals(1, server.calls.stream().filter(c -> c.startsWith("/log?")).count());
        assertEquals("window.sdkVisibility && sdkVisibility(true, 1.0)", shadowOf(view.webView).getLastEvaluatedJavascript());

        // Closing as popup removes the view and the whole info entry keyed "13680-1".
        manager.close("zone", "1", "13680", container, AdsForm.popup);
        assertEquals(0, container.getChildCount());
        assertFalse(manager.adsStores.get("zone").infos.containsKey("13680-1"));

        // A catfish close is delayed: the view stays until 500 ms of looper time pass, then the
        // info is kept with a null view. Closing the emptied catfish again reports closeAdsPopup.
        FrameLayout catfish = load(AdsForm.catFish, "13703", AdSlotInfo.AdsType.catfish);
        manager.close("zone", "1", "13703", catfish, AdsForm.catFish);
        assertEquals("closed after the close delay", 1, catfish.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, catfish.getChildCount());
        assertNull(manager.adsStores.get("zone").infos.get("13703-1").view);
        manager.close("zone", "1", "13703", catfish, AdsForm.catFish);
        assertEquals("closeAdsPopup:13703", await("closeAdsPopup"));
    }

    @Test
    public void welcomeAdShowsOverTheActivityAndReports() throws Exception {
        // The welcome ad is built with background 0xFF102030 and asks for slot 13676; initialize
        // attaches the welcome view with that background.
        AdsWelcome welcome = new AdsWelcome(new AdsImage(android.R.drawable.star_on), new AdsColor(0xFF102030, 0xFFFFFFFF),
                new AdsTime(100, 200), new AdsRequestParam("-1", "13676", "1", "home", "https://news.example/", Collections.singletonList("1")));
        initialize(parameter().setWelcomeAds(welcome));
        WelcomeAdsView view = manager.welcomeView;
        assertTrue(view.getParent() != null && view.getVisibility() == View.VISIBLE);
        assertEquals(0xFF102030, ((ColorDrawable) view.getBackground()).getColor());
        WebView webView = null;
        // The WebView appears inside the welcome view only later, so the test polls for up to 10 s
        // with the looper idled on each pass.
        long end = System.currentTimeMillis() + 10000;
        while (webView == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            webView = findWebView(view);
            Thread.sleep(20);
        }
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Welcome ad"));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals("welcomeAdsSuccess:13676", await("welcomeAdsSuccess"));
        // A click reports welcomeOpenLink with the landing URL and removes the welcome view from
        // its parent.
        sdkAction(webView, "{\"action\":\"click\",\"item\":0}");
        assertEquals("welcomeOpenLink:http://localhost:18081/landing/w-1", await("welcomeOpenLink"));
        assertNull(view.getParent());

        // A second initialize shows a new welcome view; after 250 ms of looper time its child at
        // index 1, the close control, is visible, and tapping it reports closeWelcomeAds.
        manager.initialize(parameter().setWelcomeAds(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        View close = manager.welcomeView.getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("closeWelcomeAds:13676", await("closeWelcomeAds"));
    }

    private static WebView findWebView(View view) {
        // Searches depth-first in child order and returns the first WebView found, or null if
        // there is none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
