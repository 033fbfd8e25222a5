package com.nordedex.rewardsmodule;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Client for the rewards endpoints under RMUtils.baseUrl. Campaign state is static and shared by
 * all instances: availability, last response, game id, activity, gcmId and the Volley queue.
 * deviceId and timeRemaining belong to each instance. Listeners run on Volley's delivery thread, which
 * is the main thread for a queue from Volley.newRequestQueue.
 */
public class RewardsInitFetch {

    /**
     * Used as the VolleyLog tag and as the fallback request tag in addToRequestQueue when a method
     * passes an empty tag, so such requests could be cancelled together under this value.
     */
    private static final String TAG = "RewardsInitFetch";

    /**
     * Static, and overwritten by each constructor. The connectivity checks use whichever activity
     * was passed last; the shared request queue uses the application context of the first.
     */
    private static Activity mActivity;

    /**
     * Sent inside the device-info header and in the claim and profile form bodies. The POST header
     * builders rewrite a null or "null" value to "" here, and because the field is static that
     * rewrite is also what every later GET header sends.
     */
    static String gcmId = "";

    /**
     * Holds the whole raw JSON of the last active-campaign fetch whose Data array was non-empty. A
     * failed or empty fetch leaves it as it was, so it can still hold an older response while
     * isCampaignsAvailable is false.
     */
    static String strCampaignsResponse = "";

    /**
     * Per-instance handle to the shared queue, filled lazily by getRequestQueue; it stays null
     * until this instance sends its first request.
     */
    private RequestQueue mRequestQueue;

    /**
     * Process-wide queue, created once by the first getRequestQueue call from any instance and
     * then reused by every instance.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Set true only by a fetch that got Success true with at least one Data element; any other
     * fetch outcome sets it false. When the connectivity check fails no fetch runs, so the value
     * from before stays. It starts as false.
     */
    static boolean isCampaignsAvailable;

    /**
     * Campaign id of the latest winner check. checkUserIsWinner and isUserWinner set it before
     * sending. submitWinnerDetails reads it only when Volley builds the body, so a later check
     * that starts before that moment changes the CampaignId that gets posted.
     */
    static String mWinnerCampaignID = "";

    /**
     * Overwritten by each constructor and read when a URL is built or a form body is encoded. An
     * older instance therefore sends the game id of the newest instance.
     */
    static String gameId = "";

    /**
     * Per instance. It stays 0 until an isUserWinner reply succeeds, and then holds the value of
     * RMUtils.calculateRemainingHours for the reported PassedTime. Each onFailure of the winner
     * checks passes it on, so isUserWinner must finish first if callers need a real value there.
     */
    long timeRemaining = 0;

    static String strWeeklyStartDate;

    static String strDailyStartDate;

    /**
     * Stores the date in the static field and returns the same argument, so a caller can assign
     * and store in one expression: x = setStrDailyStartDate(d) leaves both x and the static field
     * equal to d.
     */
    static String setStrDailyStartDate(String strDailyStartDate) {
        RewardsInitFetch.strDailyStartDate = strDailyStartDate;
        return strDailyStartDate;
    }

    /**
     * Fixed body handed to the claim listeners on any Volley error, whatever the error type. Its
     * Success is false, so a caller can parse a real reply and this one the same way.
     */
    private String errorJson  = "{\"Status\":401,\"Success\":false,\"Message\":\"Network timeout. Try again\"}";

    static String strWeeklyEndDate;

    static String strDailyEndDate;

    /**
     * Read once in the constructor from RMUtils.getDeviceID. It is used in the winner and profile
     * URLs, in the device-info header and as both DeviceId and IMEI in form bodies.
     */
    String deviceId;

    /**
     * checkIfUserIsEventBaseWinner has parameters named gamename, tag and customid, and
     * submitScore and addPlayerProfileDetails have one named username. Inside those methods the
     * parameters hide these static fields, so the posted values come from the arguments.
     */
    static String gamename = "";
    static String username = "";
    static String tag = "";
    static String customid = "";

