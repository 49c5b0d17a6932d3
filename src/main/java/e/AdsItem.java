/*
 * Parses one item object from an ad's "data" array into its id, its urls in order and the log
 * target under "extra".
 */
package e;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of an ad's content: its id, its links and where its logs go.
 */
public class AdsItem {
    public String itemId;
    public List<String> urls = new ArrayList<>();
    public Extra extra;

    /**
     * json must not be null, since optString on null throws NullPointerException.
     */
    public AdsItem(JSONObject json) {
        itemId = json.optString("itemId", "");
        JSONArray array = json.optJSONArray("urls");
        // A missing "urls" array leaves urls empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        extra = new Extra(json.optJSONObject("extra"));
    }

    public static class Extra {
        public String logUrl = "";
        public String logToken = "";

        public Extra(JSONObject json) {
            if (json == null) return;
            logUrl = json.optString("logUrl", "");
            logToken = json.optString("logToken", "");
        }
    }
}
