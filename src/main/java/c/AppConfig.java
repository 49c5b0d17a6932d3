/*
 * Holds the two thread-pool sizes read from the config's "pool" object and writes them back
 * through toJson in that same nested shape.
 */
package c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread pool sizes of the SDK.
 */
public class AppConfig {
    public Pool pool = new Pool();

    public AppConfig(JSONObject json) {
        JSONObject object = json == null ? null : json.optJSONObject("pool");
        if (object != null) {
            // Each size keeps its current value, 5, when the key is missing or cannot be read as a
            // number.
            pool.core = object.optInt("core", pool.core);
            pool.request = object.optInt("request", pool.request);
        }
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("pool", new JSONObject().put("core", pool.core).put("request", pool.request));
    }

    public static class Pool {
        public int core = 5;
        public int request = 5;
    }
}
