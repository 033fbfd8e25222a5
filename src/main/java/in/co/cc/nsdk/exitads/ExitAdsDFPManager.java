package in.co.cc.nsdk.exitads;

/**
 * Holds the DFP exit ads settings of the server config (AppConfigUtil.processExitAds).
 */
public class ExitAdsDFPManager {

    private static ExitAdsDFPManager sInstance;

    private String key, key2, packages;
    private boolean test_ads, sdk_debug, cache_onfail;
    private int delay_time, spot_count, retry;

    public static ExitAdsDFPManager getInstance() {
        if (sInstance == null) {
            sInstance = new ExitAdsDFPManager();
        }
        return sInstance;
    }

    public void enable(String key, String key2, boolean test_ads, boolean sdk_debug, boolean cache_onfail,
                       int delay_time, int spot_count) {
        this.key = key;
        this.key2 = key2;
        this.test_ads = test_ads;
        this.sdk_debug = sdk_debug;
        this.cache_onfail = cache_onfail;
        this.delay_time = delay_time;
        this.spot_count = spot_count;
    }

    public void setPackages(String packages, int retry) {
        this.packages = packages;
        this.retry = retry;
    }
}
