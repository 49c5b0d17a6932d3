/*
 * Shared Robolectric setup for the app tests. AdServer and NewsServer start once per test class on
 * their fixed ports. Before each test, the shared singletons are reset so that no state passes
 * from one test to the next. start builds and shows MainActivity, waitUntil drives the main looper
 * until a condition holds, and rows, list and logged read what the screen and logcat show.
 */
package vcc.mobilenewsreader.mutilappnews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import c.AdsConfig;
import standin.AdServer;
import standin.NewsServer;
import util.AdsStorage;
import vcc.mobilenewsreader.mutilappnews.utils.PrefsOldAppUtil;
import vcc.mobilenewsreader.mutilappnews.utils.ViewUtils;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;
import vcc.viv.ads.bin.AdsManager;

/**
 * Starts the news and ad stand-ins and the app's MainActivity, as a user would open it.
 */
public abstract class AppTestBase {
    protected static AdServer ads;
    protected static NewsServer news;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        ads = new AdServer(AdServer.PORT);
        news = new NewsServer(NewsServer.PORT);
    }

    @AfterClass
    public static void stopServers() {
        ads.stop();
        news.stop();
    }

    @Before
    public void resetApp() throws Exception {
        // lastClick is private, so it is reset through reflection. Otherwise, a tap from the
        // previous test less than half a second earlier could make canClick refuse this test's
        // first tap.
        java.lang.reflect.Field lastClick = ViewUtils.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(ViewUtils.Companion.getInstance(), 0L);
        // The ads manager singleton is cleared here and again in closeApp, so one test's ads state
        // does not reach the next.
        AdsManager.instance = null;
        // Ad requests are sent to the local AdServer's base address.
        AdsStorage.getInstance().domain = ads.base();
        AdsStorage.getInstance().config = new AdsConfig(null);
        PrefsOldAppUtil.instance = null;
        // Resets news.down, which a test may set, and empties ads.calls so that each test sees
        // only its own entries.
        news.down = false;
        ads.calls.clear();
    }

    @After
    public void closeApp() {
        AdsManager.instance = null;
    }

    protected MainActivity start() {
        // setup takes the activity through create, start and resume, and visible attaches its
        // window so views are measured and laid out.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        return activity;
    }

    /** Runs the main looper, with its clock, until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The 10 s limit is wall-clock time. Each round moves the looper's clock forward 50 ms and
        // then sleeps 20 ms, so work from other threads, such as server answers, has time to
        // arrive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The text of each row on screen: its title, or its first text. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_news_title);
            // A row without a news title, such as an ad row, is listed by its view's class name.
            rows.add(title != null ? String.valueOf(title.getText()) : row.getClass().getSimpleName());
        }
        return rows;
    }

    protected RecyclerView list() {
        return activity.findViewById(R.id.rclNews);
    }

    protected static boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
