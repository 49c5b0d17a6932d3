package util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells web links from others, and turns a link into the host's dynamic link.
 */
public class UrlChecker {
    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * A link already on the host stays; any other is passed to the host as its "link" parameter.
     */
    public static String resolveDynamicLink(String host, String url) {
        Uri base = Uri.parse(host.contains("://") ? host : "https://" + host);
        if (base.getHost() != null && base.getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            return url;
        }
        return base.buildUpon().appendQueryParameter("link", url).build().toString();
    }
}
