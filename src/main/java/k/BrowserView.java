package k;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view of one ad: a WebView filling a ConstraintLayout.
 */
public class BrowserView extends ConstraintLayout {
    public final WebView webView;

    public BrowserView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Tells the ad how much of it is on screen, so that it can play or pause.
     */
    public void updateVisibility(boolean visible, double ratio) {
        webView.evaluateJavascript(String.format("window.sdkVisibility && sdkVisibility(%s, %s)", visible, String.valueOf(ratio)), null);
    }
}
