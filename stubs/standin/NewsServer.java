package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the news API, which is not here: a small HTTP server on this machine that serves
 * from its own data (news.json) a zone's pages by page index, an item's detail with its comment
 * url, and related news for a url (the other items of the item's zone).
 * An unknown zone or a page past the end gives an empty page; an unknown item a 404.
 */
public class NewsServer extends StandIn {
    public static final int PORT = 18082;

    public NewsServer(int port) throws IOException, JSONException {
        super("news.json", port);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    @Override
    Object answer(String path, String rawQuery, String text) throws JSONException {
        JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        Map<String, String> query = query(rawQuery);
        switch (path) {
            case "/zone": {
                JSONObject zone = data.getJSONObject("zones").optJSONObject(body.optString("zoneId"));
                JSONArray pages = zone == null ? new JSONArray() : zone.getJSONArray("pages");
                int page = body.optInt("page", 1);
                JSONArray items = page >= 1 && page <= pages.length() ? pages.getJSONArray(page - 1) : new JSONArray();
                return new JSONObject().put("lstDataItem", items);
            }
            case "/detail": {
                JSONObject item = find("newsId", body.optString("news_id"));
                return item == null ? null : new JSONObject().put("news", new JSONObject()
                        .put("commentUrl", base() + "comments/" + item.getString("newsId")).put("title", item.getString("title")));
            }
            case "/relation/stream": {
                String url = query.getOrDefault("url", "");
                JSONObject item = find("url", url.startsWith(base()) ? url.substring(base().length()) : url);
                JSONArray news = new JSONArray();
                for (JSONObject other : related(item, Integer.parseInt(query.getOrDefault("number", "10")))) {
                    news.put(new JSONObject().put("id", other.get("newsId")).put("title", other.get("title"))
                            .put("url", other.get("url")).put("source", other.get("source")).put("box", other.get("boxID"))
                            .put("alg_id", other.get("algid")).put("catName", zoneTitle(other)).put("type", 0));
                }
                return new JSONObject().put("news", news).put("request_id", query.getOrDefault("deviceId", ""));
            }
            default:
                if (path.startsWith("/comments/") || path.startsWith("/news/")) {
                    JSONObject item = find("newsId", path.substring(path.lastIndexOf('/') + 1));
                    return item == null ? null : "<html><body><h1>" + item.getString("title") + "</h1></body></html>";
                }
                return null;
        }
    }

    /** The news item whose key has that value, in any zone's pages. */
    private JSONObject find(String key, String value) throws JSONException {
        for (JSONObject item : all()) {
            if (value.equals(item.optString(key, null))) return item;
        }
        return null;
    }

    /** Up to limit other news items of the item's zone; none for no item. */
    private java.util.List<JSONObject> related(JSONObject item, int limit) throws JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject other : all()) {
            if (item != null && list.size() < limit && other != item && item.getString("zoneId").equals(other.optString("zoneId"))) list.add(other);
        }
        return list;
    }

    private String zoneTitle(JSONObject item) throws JSONException {
        return data.getJSONObject("zones").getJSONObject(item.getString("zoneId")).getString("title");
    }

    private java.util.List<JSONObject> all() throws JSONException {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        JSONObject zones = data.getJSONObject("zones");
        for (java.util.Iterator<String> it = zones.keys(); it.hasNext(); ) {
            JSONArray pages = zones.getJSONObject(it.next()).getJSONArray("pages");
            for (int p = 0; p < pages.length(); p++) {
                for (int i = 0; i < pages.getJSONArray(p).length(); i++) {
                    JSONObject item = pages.getJSONArray(p).getJSONObject(i);
                    if (item.has("newsId")) list.add(item);
                }
            }
        }
        return list;
    }
}
