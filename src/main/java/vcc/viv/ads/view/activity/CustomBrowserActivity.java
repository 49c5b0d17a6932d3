/*
 * Shows an ad landing page in an in-app WebView, configured by one JSON extra parsed into
 * BrowserParams. onCreate resolves the start url, preferring the page in its re query parameter,
 * and appends JSON query fields for the form type. It then picks header and footer widgets from
 * the numeric browser type and loads the page with an access-token header. The fields url,
 * browserType, currentView and headers are set there and read later by the WebView callbacks,
 * isSameOrigin and onNewIntent, so those depend on onCreate having run past its early returns.
 * onStart and onPause reparse the same extra to choose transition animations, and onDestroy clears
 * adsManager.isShowBrowser.
 */
package vcc.viv.ads.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import base.BaseActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import databinding.CustomBrowserBinding;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import model.BrowserParams;

import util.UrlChecker;
import util.UrlOpener;

import vcc.viv.ads.R;
import vcc.viv.ads.bin.adsenum.AdsAnimation;
import vcc.viv.ads.bin.adsenum.AdsCustomBrowser;

import webview.BaseWebViewClient;
import webview.ProgressChromeClient;

import widget.BasicView;
import widget.EcommerceView;
import widget.FormView;
import widget.GameView;
import widget.LiveStreamView;

public class CustomBrowserActivity extends BaseActivity {
    /**
     * Extra key for a fresh access token delivered through onNewIntent; its value reads
     * CustomBrowserActivity:session.
     */
    public static final String sessionKey = CustomBrowserActivity.class.getSimpleName() + ":session";
    /**
     * Extra key for the BrowserParams JSON, which is read in onCreate, onStart and onPause.
     */
    public static final String browserKey = CustomBrowserActivity.class.getSimpleName() + ":browser";

    public CustomBrowserBinding binding;
    public String titleText;

