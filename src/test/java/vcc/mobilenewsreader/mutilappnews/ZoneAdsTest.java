/*
 * Robolectric tests that drive the news app's zone screen and check the ads it places: the catfish
 * container, an in-list ad at adapter position 3, the welcome ad on the splash path, and the ad
 * requests sent again after a refresh or a try-again. They use the helpers inherited from
 * AppTestBase (start, list, waitUntil, logged), the ad server calls recorded in ads.calls and the
 * news.down switch. Steps wait on conditions that the main looper brings about, so order matters:
 * an action is taken, the looper runs, then the result is checked.
 */
package vcc.mobilenewsreader.mutilappnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import k.BrowserView;
import k.WelcomeAdsView;
import vcc.mobilenewsreader.libs.AppConstants;
import vcc.mobilenewsreader.mutilappnews.eventbus.PauseCatfish;
import vcc.viv.ads.bin.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class ZoneAdsTest extends AppTestBase {

    /**
     * Gets the bridge object that the BrowserView's WebView registered as "JavaScriptInterfaceSDK"
     * from the Robolectric shadow and calls its public sdkAction(String) by reflection, as page
     * script would. It does not run the looper, so callers idle it before checking the result.
     */
    private static void sdkAction(BrowserView view, String json) throws Exception {
        Object bridge = shadowOf(view.webView).getJavascriptInterface("JavaScriptInterfaceSDK");
        Method action = bridge.getClass().getMethod("sdkAction", String.class);
        action.invoke(bridge, json);
    }

    @Test
    public void zoneAdsShowInTheListAndTheCatfishAndFollowTheScreen() throws Exception {
        start();
        RecyclerView list = list();
        ViewGroup catfish = activity.findViewById(R.id.zone_catfish_ads);
        waitUntil("the catfish ad", () -> catfish.getChildCount() == 1 && catfish.getVisibility() == View.VISIBLE);
        // Takes the first recorded call starting with "/request"; get() throws if no request was
        // made, which fails the test. The request must carry requestId 1 and both slot ids 13680
        // and 13703.
        String request = ads.calls.stream().filter(c -> c.startsWith("/request")).findFirst().get();
        assertTrue(request, request.contains("\"requestId\":\"1\"") && request.contains("13680") && request.contains("13703"));
        assertTrue(logged("NewsReader", "ADSV2 AD REQUEST - Success : requestId[ZoneFragment] - adId[1]"));

        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(3);
        waitUntil("the ad place", () -> list.findViewHolderForAdapterPosition(3) != null);
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        ViewGroup place = row.findViewById(R.id.viewAdsSdk);
        waitUntil("the in-list ad", () -> place.getChildCount() == 1);
        BrowserView ad = (BrowserView) place.getChildAt(0);
        assertTrue(shadowOf(ad.webView).getLastLoadDataWithBaseURL().data.contains("In-list ad one"));
        // A one-pixel scroll makes the list check its ad place again; before any resize the ad has
        // no size, and the test expects the place to be GONE.
        list.scrollBy(0, 1);
        waitUntil("the empty ad hidden", () -> place.getVisibility() == View.GONE);
        sdkAction(ad, "{\"action\":\"resize\",\"width\":320,\"height\":100}");
        // Runs the handling posted by the resize action before the next scroll checks the place
        // again, which must then be VISIBLE along with its separator line.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 1);
        waitUntil("the sized ad shown", () -> place.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_line_ads).getVisibility());

        // Pausing and resuming the activity is expected to send visibility to the ad page again;
        // the last script passes the full ratio 1.0.
        controller.pause().resume();
        assertEquals("window.sdkVisibility && sdkVisibility(true, 1.0)", shadowOf(ad.webView).getLastEvaluatedJavascript());

        // Posting PauseCatfish on the default EventBus closes the catfish ad. The 500 ms idle
        // covers the delayed removal, after which the container is empty and the close is logged
        // for request 1 and ad 13703.
        EventBus.getDefault().post(new PauseCatfish());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, catfish.getChildCount());
        assertTrue(logged("NewsReader", "ADSV2 AD CLOSE - Success : requestId[1] - adId[13703]"));

        // Clearing the calls makes the next "/request" the one sent by the pull-to-refresh: it
        // uses requestId 2 and contains 13681 but not 13703.
        ads.calls.clear();
        ZoneFragmentTest.refresh(activity.findViewById(R.id.swipe_list));
        waitUntil("the refreshed ads", () -> ads.calls.stream().anyMatch(c -> c.startsWith("/request")));
        String refreshed = ads.calls.stream().filter(c -> c.startsWith("/request")).findFirst().get();
        assertTrue(refreshed, refreshed.contains("\"requestId\":\"2\"") && refreshed.contains("13681"));
        assertFalse(refreshed.contains("13703"));
    }

    @Test
    public void catfishComesBackAfterTryAgain() {
        start();
        RecyclerView list = list();
        ViewGroup catfish = activity.findViewById(R.id.zone_catfish_ads);
        waitUntil("the catfish ad", () -> catfish.getChildCount() == 1);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11);
        // With news.down set, scrolling to the last row fails to load and shows the try-again
        // text; clearing the flag and tapping it must bring the catfish back, both attached and
        // visible.
        news.down = true;
        list.scrollToPosition(10);
        TextView tryAgain = activity.findViewById(R.id.tv_try_again);
        waitUntil("the try-again text", () -> tryAgain.getVisibility() == View.VISIBLE);
        news.down = false;
        tryAgain.performClick();
        waitUntil("the catfish ad again", () -> catfish.getChildCount() == 1 && catfish.getVisibility() == View.VISIBLE);
    }

    @Test
    public void splashShowsTheWelcomeAd() {
        start();
        // Calls the splash setup directly. The welcome view is read from the AdsManager singleton
        // and must already be shown with the splash background color; slot 13676 must then reach
        // the ad server.
        activity.toolkit.initAdsSdkSplash(activity);
        WelcomeAdsView welcome = AdsManager.getInstance().welcomeView;
        assertTrue(welcome.isShown());
        assertEquals(AppConstants.ToolkitSetting.COLOR_BACKGROUND_SPLASH, ((ColorDrawable) welcome.getBackground()).getColor());
        waitUntil("the welcome ad", () -> ads.calls.stream().anyMatch(c -> c.contains("13676")));
    }
}
