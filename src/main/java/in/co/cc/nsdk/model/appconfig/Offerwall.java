package in.co.cc.nsdk.model.appconfig;

/**
 * One entry of the offerwall list; AppConfigUtil only checks that the list has entries.
 */
public class Offerwall {
}
