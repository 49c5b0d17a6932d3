/*
 * Flat set of values for a single ad request: who asks, which slot, the request id, the channel,
 * the page url and the positions. Each is stored exactly as passed in.
 */
package vcc.viv.ads.bin;

import java.util.List;

public class AdsRequestParam {
    public String adSlotId;
    public String channel;
    public List<String> positions;
    public String requestId;
    public String url;
    public String userId;

    public AdsRequestParam(String userId, String adSlotId, String requestId, String channel, String url, List<String> positions) {
        this.userId = userId;
        this.adSlotId = adSlotId;
        this.requestId = requestId;
        this.channel = channel;
        this.url = url;
        this.positions = positions;
    }
}
