package model;

import org.json.JSONObject;

/**
 * One source of an ad; content is the ad itself as JSON text.
 */
public class AdsSourceItem {
    public String content;

    public AdsSourceItem(JSONObject json) {
        content = json.optString("content", "");
    }
}
