package in.co.cc.nsdk.modules.house_ads;

/**
 * Holds whether house ads are on; AppConfigUtil sets it from the server config and the AdMob
 * house ads manager reads it before showing one.
 */
public class HouseAdsManager {

    private static HouseAdsManager sInstance;
    private boolean enable = false;

    public static HouseAdsManager getInstance() {
        if (sInstance == null) {
            sInstance = new HouseAdsManager();
        }
        return sInstance;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return enable;
    }
}
