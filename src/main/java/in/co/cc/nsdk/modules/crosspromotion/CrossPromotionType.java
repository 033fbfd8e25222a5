/*
 * Plain data holder for one cross-promotion setting: a name, switches for enabling, test ads, SDK
 * debug and auto scroll, a campaign id and the scroll delay.
 */
package in.co.cc.nsdk.modules.crosspromotion;

public class CrossPromotionType {

    public static class Name {
        public static final String NORDEDEX = "NORDEDEX";
    }

    public String name;
    public boolean enable;
    public String campaign_id;
    public boolean test_ads;
    public boolean sdk_debug;
    public boolean auto_scroll;
    public int auto_scroll_delay;
}
