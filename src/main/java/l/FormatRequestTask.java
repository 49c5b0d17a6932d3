/*
 * POSTs the wanted formats as {"formats": [tags]} to the "format" path and parses the answer with
 * RequestTask.read, passing a null request id so each info is keyed by its slot id alone.
 */
package l;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import d.AdsStore;
import vcc.viv.ads.bin.InitializeParameter;
import vcc.viv.ads.bin.adsenum.WebViewType;

/**
 * Asks the ad server for ads of the given formats. The store keys them by slot alone; the caller
 * adds its request id.
 */
public class FormatRequestTask extends HttpTask {
    private final FormatParams params;
    private final FormatCallback callback;

    public FormatRequestTask(FormatParams params, InitializeParameter data, FormatCallback callback) {
        super(data);
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONArray formats = new JSONArray();
            // Each format is sent as its tag, in the list's order; an empty list sends an empty
            // array.
            for (WebViewType type : params.formats) formats.put(type.tag);
            // Unlike RequestTask, this leaves each info's adsType unset; any exception, a non-200
            // answer included, goes to onError.
            callback.onSuccess(RequestTask.read(send("format", null, new JSONObject().put("formats", formats)), null));
        } catch (Exception e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    public static class FormatParams {
        public final List<WebViewType> formats;

        public FormatParams(List<WebViewType> formats) {
            this.formats = formats;
        }
    }

    public interface FormatCallback {
        void onSuccess(AdsStore store);

        void onError(String message);
    }
}
