package in.co.cc.nsdk.model.appconfig;

public class Analytic {
	public String name;
	public boolean enable;
	public String key;
	public String databaseName;
	public String tableName;
	public boolean nsdk_events;
	public boolean game_events;
}
