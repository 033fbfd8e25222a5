package in.co.cc.nsdk.modules.rateus;

/**
 * The rate_us part of the server config (see RateUsManager.enable).
 */
public class RateUsData {
	public boolean enable;
	public boolean debug;
	public String excluded_versions;
	public String device_ids;
	public String title;
	public String message;
	public String icon_name;
	public String bg_img;
	public int first_launch_session;
	public int later_session;
	public int no_thanks_session;
}
