/*
 * Parses one ad response object from JSON into a request id, a slot id, a location and a list of
 * source items. Each source item is built by AdsSourceItem from its own JSON object.
 */
package vcc.viv.ads.bin;

import model.AdsSourceItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsData {
    public String requestId = "";
    public String adSlotId = "";
    public String location = "";
    public List<AdsSourceItem> src = null;

    public AdsData() {
    }

    public AdsData(JSONObject jsonObject) {
        super();
        // A null object leaves the defaults in place: empty strings and a null src.
        if (jsonObject == null) {
            return;
        }
        requestId = jsonObject.optString("requestid", "");
        adSlotId = jsonObject.optString("ad_slot_id", "");
        location = jsonObject.optString("location", "");

        // src stays null when the key is missing or is not an array; an empty array gives an empty
        // list.
        JSONArray jsonArray = jsonObject.optJSONArray("src");
        if (jsonArray != null) {
            List<AdsSourceItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject adsSourceItemObject = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (adsSourceItemObject == null) {
                    continue;
                }
                AdsSourceItem adsSourceItem = new AdsSourceItem(adsSourceItemObject);
                list.add(adsSourceItem);
            }
            src = list;
        }
    }

}
