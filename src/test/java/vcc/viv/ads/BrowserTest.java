/*
 * Robolectric tests for the two browser screens. Each browser test has manager.openCustomBrowser
 * start an activity, rebuilds that activity from the captured intent, and then checks its WebView
 * through ShadowWebView: the last URL loaded, the extra HTTP headers, and how the WebViewClient
 * handles further navigation. The last test builds BannerActivity directly and checks its
 * orientation, its HTML loading and its script injection.
 */
package vcc.viv.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import vcc.viv.ads.view.activity.BannerActivity;
import vcc.viv.ads.view.activity.CustomBrowserActivity;
import widget.FormView;
import widget.GameView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends AdsTestBase {

    /**
     * Gives a main-frame GET with a user gesture, no redirect and no headers, so each
     * shouldOverrideUrlLoading call below differs only in its URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void formBrowserOpensWithHeaderFooterQueryAndSessionHeader() {
        // The session id "s1" should come back as the access-token header, and the host is the
        // base of the dynamic link checked later.
        manager.data = parameter().setAutoFill("An", "an@mail.example", "0900", "t1").setSessionId("s1").setHost("https://host.example");
        // Mode "1" gives a GameView header and a FormView footer; mode "0" in
        // plainBrowserHasNoFooter hides the footer.
        manager.openCustomBrowser("1", "https://form.example/page", "item-1");
        // Robolectric only records started intents and removes each one as it is read, so the
        // browser is built by hand from this intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CustomBrowserActivity browser = Robolectric.buildActivity(CustomBrowserActivity.class, intent).setup().get();
        assertTrue(browser.binding.header.getChildAt(0) instanceof GameView);
        assertTrue(browser.binding.footer.getChildAt(0) instanceof FormView);
        ShadowWebView web = shadowOf(browser.binding.webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://form.example/page?"));
        // The '@' arrives as %40, so the auto-fill values are URL-encoded into the query.
        assertTrue(web.getLastLoadedUrl().contains("mail=an%40mail.example"));
        assertEquals("s1", web.getLastAdditionalHttpHeaders().get("access-token"));

        WebView view = browser.binding.webView;
        // A different host loads with no extra headers (null), a URL on the form's own host gets
        // the token again, and a tel: link goes out as an ACTION_VIEW intent instead of loading.
        web.getWebViewClient().shouldOverrideUrlLoading(view, request("https://other.example/x"));
        assertEquals("https://other.example/x", web.getLastLoadedUrl());
        assertEquals(null, web.getLastAdditionalHttpHeaders());
        web.getWebViewClient().shouldOverrideUrlLoading(view, request("https://form.example/next"));
        assertEquals("s1", web.getLastAdditionalHttpHeaders().get("access-token"));
        web.getWebViewClient().shouldOverrideUrlLoading(view, request("tel:0900"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(browser).getNextStartedActivity().getAction());

        manager.setDynamicLink("https://shop.example/item");
        // Worked example: the host plus "?link=" plus the encoded URL, with ':' as %3A and '/' as
        // %2F.
        assertEquals("https://host.example?link=https%3A%2F%2Fshop.example%2Fitem", manager.getDynamicLink());
        // Setting the session id starts the browser again. Its browserKey extra holds the dynamic
        // link, and passing that intent to onNewIntent reloads the page with the token "s2".
        manager.setSessionId(activity, "s2");
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertTrue(again.getStringExtra(CustomBrowserActivity.browserKey).contains("shop.example"));
        browser.onNewIntent(again);
        assertEquals("s2", web.getLastAdditionalHttpHeaders().get("access-token"));

        // The expected event joins the action, the item id from openCustomBrowser, the session
        // "s1" and the host, all separated by colons.
        browser.new BrowserBridge().sendMess("login");
        assertTrue(events.toString(), events.contains("login:item-1:s1:https://host.example"));
    }

    @Test
    public void formLinkWithAQueryKeepsItAndAddsTheAutoFill() {
        manager.data = parameter().setAutoFill("An", "an@mail.example", "0900", "t1");
        manager.openCustomBrowser("1", "https://form.example/page?ref=news", "item-1");
        CustomBrowserActivity browser = Robolectric.buildActivity(CustomBrowserActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        String url = shadowOf(browser.binding.webView).getLastLoadedUrl();
        // An existing query is kept and the auto-fill is appended after '&', so the URL still has
        // only one '?'.
        assertTrue(url, url.startsWith("https://form.example/page?ref=news&") && url.indexOf('?') == url.lastIndexOf('?'));
        assertEquals("news", Uri.parse(url).getQueryParameter("ref"));
    }

    @Test
    public void plainBrowserHasNoFooter() {
        manager.data = parameter();
        manager.openCustomBrowser("0", "https://news.example/a", "item-2");
        CustomBrowserActivity browser = Robolectric.buildActivity(CustomBrowserActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(android.view.View.GONE, browser.binding.footer.getVisibility());
        assertEquals("https://news.example/a", shadowOf(browser.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void bannerShowsHtmlInItsDirection() {
        // urlKey carries raw HTML here rather than a URL.
        Intent intent = new Intent(activity, BannerActivity.class)
                .putExtra(BannerActivity.urlKey, "<p>banner</p>")
                .putExtra(BannerActivity.directionKey, "horizontal")
                .putExtra(BannerActivity.injectKey, "document.title='x'");
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        // Direction "horizontal" maps to a landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, banner.getRequestedOrientation());
        ShadowWebView web = shadowOf(banner.binding.webView);
        // The HTML goes through loadDataWithBaseURL, not loadUrl.
        assertEquals("<p>banner</p>", web.getLastLoadDataWithBaseURL().data);
        // The shadow loads nothing, so the test fires onPageFinished itself; the script from
        // injectKey is evaluated only at that point.
        web.getWebViewClient().onPageFinished(banner.binding.webView, "about:blank");
        assertEquals("document.title='x'", web.getLastEvaluatedJavascript());
    }
}
