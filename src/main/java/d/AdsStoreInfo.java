package d;

import vcc.viv.ads.bin.AdSlotInfo;
import vcc.viv.ads.bin.AdsData;

/**
 * One ad of a store: its data from the server and, once loaded, its view.
 */
public class AdsStoreInfo {
    public AdSlotInfo.AdsType adsType;
    public String extra = "";
    public Object view;
    public AdsData data;
    public String zoneId = "";
    public int index;
    public String adsKind = "";
    public String adSlotId = "";
}
