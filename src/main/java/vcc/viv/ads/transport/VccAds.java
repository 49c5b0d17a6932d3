/*
 * Keeps per-tag screen state for AdsManager and puts delivered ads into views. adSetupView gives a
 * tag its root, listeners and a layout listener on parent. adRequest records the request's slots
 * and sends it. The Callback registered by onVccAdsListener moves slots whose ads arrived into
 * ready on the main thread and then calls fill. fill also runs on every global layout of parent,
 * so a container that appears after the ads arrived is filled then. The filled map remembers which
 * request and slot each container shows, so repeated layouts do not add the same ad twice.
 */
package vcc.viv.ads.transport;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import vcc.viv.ads.bin.AdSlotInfo;
import vcc.viv.ads.bin.AdsManager;
import vcc.viv.ads.bin.AdsManagerCallback;
import vcc.viv.ads.bin.AdsRequest;
import vcc.viv.ads.bin.adsenum.AdsForm;

/**
 * The SDK for a screen, over AdsManager. A screen gives its root view, and each ad of its latest
 * request goes into the view of the root whose tag is the ad's slot, as soon as that view is
 * there; the container is then shown, sized as the ad asks.
 */
public class VccAds {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VccAds instance;
    /**
     * Manager answers are posted here, so Screen state and the listener are handled on the main
     * thread, the same thread that runs the layout listener.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One Screen per tag, created on first use by screen() and never removed.
     */
    private final Map<String, Screen> screens = new HashMap<>();
    /**
     * Maps each container to the "requestId-adSlotId" key of the ad it shows. Weak keys let a
     * container that is no longer referenced be collected together with its entry.
     */
    private final Map<ViewGroup, String> filled = new WeakHashMap<>();

    public static VccAds getInstance() {
        if (instance == null) {
            instance = new VccAds();
        }
        return instance;
    }

    private static class Screen {
        ViewGroup root;
        View.OnScrollChangeListener onScroll;
        View.OnTouchListener onTouch;
        ViewGroup parent;
        ViewTreeObserver.OnGlobalLayoutListener layout;
        String requestId;
        /**
         * Holds the slots of the latest request by adSlotId, in request order; ready holds those
         * whose ads have arrived.
         */
        Map<String, AdSlotInfo> slots = new LinkedHashMap<>();
        Map<String, AdSlotInfo> ready = new LinkedHashMap<>();
    }

    /**
     * Returns the tag's Screen, creating an empty one the first time, so callers share state even
     * before adSetupView has run.
     */
    private Screen screen(String tag) {
        Screen screen = screens.get(tag);
        if (screen == null) {
            screen = new Screen();
            screens.put(tag, screen);
        }
        return screen;
    }

    /**
     * A null listener stops the tag's callbacks.
     */
    public void onVccAdsListener(String tag, VccAdsListener listener) {
        if (listener == null) {
            AdsManager.getInstance().callbackUnregister(tag);
        } else {
            AdsManager.getInstance().callbackRegister(tag, new Callback(tag, listener));
        }
    }

    /**
     * The screen's root, where the ad containers are looked up whenever parent lays out, and the
     * listeners each filled container gets. A new call replaces the screen's earlier setup.
     */
    public void adSetupView(String tag, ViewGroup root, View.OnScrollChangeListener onScroll, View.OnTouchListener onTouch, ViewGroup parent) {
        Screen screen = screen(tag);
        screen.root = root;
        screen.onScroll = onScroll;
        screen.onTouch = onTouch;
        // The old listener is removed from the old parent first; otherwise each setup would leave
        // one more listener calling fill on every layout.
        if (screen.parent != null) screen.parent.getViewTreeObserver().removeOnGlobalLayoutListener(screen.layout);
        screen.parent = parent;
        // Each layout pass of parent reruns fill, which finds containers created since the ads
        // arrived.
        screen.layout = () -> fill(tag);
        parent.getViewTreeObserver().addOnGlobalLayoutListener(screen.layout);
    }

    /**
     * A request asked again under the same id fills its containers again.
     */
    public void adRequest(String tag, String requestId, List<AdSlotInfo> adSlots, String userId, String url, String channel, String position) {
        Screen screen = screen(tag);
        screen.requestId = requestId;
        // Clearing ready keeps the ads of the earlier request from being filled. The new requestId
        // makes late answers to the old request be dropped in requestAdsSuccess.
        screen.slots.clear();
        screen.ready.clear();
        for (AdSlotInfo slot : adSlots) {
            screen.slots.put(slot.adSlotId, slot);
            // Forgets which container showed this slot under the same request id, so asking again
            // with that id fills it again. For example, "r1-top" is removed before request r1 for
            // slot top is sent.
            filled.values().remove(requestId + "-" + slot.adSlotId);
        }
        // The single position is sent to the manager as a one-item list.
        AdsManager.getInstance().request(tag, requestId, new AdsRequest.ReaderParameter(userId, adSlots,
                java.util.Collections.singletonList(position), url, channel));
    }

