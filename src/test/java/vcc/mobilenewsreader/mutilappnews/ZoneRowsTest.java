/*
 * Tests what a row of the zone list does: opening its detail only with a network, expanding
 * related news, sharing its link, keeping the expanded state after returning from the detail,
 * removal by a DeletePost event, the car-cost row of a car zone, and the tracking lines written to
 * the log. Four of the tests start from loaded, which starts the activity and waits for a laid-out
 * first page.
 */
package vcc.mobilenewsreader.mutilappnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vcc.mobilenewsreader.mutilappnews.eventbus.DeletePost;
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager;
import vcc.mobilenewsreader.mutilappnews.utils.AppConstants;
import vcc.mobilenewsreader.mutilappnews.utils.PrefsOldAppUtil;
import vcc.mobilenewsreader.mutilappnews.view.fragment.car.CarFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.detailnews.DetailNewsFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.ZoneFragment;

@RunWith(RobolectricTestRunner.class)
public class ZoneRowsTest extends AppTestBase {

    /**
     * Waits for both the 11-item adapter and at least one child view, because the tests click
     * getChildAt(0), which is null until the list has been laid out.
     */
    private RecyclerView loaded() {
        start();
        RecyclerView list = list();
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void tappingARowOpensItsDetailOnlyWithNetwork() {
        RecyclerView list = loaded();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, a click on the first row must leave the zone fragment on top.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.getChildAt(0).performClick();
        waitUntil("a moment", () -> true);
        assertTrue(activity.navigationManager.getCurrentFragment() instanceof ZoneFragment);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.getChildAt(0).performClick();
        waitUntil("the detail", () -> activity.navigationManager.getCurrentFragment() instanceof DetailNewsFragment);
        View detail = activity.navigationManager.getCurrentFragment().requireView();
        assertEquals("City opens new metro line", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        // The detail shows the first row's title, and its WebView loads that row's link from the
        // test feed.
        assertEquals("http://localhost:18082/news/n1", shadowOf((WebView) detail.findViewById(R.id.webView_detail)).getLastLoadedUrl());
    }

    @Test
    public void relationShareSourceAndTheirReturnAfterTheDetail() {
        RecyclerView list = loaded();
        View row = list.getChildAt(0);
        View relation = row.findViewById(R.id.layout_relation);
        assertEquals("Morning Post", ((TextView) row.findViewById(R.id.tv_source_name)).getText().toString());
        // The first click shows the related news with non-empty text; the second hides it at once,
        // with no wait.
        row.findViewById(R.id.btn_relation).performClick();
        waitUntil("the related news", () -> relation.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) ((android.view.ViewGroup) relation).getChildAt(0)).getText().length() > 0);
        row.findViewById(R.id.btn_relation).performClick();
        assertEquals(View.GONE, relation.getVisibility());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Share starts a chooser whose EXTRA_INTENT wraps an ACTION_SEND that carries the row's
        // link as text.
        row.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://localhost:18082/news/n1", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        row.performClick();
        waitUntil("the detail", () -> activity.navigationManager.getCurrentFragment() instanceof DetailNewsFragment);
        activity.navigationManager.goBack();
        // The first child is looked up again because the list may have rebound its rows while the
        // detail was open; its related news must be visible again.
        waitUntil("the related news again", () -> list.getChildAt(0).findViewById(R.id.layout_relation).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletePostRemovesThatItem() {
        RecyclerView list = loaded();
        // DeletePost("n2") removes the second feed item: the count drops from 11 to 10 and that
        // title is gone.
        EventBus.getDefault().post(new DeletePost("n2"));
        waitUntil("the item removed", () -> list.getAdapter().getItemCount() == 10);
        assertFalse(rows(list).contains("Rice prices rise before the holiday"));
    }

    @Test
    public void carCostRowOpensCarPrices() {
        start();
        // The "Cars" zone "1001" has 12 items on its first page. Its first child has no news title
        // view, which marks the car-cost row; tapping the first company opens CarFragment set to
        // "All companies".
        activity.navigationManager.openFragment(ZoneFragment.newInstance("1001", "Cars", true), true, NavigationManager.LayoutType.ADD);
        waitUntil("the car zone", () -> activity.navigationManager.getCurrentFragment() instanceof ZoneFragment
                && activity.navigationManager.getCurrentFragment().getView() != null);
        RecyclerView list = activity.navigationManager.getCurrentFragment().requireView().findViewById(R.id.rclNews);
        waitUntil("its first page", () -> list.getAdapter().getItemCount() == 12 && list.getChildCount() > 0);
        assertEquals("car-cost row first", null, list.getChildAt(0).findViewById(R.id.tv_news_title));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.layout_car_companies)).getChildAt(0).performClick();
        waitUntil("car prices", () -> activity.navigationManager.getCurrentFragment() instanceof CarFragment);
        View car = activity.navigationManager.getCurrentFragment().requireView();
        assertEquals("All companies", ((TextView) car.findViewById(R.id.tv_car_company)).getText().toString());
    }

    @Test
    public void pagesAndReadingAreTracked() {
        // The VietID is saved before the activity starts, so the first OpenPage line already
        // carries vietId=42.
        PrefsOldAppUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .savePref(AppConstants.KeySharePreferences.ID_VIETID, "42");
        RecyclerView list = loaded();
        assertTrue(logged("Tracking", "OpenPage(pageId=10004, ifads=, vietId=42)"));
        // ReadSapo and ScrollPageNew are matched only up to the start of the news id.
        waitUntil("ReadSapo", () -> logged("Tracking", "ReadSapo(newsId=n"));
        list.scrollToPosition(10);
        waitUntil("ScrollPageNew", () -> logged("Tracking", "ScrollPageNew(newsId=n"));
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(logged("Tracking", "ClickButton(pageId=10004)"));
        // ClosePage is checked only after the activity has gone through pause, stop and destroy.
        controller.pause().stop().destroy();
        assertTrue(logged("Tracking", "ClosePage(pageId=10004"));
    }
}
