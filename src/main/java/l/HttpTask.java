/*
 * Builds the URL from the storage's domain, a path, appId and any query pairs, each value
 * URL-encoded, then opens a connection with 10-second timeouts. A body turns the call into a POST
 * with a JSON content type; otherwise it is a GET. Any status but 200 throws IOException; the
 * answer is read whole as UTF-8 and parsed as a JSON object, an empty answer giving an empty
 * object. The connection is disconnected on every path.
 */
package l;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.AdsStorage;
import vcc.viv.ads.bin.InitializeParameter;

/**
 * A call to the ad server at the storage's domain: GET with a query, or POST of a JSON body.
 * The answer is JSON.
 */
abstract class HttpTask implements Runnable {
    final InitializeParameter data;

    HttpTask(InitializeParameter data) {
        this.data = data;
    }

    JSONObject send(String path, Map<String, String> query, JSONObject body) throws IOException, JSONException {
        String domain = AdsStorage.getInstance().domain;
        // A slash is added only when the domain lacks one; for example domain "d" and path "log"
        // give "d/log?appId=...".
        StringBuilder url = new StringBuilder(domain.endsWith("/") ? domain : domain + "/").append(path).append("?appId=")
                .append(URLEncoder.encode(String.valueOf(data.appId), "UTF-8"));
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                // Keys are appended as given and only values are encoded; a null value is sent as
                // the text "null".
                url.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(String.format("Http[%s] %s", path, code));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                String text = bytes.toString("UTF-8");
                // Text that is not a JSON object throws JSONException to the caller.
                return text.isEmpty() ? new JSONObject() : new JSONObject(text);
            }
        } finally {
            connection.disconnect();
        }
    }
}
