/*
 * Tests the AdsManager singleton against the local AdServer: loading and caching the remote
 * config, ad requests and how their results are keyed and ordered, the popup limits kept in
 * DeviceIdHolder, requests by ad format, and callback registration. AdsTestBase gives each test a
 * fresh manager, a recording callback, and helpers that wait for events and server calls.
 */
package vcc.viv.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.AdsStorage;
import util.DeviceIdHolder;
import vcc.viv.ads.bin.AdSlotInfo;
import vcc.viv.ads.bin.AdsManager;
import vcc.viv.ads.bin.AdsRequest;
import vcc.viv.ads.bin.InitializeParameter;
import vcc.viv.ads.bin.adsenum.WebViewType;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest extends AdsTestBase {

    @Test
    public void initializeLoadsSavesAndReusesTheRemoteConfig() {
        // An empty InitializeParameter fails with an initError event. A full parameter gives
        // initLocalSuccess first, fills parameter.size, and saves the remote config to preferences
        // as JSON with version 2 and a pool core of 3.
        manager.initialize(new InitializeParameter());
        assertTrue(events.get(0).startsWith("initError:"));

        events.clear();
        InitializeParameter parameter = parameter();
        initialize(parameter);
        assertEquals("initLocalSuccess", events.get(0));
        assertNotNull("device info gathered when the server asks", parameter.size);
        String saved = manager.preference.preferences.getString(manager.preference.configKey, "");
        assertTrue(saved, saved.contains("\"version\":\"2\"") && saved.contains("\"core\":3"));

        // The in-memory core is set to 5 and the singleton rebuilt; after the second initialize
        // the core is 3 again, so the saved config was loaded.
        AdsStorage.getInstance().config.app.pool.core = 5;
        AdsManager.instance = null;
        AdsManager second = AdsManager.getInstance();
        second.initialize(parameter());
        assertEquals("the cached config is used before the remote one", 3, AdsStorage.getInstance().config.app.pool.core);
    }

    @Test
    public void requestKeepsTheStoreAndReportsSlotsInTheCallersOrder() {
        initialize(parameter());
        // The slots are asked for in the order 13703, 404, 13680, and the success event lists
        // "13703,13680,": 404 is dropped and the rest keep the caller's order. The store keys each
        // info as slotId-requestId, for example "13703-7", and keeps its type. The ReaderParameter
        // URL appears in the /request call.
        manager.request("zone", "7", new AdsRequest.ReaderParameter("u", Arrays.asList(
                new AdSlotInfo("13703", AdSlotInfo.AdsType.catfish), new AdSlotInfo("404"), new AdSlotInfo("13680", AdSlotInfo.AdsType.inpage)),
                Collections.singletonList("1"), "https://news.example/home", "home"));
        assertEquals("requestAdsSuccess:zone:7:13703,13680,", await("requestAdsSuccess"));
        assertEquals(AdSlotInfo.AdsType.catfish, manager.adsStores.get("zone").infos.get("13703-7").adsType);
        assertTrue(server.calls.toString(), awaitCall("/request").contains("news.example"));

        // With the domain set to an address the request cannot reach, the next request reports
        // requestAdsFail for "zone" and "8".
        AdsStorage.getInstance().domain = "http://localhost:1/";
        manager.request("zone", "8", new AdsRequest.Parameter("u", Collections.singletonList(new AdSlotInfo("13703"))));
        assertEquals("requestAdsFail:zone:8", await("requestAdsFail"));
    }

    /**
     * Clears events first, so the caller's events.get(0) is this request's result.
     */
    private void requestPopup(String requestId) {
        events.clear();
        manager.request("popup", requestId, new AdsRequest.Parameter("u", Collections.singletonList(new AdSlotInfo("13690", AdSlotInfo.AdsType.popup))));
        await("requestAdsSuccess");
    }

    @Test
    public void popupsFollowTheCountIntervalAndDailyReset() {
        // With limits on, the first popup counts 1, is not yet marked displayed, and sets the next
        // allowed time more than 500000 ms ahead. A second request inside that interval succeeds
        // with no slots. Once the time has passed, detectEnterBackGround marks background and
        // displayed; a stored count of 5 then holds back request 3. Setting the time to 0 is
        // treated as a new day: the count resets to 1 and the popup is returned.
        initialize(parameter().setLimit(true));
        DeviceIdHolder preference = manager.preference;
        requestPopup("1");
        assertEquals("requestAdsSuccess:popup:1:13690,", events.get(0));
        assertEquals(1, preference.getCount());
        assertFalse(preference.isDisplayed());
        assertTrue(preference.getTime() > System.currentTimeMillis() + 500000);

        requestPopup("2");
        assertEquals("held back within the display interval", "requestAdsSuccess:popup:2:", events.get(0));

        preference.setTime(System.currentTimeMillis() - 1);
        manager.detectEnterBackGround();
        assertTrue(preference.inBackground && preference.isDisplayed());
        preference.preferences.edit().putInt(preference.countKey, 5).apply();
        requestPopup("3");
        assertEquals("at most five popups", "requestAdsSuccess:popup:3:", events.get(0));

        preference.setTime(0);
        requestPopup("4");
        assertEquals("a new day resets the count", 1, preference.getCount());
        assertEquals("requestAdsSuccess:popup:4:13690,", events.get(0));
    }

    @Test
    public void formatRequestReKeysAndReportsTheFormatsAds() {
        initialize(parameter());
        // A request by format returns 13700 and 13681, and the store holds exactly two infos keyed
        // with the request id, for example "13700-r1".
        manager.request("fmt", "r1", Arrays.asList(WebViewType.top, WebViewType.billboard));
        String success = await("requestAdsSuccess");
        assertTrue(success, success.startsWith("requestAdsSuccess:fmt:r1:") && success.contains("13700,") && success.contains("13681,"));
        assertEquals(2, manager.adsStores.get("fmt").infos.size());
        assertNotNull(manager.adsStores.get("fmt").infos.get("13700-r1"));
    }

    @Test
    public void callbacksRegisterUnregisterAndReceiveLoginAndDynamic() {
        // The "other" recorder gets the login, but after unregistering it gets no customDynamic,
        // while the base "test" recorder gets both.
        java.util.List<String> other = new java.util.ArrayList<>();
        manager.callbackRegister("other", new Recorder(other));
        manager.login("id", "secret", "token");
        manager.callbackUnregister("other");
        manager.customDynamic("t", "r", "13680", "https://x.example");
        assertEquals(Collections.singletonList("login:id:secret:token"), other);
        assertTrue(events.contains("login:id:secret:token"));
        assertTrue(events.contains("customDynamic:13680:https://x.example"));
    }
}
