/*
 * Runs an app-referral flow around one shared manager. enable() stores the settings, and init()
 * checks whether the running app version is on the exclusion list; if referral is on, init() asks
 * a referral server which referrals of this user are pending. Each returned record for this
 * package is confirmed with a second POST, and the points of each confirmed one go into a static
 * total that callers read and reset. shareLink() builds a store link carrying the user's referral
 * code and hands it to a chosen sharing app or to the system chooser. Requests go through one
 * Volley queue and answer through observer callbacks with the strings Success or Failure. Most
 * methods work through referralInstance, so getInstance() must run first, and enable() must run
 * before init().
 */
package in.co.cc.nsdk.modules.firebase.referral;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.utils.GeneralUtil;
import in.co.cc.nsdk.utils.ProgressBarHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferralManager {

    /**
     * Settings copied in by enable(). excluded_Versions is a semicolon-separated list of app
     * versions. referralPoints is the points per install as a decimal string, which
     * getTotalReferrerInstallCount() parses. linkDomain, storeUrl and utmSrc are joined into the
     * share link, and referralBaseUrl prefixes every server path.
     */
    private String excluded_Versions, referralPoints, utmSrc, storeUrl, linkDomain, referralBaseUrl;
    /**
     * Compared case-insensitively with each record's package_id in checkReferral(), and sent as
     * the apn value inside the share link.
     */
    String packageName;
    /**
     * enableReferral gates init() through isEnabled(); showLog gates every ReferralLog() call.
     */
    private boolean enableReferral, showLog;

    // flag to check if current version is excluded or not
    private boolean excludedVersion;

    /**
     * Static, so shared by every instance. totalPointsToGive sums the points of confirmed
     * referrals. counter counts successful updates starting at 1, so it equals the array length on
     * the update that completes the batch; only checkReferral() increments it.
     */
    static int totalPointsToGive, counter = 1;
    private static final String TAG = "REFERRAL_MANAGER";
    /**
     * Created lazily by getInstance(); most methods read and write fields through it rather than
     * through this.
     */
    static ReferralManager referralInstance;

    /**
     * Filled by init() from the SDK's app version and compared with the matching exclusion-list
     * entry.
     */
    private String gameVersion = null;
    /**
     * Activity set by init(). It is used for the request queue, the progress bar, install checks
     * and starting share intents, so shareLink() needs init() to have run.
     */
    Activity mContext = null;

    ProgressBarHandler mProgressBarHandler;
    /**
     * Created by init() through Volley.newRequestQueue or, if still null, by getRequestQueue();
     * every request of this class is added to it.
     */
    private RequestQueue mReferralRequestQueue;
    /**
     * User id captured by init(). All three request builders send it as device_id when Volley asks
     * for their params.
     */
    String strDeviceId;
    /**
     * Share text pieces. The title becomes the intent subject and, for WhatsApp, the st link
     * value; the message heads the shared text; shareVia picks the target app.
     */
    String referraltitle, referralMessage, shareVia;

    public ReferralManager() {
        this.excludedVersion = false;
    }

    /**
     * Returns one shared instance, created on the first call; init() and the other methods depend
     * on it existing.
     */
    public static ReferralManager getInstance() {
        if (referralInstance == null) {
            referralInstance = new ReferralManager();
        }
        return referralInstance;
    }

    /**
     * Writes through referralInstance, so getInstance() must have run. It also needs enable()
     * first: without settings, enableReferral is false and excluded_Versions is null, so this
     * method only logs that referral is disabled. When enabled, it runs the deep-link step, which
     * completes at once, and then the server check.
     */
    public void init(Activity context) {
        referralInstance.mContext = context;
        referralInstance.gameVersion = NAZARASDK.Util.getAppVersion();
        // A non-null result means the app version appears in the list. Example: list "1.2;1.3"
        // with version "1.3" gives key "1.3", and the equals check below sets excludedVersion to
        // true.
        String key_version = checkReferralVersion(referralInstance.excluded_Versions);
        if (key_version != null) {
            referralInstance.excludedVersion = key_version.equals(referralInstance.gameVersion);
            ReferralLog("referralInstance.excludedVersion :: " + referralInstance.excludedVersion);
        } else {
            ReferralLog("temp_gameVersion is null");
        }

        // Captured before any request is queued, because the request params read strDeviceId when
        // Volley builds the body.
        referralInstance.strDeviceId = NAZARASDK.Util.getUserId();

        if (isEnabled()) {
            // Keeps an existing queue across repeated init() calls; newRequestQueue builds and
            // starts one with the library defaults.
            if (referralInstance.mReferralRequestQueue == null)
                referralInstance.mReferralRequestQueue = Volley.newRequestQueue(referralInstance.mContext);
            referralInstance.mProgressBarHandler = new ProgressBarHandler(context);

            //Calling deepLinkParseAPI
            parseDeepLink(new DeepLinkParsingObserver() {
                @Override
                public void onDeepLinkParsingCompleted() {
                    checkReferral(new CheckReferralObserver() {
                        @Override
                        public void onCheckAPIResponse(String response, String strPoints) {
                            // Only a Success reply carries points, and checkReferral() has already
                            // added them to totalPointsToGive. Any Failure zeroes the total,
                            // including a single failed update that follows successful ones.
                            if (response.equalsIgnoreCase("Success")) {
                                ReferralLog("checkReferralAPI :: onCheckAPIResponse: Points to give :: " + strPoints);
                            } else {
                                ReferralLog("REFERRAL NOT SUCCESSFUL OR INITIATED");
                                totalPointsToGive = 0;
                            }
                        }
                    });
                }
            });
        } else {
            ReferralLog("Referral is disable");
        }
    }

    /**
     * Only stores the values; nothing is checked and nothing runs until init() or shareLink(). It
     * writes to this object's fields, while the other methods read referralInstance, so it takes
     * effect only when called on the instance from getInstance().
     */
    public void enable(boolean referralSetting, String referralExcludesVersion, String ndkLinkDomain, String ndkPackageName, String ndkReferralTitle, String ndkReferralMessage, String ndkStoreUrl, String ndkUTMSrc, String ndkReferralPoints, boolean referralLogs, String ndkShareVia, String ndkReferralBaseUrl) {

        ReferralLog("enable = [" + referralSetting + "], excluded_versions = [" + referralExcludesVersion + "], link_domain = [" + ndkLinkDomain + "], package_name = [" + ndkPackageName + "], title = [" + ndkReferralTitle + "], message = [" + ndkReferralMessage + "], play_store_url = [" + ndkStoreUrl + "], utm_source = [" + ndkUTMSrc + "], referral_points = [" + ndkReferralPoints + "], show_log = [" + referralLogs + "], share_via = [" + ndkShareVia + "], referral_base_url = [" + ndkReferralBaseUrl + "]");

        enableReferral = referralSetting;
        excluded_Versions = referralExcludesVersion;
        linkDomain = ndkLinkDomain;
        packageName = ndkPackageName;
        referraltitle = ndkReferralTitle;
        referralMessage = ndkReferralMessage;
        storeUrl = ndkStoreUrl;
        utmSrc = ndkUTMSrc;
        referralPoints = ndkReferralPoints;
        showLog = referralLogs;
        shareVia = ndkShareVia;
        referralBaseUrl = ndkReferralBaseUrl;
    }

    /**
     * True only when referral was switched on and init() did not find the app version in the
     * exclusion list; before init(), excludedVersion is false.
     */
    public boolean isEnabled() {
        ReferralLog("===== Referral init enable " + referralInstance.enableReferral + " &&  !excludedVersion: " + (!referralInstance.excludedVersion));
        return (referralInstance.enableReferral && !referralInstance.excludedVersion);
    }

    /**
     * Tolerates a null referralInstance, and writes nothing unless showLog was set by enable().
     */
    final void ReferralLog(String message) {
        if (referralInstance != null && referralInstance.showLog) Log.e(TAG, message);
    }

    /**
     * Takes characters 4 through 11 of the SDK user id as an 8-character code, so the id must be
     * at least 12 characters long or substring throws. getDynamicLink() and the check request
     * derive the code the same way.
     */
    public String getReferrerCode() {
        return NAZARASDK.Util.getUserId().substring(4, 12);
    }

    /**
     * Reads only the running total from checkReferral(); it is zero before any check and after a
     * reset or a failed check.
     */
    public boolean isReferralPointsAvailable() {
        return totalPointsToGive != 0;
    }

    public int getTotalReferralPoints() {
        return totalPointsToGive;
    }

    public void resetReferralPoints() {
        totalPointsToGive = 0;
    }

    /**
     * Integer division of the accumulated points by the per-install value: 150 points with
     * referralPoints "50" give 3, and 170 also give 3. A referralPoints of "0" throws
     * ArithmeticException, and a null or non-numeric one throws NumberFormatException.
     */
    public int getTotalReferrerInstallCount() {
        return totalPointsToGive / Integer.parseInt(referralInstance.referralPoints);
    }

    /**
     * Returns the raw per-install string from enable(), not the accumulated total.
     */
    public String getTotalReferrerPointsToShow() {
        return referralInstance.referralPoints;
    }

    /**
     * Walks a semicolon-separated list, cutting off one entry per pass, and returns the first
     * entry equal to the app version, or null. Example with version 1.3 and list "1.2;1.3;1.4":
     * the first pass compares "1.2" and trims the list to "1.3;1.4", and the second pass returns
     * "1.3". A trailing semicolon leaves an empty rest that ends the loop, and a null or empty
     * list returns null at once.
     */
    private String checkReferralVersion(String clientVersionList) {
        while (clientVersionList != null && !clientVersionList.isEmpty()) {
            ReferralLog("getVersionKey semiColon index " + clientVersionList.indexOf(';') + " localKey " + clientVersionList);
            // The last entry has no semicolon, so it is compared whole and decides the result.
            if (clientVersionList.indexOf(';') == -1) {
                if (NAZARASDK.Util.getAppVersion().equals(clientVersionList)) {
                    return clientVersionList;
                } else {
                    return null;
                }
            }
            String key_version = clientVersionList.substring(0, clientVersionList.indexOf(';'));
            ReferralLog("getVersionKey key_version " + key_version + " version " + key_version + " Version " + NAZARASDK.Util.getAppVersion());
            if (NAZARASDK.Util.getAppVersion().equals(key_version)) {
                return key_version;
            }
            clientVersionList = clientVersionList.substring(clientVersionList.indexOf(';') + 1);
        }
        return null;
    }

    /**
     * Logs, then calls the observer synchronously on the caller's thread, so init() goes straight
     * on to checkReferral().
     */
    private void parseDeepLink(DeepLinkParsingObserver observer) {
        try {
            ReferralLog("********************** Inside parseDeepLink() called ************************");
        } catch (Exception e) {
            e.printStackTrace();
        }
        observer.onDeepLinkParsingCompleted();
    }

    /**
     * Builds the link synchronously and passes it straight to the observer; no network call is
     * made here.
     */
    final void buildLink(BuildLinkObserver buildLinkObserverContext) {

        final String longUrl = getDynamicLink();
        ReferralLog("---------- Full url :: " + longUrl);
        buildLinkObserverContext.onBuildLinkCompletedResponse(longUrl);

    }

    /**
     * Needs mContext from init(). The work is posted to the UI thread because it shows a progress
     * bar and starts activities.
     */
    public void shareLink() {
        referralInstance.mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (referralInstance.mProgressBarHandler == null)
                    referralInstance.mProgressBarHandler = new ProgressBarHandler(referralInstance.mContext);
                referralInstance.mProgressBarHandler.show();

                buildLink(new BuildLinkObserver() {
                    @Override
                    public void onBuildLinkCompletedResponse(String url) {
                        try {
                            ReferralLog("-------- @@@@@@@@@@@@@@  onBuildLinkCompletedResponse() called with: shortUrl = [" + url + "]");

                            // Hidden before the URL is decoded and parsed, so the bar is already
                            // down if those steps throw into the catch below.
                            referralInstance.mProgressBarHandler.hide();
                            if (!url.equalsIgnoreCase("Error")) {
                                // A single decode turns the doubly encoded st and sd values back
                                // into singly encoded form. new URL then throws into the catch if
                                // the result is malformed, and nothing is shared.
                                String decodedUrl = URLDecoder.decode(url, "UTF-8");
                                URL finalUrl = new URL(decodedUrl);

                                HashMap<String, String> mapAction = new HashMap<>();
                                mapAction.put("action", "share_click");
                                mapAction.put("referrer_code", getReferrerCode());
                                mapAction.put("url", finalUrl.toString());
                                NAZARASDK.Analytics.TDLogEvent("Referral_Share_Click", mapAction);

                                // Matching is case-insensitive. Any value other than the four
                                // names, including an empty one, falls back to the system chooser.
                                if (shareVia.equalsIgnoreCase("whatsapp")) {
                                    shareToSpecificApp(finalUrl, "com.whatsapp");
                                } else if (shareVia.equalsIgnoreCase("twitter")) {
                                    shareToSpecificApp(finalUrl, "com.twitter.android");
                                } else if (shareVia.equalsIgnoreCase("sms")) {
                                    shareToSpecificApp(finalUrl, "com.android.mms");
                                } else if (shareVia.equalsIgnoreCase("facebook")) {
                                    shareToSpecificApp(finalUrl, "com.facebook.katana");
                                } else {
                                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, referralInstance.referralMessage + "\n" + finalUrl.toString());
                                    intent.putExtra(Intent.EXTRA_SUBJECT, referralInstance.referraltitle);

                                    referralInstance.mContext.startActivity(Intent.createChooser(intent, "Share using"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Sends the same text and subject as the chooser path. The intent is pinned to the package
     * only when GeneralUtil reports that package installed; otherwise the user picks from the
     * chooser.
     */
    final void shareToSpecificApp(URL finalUrl, String packageName) {
        ReferralLog("-------- @@@@@@@@@@@@@@ URL = " + finalUrl.toString());

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, referralInstance.referralMessage + "\n" + finalUrl.toString());
        intent.putExtra(Intent.EXTRA_SUBJECT, referralInstance.referraltitle);

        if (GeneralUtil.isAppInstalled(referralInstance.mContext, packageName)) {
            intent.setPackage(packageName);
            referralInstance.mContext.startActivity(intent);
        } else {
            referralInstance.mContext.startActivity(Intent.createChooser(intent, "Share using"));
        }
    }

    private String getDynamicLink() {
        String strPlayStoreUrl = "";
        String strFinalUrl = "";
        String strReferralCode = NAZARASDK.Util.getUserId().substring(4, 12);
        if (referralInstance.shareVia.equalsIgnoreCase("whatsapp")) {
            strPlayStoreUrl = referralInstance.storeUrl + "?referralCode=" + strReferralCode + "&apn=" + referralInstance.packageName + "&st=" + encodeParam(referralInstance.referraltitle) + "&sd=" + encodeParam(referralInstance.referralMessage);
            strFinalUrl = "https://" + referralInstance.linkDomain + "/?link=" + strPlayStoreUrl + "&utm_source=" + referralInstance.utmSrc;
        } else {
            strPlayStoreUrl = referralInstance.storeUrl + "?referralCode=" + strReferralCode + "&apn=" + referralInstance.packageName;
            strFinalUrl = "https://" + referralInstance.linkDomain + "/?link=" + strPlayStoreUrl + "&utm_source=" + referralInstance.utmSrc;
        }
        return strFinalUrl;
    }

    /**
     * Example: a space becomes %20 after the first encode and %2520 after the second; the single
     * URLDecoder pass in shareLink() turns it back into %20.
     */
    private static String encodeParam(String value) {
        // Encoded twice because shareLink decodes the whole link once before sharing it.
        return Uri.encode(Uri.encode(value));
    }

    //------------------- REFERRAL CHECK API ---------------------------------------

    final void checkReferral(final CheckReferralObserver checkReferralObserverContext) {

        // Posts device_id and this user's referral code to the check endpoint. A JSON object reply
        // ends the flow with Failure. A JSON array reply lists referral records, and each record
        // whose package_id matches packageName is confirmed through updateReferral(), with its
        // points added on success. Success and the total are reported only when counter reaches
        // the array length.
        String strReqUrl = referralBaseUrl + "/NZReferral/";
        ReferralLog(strReqUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strReqUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReferralLog("CheckReferral :: Response : " + response);

                try {
                    // nextValue() returns the first JSON value, so instanceof can route object and
                    // array replies. An object without a code key reaches no observer call.
                    Object object = new JSONTokener(response).nextValue();    //To check if obj is a jsonObject/jsonArray
                    if (object instanceof JSONObject) {
                        JSONObject jObj = new JSONObject(response);
                        if (jObj.has("code")) {
                            String statusCode = jObj.getString("code");
                            String statusMessage = jObj.getString("status");

                            // Both branches report Failure; only the array reply below can lead to
                            // points.
                            if (statusCode.equalsIgnoreCase("200")) {
                                checkReferralObserverContext.onCheckAPIResponse("Failure", null);
                            } else {
                                ReferralLog("Referral issue :: Record already exists");
                                checkReferralObserverContext.onCheckAPIResponse("Failure", null);
                            }
                        }
                    } else if (object instanceof JSONArray) {
                        JSONArray jArray = new JSONArray(response);

                        // All updates are queued from this loop before any reply is delivered, and
                        // replies may arrive in any order. That is why completion is tracked by
                        // the shared counter rather than by i.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json = jArray.getJSONObject(i);
                            final String uniqueServerCode = json.getString("id");
                            String referralCode = json.getString("referral_code");
                            String packageId = json.getString("package_id");
                            boolean isReferralCompleted = json.getBoolean("isreferral");
                            final String pointsToGive = json.getString("points");
                            String deviceId = json.getString("device_id");

                            ReferralLog("^^^^^^^^^ Referral User-" + i
                                    + " :: uniqueServerCode: " + uniqueServerCode
                                    + "    referralCode: " + referralCode
                                    + "    isReferralCompleted: " + isReferralCompleted
                                    + "     pointsToGive: " + pointsToGive
                                    + "    deviceId : " + deviceId
                                    + "     packageId: " + packageId);

                            if (packageId.equalsIgnoreCase(referralInstance.packageName)) {
                                ReferralLog("@@@@@@@@ PACKAGE NAME ARE EQUAL :: Updating Points @@@@@@@@@");

                                // Parsed before the update is sent, so a non-numeric points value
                                // throws into the catch below and skips the rest of the loop.
                                final int pointsToBeGiven = Integer.parseInt(pointsToGive);
                                updateReferral(referralCode, uniqueServerCode, new UpdateReferralObserver() {
                                    @Override
                                    public void onUpdateReferralResponse(String response) {
                                        if (response.equalsIgnoreCase("Success")) {

                                            ReferralLog("POINTS to be GIVEN AS REFERRAL FLOW IS SUCCESS :: counter: " + counter + " & jArray.length(): " + jArray.length());
                                            totalPointsToGive += pointsToBeGiven;

                                            // Example with two matching records worth 50 and 30:
                                            // the first success adds 50, finds counter 1 not equal
                                            // to 2 and moves it to 2. The second success adds 30,
                                            // finds counter 2 equal to the length and reports
                                            // Success with 80.
                                            if (counter == jArray.length()) {
                                                ReferralLog("TOTAL POINTS :: " + totalPointsToGive);
                                                checkReferralObserverContext.onCheckAPIResponse("Success", totalPointsToGive + "");
                                            }
                                            counter++;
                                        } else {
                                            ReferralLog("POINTS not GIVEN AS REFERRAL FLOW IS FAILURE");
                                            // Reported at once, and init() then zeroes
                                            // totalPointsToGive, even when other updates from the
                                            // same array have succeeded or are still pending.
                                            checkReferralObserverContext.onCheckAPIResponse("Failure", null);
                                        }
                                    }
                                });
                            } else {
                                ReferralLog("@@@@@@@@ PACKAGE NAME not EQUAL :: NOT Updating Points @@@@@@@@@");
                            }
                        }
                    }
                } catch (Exception e) {
                    // A JSON error stops processing here without calling the observer, so init()
                    // neither logs success nor resets the total.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ReferralLog("Error: checkReferral:: " + error.getMessage());        //Will be called also when there is no internet connection

                // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                // tested before the NetworkError branch. The classification only chooses the log
                // text.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    ReferralLog("Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    ReferralLog("AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    ReferralLog("ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    ReferralLog("NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    ReferralLog("ParseError. Try again");
                }

                // Every transport error ends in Failure once Volley has used up its retries.
                checkReferralObserverContext.onCheckAPIResponse("Failure", null);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Recomputed from the SDK user id each time Volley builds the body, using the same
                // characters 4 through 11 as getReferrerCode().
                String referrerCode = NAZARASDK.Util.getUserId().substring(4, 12);
                Map<String, String> JSONParams = new HashMap<String, String>();
                JSONParams.put("device_id", referralInstance.strDeviceId);
                JSONParams.put("referral_code", referrerCode);

                ReferralLog("---- checkReferral called :: referral_code : " + referrerCode);
                return JSONParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Matches the form encoding Volley applies to the getParams() map in the request
                // body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        //Retry for 3 times with 30 sec. timeout.
        int socketTimeout = 30000;
        // With a backoff multiplier of 1, Volley doubles the timeout after each retry, so the four
        // attempts wait 30, 60, 120 and 240 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1f);
        stringRequest.setRetryPolicy(policy);
        // The distinct tag lets cancelPendingRequests() cancel only the check request.
        addToRequestQueue(stringRequest, "json_obj_req_check_referral");
    }

    //------------------- REFERRAL SAVE API ---------------------------------------

    private void saveReferral(final String referralCode, final String packageId, final String points, final SaveReferralObserver observer) {

        // Posts a referral record (code, device, package and points) to the save endpoint, and
        // reports Success only when the reply's status is Done.
        String strReqUrl = referralBaseUrl + "/NZReferral/save";
        ReferralLog(strReqUrl);

        ReferralLog("ReferralCode :: " + referralCode + "  &&  strPackageId :: " + packageId + "  &&  strPoints :: " + points);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strReqUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReferralLog("SaveReferral:: Response : " + response);

                try {
                    // A reply that is not a JSON object, or that lacks status, throws into the
                    // catch, so the observer is not called.
                    JSONObject jObj = new JSONObject(response);
                    String statusMessage = jObj.getString("status");

                    if (statusMessage.equalsIgnoreCase("Done")) {
                        observer.onSaveReferralResponse("Success");
                    } else {
                        observer.onSaveReferralResponse("Failure");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ReferralLog("Error: saveReferral:: " + error.getMessage());      //Will be called also when there is no internet connection

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    ReferralLog("Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    ReferralLog("AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    ReferralLog("ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    ReferralLog("NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    ReferralLog("ParseError. Try again");
                }

                observer.onSaveReferralResponse("Failure");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> JSONParams = new HashMap<String, String>();

                JSONParams.put("referral_code", referralCode);
                JSONParams.put("device_id", referralInstance.strDeviceId);
                JSONParams.put("package_id", packageId);
                JSONParams.put("points", points);

                ReferralLog("---- saveReferral called ------");
                ReferralLog("device_id : " + referralInstance.strDeviceId);
                ReferralLog("referral_code : " + referralCode);
                ReferralLog("package_id : " + packageId);
                ReferralLog("points : " + points);

                return JSONParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }

        };

        //Retry for 3 times with 30 sec. timeout.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1f);
        stringRequest.setRetryPolicy(policy);
        // Uses the same timeout schedule as the check request, under its own cancel tag.
        addToRequestQueue(stringRequest, "json_obj_req_save_referral");
    }

    //------------------- REFERRAL UPDATE API ---------------------------------------

    final void updateReferral(final String referralCode, final String strServerId, final UpdateReferralObserver observer) {

        // Confirms one referral record by its server id. It reports Success only when the reply is
        // a JSON object whose code is the string 200, which is the result checkReferral() credits
        // points on.
        String strReqUrl = referralBaseUrl + "/NZReferral/update";
        ReferralLog(strReqUrl);

        ReferralLog("ReferralCode :: " + referralCode + "  &&  strServerId :: " + strServerId);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strReqUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReferralLog("UpdateReferral:: Response : " + response);

                try {
                    Object object = new JSONTokener(response).nextValue();    //To check if obj is a jsonObject/jsonArray
                    // An array reply, or an object without code, reaches no observer call, so
                    // checkReferral() never counts that record.
                    if (object instanceof JSONObject) {
                        JSONObject jObj = new JSONObject(response);

                        if (jObj.has("code")) {
                            String statusCode = jObj.getString("code");
                            String statusMessage = jObj.getString("status");

                            if (statusCode.equalsIgnoreCase("200")) {
                                observer.onUpdateReferralResponse("Success");
                            } else {
                                ReferralLog("Update Referral issue :: Record already exists");
                                observer.onUpdateReferralResponse("Failure");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ReferralLog("Error: UpdateReferral:: " + error.getMessage());      //Will be called also when there is no internet connection

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    ReferralLog("Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    ReferralLog("AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    ReferralLog("ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    ReferralLog("NetworkError. Try again");
                } else if (error instanceof ParseError) {
                    ReferralLog("ParseError. Try again");
                }

                observer.onUpdateReferralResponse("Failure");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> JSONParams = new HashMap<String, String>();

                // The server id from the check reply, which ties this update to exactly that
                // record.
                JSONParams.put("id", strServerId);
                JSONParams.put("referral_code", referralCode);
                JSONParams.put("device_id", referralInstance.strDeviceId);

                ReferralLog("---- updateReferral called ------");
                ReferralLog("serverId : " + strServerId);
                ReferralLog("referral_code : " + referralCode);
                ReferralLog("device_id : " + referralInstance.strDeviceId);

                return JSONParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }

        };

        //Retry for 3 times with 30 sec. timeout.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1f);
        stringRequest.setRetryPolicy(policy);
        addToRequestQueue(stringRequest, "json_obj_req_update_referral");
    }

    private RequestQueue getRequestQueue() {
        // lazy initialize the request queue, the queue instance will be
        // created when it is accessed for the first time
        if (referralInstance.mReferralRequestQueue == null) {
            // Instantiate the cache
            Cache cache = new DiskBasedCache(referralInstance.mContext.getCacheDir(), 10 * 1024 * 1024); // 10MB cap

            // Set up the network to use HttpURLConnection as the HTTP client.
            Network network = new BasicNetwork((HttpStack) new HurlStack());

            // Instantiate the RequestQueue with the cache and network.
            referralInstance.mReferralRequestQueue = new RequestQueue(cache, network);

            // A RequestQueue built by hand dispatches nothing until start() launches its threads,
            // unlike the one Volley.newRequestQueue returns.
            referralInstance.mReferralRequestQueue.start();
        }

        // Returns the queue from init() when there is one, so the fallback above is built only if
        // init() never created a queue.
        return referralInstance.mReferralRequestQueue;
    }

    /**
     * Used by the three endpoint methods with their own tags. It may create the queue through
     * getRequestQueue() if init() did not.
     */
    private <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Always tags with TAG, so requests added here can be cancelled together with
     * cancelPendingRequests(TAG).
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing before a queue exists; otherwise it cancels the queued requests carrying that
     * tag, such as json_obj_req_update_referral.
     */
    public void cancelPendingRequests(Object tag) {
        if (referralInstance.mReferralRequestQueue != null) {
            referralInstance.mReferralRequestQueue.cancelAll(tag);
        }
    }
}
