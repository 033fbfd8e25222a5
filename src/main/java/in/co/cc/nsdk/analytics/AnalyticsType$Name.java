package in.co.cc.nsdk.analytics;

//! need to update NordedexAnalytics init too
public class AnalyticsType$Name {
    /**
     * These are compared with the upper-cased provider name in NordedexAnalytics.init.
     */
    public static final String FIREBASE = "FIREBASE";
    public static final String FLURRY = "FLURRY";
    public static final String TREASUREDATA = "TREASUREDATA";
}
