package in.co.cc.nsdk.model.appconfig;

public class Leaderboard {
	public String name;
	public String id;
	public String title;
}
