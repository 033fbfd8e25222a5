package in.co.cc.nsdk.analytics;

import java.util.ArrayList;

/**
 * One configured analytics provider. reference stays null until NordedexAnalytics.init matches name
 * to a manager.
 */
public class AnalyticsType {

    public String name;             //! firebase
    public String id;
    public boolean enable;          //! true/false
    public boolean nsdk_events;     //! true/false
    public boolean game_events;     //! true/false
    public AnalyticsCommon reference;
    public String TDdbName;
    public String TDtableName;
    public ArrayList<String> ids;
}
