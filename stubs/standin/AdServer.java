package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server, which is not here: a small HTTP server on this machine that serves
 * the SDK's config, the ads of the requested slots and formats from its own data (ads.json), and
 * takes the view and click logs. Every call is kept in calls, as "path?query body".
 */
public class AdServer extends StandIn {
    public static final int PORT = 18081;
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public AdServer(int port) throws IOException, JSONException {
        super("ads.json", port);
    }

    @Override
    Object answer(String path, String query, String body) throws JSONException {
        calls.add(path + "?" + query + " " + body);
        JSONObject answer = new JSONObject();
        switch (path) {
            case "/config":
                answer = new JSONObject(data.getJSONObject("config").toString());
                return answer.put("domain", new JSONObject().put("dev", base()).put("release", base()));
            case "/request": {
                JSONObject request = new JSONObject(body);
                JSONArray slots = request.getJSONArray("slots");
                JSONArray ads = new JSONArray();
                for (int i = 0; i < slots.length(); i++) {
                    add(ads, slots.getJSONObject(i).getString("id"), request.getString("requestId"));
                }
                return answer.put("ads", ads);
            }
            case "/format": {
                JSONArray formats = new JSONObject(body).getJSONArray("formats");
                JSONArray ads = new JSONArray();
                for (int i = 0; i < formats.length(); i++) {
                    add(ads, data.getJSONObject("formats").optString(formats.getString(i), ""), "");
                }
                return answer.put("ads", ads);
            }
            case "/log":
                return answer;
            default:
                return null;
        }
    }

    /**
     * Adds the ad of a slot that the data knows; others are left out.
     */
    private void add(JSONArray ads, String slot, String requestId) throws JSONException {
        JSONObject ad = data.getJSONObject("ads").optJSONObject(slot);
        if (ad == null) return;
        JSONObject creative = new JSONObject(ad.getJSONObject("creative").toString()).put("ad_slot_id", slot);
        ads.put(new JSONObject().put("ad_slot_id", slot).put("requestid", requestId)
                .put("zone_id", ad.optString("zone_id")).put("type", ad.optString("type"))
                .put("extra", ad.optString("extra")).put("location", ad.optString("location"))
                .put("src", new JSONArray().put(new JSONObject().put("content", creative.toString()))));
    }
}
