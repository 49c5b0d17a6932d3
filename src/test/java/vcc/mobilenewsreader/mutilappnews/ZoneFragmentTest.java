/*
 * Tests the zone list's paging, pull-to-refresh, try-again and back navigation against the app's
 * test news feed. refresh reaches SwipeRefreshLayout's private listener so a test can run a
 * refresh the way a swipe would. The first test walks one zone through page 1, a load blocked
 * while offline, page 2, a failed refresh and its recovery, then back. The second opens a short
 * zone and checks that page two is asked for once.
 */
package vcc.mobilenewsreader.mutilappnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager;
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.ZoneFragment;

@RunWith(RobolectricTestRunner.class)
public class ZoneFragmentTest extends AppTestBase {

    /** Pulls the list down, as a swipe does. */
    static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener field is private, so it is read by reflection; if the library renames
        // mListener, getDeclaredField throws NoSuchFieldException. Refreshing is set before
        // onRefresh so the spinner state matches a real pull.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void zoneListPagesRefreshesRetriesAndGoesBack() throws Exception {
        start();
        View shimmer = activity.findViewById(R.id.shimmerLayout);
        RecyclerView list = list();
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, shimmer.getVisibility());
        assertEquals("Latest news", ((TextView) activity.findViewById(R.id.tv_title_toolbar_zone)).getText().toString());
        assertEquals(Arrays.asList("City opens new metro line", "Rice prices rise before the holiday"), rows(list).subList(0, 2));

        // The online NetworkInfo is kept so it can be restored; with no active network, scrolling
        // to the end must not add a loading row, so the count stays 11.
        ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));
        NetworkInfo online = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no loading row while offline", 11, list.getAdapter().getItemCount());
        network.setActiveNetworkInfo(online);
        // Scrolling up and back down makes the list check for more rows again now that the network
        // is back; page 2 raises the count to 16 and the page index to 2.
        list.scrollBy(0, -200);
        list.scrollBy(0, 200);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 16);
        assertEquals(2, ((ZoneFragment) activity.navigationManager.getCurrentFragment()).getPageIndex());
        list.scrollToPosition(15);
        waitUntil("the second page's last row", () -> rows(list).contains("Hospital opens children's wing"));

        // With news.down set the refresh fails; the emptied list shows the shimmer and then the
        // try-again text, and after clearing the flag a tap loads page 1 again with 11 rows.
        news.down = true;
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_list);
        refresh(swipe);
        list.scrollBy(0, -2000);
        assertEquals("shimmer while empty", View.VISIBLE, shimmer.getVisibility());
        TextView tryAgain = activity.findViewById(R.id.tv_try_again);
        waitUntil("the try-again text", () -> tryAgain.getVisibility() == View.VISIBLE);
        news.down = false;
        tryAgain.performClick();
        waitUntil("page 1 again", () -> list.getAdapter().getItemCount() == 11);

        // Back on the only open screen must finish the activity.
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoneShorterThanTheScreenAsksForPageTwoOnce() throws Exception {
        start();
        waitUntil("the first zone", () -> list().getAdapter().getItemCount() == 11);
        // Zone "1002" has only two rows, too few to fill the screen, so the list asks for page two
        // without any scroll.
        ZoneFragment zone = ZoneFragment.newInstance("1002", "Weather", false);
        activity.navigationManager.openFragment(zone, true, NavigationManager.LayoutType.ADD);
        waitUntil("the zone's two rows", () -> zone.getView() != null
                && rows(zone.getView().findViewById(R.id.rclNews)).containsAll(Arrays.asList("Sunny weekend ahead", "Rain returns on Monday")));
        // Runs the main looper in 50 ms steps for about two seconds of wall time, long enough for
        // repeated page requests to show; the page index must still be 2 and the list still hold 2
        // items, so page two was asked for once and added nothing.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, zone.getPageIndex());
        assertEquals(2, zone.getListZoneNew().size());
    }
}
