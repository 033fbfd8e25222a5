package in.co.cc.nsdk.network;

import in.co.cc.nsdk.constants.NordedexConstants;
import in.co.cc.nsdk.network.observers.BaseObserver;
import in.co.cc.nsdk.utils.NLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name: CommonRequest
 * *
 * Description: Common Request for handling all the parameters of API.
 * *
 *
 * This is a class that handles all the parameters of API.
 * <p>
 * These classes are used to get few parameters of API such as,
 * <ul>
 * <li>URL</li>
 * <li>Request Type</li>
 * <li>Headers</li>
 * <li>Post Parameters</li>
 * <li>TimeStamp at which API is hit</li>
 * <li>mApiIndex for Internal Observer.</li>
 * </ul>
 * <p>
 * Methods of this class can be used to fill & retrieve these details accordingly.
 * </p>
 */
public class CommonRequest {
    // Map holding HTTP Headers.
    private Map<String, String> mHeaders = null;

    // String holding Server URL for API Hit.
    private String mUrl = null;

    // Integer holding Type of API Hit. (1=POST,2=PUT,3=DELETE,0=GET)
    private int mRequestType;

    // Map holding HTTP Post Form Parameters.
    private Map<String, String> mParam = null;

    // JSONObject holding JSON Data to be sent in API body.
    private JSONObject mJsonData;

    // Long Integer holding Timestamp at which API is hit.
    private long mTimeStamp = Calendar.getInstance().getTimeInMillis();

    // String identifying the API of this request.
    private String mApiIndex;

    // String holding ID.
    private String mId;

    // Integer holding Priority of the Request.
    private int mPriority;

    // Internal Observer of the corresponding API.
    private BaseObserver mInternalObserver;

    // External Observer of the corresponding API.
    private BaseObserver mExternalObserver;

    /**
     * All three start at zero or false in the constructor. mRetries and isFailedThisSession appear
     * in toString, but mIsPersist does not.
     */
    private int mRetries;
    private boolean isFailedThisSession;
    private boolean mIsPersist;

    /**
     * Each request gets a fresh random UUID as its id, the construction time as its timestamp and
     * the default priority. mRequestType stays 0, which the codes above read as GET, and the JSON
     * body stays null until set.
     */
    public CommonRequest() {
        mUrl = null;
        mHeaders = null;
        mParam = null;
        mIsPersist = false;
        mTimeStamp = Calendar.getInstance().getTimeInMillis();
        mId = UUID.randomUUID().toString();
        mPriority = NordedexConstants.Priority.DEFAULT;
        mRetries = 0;
        isFailedThisSession = false;
    }

    /**
     * Method or getter to get the URL
     *
     * @return Server URL for API Hit.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Method or setter to set the URL
     *
     * @param url Server URL for API Hit.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Method or getter to get the Type of API Hit (1=>POST,2=>PUT,3=>DELETE,0=> GET)
     *
     * @return mRequestType Type of API Hit.
     */
    public int getRequestType() {
        return mRequestType;
    }

    /**
     * Method to setter to set the Type of API Hit (1=>POST,2=>PUT,3=>DELETE,0=> GET)
     *
     * @param requestType Type of API Hit.
     */
    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    /**
     * Method or getter to get the HTTP Headers to be sent in API.
     *
     * @return headers HTTP Headers form Data.
     */
    public Map<String, String> getHeaders() {
        // Returns the same map that was set, not a copy. It is null when no headers were set, as
        // for the install referrer request in NetworkHelper.
        return mHeaders;
    }

    /**
     * Method or setter to set the HTTP Headers to be sent in API.
     *
     * @param headers HTTP Headers form Data.
     */
    public void setHeaders(Map<String, String> headers) {
        // The caller's map is stored as is, so later changes to it show in this request.
        mHeaders = headers;
    }

    /**
     * Method or getter to get the HTTP Post Form Parameters
     *
     * @return Post Parameters.
     */
    public Map<String, String> getParam() {
        return mParam;
    }

    /**
     * Method or setter to set the HTTP Post Form Parameters.
     *
     * @param param Post Parameters.
     */
    public void setParam(HashMap<String, String> param) {
        // Takes a HashMap though getParam returns a Map. The map itself is stored, as with the
        // headers.
        mParam = param;
    }

