/*
 * Builds a JSON body from the request id, user, previous store time and device details, lists each
 * requested slot with its type, and adds the reader's url, channel, detail flag and positions for
 * a ReaderParameter. The body is POSTed to "request"; read turns the answer's "ads" into a store,
 * and each info then gets its slot's requested type. The callback hears onSuccess with the store
 * or onError with the exception's message, on the thread that ran the task.
 */
package l;

import d.AdsStore;
import d.AdsStoreInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import vcc.viv.ads.bin.AdSlotInfo;
import vcc.viv.ads.bin.AdsData;
import vcc.viv.ads.bin.AdsRequest;
import vcc.viv.ads.bin.InitializeParameter;

/**
 * Asks the ad server for the ads of the requested slots. The store keys them
 * "<adSlotId>-<requestId>"; time is when the previous store of the same id came.
 */
public class RequestTask extends HttpTask {
    private final long time;
    private final String requestId;
    private final AdsRequest.Parameter parameter;
    private final RequestCallback callback;

    public RequestTask(long time, String requestId, AdsRequest.Parameter parameter, InitializeParameter data, RequestCallback callback) {
        super(data);
        this.time = time;
        this.requestId = requestId;
        this.parameter = parameter;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject body = new JSONObject().put("requestId", requestId).put("userId", parameter.userId)
                    .put("time", time).put("deviceId", data.deviceId).put("advertisingId", data.advertisingId)
                    .put("appVersion", data.appVersion).put("native", parameter.isTestNative.name());
            // Maps slot id to requested type; a later slot with the same id replaces the earlier
            // type.
            Map<String, AdSlotInfo.AdsType> types = new HashMap<>();
            JSONArray slots = new JSONArray();
            for (AdSlotInfo slot : parameter.adSlotInfos) {
                types.put(slot.adSlotId, slot.adsType);
                slots.put(new JSONObject().put("id", slot.adSlotId).put("type", String.valueOf(slot.adsType)));
            }
            body.put("slots", slots);
            if (parameter instanceof AdsRequest.ReaderParameter) {
                AdsRequest.ReaderParameter reader = (AdsRequest.ReaderParameter) parameter;
                body.put("url", reader.url).put("channel", reader.channel).put("isDetail", reader.isDetail)
                        .put("positions", reader.position == null ? new JSONArray() : new JSONArray(reader.position));
            }
            AdsStore store = read(send("request", null, body), requestId);
            for (AdsStoreInfo info : store.infos.values()) {
                // An ad for a slot that was not requested gets a null adsType.
                info.adsType = types.get(info.adSlotId);
            }
            callback.onSuccess(store);
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Builds a store from the server's "ads" list, each key the ad's slot followed by "-" and
     * requestId when one is given.
     */
    static AdsStore read(JSONObject json, String requestId) {
        AdsStore store = new AdsStore();
        // time is stamped when the answer is parsed, not taken from the answer.
        store.time = System.currentTimeMillis();
        JSONArray ads = json.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            // Entries that are not objects are skipped, yet index still counts them, so it is the
            // ad's position in the server's list.
            if (ad == null) continue;
            AdsStoreInfo info = new AdsStoreInfo();
            info.data = new AdsData(ad);
            info.adSlotId = info.data.adSlotId;
            info.zoneId = ad.optString("zone_id", "");
            info.adsKind = ad.optString("type", "");
            info.extra = ad.optString("extra", "");
            info.index = i;
            // Two ads of the same slot share a key, so the later one replaces the earlier in the
            // map.
            store.infos.put(requestId == null ? info.adSlotId : info.adSlotId + "-" + requestId, info);
        }
        return store;
    }

    public abstract static class RequestCallback {
        public abstract void onSuccess(AdsStore store);

        public abstract void onError(String message);
    }
}
