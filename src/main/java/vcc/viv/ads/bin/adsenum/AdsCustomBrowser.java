package vcc.viv.ads.bin.adsenum;

public enum AdsCustomBrowser {
    local(0), // co header, khong co footer
    form(1), // co header, co footer
    game(2), // co header, khong co footer
    livestream(4), // co header, co footer
    ecommerce(3); // co header, co footer

    public int type = 0;

    AdsCustomBrowser(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
