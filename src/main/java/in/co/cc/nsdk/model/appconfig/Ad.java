package in.co.cc.nsdk.model.appconfig;

import java.util.List;

public class Ad {
	public List<Incentive> incentive;
}
