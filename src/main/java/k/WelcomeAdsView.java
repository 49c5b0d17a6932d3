/*
 * Builds a full-screen welcome view in code; setAds styles it, schedules the close text and the
 * timeout on the main thread, and asks the core pool for the ad of one welcome slot. On success
 * the stored info is found under "<adSlotId>-<requestId>", and AdsLoadTask puts it into the middle
 * container, which fades in while AdsManager hears of the success. A click, the close text, the
 * ad's own close and the timeout each end by removing the view from its parent; all but the click
 * also report a close to the manager.
 */
package k;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

import d.AdsStore;
import d.AdsStoreInfo;
import i.PoolType;
import l.AdsLoadTask;
import l.RequestTask;
import vcc.viv.ads.bin.AdSlotInfo;
import vcc.viv.ads.bin.AdsManager;
import vcc.viv.ads.bin.AdsRequest;
import vcc.viv.ads.bin.AdsRequestParam;
import vcc.viv.ads.bin.AdsWelcome;
import vcc.viv.ads.bin.adsenum.AdsForm;

/**
 * The full-screen welcome ad: the app's title image and logo on its background colour, the ad
 * of the welcome slot between them once loaded, and a close text that shows after
 * timeDelayIcon. Without an ad by timeOutRequest it closes itself.
 */
public class WelcomeAdsView extends FrameLayout {
    /**
     * Passed to AdsLoadTask as the ad's id and to AdsManager as the tag of each welcome event.
     */
    public static final String tag = "welcome";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout container;
    private final ImageView title;
    private final ImageView logo;
    private final TextView close;
    /**
     * Set on the main thread by onLoadFinish; the timeout reads it to decide whether to close.
     */
    private boolean loaded = false;
    private AdsRequestParam param;

    public WelcomeAdsView(Activity activity) {
        super(activity);
        // Being clickable, the view takes the touches on the welcome screen, so they do not reach
        // the views beneath.
        setClickable(true);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        title = new ImageView(activity);
        container = new FrameLayout(activity);
        logo = new ImageView(activity);
        column.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the ad container all the height left between the title and
        // the logo.
        column.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        close = new TextView(activity);
        close.setText("Close");
        close.setPadding(32, 32, 32, 32);
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> closeAds());
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Shows the welcome screen at once and asks for its ad.
     */
    public void setAds(AdsWelcome ads) {
        param = ads.adsRequestParam;
        setBackgroundColor(ads.adsColor.backgroundColor);
        // closeColor true forces white text; otherwise the close text takes the title colour.
        close.setTextColor(ads.adsColor.closeColor ? Color.WHITE : ads.adsColor.titleColor);
        if (ads.adsImage.title != 0) title.setImageResource(ads.adsImage.title);
        if (ads.adsImage.logo != 0) logo.setImageResource(ads.adsImage.logo);
        main.postDelayed(() -> close.setVisibility(View.VISIBLE), ads.adsTime.timeDelayIcon);
        main.postDelayed(() -> {
            // Closes only when no ad has finished loading and the view is still attached, so after
            // an earlier dismiss this does nothing.
            if (!loaded && getParent() != null) closeAds();
        }, ads.adsTime.timeOutRequest);
        // Read now so the load callback can use it as the fade-in length in ms.
        int animation = ads.adsTime.timeDelayAnimation;
        AdsManager manager = AdsManager.getInstance();
        // The request carries exactly one slot, typed welcome, along with the positions, url and
        // channel from param.
        AdsRequest.Parameter parameter = new AdsRequest.ReaderParameter(param.userId,
                Collections.singletonList(new AdSlotInfo(param.adSlotId, AdSlotInfo.AdsType.welcome)), param.positions, param.url, param.channel);
        // Time 0 is sent as the previous store time; the task runs on a core pool thread, so both
        // callbacks below run off the main thread.
        manager.pools.get(PoolType.core).execute(new RequestTask(0, param.requestId, parameter, manager.data, new RequestTask.RequestCallback() {
            @Override
            public void onSuccess(AdsStore store) {
                // RequestTask keys each info as "<adSlotId>-<requestId>", so this lookup finds
                // only the slot and request asked for.
                AdsStoreInfo info = store.infos.get(param.adSlotId + "-" + param.requestId);
                if (info == null) {
                    onError(String.format("Array/List/Map... key[%s] not found", param.adSlotId));
                    return;
                }
                // run is called directly on the pool thread; AdsLoadTask posts its view work to
                // the main thread, so these callbacks run there.
                new AdsLoadTask(tag, param.requestId, info, AdsForm.welcome, container, manager.data, new AdsLoadTask.LoadCallback() {
                    @Override
                    public void onLoadFinish() {
                        loaded = true;
                        container.setAlpha(0f);
                        container.animate().alpha(1f).setDuration(animation);
                        manager.welcomeAdsSuccess(tag, param.requestId, param.adSlotId);
                    }

                    @Override
                    public void onOpenWebAds(String url, String openType, String itemId, String inject, String tag, String requestId, String adSlotId) {
                        // A click hides the welcome view and has the manager open the link,
                        // without reporting a close.
                        dismiss();
                        manager.welcomeOpenLink(tag, requestId, adSlotId, url);
                    }

                    @Override
                    public void onClose() {
                        closeAds();
                    }
                }).run();
            }

            @Override
            public void onError(String message) {
                // A failed request is only logged; the timeout then closes the screen if it is
                // still attached.
                manager.logger.warning(message);
            }
        }));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Removing the view from its parent is what makes the timeout's getParent check see it as
     * closed.
     */
    public void dismiss() {
        setVisibility(View.GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Reports the close with the ids from param, so setAds must have run first; param is null
     * before it.
     */
    private void closeAds() {
        dismiss();
        AdsManager.getInstance().closeWelcomeAds(tag, param.requestId, param.adSlotId);
    }
}
