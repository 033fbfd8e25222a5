package in.co.cc.nsdk.modules.house_ads;

/**
 * The house_ads part of the server config.
 */
public class HouseAdsData {
    public boolean enable;
}
