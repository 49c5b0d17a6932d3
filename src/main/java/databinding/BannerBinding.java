/*
 * Inflates layout banner without attaching it to a parent and looks up its WebView once; the
 * caller adds getRoot to its own screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import vcc.viv.ads.R;

/**
 * The views of layout banner.
 */
public class BannerBinding {
    private final View root;
    public final WebView webView;

    private BannerBinding(View root) {
        this.root = root;
        webView = root.findViewById(R.id.webView);
    }

    public static BannerBinding inflate(LayoutInflater inflater) {
        return new BannerBinding(inflater.inflate(R.layout.banner, null, false));
    }

    public View getRoot() {
        return root;
    }
}
