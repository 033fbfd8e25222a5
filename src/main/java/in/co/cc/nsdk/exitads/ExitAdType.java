/*
 * Plain data holder of public, mutable configuration fields, with no methods and no validation of
 * its own.
 */
package in.co.cc.nsdk.exitads;

public class ExitAdType {
    public String name;
    public boolean enable;
    public boolean test_ads;
    public String key;
    public int ads_priority;
    public boolean cache_onfail;
    public int delay_time;
    public String packages;
    public int retry;
    public boolean sdk_debug;
    public String key2;
}
