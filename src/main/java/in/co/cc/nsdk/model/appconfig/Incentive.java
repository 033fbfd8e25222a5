package in.co.cc.nsdk.model.appconfig;

/**
 * One entry of the ad config's incentive list; AppConfigUtil only checks that the list has entries.
 */
public class Incentive {
}