    /**
     * Start page after the re lookup and any appended query; isSameOrigin and onNewIntent both
     * work against it.
     */
    public String url;
    /**
     * Numeric code held as text and compared with AdsCustomBrowser.getType after Integer.valueOf,
     * so it must hold a decimal integer.
     */
    public String browserType;
    public View currentView = null;
    public String loginId;
    public String loginSecret;
    public String loginToken;
    public String currentUrl;
    /**
     * Request headers holding only access-token; onNewIntent replaces the whole map.
     */
    public Map<String, String> headers = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CustomBrowserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        logger.info("check input parameter");
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            logger.warning(String.format("Exception[%s] null", "bundle"));
            return;
        }
        String data = bundle.getString(CustomBrowserActivity.browserKey, "");
        if (TextUtils.isEmpty(data)) {
            logger.warning(String.format("Exception[%s] null", "data"));
            return;
        }

        BrowserParams param = gson.fromJson(data, BrowserParams.class);
        String json = param.query;
        browserType = param.type;
        if (TextUtils.isEmpty(browserType)) {
            // An empty type becomes 0, which matches none of the four named types below, so the
            // page gets the BasicView header and no footer.
            browserType = "0";
        }

        // uu tien link chuyen huong trong tham so "re"
        url = Uri.parse(param.url).getQueryParameter("re");
        // getQueryParameter returns the decoded re value; if that is absent or empty, the given
        // url is used unchanged.
        if (TextUtils.isEmpty(url)) {
            url = param.url;
        }
        if (TextUtils.isEmpty(browserType)) {
            logger.warning(String.format("Exception[%s] null", "url"));
        } else {
            // Only the form type (code 1) gets the JSON query appended, and only when a url is
            // known.
            if (AdsCustomBrowser.form.getType() == Integer.valueOf(browserType)) {
                if (TextUtils.isEmpty(url)) {
                    logger.warning(String.format("Exception[%s] null", "url"));
                } else {
                    if (!TextUtils.isEmpty(json)) {
                        // them tham so json vao url dang query
                        try {
                            JsonObject object = gson.fromJson(json, JsonObject.class);
                            Set<String> keys = object.keySet();
                            StringBuffer buffer = new StringBuffer();
                            int index = 0;
                            for (String key : keys) {
                                // Each JSON member becomes key=value, with quotes stripped and the
                                // value percent-encoded; the first member uses ? unless the url
                                // already contains one. Example: a url ending /p with {"a":"x
                                // y","b":2} gives /p?a=x%20y&b=2, while /p?z=1 gives
                                // /p?z=1&a=x%20y&b=2.
                                buffer.append(index == 0 && !url.contains("?") ? "?" : "&")
                                        .append(key)
                                        .append("=")
                                        .append(Uri.encode(String.valueOf(object.get(key)).replace("\"", "")));
                                index++;
                            }
                            url = url + buffer.toString();
                        } catch (JsonSyntaxException ex) {
                            // Invalid JSON is logged, and the url is left without added
                            // parameters.
                            logger.warning(String.format("Json[%s] null", ex));
                        }
                    } else {
                        logger.warning(String.format("Exception[%s] null", "json"));
                    }
                }
            }
        }

        String accessToken = param.accessToken;
        String footerTitle = param.footerTitle;


        loginId = param.loginId;
        loginSecret = param.loginSecret;
        loginToken = param.loginToken;
        titleText = param.title;
        headers = new HashMap<>();
        // The token is sent on the first load and afterwards only on same-origin navigations.
        headers.put("access-token", accessToken);

        // header view and footer layout
        if (TextUtils.isEmpty(url)) {
            logger.warning(String.format("Exception[%s] null", "url"));
        } else {
            // Widget choice by code: livestream 4 takes a GameView header and a LiveStreamView
            // footer, ecommerce 3 an EcommerceView header and a FormView footer, game 2 a GameView
            // header alone, form 1 a GameView header and a FormView footer, and anything else a
            // BasicView header alone. With no url nothing is added and currentView stays null.
            if (AdsCustomBrowser.livestream.getType() == Integer.valueOf(browserType)) {
                currentView = new GameView(CustomBrowserActivity.this);
                addHeader(currentView, null, url, true);
                LiveStreamView livestream = new LiveStreamView(CustomBrowserActivity.this);
                addFooter(livestream, footerTitle, url);
            } else if (AdsCustomBrowser.ecommerce.getType() == Integer.valueOf(browserType)) {

                currentView = new EcommerceView(CustomBrowserActivity.this);
                addHeader(currentView, null, url, true);
                FormView footer = new FormView(CustomBrowserActivity.this);
                addFooter(footer, footerTitle, url);
            } else if (AdsCustomBrowser.game.getType() == Integer.valueOf(browserType)) {
                currentView = new GameView(CustomBrowserActivity.this);
                addHeader(currentView, null, url, true);
                // Header-only types hide the footer container.
                binding.footer.setVisibility(View.GONE);
            } else if (AdsCustomBrowser.form.getType() == Integer.valueOf(browserType)) {
                currentView = new GameView(CustomBrowserActivity.this);
                addHeader(currentView, null, url, true);
                FormView footer = new FormView(CustomBrowserActivity.this);
                addFooter(footer, footerTitle, url);
            } else {
                currentView = new BasicView(CustomBrowserActivity.this);
                addHeader(currentView, null, url, true);
                binding.footer.setVisibility(View.GONE);
            }
        }


        logger.info("web client");
        binding.webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (request == null) return super.shouldOverrideUrlLoading(webView, request);

                        Uri uri = request.getUrl();
                        if (uri != null) {
                            String url = uri.toString();
                            boolean isWebUrl = UrlChecker.isWebUrl(url);
                            // Non-web links go to UrlOpener and the page stays open, unlike the
                            // banner screen. Web links with the start page's scheme, host and port
                            // carry the access-token header, and other web links load without it.
                            // Returning true stops the WebView's own navigation.
                            if (!isWebUrl) {
                                logger.debug(url);
                                UrlOpener.open(CustomBrowserActivity.this, url);
                            } else if (isSameOrigin(uri)) {
                                webView.loadUrl(url, headers);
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
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                String title = view.getTitle();
                currentUrl = view.getUrl();
                // Header text follows the page on every progress tick: GameView shows the title,
                // EcommerceView shows the host for the ecommerce type and the title otherwise, and
                // BasicView shows the full URL.
                if (currentView instanceof GameView) {
                    ((GameView) currentView).setUrl(title);
                } else if (currentView instanceof EcommerceView) {
                    if (AdsCustomBrowser.ecommerce.getType() == Integer.valueOf(browserType)) {
                        try {
                            // URL.getHost drops the scheme, port and path, so a page with host h,
                            // port 8080 and some path shows just h; a malformed URL is printed and
                            // the header keeps its old text.
                            URL urlBase = new URL(view.getUrl());
                            String host = urlBase.getHost();
                            ((EcommerceView) currentView).setUrl(host);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((EcommerceView) currentView).setUrl(title);
                    }
                } else if (currentView instanceof BasicView) {
                    ((BasicView) currentView).setUrl(view.getUrl());
                }
            }
        });

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pages may call JavaScriptInterfaceSDK.sendMess, which triggers a login with the stored
        // credentials.
        binding.webView.addJavascriptInterface(new BrowserBridge(), "JavaScriptInterfaceSDK");
        binding.webView.loadUrl(url, headers);
    }

    /**
     * kiem tra link cung nguon voi link ban dau
     */
    private boolean isSameOrigin(Uri target) {
        // Scheme and host compare case-insensitively, and ports must match exactly; Uri.getPort
        // gives -1 when no port is written, so an explicit :443 does not match an omitted port.
        if (target == null || TextUtils.isEmpty(url)) return false;
        Uri base = Uri.parse(url);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * click tren browser page
     */
    public class BrowserBridge {

        @JavascriptInterface
        public void sendMess(String message) {
            logger.info("sendMess");
            logger.debug(message);
            // The message is only logged; the login uses the id, secret and token captured from
            // BrowserParams in onCreate.
            adsManager.login(loginId, loginSecret, loginToken);
        }
    }

    /**
     * gan header vao vi tri
     */
    public final void addHeader(View header, String title, String url, Boolean show) {
        logger.info("add header");
        // A new callback is made on each call; only GameView receives the show flag, and views of
        // other types are attached without setup.
        HeaderCallback headerCallback = new HeaderCallback(CustomBrowserActivity.this);
        if (header instanceof GameView) {
            ((GameView) header).setup(url, show, headerCallback);
        } else if (header instanceof EcommerceView) {
            ((EcommerceView) header).setup(url, headerCallback);
        } else if (header instanceof BasicView) {
            ((BasicView) header).setup(url, headerCallback);
        }
        attachToLayout(header, binding.header);
    }

    /**
     * gan foodter
     */
    public final void addFooter(View footer, String title, String url) {
        logger.info("add footer");
        FooterCallback footerCallback = new FooterCallback(CustomBrowserActivity.this);
        // FormView gets the url and the footer title, while LiveStreamView gets only the callback.
        if (footer instanceof FormView) {
            ((FormView) footer).setup(url, title, footerCallback);
        } else if (footer instanceof LiveStreamView) {
            ((LiveStreamView) footer).setup(footerCallback);
        }
        attachToLayout(footer, binding.footer);
    }

    /**
     * lop layout
     */
    public final void attachToLayout(View child, ConstraintLayout parent) {
        logger.info("constrainset");
        ConstraintSet constraintSet = new ConstraintSet();
        // ConstraintSet can refer to the child only once it has a generated id. The set is cloned
        // after addView so that it includes the child, and the child is pinned to the parent's top
        // and left at full size.
        child.setId(View.generateViewId());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        child.setLayoutParams(layoutParams);
        parent.addView(child);
        constraintSet.clone(parent);
        constraintSet.connect(child.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(child.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
        constraintSet.applyTo(parent);
    }

    /**
     * class header callback
     */
    public class HeaderCallback implements GameView.HeaderListener {
        /**
         * Holds the activity for the header widgets, which receive this object in setup.
         */
        public Context context;

        public HeaderCallback(Context context) {
            this.context = context;
        }
    }

    /**
     * class footer callback
     */
    public class FooterCallback implements FormView.FooterListener {
        /**
         * Plays the same role for the footer widgets set up in addFooter.
         */
        public Context context;

        public FooterCallback(Context context) {
            this.context = context;
        }


    }

    /**
     * reset browser
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared flag on adsManager once the browser screen is gone.
        adsManager.isShowBrowser = false;
    }

    /**
     * khong start lai component
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.info("onNewIntent");
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            logger.warning(String.format("Exception[%s] null", "bundle in onNewIntent"));
            return;
        }
        // A new intent reuses this instance: the headers are rebuilt from the session extra, and
        // the start url, not the page currently shown, is reloaded with the new token. This relies
        // on the url set in onCreate.
        String accessToken = bundle.getString(CustomBrowserActivity.sessionKey, "");
        headers = new HashMap<>();
        headers.put("access-token", accessToken);
        logger.info("load access token");
        binding.webView.loadUrl(url, headers);
    }

    /**
     * dien gif man hinh
     */
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            logger.warning(String.format("Exception[%s] null", "bundle in onStart"));
            return;
        }
        String data = bundle.getString(CustomBrowserActivity.browserKey, "");
        if (TextUtils.isEmpty(data)) {
            logger.warning(String.format("Exception[%s] null", "data in onStart"));
            return;
        }
        BrowserParams params = gson.fromJson(data, BrowserParams.class);

        // The same JSON is reparsed on each start; a missing animation reads as the text null and,
        // like left_right, takes the left-to-right entry animation.
        String direct = String.valueOf(params.animation);
        if (AdsAnimation.up_down.name().equals(direct)) {
            overridePendingTransition(R.anim.transaction_down_up, R.anim.transaction_empty);
        } else {
            // left right
            overridePendingTransition(R.anim.transaction_ltr, R.anim.transaction_empty);
        }
    }

    /**
     * dien gif khi pause man hinh
     */
    @Override
    public void onPause() {
        super.onPause();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            logger.warning(String.format("Exception[%s] null", "bundle in onPause"));
            return;
        }
        String data = bundle.getString(CustomBrowserActivity.browserKey, "");
        if (TextUtils.isEmpty(data)) {
            logger.warning(String.format("Exception[%s] null", "data in onStart"));
            return;
        }
        BrowserParams params = gson.fromJson(data, BrowserParams.class);

        // The exit transition mirrors the choice made in onStart, paired by the same animation
        // name.
        String direct = String.valueOf(params.animation);
        if (AdsAnimation.up_down.name().equals(direct)) {
            overridePendingTransition(R.anim.transaction_empty, R.anim.transaction_up_down);
        } else {
            // left right
            overridePendingTransition(R.anim.transaction_empty, R.anim.transaction_rtl);
        }
    }
}
