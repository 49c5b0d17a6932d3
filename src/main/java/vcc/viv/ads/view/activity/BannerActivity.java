/*
 * Displays a banner ad in a full-screen WebView, driven by three string extras: the content (a web
 * URL or raw HTML), the orientation and a script to inject. The script is evaluated on every
 * progress update and again when each page finishes, so it runs several times per page and must
 * tolerate repeats. Links that UrlChecker does not treat as web URLs are handed to UrlOpener and
 * the activity finishes, while web links stay in the same WebView. Pages can call
 * JavaScriptInterfaceSDK.sdkAction, which only logs the message.
 */
package vcc.viv.ads.view.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import base.BaseActivity;

import databinding.BannerBinding;

import util.UrlChecker;
import util.UrlOpener;

import vcc.viv.ads.bin.adsenum.AdsRotate;

import webview.BaseWebViewClient;
import webview.ProgressChromeClient;

public class BannerActivity extends BaseActivity {
    public BannerBinding binding;

    /**
     * Each key is the literal prefix CustomBrowserActivity plus a suffix, so callers must put the
     * extras under CustomBrowserActivity:url, CustomBrowserActivity:direction and
     * CustomBrowserActivity:inject.
     */
    public static String urlKey = "CustomBrowserActivity" + ":url";
    public static String directionKey = "CustomBrowserActivity" + ":direction";      // using horizontal or vertical banner
    public static String injectKey = "CustomBrowserActivity" + ":inject"; // inject string

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = BannerBinding.inflate(LayoutInflater.from(BannerActivity.this));
        setContentView(binding.getRoot());


        logger.info("param");
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity stays open with an empty, unconfigured WebView.
        if (bundle == null) {
            logger.warning(String.format("Exception[%s] null", "bundle"));
            return;
        }
        String url = bundle.getString(urlKey, "");
        String rotate = bundle.getString(directionKey, "");
        String inject = bundle.getString(injectKey, "");


        logger.info("set rotate");
        // Only the exact name horizontal gives landscape; any other value, including vetical or a
        // missing extra read as empty, locks the screen to portrait.
        if (AdsRotate.horizontal.name().equals(rotate)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        logger.info("create webview");
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        binding.webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.webView.evaluateJavascript(inject, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                try {
                    // Below API 21 nothing here runs and BaseWebViewClient decides; any exception
                    // in this branch is logged and also falls back to it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (request == null) return super.shouldOverrideUrlLoading(webView, request);

                        Uri uri = request.getUrl();
                        if (uri != null) {
                            String url = uri.toString();
                            boolean isWebUrl = UrlChecker.isWebUrl(url);
                            // Returning true below means the WebView never follows the request by
                            // itself: non-web links leave the banner, and web links are loaded
                            // explicitly.
                            if (!isWebUrl) {
                                logger.debug(url);
                                UrlOpener.open(BannerActivity.this, url);
                                finish();
                            } else {
                                webView.loadUrl(url);
                            }
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    logger.warning(ex.getMessage());
                }
                return super.shouldOverrideUrlLoading(webView, request);
            }
        });
        binding.webView.setWebChromeClient(new ProgressChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                logger.info("add inject");
                binding.webView.evaluateJavascript(inject, null);
            }
        });
        binding.webView.addJavascriptInterface(new BannerBridge(), "JavaScriptInterfaceSDK");
        logger.info("load html ");
        // The url extra doubles as content: a non-web value is rendered as UTF-8 HTML with no base
        // URL.
        if (UrlChecker.isWebUrl(url)) {
            binding.webView.loadUrl(url);
        } else {
            binding.webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    /**
     * javascript bridge
     */
    public class BannerBridge {

        @JavascriptInterface
        public void sdkAction(String message) {
            logger.info("start");
            logger.debug(message);
        }
    }

}
