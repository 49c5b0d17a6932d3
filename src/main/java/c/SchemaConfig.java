package c;

import org.json.JSONObject;

/**
 * The server's schema part, kept as it came so that it is saved unchanged.
 */
public class SchemaConfig {
    public JSONObject json;

    public SchemaConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject toJson() {
        return json;
    }
}
