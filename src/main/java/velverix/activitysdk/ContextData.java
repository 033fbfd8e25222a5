package velverix.activitysdk;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import internal.location.model.LocationType;

public class ContextData {

    private long date = 0;
    private Location officeLocation = null;
    private Location homeLocation = null;
    private String competingApps = "";
    private String locationProvider = "";
    private String locationType = "";
    private long locationTime = 0;
    private String locationConfidence = "";
    private String reservedText = "";
    private boolean networkStatus = false;
    private String networkType = "";
    private JSONArray userInterestData = new JSONArray();
    private JSONObject deviceMetricsData = null;
    private JSONObject geoMetricsData = null;
    private String eventName = "";
    private String eventData = "";
    private HashMap<String, Object> variablesData = null;
    private JSONObject profileData = null;

    /**
     * Get users competing Apps at time of tracking the event.
     *
     * @return string of Competitor Apps.
     */
    public String getCompetingApps() {
        return competingApps;
    }

    /**
     * Date on which session was tracked.
     *
     * @return long return date of session in long format.
     */
    public long getDate() {
        return date;
    }

    /**
     * Returns device metrics captured during tracking of user event.
     *
     * @return Device metrics.
     */
    public JSONObject getDeviceMetricsData() {
        return deviceMetricsData;
    }

    /**
     * Get user defined event data.
     *
     * @return string of event data.
     */
    public String getEventData() {
        return eventData;
    }

    /**
     * Get user defined event name.
     *
     * @return string of event name.
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * Get geo metrics captured during tracking of user event.
     *
     * @return Geo metrics.
     */
    public JSONObject getGeoMetricsData() {
        return geoMetricsData;
    }

    /**
     * Get user's Home location at time of tracking event.
     *
     * @return Location object.
     */
    public Location getHomeLocation() {
        return homeLocation;
    }

    /**
     * Get Location confidence level of location service.
     *
     * @return float value indicating the quality of location.
     */
    public float getLocationConfidence() {

        float value = 0;

        if (locationConfidence != null && locationConfidence.length() > 0) {

            try {
                value = Float.parseFloat(locationConfidence);
            } catch (Exception e) {
                value = 0;
            }
        }

        return value;
    }

    /**
     * The name of the provider that generated this fix.
     *
     * @return provider name, or an empty string if none is set.
     */
    public String getLocationProvider() {

        if (locationProvider == null || locationProvider.length() <= 0) {

            return "";
        }

        return locationProvider;
    }

    /**
     * Time of location find.
     *
     * @return long time value.
     */
    public long getLocationTime() {
        return locationTime;
    }

    /**
     * Parse Sdk interpretation of user's location w.r.t. home and office
     * locations.
     *
     * @return LocationType user's current location with respect to office and
     * home location.
     */
    public LocationType getLocationType() {

        if (locationType == null) {

            locationType = "";
        }

        LocationType locType = LocationType.OTHER;

        if (locationType.equalsIgnoreCase("home")) {
            locType = LocationType.HOME;
        } else if (locationType.equalsIgnoreCase("office")) {
            locType = LocationType.OFFICE;
        } else if (locationType.equalsIgnoreCase("other")) {
            locType = LocationType.OTHER;
        } else if (locationType.equalsIgnoreCase("transit")) {
            locType = LocationType.TRANSPORT;
        }

        return locType;
    }

    /**
     * User's current network status.
     *
     * @return {@code true} if user is connected to internet else {@code false}.
     */
    public boolean getNetworkStatus() {
        return networkStatus;
    }

    /**
     * User's current network name.
     *
     * @return name of user's current network.
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * Get user's Office location at time of tracking event.
     *
     * @return Location object.
     */
    public Location getOfficeLocation() {
        return officeLocation;
    }

    /**
     * Get user's profile data at time of tracking an event.
     *
     * @return profile data of user.
     */
    public JSONObject getProfileData() {
        return profileData;
    }

    /**
     * An array of user's Interests.
     *
     * @return JSONArray of user's interests.
     */
    public JSONArray getUserInterestData() {
        return userInterestData;
    }

    /**
     * Returns variables data associated with the session which is already
     * tracked.
     *
     * @return HashMap&lt;String, Object&gt;
     */
    public HashMap<String, Object> getVariablesData() {
        return variablesData;
    }

    /**
     * Sets Competitor Apps at time of tracking the session.
     *
     * @param ca users competing Apps.
     */
    public void setCompetingApps(String ca) {
        this.competingApps = ca;
    }

    /**
     * Sets date of user session.
     *
     * @param date date to be set for session.
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Sets device metrics captured during tracking of user event.
     *
     * @param deviceMetricsData - JSONObject of device metrics data.
     */
    public void setDeviceMetricsData(JSONObject deviceMetricsData) {
        this.deviceMetricsData = deviceMetricsData;
    }

    /**
     * Set user defined event data.
     *
     * @param eventName - Name of the event.
     * @param eventData - event data.
     */
    public void setEventData(String eventName, String eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }

    /**
     * Set geo metrics captured during tracking of user event.
     *
     * @param geoMetricsData geo metrics.
     */
    public void setGeoMetricsData(JSONObject geoMetricsData) {
        this.geoMetricsData = geoMetricsData;
    }

    public void setHomeLocation(Location homeLocation) {
        this.homeLocation = homeLocation;
    }

    /**
     * Sets an array of user's Interests.
     */
    public void setInterestData(JSONArray iArray) {
        this.userInterestData = iArray;
    }

    /**
     * Set Location confidence level of location service.
     *
     * @param lc location confidence.
     */
    public void setLocationConfidence(String lc) {
        this.locationConfidence = lc;
    }

    /**
     * Sets location provider generated during tracking the event or session.
     *
     * @param lp location provider.
     */
    public void setLocationProvider(String lp) {
        this.locationProvider = lp;
    }

    /**
     * time of fix of location
     *
     * @param time time of the location fix.
     */
    public void setLocationTime(long time) {
        this.locationTime = time;
    }

    /**
     * Sets location type of user's location w.r.t. office and home location.
     */
    public void setLocationType(String lt) {
        this.locationType = lt;
    }

    /**
     * Sets network status.
     *
     * @param networkStatus whether user was connected to internet at the time
     *                      of tracking event.
     */
    public void setNetworkStatus(boolean networkStatus) {
        this.networkStatus = networkStatus;
    }

    /**
     * Sets network name.
     *
     * @param networkType name of user's current network.
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOfficeLocation(Location location) {
        this.officeLocation = location;
    }

    /**
     * Set user's profile data at time of tracking an event.
     */
    public void setProfileData(JSONObject profileData) {
        this.profileData = profileData;
    }

    /**
     * Sets variables data associated with the session.
     *
     * @param map containing variables data.
     */
    public void setVariablesData(Map<String, ?> map) {
        this.variablesData = new HashMap<String, Object>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            this.variablesData.put(entry.getKey(), entry.getValue());
        }
    }

}
