package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad server, which is not here: a small HTTP server on this machine that serves
 * the SDK's config, the ads of the requested slots and formats from its own data (ads.json), and
 * takes the view and click logs. Every call is kept in calls, as "path?query body".
 */
public class AdServer {
    public static final int PORT = 18081;
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final JSONObject data;

    public AdServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/ads.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        calls.add(path + "?" + exchange.getRequestURI().getRawQuery() + " " + body);
        JSONObject answer = new JSONObject();
        int code = 200;
        try {
        switch (path) {
            case "/config":
                answer = new JSONObject(data.getJSONObject("config").toString());
                answer.put("domain", new JSONObject().put("dev", base()).put("release", base()));
                break;
            case "/request": {
                JSONObject request = new JSONObject(body);
                JSONArray slots = request.getJSONArray("slots");
                JSONArray ads = new JSONArray();
                for (int i = 0; i < slots.length(); i++) {
                    add(ads, slots.getJSONObject(i).getString("id"), request.getString("requestId"));
                }
                answer.put("ads", ads);
                break;
            }
            case "/format": {
                JSONArray formats = new JSONObject(body).getJSONArray("formats");
                JSONArray ads = new JSONArray();
                for (int i = 0; i < formats.length(); i++) {
                    add(ads, data.getJSONObject("formats").optString(formats.getString(i), ""), "");
                }
                answer.put("ads", ads);
                break;
            }
            case "/log":
                break;
            default:
                code = 404;
        }
        } catch (JSONException e) {
            code = 400;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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

    public static void main(String[] args) throws Exception {
        System.out.println("ad stand-in at " + new AdServer(PORT).base());
    }
}
