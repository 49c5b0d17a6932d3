/*
 * Inflates layout custom_browser without attaching it to a parent and looks up its WebView, header
 * and footer once; the caller adds getRoot to its own screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import vcc.viv.ads.R;

/**
 * The views of layout custom_browser.
 */
public class CustomBrowserBinding {
    private final View root;
    public final WebView webView;
    public final ConstraintLayout header;
    public final ConstraintLayout footer;

    private CustomBrowserBinding(View root) {
        this.root = root;
        // findViewById gives null for an id the layout lacks, so a missing view shows up only when
        // its field is used.
        webView = root.findViewById(R.id.webView);
        header = root.findViewById(R.id.header);
        footer = root.findViewById(R.id.footer);
    }

    public static CustomBrowserBinding inflate(LayoutInflater inflater) {
        return new CustomBrowserBinding(inflater.inflate(R.layout.custom_browser, null, false));
    }

    public View getRoot() {
        return root;
    }
}
