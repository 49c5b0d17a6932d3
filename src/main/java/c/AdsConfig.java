package c;

import org.json.JSONObject;

/**
 * The SDK's remote config, read from the server's JSON or from the copy AdsManager saves. A
 * missing part keeps its defaults.
 */
public class AdsConfig {
    public String version = "";
    public AppConfig app = new AppConfig(null);
    public WebConfig web = new WebConfig(null);
    public SchemaConfig schema = new SchemaConfig(null);
    public DomainConfig domain = new DomainConfig(null);

    public AdsConfig(JSONObject json) {
        if (json == null) return;
        version = json.optString("version", "");
        app = new AppConfig(json.optJSONObject("app"));
        web = new WebConfig(json.optJSONObject("web"));
        schema = new SchemaConfig(json.optJSONObject("schema"));
        domain = new DomainConfig(json.optJSONObject("domain"));
    }
}