    /**
     * Sets the shared activity and game id, reads the device id, and starts the active-campaign
     * fetch before returning. That fetch reports only through the static fields. When the
     * connectivity check fails it sends nothing and the fields keep their old values.
     */
    public RewardsInitFetch(Activity activity, String gameID) {
        mActivity = activity;
        // mActivity has to be assigned first because the device id is read through the static
        // field and not through the parameter.
        deviceId = RMUtils.getDeviceID(mActivity);
        gameId = gameID;
        // The fetch finishes later on Volley's delivery thread. Calling isCampaignsAvailable()
        // right after construction returns whatever an earlier fetch left, or false if none has
        // finished yet.
        this.getActiveRewardsCampaigns(gameID);
    }
    /**
     * Same setup as the other constructor, but the observer hears (true, full response) or (false,
     * null) once the fetch ends. When the connectivity check fails no request is sent and the
     * observer is never called.
     */
    public RewardsInitFetch(Activity activity, String gameID, final CampaignAvailabilityObserver observer) {
        mActivity = activity;
        deviceId = RMUtils.getDeviceID(mActivity);
        gameId = gameID;
        // The wrapper passes both arguments through unchanged. A null observer only shows up as an
        // exception when the reply arrives, inside this forwarding call.
        this.getActiveRewardsCampaigns(gameID, new CampaignAvailabilityObserver() {
            @Override
            public void onCampaignAvailable(boolean isAvailable, String response) {
                observer.onCampaignAvailable(isAvailable, response);
            }
        });
    }
    /*
    * METHOD TO CHECK IF USER IS WINNER
    * INVOKE THIS METHOD TO GET THE CAMPAIGN INFORMATION.
    * */
    public void checkIfUserIsWinner(final CheckIfWinnerObserver mListener){
        // With no connection the failure is reported at once, inside this call, with empty type
        // and id and the current timeRemaining. Callers can therefore get the callback before
        // checkIfUserIsWinner returns.
        if(!RMUtils.isConnectingToInternet(mActivity)){
            mListener.onFailure("", "", timeRemaining);
            RMUtils.printLog("e", "No Campaigns availbale - 3");
        }else{
            // Built by plain concatenation with no URL encoding, so gameId must already be
            // path-safe: gameId "g5" gives baseUrl followed by "activecampaign/g5". This is the
            // same URL both getActiveRewardsCampaigns methods request.
            String strUrl = RMUtils.baseUrl + "activecampaign/" + gameId;
            RMUtils.printLog("v", strUrl);

            // The tag is shared with both getActiveRewardsCampaigns methods, so cancelling
            // requests by this tag drops those fetches as well.
            String tag_json_obj_req = "json_obj_req_get_active_reward_campaigns";

            Response.Listener<String> strListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    RMUtils.printLog("e", response);
                    JSONObject jObj;
                    String campaignId = "";
                    try{
                        jObj = new JSONObject(response);
                        // org.json's getString turns a JSON boolean into "true" or "false", so
                        // both true and "true" pass the check below. A missing Success key throws
                        // and ends in the catch as a failure.
                        String success = jObj.getString("Success");
                        RMUtils.printLog("e", "success:: " + success);
                        if(success.equalsIgnoreCase("true")){
                            // getJSONArray throws when Data is missing or is not an array, which
                            // also ends in the catch below.
                            JSONArray array = jObj.getJSONArray("Data");
                            RMUtils.printLog("v", "Campaigns Array length :: " + array.length());
                            if(array != null && array.length()>0){

                                // Only the first campaign in Data decides the path; any further
                                // elements are never read.
                                String type = array.getJSONObject(0).getString("CampaignType");

                                // This match (case-insensitive) only changes what a non-Retention
                                // failure reports, because a Retention sub-type reaches
                                // checkUserIsWinner in both branches. Example: Data[0] =
                                // {CampaignType equal to RMUtils.CampaignType, Type "Daily", Id
                                // "7"}, with "Daily" not equal to RMUtils.Retention, ends in
                                // onFailure(that CampaignType, "7", timeRemaining).
                                if(type.equalsIgnoreCase(RMUtils.CampaignType)){

                                    String subType = array.getJSONObject(0).getString("Type");

                                    if(subType.equalsIgnoreCase(RMUtils.Retention)){
                                        campaignId = array.getJSONObject(0).getString("Id");

                                        // The listener gets no callback from this response; its
                                        // next callback comes from checkUserIsWinner's own
                                        // request.
                                        checkUserIsWinner(campaignId, mListener);

                                    }else{
                                        campaignId = array.getJSONObject(0).getString("Id");
                                        mListener.onFailure(type, campaignId, timeRemaining);
                                        RMUtils.printLog("e", "No Campaigns availbale - 2");
                                    }
                                }else{
                                    // The sub-type is read here as well, so a first campaign whose
                                    // CampaignType does not match is still judged by its Type
                                    // field.
                                    type = array.getJSONObject(0).getString("Type");
                                    campaignId = array.getJSONObject(0).getString("Id");
                                    if(type.equalsIgnoreCase(RMUtils.Retention)){
                                        checkUserIsWinner(campaignId, mListener);
                                    }else{
                                        mListener.onFailure("", "", timeRemaining);
                                        RMUtils.printLog("e", "No Campaigns availbale");
                                    }
                                }
                            }else{
                                mListener.onFailure("", "", timeRemaining);
                                RMUtils.printLog("e", "No Campaigns availbale");
                            }
                        }else{
                            mListener.onFailure("", "", timeRemaining);
                            RMUtils.printLog("e", "No Campaigns availbale");
                        }
                    }catch(Exception e){
                        // Any JSONException (bad JSON, a missing key or a wrong value type) ends
                        // as the same empty failure that an unsuccessful response gives.
                        e.printStackTrace();
                        mListener.onFailure("", "", timeRemaining);
                        RMUtils.printLog("e", "No Campaigns availbale - 1");
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP error fails the check like the no-connection path above.
                    mListener.onFailure("", "", timeRemaining);
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so
                    // it must be tested here, before the NetworkError branch, to be logged as a
                    // timeout. The other error types extend VolleyError directly.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        RMUtils.printLog("e", "Network timeout. Try again");
                    } else if (error instanceof AuthFailureError) {
                        RMUtils.printLog("e", "AuthFailureError. Try again");
                    } else if (error instanceof ServerError) {
                        RMUtils.printLog("e", "ServerError. Try again");
                    } else if (error instanceof NetworkError) {
                        RMUtils.printLog("e", "NetworkError. Try again");
                    } else if (error instanceof ParseError) {
                        RMUtils.printLog("e", "ParseError. Try again");
                    }
                    // This log line runs after every error type, including server and parse
                    // errors, not only for lost connectivity.
                    RMUtils.printLog("e", " ********* NO INTERNET CONNECTIVITY ********** 11111");
                }
            };

