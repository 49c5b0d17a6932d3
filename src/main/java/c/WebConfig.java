package c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popup timing: displayInterval is the wait in ms between two popups, resetTime the popup time
 * set when a new day starts.
 */
public class WebConfig {
    public long displayInterval = 10 * 60 * 1000;
    public long resetTime = 0;

    public WebConfig(JSONObject json) {
        if (json == null) return;
        displayInterval = json.optLong("displayInterval", displayInterval);
        resetTime = json.optLong("resetTime", resetTime);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("displayInterval", displayInterval).put("resetTime", resetTime);
    }
}
