/*
 * Groups the enums and parameter types used to request ads. Parameter carries the user id, the
 * slots to fill and a native-test mode, and ReaderParameter adds positions, a page url, a channel
 * and a detail flag.
 */
package vcc.viv.ads.bin;

import java.util.List;

public interface AdsRequest {
    enum AdsDetail {
        none,
        home,
        category
    }

    enum NativeTest {
        none,
        home,
        detail,
    }

    /**
     * Nested classes of an interface are implicitly public and static, so these are created
     * without any AdsRequest instance.
     */
    class Parameter {
        public List<AdSlotInfo> adSlotInfos;

        public NativeTest isTestNative = NativeTest.none;
        public String userId = "";

        public Parameter() {
        }

        public Parameter(String userId, List<AdSlotInfo> adSlotInfos) {
            this.userId = userId;
            this.adSlotInfos = adSlotInfos;
        }
    }

    class ReaderParameter extends Parameter {
        public String channel = "";
        public int isDetail = 0;
        public List<String> position;
        public String url = "";

        /**
         * This constructor leaves isDetail at 0; use the other constructor to set it.
         */
        public ReaderParameter(String userId, List<AdSlotInfo> adSlotInfos, List<String> listPosition, String url, String channel) {
            super(userId, adSlotInfos);
            position = listPosition;
            this.url = url;
            this.channel = channel;
        }

        public ReaderParameter(String userId, List<AdSlotInfo> adSlotInfos, List<String> listPosition, String url, String channel, int isDetail) {
            super(userId, adSlotInfos);
            position = listPosition;
            this.url = url;
            this.channel = channel;
            this.isDetail = isDetail;
        }
    }
}
