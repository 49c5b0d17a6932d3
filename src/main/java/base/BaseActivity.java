package base;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import vcc.viv.ads.bin.AdsLogger;
import vcc.viv.ads.bin.AdsManager;

/**
 * Base of the SDK's screens: its logger, the shared manager and a Gson.
 */
public class BaseActivity extends AppCompatActivity {
    public AdsLogger logger = AdsLogger.getInstance();
    public AdsManager adsManager = AdsManager.getInstance();
    public Gson gson = new Gson();
}
