package d;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads of one request, keyed "<adSlotId>-<requestId>". tag is the caller's id, time when the
 * ads were received.
 */
public class AdsStore {
    public Map<String, AdsStoreInfo> infos = new HashMap<>();
    public String tag;
    public long time;
}
