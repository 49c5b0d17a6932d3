/*
 * Builds a view intent for the parsed link and starts it; a link that no app can handle is logged
 * as a warning instead of failing the caller.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import vcc.viv.ads.bin.AdsLogger;

/**
 * Opens a link outside the app, in whatever handles it.
 */
public class UrlOpener {
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdsLogger.getInstance().warning(e.getMessage());
        }
    }
}