    /**
     * Method or getter to get the JSON body to be sent in API.
     *
     * @return Post Parameters.
     */
    public JSONObject getJsonData() {
        return mJsonData;
    }

    /**
     * Method or setter to set the JSON body to be sent in API.
     *
     * @param jsonData Post JSON.
     */
    public void setJsonData(JSONObject jsonData) {
        mJsonData = jsonData;
    }

    /**
     * Method or setter to set the JSON body to be sent in API.
     *
     * @param jsonData Post JSON.
     */
    public void setJsonData(String jsonData) {
        // When the text is not valid JSON the error is only logged, and any earlier body is kept
        // unchanged.
        try {
            mJsonData = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            NLog.e("Unable to parse json " + jsonData);
        }
    }

    /**
     * Method or getter to get the Timestamp at which API is hit.
     *
     * @return Timestamp in Milliseconds.
     */
    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * Method or setter to set the Timestamp at which API is hit.
     *
     * @param timeStamp Timestamp in Milliseconds.
     */
    public void setTimeStamp(long timeStamp) {
        // Replaces the construction time set in the constructor.
        mTimeStamp = timeStamp;
    }

    /**
     * Method or getter to find whether the response needs to be handled by its Internal Observer.
     * mApiIndex is to identify the Internal Observer that handles the response of the corresponding API.
     *
     * @return mApiIndex
     */
    public String getApiIndex() {
        return mApiIndex;
    }

    /**
     * Method or setter to find whether the response needs to be handled by its Internal Observer.
     * mApiIndex is to identify the Internal Observer that handles the response of the corresponding API.
     *
     * @param apiIndex mApiIndex
     */
    public void setApiIndex(String apiIndex) {
        mApiIndex = apiIndex;
    }

    /**
     * Method or getter to get the UUID.
     *
     * @return mId UUID
     */
    public String getId() {
        return mId;
    }

    /**
     * Method or setter to set the UUID.
     *
     * @param id UUID
     */
    public void setId(String id) {
        // Replaces the random UUID given in the constructor. Nothing here checks that the new id
        // is unique.
        mId = id;
    }

    @Override
    public String toString() {
        // Builds a one line dump of the fields. Null maps and a null body print as "null" rather
        // than throwing.
        return "CommonRequest{" +
                " mId='" + mId + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mRequestType=" + mRequestType + '\'' +
                ", mHeaders=" + (null == mHeaders ? "null" : mHeaders.toString()) + '\'' +
                ", mParam=" + (null == mParam ? "null" : mParam.toString()) + '\'' +
                ", mJsonData=" + (null == mJsonData ? "null" : mJsonData.toString()) + '\'' +
                ", mTimeStamp=" + mTimeStamp + '\'' +
                ", mPriority=" + mPriority + '\'' +
                ", mApiIndex='" + mApiIndex + '\'' +
                ", mRetries='" + mRetries + '\'' +
                ", isFailedThisSession='" + isFailedThisSession + '\'' +
                '}';
    }

    /**
     * Method or getter to get the Internal Observer of the corresponding API.
     *
     * @return mInternalObserver
     */
    public BaseObserver getInternalObserver() {
        return mInternalObserver;
    }

    /**
     * Method or setter to set the Internal Observer of the corresponding API.
     */
    public void setInternalObserver(BaseObserver internalObserver) {
        mInternalObserver = internalObserver;
    }

    /**
     * Method or getter to get the External Observer of the corresponding API.
     *
     * @return mExternalObserver
     */
    public BaseObserver getExternalObserver() {
        return mExternalObserver;
    }

    /**
     * Method or setter to set the External Observer of the corresponding API.
     */
    public void setExternalObserver(BaseObserver externalObserver) {
        mExternalObserver = externalObserver;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * Starts at 0. This class only stores the count and never changes it by itself.
     */
    public int getRetries() {
        return mRetries;
    }

    public void setRetries(int retries) {
        mRetries = retries;
    }

    public boolean isFailedThisSession() {
        return isFailedThisSession;
    }

    public void setIsFailedThisSession(boolean isFailedThisSession) {
        this.isFailedThisSession = isFailedThisSession;
    }

    public boolean isPersist() {
        return mIsPersist;
    }

    public void setIsPersist(boolean isPersist) {
        mIsPersist = isPersist;
    }
}
