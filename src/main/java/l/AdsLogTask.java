/*
 * Runs on a pool thread and sends one log as a GET to the server's "log" path, with the log's
 * fields as query parameters after appId. The callback hears onSuccess only when the server
 * answered 200 with readable JSON, otherwise onError with the exception's message.
 */
package l;

import java.util.LinkedHashMap;
import java.util.Map;

import vcc.viv.ads.bin.InitializeParameter;

/**
 * Sends a view or click log of one ad to the ad server.
 */
public class AdsLogTask extends HttpTask {
    private final LogParams params;
    private final LogCallback callback;

    public AdsLogTask(LogParams params, InitializeParameter data, LogCallback callback) {
        super(data);
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // LinkedHashMap keeps insertion order, so the query reads type, link, id and on down to
        // tag1 exactly as listed.
        Map<String, String> query = new LinkedHashMap<>();
        // The type goes as the enum's name, "view" or "click".
        query.put("type", params.type.name());
        query.put("link", params.link);
        query.put("id", params.id);
        query.put("requestId", params.requestId);
        query.put("sspId", params.sspId);
        query.put("sspName", params.sspName);
        query.put("zoneId", params.zoneId);
        query.put("tag", params.tag);
        query.put("tag1", params.tag1);
        try {
            // A null body makes send use GET; the JSON it returns is not used.
            send("log", query, null);
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    public enum LogType {
        view, click
    }

    public static class LogParams {
        public final LogType type;
        public final String link, id, requestId, sspId, sspName, zoneId, tag, tag1;

        public LogParams(LogType type, String link, String id, String requestId, String sspId, String sspName, String zoneId, String tag, String tag1) {
            this.type = type;
            this.link = link;
            this.id = id;
            this.requestId = requestId;
            this.sspId = sspId;
            this.sspName = sspName;
            this.zoneId = zoneId;
            this.tag = tag;
            this.tag1 = tag1;
        }
    }

    /**
     * Both outcomes are optional to hear.
     */
    public abstract static class LogCallback {
        public void onSuccess() {
        }

        public void onError(String message) {
        }
    }
}
