package c;

import org.json.JSONObject;

/**
 * The ad server's addresses; release is the one in use.
 */
public class DomainConfig {
    public String dev = "";
    public String release = "";

    public DomainConfig(JSONObject json) {
        if (json == null) return;
        dev = json.optString("dev", "");
        release = json.optString("release", "");
    }
}
