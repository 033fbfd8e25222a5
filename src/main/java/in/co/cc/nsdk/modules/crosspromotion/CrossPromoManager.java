package in.co.cc.nsdk.modules.crosspromotion;

/**
 * Holds the cross-promotion settings of the server config (AppConfigUtil.processCrossPromotion).
 */
public class CrossPromoManager {

    private static CrossPromoManager sInstance;

    private String game_id, ad_spot_id, ad_type;
    private boolean test_ads, sdk_debug, auto_scroll;
    private int auto_scroll_delay, auto_scroll_period;

    public static CrossPromoManager getInstance() {
        if (sInstance == null) {
            sInstance = new CrossPromoManager();
        }
        return sInstance;
    }

    public void enable(String game_id, String ad_spot_id, String ad_type, boolean test_ads, boolean sdk_debug,
                       boolean auto_scroll, int auto_scroll_delay, int auto_scroll_period) {
        this.game_id = game_id;
        this.ad_spot_id = ad_spot_id;
        this.ad_type = ad_type;
        this.test_ads = test_ads;
        this.sdk_debug = sdk_debug;
        this.auto_scroll = auto_scroll;
        this.auto_scroll_delay = auto_scroll_delay;
        this.auto_scroll_period = auto_scroll_period;
    }
}
