/*
 * Runs the app once without assertions. It waits until the news list has its first page and the
 * catfish ad container holds a view, then prints the toolbar title and each row. Rows are visited
 * by scrolling to each adapter position, because the RecyclerView binds only rows near the screen;
 * a row without a news title prints as an ad place.
 */
package vcc.mobilenewsreader.mutilappnews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The app's start under Robolectric, run by scripts/start.sh (not part of the test run): the
 * stand-ins start, MainActivity opens, and once the first page is in, what the screen shows is
 * printed. With native graphics (x86) the screen is also saved as target/screenshots/main_activity.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        start();
        RecyclerView list = list();
        // Both counts are needed, because the adapter can hold items before the list has laid out
        // any child.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        waitUntil("the catfish ad", () -> ((android.view.ViewGroup) activity.findViewById(R.id.zone_catfish_ads)).getChildCount() > 0);
        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.tv_title_toolbar_zone)).getText());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int position = i;
            // The view holder exists only after the scroll's layout has run, so the looper is
            // driven until it appears.
            waitUntil("row " + i, () -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.tv_news_title);
            TextView source = row.findViewById(R.id.tv_source_name);
            System.out.println("Row " + i + ": " + (title == null ? "[ad place]" : title.getText() + " - " + source.getText()));
        }
        // Scrolls back to the top so that the screenshot shows the first rows.
        list.scrollToPosition(0);
        waitUntil("the top", () -> list.findViewHolderForAdapterPosition(0) != null);
        // Only native graphics mode draws real pixels; in other modes, no file is written.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            View root = activity.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/main_activity.png");
            // mkdirs creates the folder when it is missing. PNG is lossless, so the quality value
            // of 100 has no effect on it.
            out.getParentFile().mkdirs();
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        }
    }
}
