/*
 * Plain holder that pairs a data string with the sspid and uid it belongs to.
 */
package vcc.viv.ads.bin;

public class AdsDataStorage {
    public String data;
    public String sspid;
    public String uid;

    public AdsDataStorage(String sspid, String uid, String data) {
        this.sspid = sspid;
        this.uid = uid;
        this.data = data;
    }
}
