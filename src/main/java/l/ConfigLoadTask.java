/*
 * Fetches the config with a GET to the "config" path and hands the parsed AdsConfig to the
 * callback, or the exception's message to onError.
 */
package l;

import c.AdsConfig;

import org.json.JSONObject;

import vcc.viv.ads.bin.InitializeParameter;

/**
 * Fetches the SDK's remote config. The server asks for the device's details with "deviceInfo".
 */
public class ConfigLoadTask extends HttpTask {
    private final ConfigCallback callback;

    public ConfigLoadTask(InitializeParameter data, ConfigCallback callback) {
        super(data);
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject json = send("config", null, null);
            // onDeviceInfoRequired runs before onSuccess, both on the thread running the task; a
            // missing flag counts as false.
            if (json.optBoolean("deviceInfo", false)) {
                callback.onDeviceInfoRequired();
            }
            callback.onSuccess(new AdsConfig(json));
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    public interface ConfigCallback {
        void onSuccess(AdsConfig config);

        void onError(String message);

        void onDeviceInfoRequired();
    }
}
