/*
 * Turns one stored ad into a live WebView: run posts to the main thread, parses the first source's
 * content as JSON, builds a BrowserView with JavaScript on, attaches the bridge, replaces whatever
 * the view group held and loads the html. The callback hears onLoadStart first, onSuccess right
 * after loading has begun, and onLoadFinish when the page finishes. Page messages reach AdsBridge
 * on a WebView thread, are posted back to the main thread and are dispatched by "action", a click
 * building its item from the content's "data" array.
 */
package l;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import d.AdsStoreInfo;

import e.AdsItem;
import e.LogEvent;

import k.BrowserView;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AdsStorage;
import vcc.viv.ads.bin.AdSlotInfo;
import vcc.viv.ads.bin.InitializeParameter;
import vcc.viv.ads.bin.adsenum.AdsForm;
import webview.BaseWebViewClient;

/**
 * Shows one stored ad: on the main thread it puts a BrowserView into the view group and loads the
 * ad's html (the "html" of its first source's content) into it. The ad speaks through
 * JavaScriptInterfaceSDK.sdkAction with a JSON message whose "action" names the event.
 */
public class AdsLoadTask implements Runnable {
    /**
     * The caller's tag, handed back as the tag of a click's onOpenWebAds.
     */
    private final String id;
    private final String requestId;
    private final AdsStoreInfo info;
    private final AdsForm form;
    private final ViewGroup viewGroup;
    private final LoadCallback callback;
    /**
     * All view work and callbacks go through this main-looper handler, so run may be called from
     * any thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public AdsLoadTask(String id, String requestId, AdsStoreInfo info, AdsForm form, ViewGroup viewGroup, InitializeParameter data, LoadCallback callback) {
        this.id = id;
        this.requestId = requestId;
        this.info = info;
        this.form = form;
        this.viewGroup = viewGroup;
        this.callback = callback;
    }

    @Override
    public void run() {
        main.post(() -> {
            callback.onLoadStart();
            // A failure here, such as an ad with no source or content that is not JSON, reports
            // onError with the message and then onErrorAds.
            try {
                JSONObject content = new JSONObject(info.data.src.get(0).content);
                BrowserView view = new BrowserView(viewGroup.getContext());
                view.webView.getSettings().setJavaScriptEnabled(true);
                // super runs first so the base client's handling happens before onLoadFinish.
                view.webView.setWebViewClient(new BaseWebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        // onPageFinished runs again for each later page load in this WebView, so
                        // onLoadFinish may be heard more than once.
                        callback.onLoadFinish();
                    }
                });
                // The page reaches the bridge as window.JavaScriptInterfaceSDK; a click's "item"
                // index selects from the "data" array given here.
                view.webView.addJavascriptInterface(new AdsBridge(content.optJSONArray("data")), "JavaScriptInterfaceSDK");
                // Any earlier child, such as a previous ad, is removed so the group holds only
                // this one.
                viewGroup.removeAllViews();
                // Popup ads fill the group's height; every other form wraps its content.
                int height = AdsForm.popup.equals(form) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                // The storage's domain is the base URL, so the page's relative links and origin
                // resolve against the ad server.
                view.webView.loadDataWithBaseURL(AdsStorage.getInstance().domain, content.optString("html", ""), "text/html", "utf-8", null);
                // The view is kept on the info so that later code can reach the shown ad.
                info.view = view;
                callback.onSuccess(info);
            } catch (Exception e) {
                callback.onError(String.valueOf(e.getMessage()));
                callback.onErrorAds();
            }
        });
    }

    /**
     * The ad's messages, handed to the callback on the main thread.
     */
    public class AdsBridge {
        /**
         * A missing "data" array becomes an empty one; an index outside it gives a null item
         * object, which fails in AdsItem and is reported through onError.
         */
        private final JSONArray items;

        AdsBridge(JSONArray items) {
            this.items = items == null ? new JSONArray() : items;
        }

        /**
         * The WebView calls this on a background thread, so the work is posted to main first; a
         * message that is not JSON goes to onError.
         */
        @JavascriptInterface
        public void sdkAction(String message) {
            main.post(() -> {
                try {
                    act(new JSONObject(message));
                } catch (Exception e) {
                    callback.onError(String.valueOf(e.getMessage()));
                }
            });
        }

        private void act(JSONObject m) {
            // A missing "action" reads as an empty string and reaches default as unknown.
            switch (m.optString("action")) {
                case "resize":
                    callback.onResize(m.optInt("width"), m.optInt("height"));
                    break;
                case "close":
                    callback.onClose();
                    break;
                case "click":
                    // A missing "item" number reads as 0, so the first entry of "data" is used.
                    AdsItem item = new AdsItem(items.optJSONObject(m.optInt("item")));
                    LogEvent event = new LogEvent();
                    event.items.add(item);
                    // The click is logged before the link is opened, both with the same item.
                    callback.onLog(event);
                    // The link is the item's first url, or empty when it has none.
                    callback.onOpenWebAds(item.urls.isEmpty() ? "" : item.urls.get(0), m.optString("openType"), item.itemId,
                            m.optString("inject"), id, requestId, info.adSlotId);
                    break;
                case "special":
                    // adsType is the slot type that RequestTask set on the info.
                    callback.onOpenSpecialWebAds(m.optString("msisdn"), m.optString("link"), m.optString("source"),
                            m.optString("extra"), m.optString("refer"), info.adsType);
                    break;
                case "duration":
                    callback.onDurationAnimation(m.optInt("duration"));
                    break;
                case "expand":
                    callback.onShowExpandAds();
                    break;
                case "small":
                    callback.onShowSmallAds();
                    break;
                case "error":
                    callback.onErrorAds();
                    break;
                default:
                    callback.onError(String.format("Action[%s] unknown", m.optString("action")));
            }
        }
    }

    /**
     * What a shown ad reports; every hook is optional.
     */
    public abstract static class LoadCallback {
        public void onResize(int width, int height) {
        }

        public void onClose() {
        }

        public void onSuccess(AdsStoreInfo info) {
        }

        public void onLog(LogEvent event) {
        }

        public void onError(String message) {
        }

        public void onOpenWebAds(String url, String openType, String itemId, String inject, String tag, String requestId, String adSlotId) {
        }

        public void onOpenSpecialWebAds(String msisdn, String link, String source, String extra, String refer, AdSlotInfo.AdsType adsType) {
        }

        public void onDurationAnimation(int duration) {
        }

        public void onShowExpandAds() {
        }

        public void onShowSmallAds() {
        }

        public void onLoadStart() {
        }

        public void onLoadFinish() {
        }

        public void onErrorAds() {
        }
    }
}