            // GET with the device-info header. Its value is deviceId, two bars, gcmId, one bar:
            // deviceId "d1" and gcmId "g1" give "d1||g1|". GET header builders do not tidy gcmId,
            // so a null gcmId is sent as the text "null".
            StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() {
                    RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                    return params;
                }
            };
            // 30000 ms first timeout, up to 3 retries, backoff multiplier 1.0. Volley adds timeout
            // times multiplier on each retry, so the attempts wait 30, 60, 120 and 240 seconds.
            // The error listener runs only after all four attempts fail, which can take about 7.5
            // minutes.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // The request runs on Volley's worker threads and the listeners above run later on the
            // delivery thread, so this method returns before any result is known.
            addToRequestQueue(strReq, tag_json_obj_req);
        }
    }
    /**
     * Second step of the winner path; checkIfUserIsWinner calls it only for a Retention campaign.
     * The campaign id is stored statically before the request so that a later submitWinnerDetails
     * posts a claim for this campaign.
     */
    final void checkUserIsWinner(String campaignId, final CheckIfWinnerObserver mListener){
        mWinnerCampaignID = campaignId;
        // Plain concatenation: campaignId "7" and deviceId "d1" give baseUrl followed by
        // "iscampaignwinner/7/d1". Both values must already be path-safe.
        String strUrl = RMUtils.baseUrl + "iscampaignwinner/" + campaignId + "/" + deviceId;
        RMUtils.printLog("v", strUrl);

        // The tag is shared with isUserWinner, which requests the same URL.
        String tag_json_obj_req = "json_obj_req_get_check_user_is_winner";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Campaigns Response :: " + response);
                try{
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("Success");
                    // Any value other than true or "true" (case-insensitive) skips to the failure
                    // that carries the campaign type.
                    if(success.equalsIgnoreCase("true")){
                        JSONObject dataObj = jObj.getJSONObject("Data");

                        if(dataObj != null){
                            // getBoolean accepts a JSON boolean or the strings "true" and "false".
                            // A missing or other value throws and ends in the catch as a failure.
                            boolean isWinner = dataObj.getBoolean("IsWinner");
                            boolean isTimeOver;

                            // RMUtils.getIsClock picks which of the two RMUtils checks judges the
                            // Date string; either way the result decides between success and
                            // failure below.
                            if (RMUtils.getIsClock()) {
                                isTimeOver = RMUtils.isPassedTimeOver(dataObj.getString("Date"));
                            }else {
                                isTimeOver = RMUtils.isDayPassedTimeOver(dataObj.getString("Date"));
                            }

                            // Only when the period is over is the result final: the stored flag is
                            // written and onSuccess runs. Otherwise the caller gets onFailure and
                            // the follow-up steps further down run.
                            if(isTimeOver){
                                if(dataObj != null && isWinner){
                                    RMUtils.printLog("v", "User is winner");
                                    // A winner only gets the flag set to true; no claim is posted
                                    // on this path.
                                    RMUtils.storeBoolean(RMUtils.BOOLEAN_KEY, true);

                                }else{
                                    RMUtils.printLog("v", "User is NOT  winner");
                                    String storedEmail = RMUtils.getStoredStr(RMUtils.EMAIL);
                                    // Both the name key and the stored email must be present,
                                    // meaning non-null, not "null" in any case and, for the email,
                                    // not "". The claim's callback then sets the flag to false
                                    // whether the post succeeds or fails, because it ignores its
                                    // boolean argument.
                                    if (RMUtils.NAME_KEY != null && !RMUtils.NAME_KEY.equalsIgnoreCase("null") && storedEmail != null && !storedEmail.equalsIgnoreCase("null") && !storedEmail.equalsIgnoreCase("")){
                                        RMUtils.printLog("v", "");
                                        submitWinnerDetails(new CheckWinnerDetailsSubmitted() {
                                            @Override
                                            public void onSuccess(boolean successsubmitWinnerDetails, String s) {
                                                RMUtils.storeBoolean(RMUtils.BOOLEAN_KEY, false);
                                            }
                                        });
                                    }else{
                                        RMUtils.storeBoolean(RMUtils.BOOLEAN_KEY, false);
                                    }


                                }
                                // This runs right after the branch and before any claim reply
                                // arrives. The type comes from RMUtils.getCampaignType, not from
                                // this response, and the third argument is always "".
                                mListener.onSuccess(isWinner, RMUtils.getCampaignType(), "");
                            }else{
                                //Check if user has entered winner details.
                                String storedCampaignId = RMUtils.storedCampaignId;
                                // Both branches make the same onFailure call and differ only in
                                // the log text.
                                if(storedCampaignId != null && !storedCampaignId.equalsIgnoreCase("null") && !storedCampaignId.equalsIgnoreCase("")){
                                    mListener.onFailure(RMUtils.getCampaignType(), "", timeRemaining);
                                    RMUtils.printLog("e", "Winner does not Exists - FailureListener");
                                }else{
                                    mListener.onFailure(RMUtils.getCampaignType(), "", timeRemaining);
                                    RMUtils.printLog("e", "Winner does not Exists - SuccessListener");
                                }

                                // After the failure is reported: with a stored name key and email,
                                // a Retention campaign type posts a claim whose callback sets the
                                // flag to false. With those details but another type nothing more
                                // happens.
                                String type = RMUtils.getCampaignType();
                                String storedEmail = RMUtils.getStoredStr(RMUtils.EMAIL);
                                if (RMUtils.NAME_KEY != null && !RMUtils.NAME_KEY.equalsIgnoreCase("null") && storedEmail != null && !storedEmail.equalsIgnoreCase("null") && !storedEmail.equalsIgnoreCase("")) {
                                    if(type.equalsIgnoreCase(RMUtils.Retention)){
                                        RMUtils.printLog("v", "");
                                        submitWinnerDetails(new CheckWinnerDetailsSubmitted() {
                                            @Override
                                            public void onSuccess(boolean successsubmitWinnerDetails, String s) {
                                                RMUtils.storeBoolean(RMUtils.BOOLEAN_KEY, false);
                                            }

                                        });
                                    }
                                } else {
                                    // Without stored details, old-data mode is set before the
                                    // refetch, which updates only the static availability fields.
                                    RMUtils.setOldData(true);
                                    // The refetch uses the static gameId from the newest
                                    // constructor and has no listener, so this winner check gets
                                    // no further callback from it.
                                    getActiveRewardsCampaigns(gameId);
                                }
                            }
                        }
                    }else{
                        // An unsuccessful reply reports the campaign type with an empty id and the
                        // current timeRemaining.
                        mListener.onFailure(RMUtils.getCampaignType(), "", timeRemaining);
                        RMUtils.printLog("e", "Winner Exists - 5");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    mListener.onFailure(RMUtils.getCampaignType(), "", timeRemaining);
                    RMUtils.printLog("e", "Winner Exists - 6");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the error listener of checkIfUserIsWinner, this one reports the campaign
                // type rather than an empty string.
                mListener.onFailure(RMUtils.getCampaignType(), "", timeRemaining);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // Same device-info header as the other GETs; gcmId is used as it stands.
        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        // Same retry policy as every request here: four attempts at most, with waits of 30, 60,
        // 120 and 240 seconds.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    //Method to submit winner details
    public void submitWinnerDetails(final CheckWinnerDetailsSubmitted mListener){
        // Posts a claim with blank Name, MobileNo and EmailId and Type "Reward". CampaignId comes
        // from the static mWinnerCampaignID, the campaign of the last winner check.
        String strUrl = RMUtils.baseUrl + "claimprize";
        RMUtils.printLog("v", "SubmitWinnerDetails Url:: " + strUrl);


        // This tag is shared with submitWinnerRewardsDetails, the other post to claimprize.
        String tag_json_obj_req = "json_obj_req_get_submit_winner_details";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "In onResponse() Response: " + response);

                // Any successful HTTP reply clears the stored flag and reports true. The body is
                // not parsed, so a server reply with Success false still counts as success here.
                RMUtils.storeBoolean(RMUtils.BOOLEAN_KEY, false);

                // The raw body is passed on so the caller can read the server's own Success and
                // Message.
                mListener.onSuccess(true, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller hears of a failed claim through onSuccess with false and the fixed
                // errorJson body. The flag keeps its value.
                mListener.onSuccess(false, errorJson);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // Volley calls getParams when it builds the form-encoded body on a worker thread, so the
        // static values are read then and not when this method runs. Each value must be non-null
        // for Volley to encode the body.
        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, strListener, errorListener) {
            @Override
            protected final Map<String, String> getParams() {
                Map<String, String> pm = new HashMap<>();
                // Read when the body is built, so it is the campaign of the newest winner check at
                // that moment.
                pm.put("CampaignId",mWinnerCampaignID);
                pm.put("DeviceId",deviceId);
                pm.put("GameId",gameId);
                pm.put("GCMId",gcmId);
                // The IMEI field carries the same deviceId as DeviceId.
                pm.put("IMEI",deviceId);
                pm.put("Name","");
                pm.put("MobileNo","");
                pm.put("EmailId","");
                pm.put("Type", "Reward");

                RMUtils.printLog("e", ".....Params submitting....submitWinnerDetails()");
                RMUtils.printLog("e", "GameId::" + gameId);
                RMUtils.printLog("e", "CampaignId::" + mWinnerCampaignID);
                RMUtils.printLog("e", "DeviceId::" + deviceId);

                return pm;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Checked case-insensitively and written back to the static field, so after this
                // every later request also sends "". Example: gcmId "NULL" becomes "" and the
                // header becomes deviceId followed by three bars.
                if (gcmId == null || gcmId.equalsIgnoreCase("null")) {
                    gcmId = "";
                }
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        // Volley also retries a POST after a timeout, so the server can receive the same claim
        // more than once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    /*
    * METHOD TO GET ACTIVE CAMPAIGNS
    *
    * */
    private void getActiveRewardsCampaigns(String gameId, final CampaignAvailabilityObserver mListener){
        // Runs only when the connectivity check passes. Otherwise no request is sent, mListener is
        // never called and both static fields keep their values.
        if(RMUtils.isConnectingToInternet(mActivity)){
            // The same URL and tag as checkIfUserIsWinner; here the whole reply is kept, not only
            // its first campaign.
            String strUrl = RMUtils.baseUrl + "activecampaign/" + gameId;
            RMUtils.printLog("v", strUrl);

            String tag_json_obj_req = "json_obj_req_get_active_reward_campaigns";

            Response.Listener<String> strListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    RMUtils.printLog("e", response);
                    JSONObject jObj;
                    try{
                        jObj = new JSONObject(response);
                        String success = jObj.getString("Success");
                        if(success.equalsIgnoreCase("true")){
                            JSONArray array = jObj.getJSONArray("Data");
                            RMUtils.printLog("v", "Campaigns Array length :: " + array.length());
                            // A non-empty Data array is the only condition. The whole raw
                            // response, with every campaign in it, is stored and handed on.
                            if(array != null && array.length()>0){
                                isCampaignsAvailable = true;
                                strCampaignsResponse = response;
                                // On every other path the observer gets false with null, so
                                // observers must handle a null response.
                                mListener.onCampaignAvailable(true, strCampaignsResponse);
                            }else{
                                isCampaignsAvailable = false;
                                mListener.onCampaignAvailable(false, null);
                            }
                        }else{
                            isCampaignsAvailable = false;
                            mListener.onCampaignAvailable(false, null);
                        }
                    }catch(Exception e){
                        // Covers bad JSON and a missing Success or Data key, which all end as not
                        // available.
                        isCampaignsAvailable = false;
                        mListener.onCampaignAvailable(false, null);
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    RMUtils.printLog("e", "Error: " + error.getMessage());
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        RMUtils.printLog("e", "Network timeout. Try again");
                    } else if (error instanceof AuthFailureError) {
                        RMUtils.printLog("e", "AuthFailureError. Try again");
                    } else if (error instanceof ServerError) {
                        RMUtils.printLog("e", "ServerError. Try again");
                    } else if (error instanceof NetworkError) {
                        RMUtils.printLog("e", "NetworkError. Try again");
                    } else if (error instanceof ParseError) {
                        RMUtils.printLog("e", "ParseError. Try again");
                    }
                    RMUtils.printLog("e", " ********* NO INTERNET CONNECTIVITY ********** 11111");
                    // The flag is set to false only after the logs, and then the observer hears
                    // (false, null); strCampaignsResponse is left as it was.
                    isCampaignsAvailable = false;
                    mListener.onCampaignAvailable(false, null);
                }
            };

            StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() {
                    RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                    return params;
                }
            };
            // Same retry policy; on a slow network the observer may hear nothing for several
            // minutes.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            addToRequestQueue(strReq, tag_json_obj_req);
        }
    }
    /*
    * METHOD TO GET ACTIVE CAMPAIGNS
    *
    * */
    private void getActiveRewardsCampaigns(String gameId){
        // Same request as the observer version, but it reports only through the static fields.
        // checkUserIsWinner also uses it for a refetch.
        if(RMUtils.isConnectingToInternet(mActivity)){
            String strUrl = RMUtils.baseUrl + "activecampaign/" + gameId;
            RMUtils.printLog("v", strUrl);

            String tag_json_obj_req = "json_obj_req_get_active_reward_campaigns";

            // Reports nothing to any caller; its only output is the two static fields, read later
            // through the public getters.
            Response.Listener<String> strListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    RMUtils.printLog("e", response);
                    JSONObject jObj;
                    try{
                        jObj = new JSONObject(response);
                        String success = jObj.getString("Success");
                        if(success.equalsIgnoreCase("true")){
                            JSONArray array = jObj.getJSONArray("Data");
                            RMUtils.printLog("v", "Campaigns Array length :: " + array.length());
                            // Same acceptance rule as the observer version. Example:
                            // {"Success":true,"Data":[]} sets the flag to false and keeps the
                            // earlier strCampaignsResponse.
                            if(array != null && array.length()>0){
                                isCampaignsAvailable = true;
                                strCampaignsResponse = response;
                            }else{
                                isCampaignsAvailable = false;
                            }
                        }else{
                            isCampaignsAvailable = false;
                        }
                    }catch(Exception e){
                        isCampaignsAvailable = false;
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Here the flag is set to false before logging, so it is already false while
                    // the error is being logged.
                    isCampaignsAvailable = false;
                    RMUtils.printLog("e", "Error: " + error.getMessage());
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        RMUtils.printLog("e", "Network timeout. Try again");
                    } else if (error instanceof AuthFailureError) {
                        RMUtils.printLog("e", "AuthFailureError. Try again");
                    } else if (error instanceof ServerError) {
                        RMUtils.printLog("e", "ServerError. Try again");
                    } else if (error instanceof NetworkError) {
                        RMUtils.printLog("e", "NetworkError. Try again");
                    } else if (error instanceof ParseError) {
                        RMUtils.printLog("e", "ParseError. Try again");
                    }
                    RMUtils.printLog("e", " ********* NO INTERNET CONNECTIVITY ********** 11111");
                }
            };

            StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() {
                    RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                    return params;
                }
            };
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            addToRequestQueue(strReq, tag_json_obj_req);
        }
    }

    /**
     * Returns whatever the last finished fetch left, or false before any fetch finishes. The field
     * is written on the delivery thread, so a caller on that thread sees the newest value.
     */
    public static boolean isCampaignsAvailable(){
        return isCampaignsAvailable;
    }
    /**
     * Returns "" until a fetch with a non-empty Data array succeeds, and later failures do not
     * clear it. Check isCampaignsAvailable() to know whether this reply is current.
     */
    public static String getCampaignsResponse(){
        return strCampaignsResponse;
    }

    /*
 * METHOD TO CHECK IF USER IS WINNER
 *
 * */
    public void isUserWinner(String campaignId, final IsWinnerObserver winnerListener){
        // Stored before the request, as in checkUserIsWinner, and read again when the
        // not-available callbacks run.
        mWinnerCampaignID = campaignId;
        String strUrl = RMUtils.baseUrl + "iscampaignwinner/" + campaignId + "/" + deviceId;
        RMUtils.printLog("v", strUrl);

        String tag_json_obj_req = "json_obj_req_get_check_user_is_winner";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "isCampaignWinnerOrNot Url Response :: " + response);
                try{
                    JSONObject jObj = new JSONObject(response);
                    // getBoolean accepts true or "true" but throws on any other text, which ends
                    // in the catch as not available. The other methods compare a getString result
                    // instead.
                    boolean success = jObj.getBoolean("Success");

                    RMUtils.printLog("e", "success:: " + success);
                    if(success){
                        JSONObject dataObj = jObj.getJSONObject("Data");

                        if(dataObj != null){
                            boolean isWinner = dataObj.getBoolean("IsWinner");
                            // getLong accepts a number or a numeric string. The converted value is
                            // stored in this instance before the listener runs, so any call the
                            // listener makes already sees the new timeRemaining.
                            long milliSeconds = dataObj.getLong("PassedTime");
                            long result = RMUtils.calculateRemainingHours(milliSeconds);
                            timeRemaining = result;

                            //Check if user has entered winner details.
                            String storedCampaignId = RMUtils.storedCampaignId;
                            // The branch depends only on RMUtils.storedCampaignId: a value that is
                            // non-null, not "null" and not "" counts as details available.
                            if(storedCampaignId != null && !storedCampaignId.equalsIgnoreCase("null") && !storedCampaignId.equalsIgnoreCase("")){
                                RMUtils.printLog("e", "Winner Exists - 1");
                                winnerListener.onWinnerDetailsAvailable();
                            }else{
                                // The id passed is the static field as it is when the callback
                                // runs, so an overlapping winner check can change it.
                                winnerListener.onWinnerDetailsNotAvailable(mWinnerCampaignID);
                                RMUtils.printLog("e", "Winner does not Exists - 2");
                            }
                        }
                    }else{
                        // An unsuccessful reply reports not available and leaves timeRemaining
                        // unchanged.
                        winnerListener.onWinnerDetailsNotAvailable(mWinnerCampaignID);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    winnerListener.onWinnerDetailsNotAvailable(mWinnerCampaignID);
                    RMUtils.printLog("e", "No Campaigns availbale - 0");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error timeRemaining keeps its earlier value; the caller gets only the
                // campaign id.
                winnerListener.onWinnerDetailsNotAvailable(mWinnerCampaignID);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // Same device-info header as the other GETs.
        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    /*
* METHOD TO CHECK IF USER IS LEVEL BASE WINNER
*
* */
    public void checkIfUserIsLevelBaseWinner(String levelNo, String iscompleted, String name, final LevelBaseWinnerObserver winnerListener){
        // POST whose body comes from the arguments plus the static gameId and this deviceId; the
        // server's reply is passed through without being read.
        String strUrl = RMUtils.baseUrl + "levelbase-winner";
        RMUtils.printLog("v", "SubmitLevelBaseWinner Url:: " + strUrl);

        String tag_json_obj_req = "json_obj_req_get_submit_level_base_winners";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", response);
                // Any successful HTTP reply counts as RESULT_CODE_OK with the raw body, whatever
                // the body says.
                winnerListener.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error type gives RESULT_CODE_INVALID with an empty body; the error's
                // details reach only the logs.
                winnerListener.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // There is no getHeaders override, so this POST has only Volley's default headers and no
        // device-info header.
        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, strListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pm = new HashMap<>();
                pm.put("GameId",gameId);
                pm.put("DeviceId",deviceId);
                // The arguments are captured by the anonymous request and read when the body is
                // built; each must be non-null for Volley's form encoding.
                pm.put("LevelNo",levelNo);
                pm.put("IsCompleted",iscompleted);
                pm.put("Name",name);
                RMUtils.printLog("e", "submitLevelBase  ..........LevelBase submitting.........");
                RMUtils.printLog("e", "DeviceId::" + deviceId);
                RMUtils.printLog("e", "Level No::" + levelNo);
                RMUtils.printLog("e", "isCompleted::" + iscompleted);
                RMUtils.printLog("e", "Name::" + name);
                return pm;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    /*
* METHOD TO CHECK IF USER IS EVENT BASE WINNER
*
* */
    public void checkIfUserIsEventBaseWinner(String gamename, String tag, String customid, final EventBaseWinnerObserver winnerListener){

        String strUrl = RMUtils.baseUrl + "eventbase-winner";
        RMUtils.printLog("v", "SubmitLevelBaseWinner Url:: " + strUrl);

        // Its own tag, so it can be cancelled apart from the level-base post.
        String tag_json_obj_req = "json_obj_req_get_submit_event_base_winners";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", response);
                winnerListener.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                winnerListener.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // No device-info header here either. gamename, tag and customid in the body are the
        // method's parameters, not the static fields of the same names.
        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, strListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pm = new HashMap<>();
                // The static gameId is read when the body is built, so it follows the newest
                // constructor.
                pm.put("GameId",gameId);
                pm.put("DeviceId",deviceId);
                pm.put("GameName",gamename);
                pm.put("Tag",tag);
                pm.put("CustomId",customid);
                RMUtils.printLog("e", "submitEventBase  ..........EventBase submitting.........");
                RMUtils.printLog("e", "DeviceId::" + deviceId);
                RMUtils.printLog("e", "Game Name::" + gamename);
                RMUtils.printLog("e", "Tag::" + tag);
                RMUtils.printLog("e", "customId::" + customid);
                return pm;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    /*
 * METHOD TO GET LEADERBOARD REWARDS
 *
 * */
    public void getLeaderboardRewards(String campaignId, final LeaderboardRewardsObserver observer){
        // Query values are concatenated without encoding: gameId "g5" and campaignId "7" give
        // baseUrl followed by "leaderboard-reward?g=g5&c=7". Values with '&', spaces or '#' must
        // be encoded by the caller.
        String strUrl = RMUtils.baseUrl + "leaderboard-reward?g=" + gameId + "&c=" + campaignId;
        RMUtils.printLog("v", strUrl);

        String tag_json_obj_req = "json_obj_req_get_leaderboard_rewards";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Leaderboard Rewards Response :: " + response);
                // The raw body is handed on with RESULT_CODE_OK; JSON errors inside it are left to
                // the observer.
                observer.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                observer.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // Same header as the other GETs; gcmId is not tidied here.
        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    /*
* METHOD TO GET LEVEL BASE REWARDS
*
* */
    public void getLevelBaseRewards(String campaignId, final LevelBaseRewardsObserver observer){
        // Same query pattern as the leaderboard call, with g and c left unencoded.
        String strUrl = RMUtils.baseUrl + "levelbase-reward?g=" + gameId + "&c=" + campaignId;
        RMUtils.printLog("v", strUrl);

        // This tag is also used by getUpcomingCampaigns, so cancelling by it stops both kinds of
        // request.
        String tag_json_obj_req = "json_obj_req_get_level_base_rewards";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Level Base Rewards Response :: " + response);
                observer.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                observer.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    /*
* METHOD TO GET EVENT BASE REWARDS
*
* */
    public void getEventBaseRewards(String campaignId, final EventBaseRewardsObserver observer){
        // Same query pattern; a campaignId holding '&' would add a query parameter.
        String strUrl = RMUtils.baseUrl + "eventbase-reward?g=" + gameId + "&c=" + campaignId;
        RMUtils.printLog("v", strUrl);

        String tag_json_obj_req = "json_obj_req_get_event_base_rewards";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Event Base Rewards Response :: " + response);
                observer.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                observer.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }


    //Method to submit winner details
    public void submitWinnerRewardsDetails(String reward_type, String campaignId, String campaignName, String name, String mobile_num, final CheckWinnerDetailsSubmitted mListener){
        // Posts a claim with values from the caller. It does not read or change mWinnerCampaignID
        // or the stored flag.
        String strUrl = RMUtils.baseUrl + "claimprize";
        RMUtils.printLog("v", "SubmitWinnerDetails Url:: " + strUrl);


        String tag_json_obj_req = "json_obj_req_get_submit_winner_details";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Submit Winner Details Response : " + response);

                // Passes on the raw body with true; the success of the claim is up to the caller
                // to read from that body.
                mListener.onSuccess(true, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are also reported through onSuccess with true, together with errorJson.
                // The caller tells them apart only by parsing the body, whose Success is false
                // here.
                mListener.onSuccess(true, errorJson);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, strListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pm = new HashMap<>();
                // The campaign id comes from the argument, so it does not depend on any earlier
                // winner check.
                pm.put("CampaignId",campaignId);
                pm.put("DeviceId",deviceId);
                pm.put("GameId",gameId);
                pm.put("GCMId",gcmId);
                pm.put("IMEI",deviceId);
                pm.put("Name",name);
                pm.put("MobileNo",mobile_num);
                pm.put("EmailId",campaignName);
                pm.put("Type",reward_type);
                // Result is always sent as the text "{}".
                pm.put("Result", "{}");

                RMUtils.printLog("e", "Params submitting....submitWinnerDetails()");
                RMUtils.printLog("e", "GameId::" + gameId);
                RMUtils.printLog("e", "CampaignId::" + campaignId);
                RMUtils.printLog("e", "DeviceId::" + deviceId);
                RMUtils.printLog("e", "Name::" + name);

                return pm;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Same rewrite of the static gcmId as in submitWinnerDetails, and it affects every
                // later request.
                if (gcmId == null || gcmId.equalsIgnoreCase("null")) {
                    gcmId = "";
                }
                RMUtils.printLog("e", "Header : " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }


    //Method to submit score/level
    public void submitScore(String game_id, String score, String level, String device_id, final ScorePostObserver mListener){
        // Posts the score with every id taken from the arguments; neither instance nor static
        // fields go into the body.
        String strUrl = RMUtils.baseUrl + "postscore";
        RMUtils.printLog("v", "ScorePost Url:: " + strUrl);


        String tag_json_obj_req = "json_obj_req_get_score_post";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Score Post Response: " + response);

                mListener.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // No header override; DeviceId here is the device_id argument, not this instance's
        // deviceId.
        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, strListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pm = new HashMap<>();
                pm.put("GameId",game_id);
                pm.put("Score",score);
                pm.put("Level",level);
                pm.put("DeviceId",device_id);

                RMUtils.printLog("e", "Params submitting....submitScore()");
                RMUtils.printLog("e", "GameId::" + game_id);
                RMUtils.printLog("e", "Score::" + score);
                RMUtils.printLog("e", "Level::" + level);
                RMUtils.printLog("e", "DeviceId::" + device_id);

                return pm;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }

    //Method to submit score/level/username/email
    public void submitScore(String game_id, String score, String level, String username, String email, final ScorePostObserver mListener){
        // Same endpoint and tag as the other submitScore, but DeviceId comes from this instance
        // and the device-info header is sent.
        String strUrl = RMUtils.baseUrl + "postscore";
        RMUtils.printLog("v", "ScorePost Url:: " + strUrl);


        String tag_json_obj_req = "json_obj_req_get_score_post";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Score Post Response: " + response);

                mListener.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // username and email in the body are the parameters, which hide the static username field.
        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, strListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pm = new HashMap<>();
                pm.put("GameId",game_id);
                pm.put("Score",score);
                pm.put("Level",level);
                pm.put("DeviceId",deviceId);
                pm.put("Username",username);
                pm.put("Email",email);

                RMUtils.printLog("e", "Params submitting....submitScore()");
                RMUtils.printLog("e", "GameId::" + game_id);
                RMUtils.printLog("e", "Score::" + score);
                RMUtils.printLog("e", "Level::" + level);
                RMUtils.printLog("e", "DeviceId::" + deviceId);
                RMUtils.printLog("e", "Username::" + username);
                RMUtils.printLog("e", "Email::" + email);

                return pm;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Tidies the static gcmId before building the header, so later GETs send "" as
                // well.
                if (gcmId == null || gcmId.equalsIgnoreCase("null")) {
                    gcmId = "";
                }
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }


    //Method to get player profile
    public void getPlayerProfile(final GetPlayerProfileObserver mListener){
        // deviceId and gameId are put into the query unencoded; deviceId "d1" and gameId "g5" give
        // baseUrl followed by "playerprofile?device_id=d1&game_id=g5".
        String strUrl = RMUtils.baseUrl + "playerprofile?device_id=" + deviceId + "&game_id=" + gameId;
        RMUtils.printLog("v", strUrl);

        String tag_json_obj_req = "json_obj_req_get_player_profile";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Player Profile Response : " + response);
                // The raw profile body is handed on with RESULT_CODE_OK.
                mListener.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }

    //Method to add player profile details
    public void addPlayerProfileDetails(String username, String email, String phonenumber, final AddPlayerProfileDetailsObserver mListener){
        // POST to the same path that getPlayerProfile reads with GET.
        String strUrl = RMUtils.baseUrl + "playerprofile";
        RMUtils.printLog("v", "AddPlayerProfileDetails Url:: " + strUrl);


        String tag_json_obj_req = "json_obj_req_add_player_profile_details";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Add PlayerProfile Details Response: " + response);
                // The reply body is dropped and "" is passed, so callers learn only that the HTTP
                // request worked.
                mListener.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, "");
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // No header override, so only Volley's default headers go out; gcmId in the body is used
        // as it stands.
        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, strListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pm = new HashMap<>();
                // username here is the parameter, which hides the static field of that name.
                pm.put("Username", username);
                pm.put("Email", email);
                pm.put("PhoneNo", phonenumber);
                pm.put("DeviceId",deviceId);
                pm.put("GameId",gameId);
                pm.put("GCMId",gcmId);
                pm.put("IMEI",deviceId);

                RMUtils.printLog("e", "Params submitting....addPlayerProfileDetails()");
                RMUtils.printLog("e", "GameId::" + gameId);
                RMUtils.printLog("e", "DeviceId::" + deviceId);
                RMUtils.printLog("e", "Username::" + username);
                RMUtils.printLog("e", "Email::" + email);
                RMUtils.printLog("e", "Phone::" + phonenumber);

                return pm;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }

    /**
     * The tag lets requests be cancelled through the queue; an empty or null tag falls back to
     * TAG.
     */
    private <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // add() returns at once, and the request runs on Volley's worker threads.
        getRequestQueue().add(req);
    }
    private RequestQueue getRequestQueue() {
        // Created once, on first use, from the application context of the static mActivity. All
        // instances share this queue, so Volley.newRequestQueue starts its worker threads only once.
        if (mRequestQueue == null) {
            if (sRequestQueue == null) {
                // Needs mActivity to be set, which the constructors always do, because
                // getApplicationContext is called on it. Using the application context means the
                // queue does not keep the activity alive.
                sRequestQueue = Volley.newRequestQueue(mActivity.getApplicationContext());
            }
            mRequestQueue = sRequestQueue;
        }
        return mRequestQueue;
    }
    /*
    * METHOD TO GET FYBER RESPONSE
    *
    * */
    public void getFyberResponse(){
        // Same URL and tag as getPlayerProfile; cancelling by that tag stops both.
        String strUrl = RMUtils.baseUrl + "playerprofile?device_id=" + deviceId + "&game_id=" + gameId;
        RMUtils.printLog("v", strUrl);

        String tag_json_obj_req = "json_obj_req_get_player_profile";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is only logged and no caller hears of it.
                RMUtils.printLog("e", response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so a failure here is seen only in the log.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    /*
 * METHOD TO GET UPCOMING  CAMPAIGNS
 *
 * */
    public void getUpcomingCampaigns(final UpcomingCampaignsObserver observer){
        // gameId is added raw to the path, as in the active-campaign URL.
        String strUrl = RMUtils.baseUrl + "upcomingcampaign/" + gameId;
        RMUtils.printLog("v", strUrl);

        String tag_json_obj_req = "json_obj_req_get_level_base_rewards";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Upcoming Campaigns Response: " + response);
                // The raw body is handed on with RESULT_CODE_OK.
                observer.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                observer.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        StringRequest strReq = new StringRequest(Request.Method.GET, strUrl, strListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() {
                RMUtils.printLog("e", "Headers: " + deviceId + "||" + gcmId + "|");
                HashMap<String, String> params = new HashMap<>();
                params.put("Nordedex-X-Device-Info", deviceId + "||" + gcmId + "|");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
    /*
 * METHOD TO GET WINNERS LIST
 *
 * */
    public void getWinnersList(final UpcomingCampaignsObserver winnerListener){
        // POST to the winner list path with GameId as the only form field; it reuses
        // UpcomingCampaignsObserver for its callbacks.
        String strUrl = RMUtils.baseUrl + "campaign-winner/";
        RMUtils.printLog("v", "Winner List Url:: " + strUrl);

        String tag_json_obj_req = "json_obj_req_get_winner_list_details";

        Response.Listener<String> strListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RMUtils.printLog("v", "Winner List Response: " + response);
                winnerListener.onSuccess(RewardsModuleWrappers.RESULT_CODE_OK, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                winnerListener.onFailure(RewardsModuleWrappers.RESULT_CODE_INVALID, "");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    RMUtils.printLog("e", "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    RMUtils.printLog("e", "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    RMUtils.printLog("e", "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    RMUtils.printLog("e", "NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    RMUtils.printLog("e", "ParseError. Try again");
                }
            }
        };

        // No header override; the static gameId is read when the body is built.
        StringRequest strReq = new StringRequest(Request.Method.POST, strUrl, strListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> pm = new HashMap<>();
                pm.put("GameId",gameId);

                RMUtils.printLog("e", "Winner List ..........Winner List getting.........");
                RMUtils.printLog("e", "GameId::" + gameId);

                return pm;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        addToRequestQueue(strReq, tag_json_obj_req);
    }
}