    /**
     * Closes the slot's ad of that request.
     */
    public void adDisable(String tag, String requestId, String adSlotId) {
        Screen screen = screen(tag);
        // Only a slot whose container is currently found under root is closed; otherwise nothing
        // is sent to the manager.
        ViewGroup container = container(screen, adSlotId);
        if (container != null) {
            AdsManager.getInstance().close(tag, requestId, adSlotId, container, form(screen.slots.get(adSlotId)));
        }
    }

    private ViewGroup container(Screen screen, String adSlotId) {
        // findViewWithTag compares tags with equals and also checks root itself, so a container's
        // tag must equal the adSlotId string. A missing root gives null.
        View view = screen.root == null ? null : screen.root.findViewWithTag(adSlotId);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * Maps the slot's adsType to the form the manager draws. An unknown slot, or any other type,
     * is drawn as normal.
     */
    private static AdsForm form(AdSlotInfo slot) {
        if (slot == null) return AdsForm.normal;
        switch (slot.adsType) {
            case catfish:
                return AdsForm.catFish;
            case popup:
                return AdsForm.popup;
            case inpage:
                return AdsForm.inPage;
            default:
                return AdsForm.normal;
        }
    }

    /**
     * Puts each ready ad into its container, once a container and request.
     */
    private void fill(String tag) {
        Screen screen = screen(tag);
        // Goes through slots in the order their ads arrived; this runs on the main thread from
        // both the callback and the layout listener.
        for (AdSlotInfo slot : screen.ready.values()) {
            ViewGroup container = container(screen, slot.adSlotId);
            String key = screen.requestId + "-" + slot.adSlotId;
            // A container that already holds this request's ad for the slot is skipped, so
            // repeated layouts do not add the ad again. A new request id gives a new key, so the
            // container is filled again.
            if (container == null || key.equals(filled.get(container))) continue;
            filled.put(container, key);
            // The container is made visible only when it gets an ad; before that, it keeps
            // whatever visibility its layout gave it.
            container.setVisibility(View.VISIBLE);
            container.setOnScrollChangeListener(screen.onScroll);
            container.setOnTouchListener(screen.onTouch);
            AdsManager.getInstance().addAds(form(slot), container, tag, screen.requestId, slot.adSlotId);
        }
    }

    /**
     * Turns the manager's callbacks for this tag into the listener's.
     */
    private class Callback extends AdsManagerCallback {
        private final String tag;
        private final VccAdsListener listener;

        Callback(String tag, VccAdsListener listener) {
            this.tag = tag;
            this.listener = listener;
        }

        @Override
        public void initSuccess() {
            listener.initSuccess();
        }

        @Override
        public void initLocalSuccess() {
            listener.initPrepare();
        }

        @Override
        public void requestAdsSuccess(String id, String requestId, List<AdsManager.AdsInfo> list) {
            // Answers whose id is another tag are ignored. The rest is posted to the main thread,
            // where the Screen and views are changed.
            if (!tag.equals(id)) return;
            main.post(() -> {
                Screen screen = screen(tag);
                // An answer to a request that adRequest has since replaced is dropped, so old ads
                // do not fill the new slots.
                if (!requestId.equals(screen.requestId)) return;
                listener.adStorePrepared();
                for (AdsManager.AdsInfo info : list) {
                    AdSlotInfo slot = screen.slots.get(info.adSlotId);
                    // An ad for a slot that is not in the current request is skipped and not
                    // reported to the listener.
                    if (slot == null) continue;
                    screen.ready.put(slot.adSlotId, slot);
                    listener.adRequestSuccess(tag, requestId, slot.adSlotId, slot.adsType.name());
                }
                // Fills the containers already present right away; the others wait for a later
                // layout of parent.
                fill(tag);
            });
        }

        @Override
        public void requestAdsFail(String id, String requestId, String message) {
            // Here the adId argument given to the listener is always empty.
            if (tag.equals(id)) main.post(() -> listener.adRequestFail(tag, requestId, "", message));
        }

        @Override
        public void resize(String id, String requestId, String adSlotId, int width, int height) {
            if (!tag.equals(id)) return;
            ViewGroup container = container(screen(tag), adSlotId);
            if (container != null) {
                // The height is multiplied by the display density; for example, 250 at density 2.0
                // gives 500 px. The width is not applied.
                container.getLayoutParams().height = (int) (height * container.getResources().getDisplayMetrics().density);
                container.requestLayout();
            }
        }

        @Override
        public void closeWebViewAdsSuccess(String id, String requestId, String adSlotId) {
            // Posted so that the listener hears of the close on the main thread.
            if (tag.equals(id)) main.post(() -> listener.closeAd(tag, requestId, adSlotId));
        }
    }
}
