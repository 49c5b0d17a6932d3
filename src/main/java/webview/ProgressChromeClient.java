package webview;

import android.webkit.WebChromeClient;

/**
 * The SDK's chrome client; screens follow the page's progress by overriding onProgressChanged.
 */
public class ProgressChromeClient extends WebChromeClient {
}
