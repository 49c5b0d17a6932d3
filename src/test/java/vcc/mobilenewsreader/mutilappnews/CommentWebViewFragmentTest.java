/*
 * Checks CommentWebViewFragment inside the running app. Opened by news id, it loads that news
 * item's comment url after a wait; an unknown id leaves the web view with no url; opened by url,
 * it loads the page at once. It also checks that leaving, by the back button or by the back key,
 * returns to ZoneFragment and posts ResumePlayVideo with types 2 and then -1, as seen by a
 * subscriber on the default EventBus.
 */
package vcc.mobilenewsreader.mutilappnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vcc.mobilenewsreader.mutilappnews.eventbus.ResumePlayVideo;
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager;
import vcc.mobilenewsreader.mutilappnews.view.fragment.comment.CommentWebViewFragment;
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.ZoneFragment;

@RunWith(RobolectricTestRunner.class)
public class CommentWebViewFragmentTest extends AppTestBase {

    /**
     * The de.greenrobot EventBus delivers events to public onEvent methods by parameter type, so
     * this records each ResumePlayVideo type in the order it was posted.
     */
    public static class Resumes {
        public final List<Integer> types = new ArrayList<>();

        public void onEvent(ResumePlayVideo event) {
            types.add(event.getType());
        }
    }

    /**
     * Starts the app, adds the fragment through NavigationManager and waits until its view exists,
     * because the add is carried out later on the main looper.
     */
    private WebView open(Fragment comments) {
        start();
        activity.navigationManager.openFragment(comments, true, NavigationManager.LayoutType.ADD);
        waitUntil("the comments", () -> comments.getView() != null);
        return comments.requireView().findViewById(R.id.webView_comment);
    }

    @Test
    public void byNewsIdItsCommentUrlLoads() {
        WebView web = open(CommentWebViewFragment.Companion.newInstance("n3"));
        waitUntil("the comment url", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://localhost:18082/comments/n3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anUnknownNewsIdLeavesTheWebViewUntouched() {
        WebView web = open(CommentWebViewFragment.Companion.newInstance("unknown"));
        // Runs about a second of looper time, 20 steps of 50 ms, so a lookup has time to answer;
        // the url must still be unset afterwards.
        for (int i = 0; i < 20; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void byUrlItLoadsAtOnceAndBothBacksResumeThePlayers() {
        Resumes resumes = new Resumes();
        EventBus.getDefault().register(resumes);
        try {
            WebView web = open(CommentWebViewFragment.Companion.newInstance2("http://localhost:18082/comments/n1"));
            // No wait is needed here, because a url given directly is already loaded once the view
            // exists.
            assertEquals("http://localhost:18082/comments/n1", shadowOf(web).getLastLoadedUrl());
            View root = activity.navigationManager.getCurrentFragment().requireView();
            root.findViewById(R.id.img_back).performClick();
            waitUntil("the zone list", () -> activity.navigationManager.getCurrentFragment() instanceof ZoneFragment);
            // The order is checked too: exactly one 2 and then one -1 for a single exit.
            assertEquals(Arrays.asList(2, -1), resumes.types);

            // Cleared so that the second exit, by the back key, is checked on its own.
            resumes.types.clear();
            open(CommentWebViewFragment.Companion.newInstance2("http://localhost:18082/comments/n2"));
            View comments = activity.navigationManager.getCurrentFragment().requireView();
            // The key-down must be consumed by the view tree, which dispatchKeyEvent shows by
            // returning true; the key-up then completes the press.
            assertTrue(comments.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            comments.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            waitUntil("the zone list", () -> activity.navigationManager.getCurrentFragment() instanceof ZoneFragment);
            assertEquals(Arrays.asList(2, -1), resumes.types);
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(resumes);
        }
    }
}
