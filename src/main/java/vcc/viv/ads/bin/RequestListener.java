/*
 * Receives the result of a slot-based ad request, stores it in the manager under the caller's tag
 * and reports which slots are ready. It walks the requested slots in order and looks each one up
 * under adSlotId-requestId. When isLimit is on, popup slots pass through a limit that uses the
 * shared preference holder's count, displayed flag and next-display time. Any failure, including
 * an exception, becomes a requestAdsFail callback.
 */
package vcc.viv.ads.bin;

import android.content.SharedPreferences;

import d.AdsStore;
import d.AdsStoreInfo;

import util.DeviceIdHolder;

import java.util.ArrayList;
import java.util.List;

import l.RequestTask;

public class RequestListener extends RequestTask.RequestCallback {
    public final AdsManager manager;
    public final String tag;
    public final String requestId;
    public final AdsRequest.Parameter parameter;

    public RequestListener(AdsManager manager, String tag, String requestId, AdsRequest.Parameter parameter) {
        this.manager = manager;
        this.tag = tag;
        this.requestId = requestId;
        this.parameter = parameter;
    }

    @Override
    public void onSuccess(AdsStore store) {
        if (store == null) {
            manager.sendCallback(cb -> {
                String message = String.format("Exception[%s] null", "AdsStore");
                if (cb != null) {
                    cb.requestAdsFail(tag, requestId, message);
                }
            });
            return;
        }
        if (store.infos == null) {
            manager.sendCallback(cb -> {
                String message = String.format("Exception[%s] null", "adsStore.data");
                if (cb != null) {
                    cb.requestAdsFail(tag, requestId, message);
                }
            });
            return;
        }
        if (store.infos.size() > 0) {
            try {
                store.tag = tag;
                manager.adsStores.put(tag, store);
                List<AdsManager.AdsInfo> entries = new ArrayList<>();
                for (int i = 0; i < parameter.adSlotInfos.size(); i++) {
                    AdSlotInfo info = parameter.adSlotInfos.get(i);
                    String zoneRequestId = String.format("%s-%s", info.adSlotId, requestId);
                    if (store.infos.containsKey(zoneRequestId)) {
                        AdsStoreInfo storeInfo = store.infos.get(zoneRequestId);
                        // Copies the requested type onto the stored entry, where addAds and the
                        // limit check can read it.
                        storeInfo.adsType = info.adsType;
                        // popups are limited in count and spaced in time
                        if (AdSlotInfo.AdsType.popup.name().equals(info.adsType.name()) && manager.data.isLimit) {
                            long t = manager.preference.getTime();
                            manager.logger.debug(t + " - " + System.currentTimeMillis());
                            // A popup becomes displayable here only if the app went to the
                            // background since the last one and the wait has passed; the
                            // background flag is then cleared.
                            if (manager.preference.inBackground && !manager.preference.isDisplayed() && t < System.currentTimeMillis()) {
                                manager.preference.setDisplayed(true);
                                manager.preference.inBackground = false;
                            }
                            boolean isTimeDisplay = manager.preference.isDisplayed();
                            manager.logger.debug(isTimeDisplay + "");
                            if (isTimeDisplay) {
                                int count = manager.preference.getCount();
                                // At most five popups. For example, count 4 lets one through and
                                // stores 5, after which popups are held until the daily reset in
                                // AdsManager.request.
                                if (count < 5) {
                                    entries.add(manager.new AdsInfo(tag, requestId, info.adSlotId, storeInfo.extra));
                                    manager.logger.debug(manager.preference.getTime() + "");
                                    int totalAds = count + 1;
                                    DeviceIdHolder holder = manager.preference;
                                    SharedPreferences.Editor editor = holder.preferences.edit();
                                    editor.putInt(holder.countKey, totalAds);
                                    editor.apply();
                                    // Showing a popup clears the displayed flag and moves the next
                                    // allowed time to now plus web.displayInterval.
                                    manager.preference.setDisplayed(false);
                                    manager.preference.setTime(System.currentTimeMillis() + manager.storage.config.web.displayInterval);
                                    manager.logger.warning(String.format("Exceed the optical ads [%s]", totalAds));
                                } else {
                                    manager.logger.warning(String.format("Exceed the optical ads [%s]", "limit"));
                                }
                            } else {
                                // Remaining wait in milliseconds until the next allowed time.
                                long r = manager.preference.getTime() - System.currentTimeMillis();
                                manager.logger.warning(String.format("Ads has display [%s]", r));
                            }
                        } else {
                            entries.add(manager.new AdsInfo(tag, requestId, info.adSlotId, storeInfo.extra));
                        }
                    }
                }
                manager.sendCallback(cb -> {
                    if (cb != null) {
                        cb.requestAdsSuccess(tag, requestId, entries);
                    }
                });
            } catch (Exception e) {
                // Any exception here, such as a null adsType, is reported as a failed request.
                manager.logger.error(e.getMessage());
                manager.sendCallback(cb -> {
                    if (cb != null) {
                        cb.requestAdsFail(tag, requestId, String.valueOf(e.getMessage()));
                    }
                });
            }
        } else {
            manager.sendCallback(cb -> {
                String message = String.format("Array/List/Map...[%s] invalid. Empty", "adsStore.data");
                if (cb != null) {
                    cb.requestAdsFail(tag, requestId, message);
                }
            });
        }
    }

    @Override
    public void onError(String message) {
        // The task's error message is passed to the callbacks unchanged.
        manager.logger.debug(message);
        manager.sendCallback(cb -> {
            if (cb != null) {
                cb.requestAdsFail(tag, requestId, message);
            }
        });
    }
}
