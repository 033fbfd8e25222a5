package core.model.type;

/**
 * What happened to a campaign; the value is the name of the analytics event that reports it.
 */
public enum CampaignType {
    CmpTypeReceived("Campaign_Received"),
    CmpTypeViewed("Campaign_Viewed"),
    CmpTypeClicked("Campaign_Clicked"),
    CmpTypeDeleted("Campaign_Deleted"),
    CmpTypeRating("Campaign_Rating"),
    CmpTypeSurvey("Campaign_Survey");

    private final String value;

    CampaignType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
