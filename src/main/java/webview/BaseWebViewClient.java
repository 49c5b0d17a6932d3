package webview;

import android.webkit.WebViewClient;

/**
 * The SDK's web view client; screens override what they need.
 */
public class BaseWebViewClient extends WebViewClient {
}
