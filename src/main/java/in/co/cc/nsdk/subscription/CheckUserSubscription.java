/*
 * Decides whether a subscription feature is active for this app version and device, asks a server
 * for the user's subscription status, and shows the subscribe and congratulations dialogs. A host
 * calls enable first to store the configuration and parse the version and device lists, then init,
 * which posts a form request through a lazily built Volley queue and passes the server's message
 * to a CheckSubscriptionCallback. showDialog either starts a billing subscription through
 * SubscriptionBase and registers the purchase with AddUserDetailsSubscription, or redirects to
 * another app, and reports the outcome to a SubscriptionDialogListener. State lives in the
 * singleton sInstance and two static dialogs, so the object must come from getInstance, and
 * onDestroy tears the dialogs and billing helper down. Dialog displays, closes and purchase
 * outcomes are sent as analytics events through TDLogEvent.
 */
package in.co.cc.nsdk.subscription;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.fcm.payload.AppConstants;
import in.co.cc.nsdk.subscription.util.Purchase;
import in.co.cc.nsdk.utils.GeneralUtil;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.NetworkUtil;
import in.co.cc.nsdk.utils.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckUserSubscription {

    static String TAG = "CheckUserSubscription";
    /**
     * Shared instance; most methods read and write fields through it rather than through this, so
     * calls only behave as expected on the object handed out by getInstance.
     */
    static CheckUserSubscription sInstance;
    /**
     * Chooses what the subscribe button does: true starts the billing subscription flow, false
     * sends the user to redir_app_package instead.
     */
    boolean is_subscription = false;
    /**
     * Held only for getUserSubscribe and setUserSubscribe; nothing else in this class reads it.
     */
    private boolean IS_USER_SUBSCRIBE = false;
    /**
     * Sent as email_id in the status request and copied into every PurchaseData handed to the
     * listener; it starts empty.
     */
    String emailAddress = "";
    //vlaue to set relevance of subscribed or not from gratification
    // matters in game like coin etc
    private int gratify_value;

    /**
     * Lazily creates the single instance on first call; there is no locking, so the first call
     * should happen on one thread.
     */
    public static CheckUserSubscription getInstance() {
        if (sInstance == null) {
            sInstance = new CheckUserSubscription();
        }
        return sInstance;
    }

    /**
     * Static, so a newer showDialog or showCongratulationsDialog call replaces the reference that
     * the click and cancel listeners of the older dialog also use.
     */
    static Dialog subscriptionDialog;
    static Dialog congratsDialog;
    /**
     * Context for the Volley queue, the dialogs, resource lookups and app launches; set by init,
     * setContext, showDialog and showCongratulationsDialog, each overwriting the last.
     */
    Activity mActivity;
    /**
     * Receives the result of checkSubscription; set by init just before the request is queued, so
     * the response listeners always see a callback once init got past its enabled check.
     */
    CheckSubscriptionCallback mListener;
    SubscriptionDialogListener subscriptionDialogListener;
    /**
     * Remote on/off switch from enable; it only counts together with enableVersion, see isEnabled.
     */
    private boolean enable = false;
    private String versions;
    /**
     * True only when the current app version appears in the semicolon-separated versions list;
     * computed by setVersionEnable.
     */
    private boolean enableVersion = false;
    private String device_ids;
    /**
     * True when this device's user id appears in the device_ids list; on its own this turns the
     * feature on even if enable is false.
     */
    private boolean enableDeviceId = false;
    private boolean test_enable = false;
    public String subscriptionID = null;
    public String subscriptionURL = null;
    String redir_app_package = null;
    /**
     * Gates MyLog output; set from enable's debug argument.
     */
    public boolean debug = false;

    /**
     * Built on the first request from mActivity and reused afterwards, so mActivity must be set
     * before checkSubscription runs.
     */
    private RequestQueue mRequestQueue;

    /**
     * Sent as a request header with the status check.
     */
    public String app_secret = null;
    public String license_key = null;

    // Game packages, matched by index to subscription_images
    private ArrayList<String> default_packages = new ArrayList<String>() {{
        add("com.nordedex.tinylabproductions.chhotabheem");
        add("com.nordedex.chotabheemthehero");
        add("com.nordedex.hanumanrun");
        add("com.nordedex.motupatluhillracing");
        add("com.nordedex.tinylabproductions.mpsr");
        add("com.nordedex.mightyraju3dhero");
    }};

    // Dialog image per game; the last entry is the default
    private ArrayList<String> subscription_images = new ArrayList<String>() {{
        add("bheem_subscribe_cbsr");
        add("bheem_subscribe_cb_hero");
        add("bheem_subscribe_hr");
        add("bheem_subscribe_mp_kohr");
        add("bheem_subscribe_mpsr");
        add("bheem_subscribe_mr3dh");
        add("bheem_subscribe_default");
    }};

    /**
     * Replaces the activity used for later queue creation, dialogs and activity-result handling
     * without touching any other state.
     */
    public void setContext(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Entry point for the status check; enable must already have run, otherwise every flag is
     * false and the callback gets an immediate failure.
     */
    public void init(Activity activity, CheckSubscriptionCallback callback) {
        if (!isEnabled()) {
            MyLog("Subscription not initialised");
            // When disabled the callback fires synchronously with "Failure" and null data and no
            // request is made.
            callback.onResponse("Failure", null);
            return;
        }
        mActivity = activity;
        mListener = callback;
        try {
            // The request runs asynchronously, so this catch covers only building and queueing it;
            // errors in the response handlers are caught inside those handlers.
            sInstance.checkSubscription();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores every configuration value in one call and then recomputes enableVersion and
     * enableDeviceId, so calling it again with new lists fully replaces the previous gating.
     */
    public void enable(
            boolean e,
            String version,
            String deviceIds,
            boolean test_mode_False,
            String subs_id,
            String urlSubscription,
            String redir_app_packageName,
            boolean debug,
            String appSecretKey,
            String licenseKey,
            boolean is_subscription,
            int gratify_value) {
        MyLog(TAG + " enable " + e + " " + subs_id + " debug " + debug + " " + urlSubscription);
        enable = e;
        versions = version;
        device_ids = deviceIds;
        test_enable = test_mode_False;
        subscriptionID = subs_id;
        subscriptionURL = urlSubscription;
        redir_app_package = redir_app_packageName;
        app_secret = appSecretKey;
        this.debug = debug;
        license_key = licenseKey;
        this.gratify_value = gratify_value;

        this.is_subscription = is_subscription;

        // if enable true and current app version in list then its true
        // verstions string is of format "1.0;2.0;4.0;18.0"
        setVersionEnable(versions);
        // Evaluated after the version list so both flags are fresh before any isEnabled call.
        setDeviceEnable(device_ids);
    }

    /**
     * Scans a semicolon-separated list and sets enableVersion when one entry equals the SDK's
     * Util.getAppVersion() exactly. Example with list "1.0;2.0" and app version "2.0": the first
     * pass takes "1.0" before the ';' and fails, the list shrinks to "2.0", the second pass has no
     * ';' and matches, so the flag is true. Matching is exact string comparison, so "2.0 " or "2"
     * never matches "2.0".
     */
    private void setVersionEnable(String localVersions) {
        sInstance.enableVersion = false;

        while (true) {
            // Reached for null or empty input, and also when the list ends with ';': "1.0;" leaves
            // "" after the first pass and stops here with false.
            if (localVersions == null || localVersions.isEmpty() || localVersions.equals("")) {
                sInstance.enableVersion = false;
                break;
            }
            //if found only one value with no ;
            if (localVersions.indexOf(';') == -1) {
                // Single remaining entry with no separator: a match ends the scan as true, a miss
                // falls through to the check below, which then ends it as false.
                if (localVersions.equals(NAZARASDK.Util.getAppVersion())) {
                    sInstance.enableVersion = true;
                    break;
                } else {
                    sInstance.enableVersion = false;
                }
            } else { // if found multiple values with ;
                final String localVersion = localVersions.substring(0, localVersions.indexOf(';'));
                if (NAZARASDK.Util.getAppVersion().equals(localVersion)) {
                    sInstance.enableVersion = true;
                    break;
                } else {
                    sInstance.enableVersion = false;
                }
            }

            // No separator means the last entry was just tested, so the scan stops; otherwise drop
            // the tested entry and its ';' and loop again.
            if (localVersions.indexOf(';') == -1) {
                sInstance.enableVersion = false;
                break;
            } else {
                localVersions = localVersions.substring(localVersions.indexOf(';') + 1);
            }
        }
        // Prints the part of the list left when the loop stopped, not the full list that was
        // passed in.
        MyLog("===== setVersionEnable localVersions " + localVersions + " enableVersion " + sInstance.enableVersion);
    }

    /**
     * Same scan as setVersionEnable, but each entry is compared with the SDK's Util.getUserId().
     * Example with list "a;b" and user id "b": "a" fails, the list becomes "b", which matches, so
     * enableDeviceId is true.
     */
    private void setDeviceEnable(String deviceIds) {
        sInstance.enableDeviceId = false;

        while (true) {
            if (deviceIds == null || deviceIds.isEmpty() || deviceIds.equals("")) {
                sInstance.enableDeviceId = false;
                break;
            }
            //if found only one value with no ;
            if (deviceIds.indexOf(';') == -1) {
                // The user id is the receiver of equals here, so a null user id would throw rather
                // than simply not matching.
                if (NAZARASDK.Util.getUserId().equals(deviceIds)) {
                    sInstance.enableDeviceId = true;
                    break;
                } else {
                    sInstance.enableDeviceId = false;
                }
            } else { // if found multiple values with ;
                final String deviceId = deviceIds.substring(0, deviceIds.indexOf(';'));
                if (NAZARASDK.Util.getUserId().equals(deviceId)) {
                    sInstance.enableDeviceId = true;
                    break;
                } else {
                    sInstance.enableDeviceId = false;
                }
            }

            if (deviceIds.indexOf(';') == -1) {
                sInstance.enableDeviceId = false;
                break;
            } else {
                deviceIds = deviceIds.substring(deviceIds.indexOf(';') + 1);
            }
        }
        // Like the version scan, this logs the leftover part of the list, under the label
        // localVersions.
        MyLog("===== setDeviceEnable localVersions " + deviceIds + " enableDeviceId " + sInstance.enableDeviceId);
    }

    public boolean isEnabled() {
        MyLog("NSDK_SUBS ===== Mediation init enable " + sInstance.enable + " enableVersion " + sInstance.enableVersion + " enableDeviceId " + sInstance.enableDeviceId);
        // Example: enable=false, enableVersion=true, enableDeviceId=true gives true through the
        // device list alone; enable=true, enableVersion=false, enableDeviceId=false gives false.
        return (sInstance.enable && sInstance.enableVersion) || sInstance.enableDeviceId;
    }

    //Log only if debug enable
    public void MyLog(String msg) {
        // Checks sInstance for null so a call made before getInstance neither logs nor throws.
        if (sInstance != null && sInstance.debug)
            NLog.e(AppConstants.APPTAG + TAG + " " + msg);
    }

    /**
     * Only stores the flag; no request or dialog reacts to it here.
     */
    public void setUserSubscribe(boolean isSubs) {
        sInstance.IS_USER_SUBSCRIBE = isSubs;
    }

    public boolean getUserSubscribe() {
        return sInstance.IS_USER_SUBSCRIBE;
    }

    /**
     * Returns the value handed to enable, or 0 before enable has run.
     */
    public int getGratify_value() {
        return sInstance.gratify_value;
    }

    /**
     * Posts device_id, email_id and subscription_id as a form body to subscriptionURL, then
     * reports the server's message to mListener; all results arrive on Volley's response or error
     * listener.
     */
    private void checkSubscription() {
        final String url = sInstance.subscriptionURL;
        NLog.v(TAG + url);
        // The URL is captured before the request is built, so a later enable call does not
        // redirect a request that is already queued.
        final StringRequest stringReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLog(TAG + " " + response);
                try {
                    JSONObject resp = new JSONObject(response);
                    String status = resp.getString("status");
                    String message = resp.getString("message");

                    // Each array entry is read into its own PurchaseData; a missing optional field
                    // gets its default, e.g. no payment_state yields PurchaseState.values()[1].
                    if (!resp.isNull("data")) {
                        JSONArray mArray = resp.getJSONArray("data");

                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject mJsonObject = mArray.getJSONObject(i);
                            PurchaseData mPurchaseData = new PurchaseData();
                            mPurchaseData.orderId = mJsonObject.optString("order_id");
                            mPurchaseData.packageName = mJsonObject.optString("package_name");
                            mPurchaseData.productId = mJsonObject.optString("subscription_id");
                            mPurchaseData.purchaseTime = mJsonObject.optLong("start_time_millis", 0);
                            mPurchaseData.expiryTime = mJsonObject.optLong("expiry_time_millis", 0);
                            mPurchaseData.purchaseState = PurchaseState.values()[mJsonObject.optInt("payment_state", 1)];
                            mPurchaseData.developerPayload = mJsonObject.optString("developer_payload");
                            // token is read with getString, so an entry without it throws
                            // JSONException; the catch below prints it and mListener gets no call
                            // for this response.
                            mPurchaseData.purchaseToken = mJsonObject.getString("token");
                            mPurchaseData.autoRenewing = mJsonObject.optBoolean("auto_renewing");
                            mPurchaseData.userEmail = emailAddress;
                        }
                    }

                    // Status 200, 201 and any other value all reach the listener the same way: the
                    // server's message plus a new PurchaseData carrying only the stored email.
                    if (status.equalsIgnoreCase("200")) {
                        PurchaseData mPurchaseData = new PurchaseData();
                        mPurchaseData.userEmail = emailAddress;
                        mListener.onResponse(message, mPurchaseData);
                    } else if (status.equalsIgnoreCase("201")) {
                        PurchaseData mPurchaseData = new PurchaseData();
                        mPurchaseData.userEmail = emailAddress;
                        mListener.onResponse(message, mPurchaseData);
                    } else {
                        PurchaseData mPurchaseData = new PurchaseData();
                        mPurchaseData.userEmail = emailAddress;
                        mListener.onResponse(message, mPurchaseData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLog(TAG + " Error: " + error.getMessage());
                // The listener is told first, with the Volley message (which can be null) and null
                // data; the checks below only pick a debug log line.
                mListener.onResponse(error.getMessage(), null);
                // Volley's NoConnectionError is a NetworkError, so it must be tested here before
                // the NetworkError branch, or it would get the connectivity message instead.
                if (error instanceof com.android.volley.TimeoutError
                        || error instanceof com.android.volley.NoConnectionError) {
                    MyLog(TAG + " Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    MyLog(TAG+ " AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    MyLog(TAG+ " ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    MyLog(TAG+ " Network Connectivity problem. Check you internet connection and try again.");
                } else if (error instanceof com.android.volley.ParseError) {
                    MyLog(TAG+ " ParseError. Try again");
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerParams = new HashMap<>();
                // Headers are built on each send, so a change to app_secret after queueing still
                // reaches a retried attempt.
                headerParams.put("x-nordedex-app-secret-key", sInstance.app_secret);
                headerParams.put("Content-Type", "application/x-www-form-urlencoded");
                headerParams.put("Accept", "application/json");
                return headerParams;
            }

            /**
             * Form parameters sent in the request body
             * */
            @Override
            protected final Map<String, String> getParams() {
                final String deviceId = NAZARASDK.Util.getUserId();
                final String subscriptionId = sInstance.subscriptionID;
                Map<String, String> params = new HashMap<>();
                NLog.d(TAG + " :: deviceId :: " + deviceId + "  &&  email id  :: " + emailAddress + "  &&  subscriptionId :: " + subscriptionId + " is passing blank");
                params.put("device_id", deviceId);
                params.put("email_id", emailAddress);
                // The configured subscriptionID is read only for the debug line above; the form
                // field is always sent as an empty string.
                params.put("subscription_id", "");
                return params;
            }
        };

        // With DefaultRetryPolicy the timeout grows by itself times the backoff multiplier per
        // retry, so with the default multiplier of 1 the four attempts wait 15, 30, 60 and 120
        // seconds.
        int MY_SOCKET_TIMEOUT_MS = 15000;
        stringReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The fixed tag lets every status request be found or cancelled by the same tag on the
        // queue.
        addToRequestQueue(stringReq, "json_obj_req_"+"check_subscription");
    }

    /**
     * Maps a package to an index in subscription_images, so default_packages and
     * subscription_images must stay in the same order, with subscription_images one entry longer.
     * Null or unlisted packages get the last index, the default image. Example:
     * "com.nordedex.hanumanrun" gives 2, "bheem_subscribe_hr"; any other package gives 6,
     * "bheem_subscribe_default".
     */
    private int getGameIndex(String PackageName) {
        if (PackageName == null) {
            return subscription_images.size() - 1;
        } else {
            int index = default_packages.indexOf(PackageName);
            return (index == -1) ? subscription_images.size() - 1 : index;
        }
    }

    /**
     * Created on first use from mActivity and kept for the object's lifetime, so later requests
     * reuse one queue.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mActivity);
        }
        return mRequestQueue;
    }

    /**
     * An empty or null tag falls back to TAG so every queued request carries some tag.
     */
    private <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Builds and shows a new subscribe dialog for the given activity; the listener is stored on
     * sInstance and receives onSuccess or onError from the purchase path and the close actions.
     */
    public void showDialog(Activity ac, String price, SubscriptionDialogListener listener) {
        if (sInstance == null) {
            return;
        }
        sInstance.mActivity = ac;
        sInstance.subscriptionDialogListener = listener;

        // A fresh dialog each time; the static reference is then read by every listener below when
        // they dismiss it.
        subscriptionDialog = new Dialog(sInstance.mActivity);
        subscriptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subscriptionDialog.setContentView(ViewUtil.getResId(sInstance.mActivity, "activity_subscription_screen", "layout"));
        subscriptionDialog.setCanceledOnTouchOutside(false);
        subscriptionDialog.setCancelable(true);
        // Back press with the dialog open lands here; it is reported to the listener as the same
        // "Close button press" error as the close icon, but logged under its own action.
        subscriptionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (subscriptionDialog.isShowing()) {
                    subscriptionDialog.dismiss();
                }
                sInstance.subscriptionDialogListener.onError("Close button press");
                HashMap<String, String> paramList = new HashMap<String, String>();
                paramList.put("action", "BACK_BUTTON_PRESSED");
                sInstance.TDLogEvent(paramList);
            }
        });

        ImageView subscribe_ip_imageView;
        subscribe_ip_imageView = (ImageView) subscriptionDialog.findViewById(ViewUtil.getResId(sInstance.mActivity, "subscribe_ip_imageView", "id"));
        // Read once while building the dialog; rotating while it is open does not swap the image.
        int orientation = sInstance.mActivity.getResources().getConfiguration().orientation;

        int index = getGameIndex(NAZARASDK.Util.getGamePackage());

        // Landscape uses the same drawable name with "_land" appended, e.g.
        // "bheem_subscribe_default" becomes "bheem_subscribe_default_land", so both variants must
        // exist for each entry.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            subscribe_ip_imageView.setImageResource(ViewUtil.getResId(sInstance.mActivity, subscription_images.get(index), "drawable"));
        } else {
            subscribe_ip_imageView.setImageResource(ViewUtil.getResId(sInstance.mActivity, subscription_images.get(index) + "_land", "drawable"));
        }

        Button subscribe_button;
        subscribe_button = (Button) subscriptionDialog.findViewById(ViewUtil.getResId(sInstance.mActivity, "subscribe_button", "id"));
        subscribe_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyLog(TAG + "..........User still not subscribed.....");
                    // Chooses between buying in this app and redirecting; on the billing path the
                    // dialog stays open until registration succeeds.
                    if (sInstance.is_subscription) {
                        SubscriptionBase sb = SubscriptionBase.getInstance(sInstance.mActivity);
                        sb.subscribe(new SubscriptionBase.SubscriptionFinishedListener() {
                            @Override
                            public void onSuccess(Purchase purchase) {
                                MyLog(TAG + "^^^^^^^^^ onProductPurchased() called with: productId = [" + purchase.getSku() + "], details = [" + purchase.toString() + "]");
                                HashMap<String, String> paramList = new HashMap<String, String>();
                                paramList.put("action", "SUBSCRIPTION_SUCCESS");
                                paramList.put("product_id", purchase.getSku());
                                paramList.put("trans_details", purchase.toString());
                                sInstance.TDLogEvent(paramList);

                                // After a successful purchase the details are sent to the server;
                                // only that server's reply decides whether the dialog listener
                                // hears success or error.
                                AddUserDetailsSubscription rb = new AddUserDetailsSubscription(sInstance.mActivity, purchase, new AddUserDetailsSubscription.UserDetailsSubscriptionCallback() {
                                    @Override
                                    public void onResponse(String response) {
                                        HashMap<String, String> paramList = new HashMap<String, String>();
                                        // Matched case-insensitively against exact texts, so any
                                        // other wording, including extra spaces, falls into the
                                        // error branch.
                                        if (response.equalsIgnoreCase("Added Successfully!")) {
                                            MyLog(TAG + "..........Subscription details added..... ");
                                            sInstance.subscriptionDialogListener.onSuccess("Subscription details added");
                                            paramList.put("product_id", purchase.getSku());
                                            paramList.put("trans_details", purchase.toString());
                                            paramList.put("action", "SUBSCRIPTION_ADDED_SUCCESS");
                                            sInstance.TDLogEvent(paramList);
                                            if (subscriptionDialog.isShowing()) {
                                                subscriptionDialog.dismiss();
                                            }
                                        } else if (response.equalsIgnoreCase("Duplicate Subscription")) {
                                            MyLog(TAG + "..........Duplicate subscription details added..... ");
                                            sInstance.subscriptionDialogListener.onSuccess("Duplicate subscription details added");
                                            paramList.put("product_id", purchase.getSku());
                                            paramList.put("trans_details", purchase.toString());
                                            paramList.put("action", "DUPLICATE_SUBSCRIPTION_ADDED");
                                            sInstance.TDLogEvent(paramList);
                                            if (subscriptionDialog.isShowing()) {
                                                subscriptionDialog.dismiss();
                                            }
                                        } else {
                                            MyLog(TAG + "..........Error in adding subscription details.....");
                                            sInstance.subscriptionDialogListener.onError("Error in adding subscription details");
                                            paramList.put("product_id", purchase.getSku());
                                            paramList.put("trans_details", purchase.toString());
                                            paramList.put("action", "ERROR_ADDING_SUBSCRIPTION");
                                            sInstance.TDLogEvent(paramList);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        /* redirect to another app: launch it if installed, else open its store page */
                        if (subscriptionDialog.isShowing()) {
                            subscriptionDialog.dismiss();
                        }
                        // Launches redir_app_package when installed, otherwise opens its store
                        // page.
                        if (!GeneralUtil.isAppInstalled(sInstance.mActivity, sInstance.redir_app_package)) {
                            GeneralUtil.openGameInPlayStore(sInstance.mActivity, sInstance.redir_app_package);
                        } else {
                            Intent in = sInstance.mActivity.getPackageManager().getLaunchIntentForPackage(sInstance.redir_app_package);
                            sInstance.mActivity.startActivity(in);
                        }
                    }
            }
        });

        ImageView subscribe_close_imageView;
        subscribe_close_imageView = (ImageView) subscriptionDialog.findViewById(ViewUtil.getResId(sInstance.mActivity, "subscribe_close_imageView", "id"));
        subscribe_close_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (subscriptionDialog.isShowing()) {
                    subscriptionDialog.dismiss();
                }

                sInstance.subscriptionDialogListener.onError("Close button press");
                HashMap<String, String> paramList = new HashMap<String, String>();
                paramList.put("action", "CLOSE_BUTTON_PRESSED");
                sInstance.TDLogEvent(paramList);

            }
        });

        TextView subscribe_price_value_textView;
        subscribe_price_value_textView = (TextView) subscriptionDialog.findViewById(ViewUtil.getResId(sInstance.mActivity, "subscribe_price_value_textView", "id"));

        // Null or empty leaves the price text the layout already has. Otherwise everything from
        // the first "." is cut off, e.g. "99.00" becomes "99" and "1.234.50" becomes "1".
        if (price != null && price.length() > 0) {
            MyLog(TAG + " ------------ Before skuPrice: " + price);
            if (price.contains(".")) {
                MyLog(TAG + "------------ In If skuPrice: " + price);
                price = price.substring(0, price.indexOf("."));
            }
            MyLog(TAG + " ------------ After skuPrice: " + price);
            subscribe_price_value_textView.setText(price);
        } else {
            MyLog(TAG + " ------------ price is null --------- ");
        }

        // Showing is posted to the UI thread and skipped if the activity is finishing, since a
        // dialog cannot attach to a closing window.
        sInstance.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!sInstance.mActivity.isFinishing()) {
                    subscriptionDialog.show();
                }
            }
        });

        // Logged right after posting the show request, so it is sent even when the post is later
        // skipped because the activity is finishing.
        HashMap<String, String> paramList = new HashMap<String, String>();
        paramList.put("action", "SUBSCRIPTION_DIALOG_SHOWN_SUCCESS");
        sInstance.TDLogEvent(paramList);
    }

    /**
     * Builds and shows the congratulations dialog, whose only action is the redirect to
     * redir_app_package; it reports nothing to any listener, only analytics events.
     */
    public void showCongratulationsDialog(Activity ac) {

        if (sInstance == null) {
            return;
        }
        sInstance.mActivity = ac;

        congratsDialog = new Dialog(sInstance.mActivity);
        congratsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        congratsDialog.setContentView(ViewUtil.getResId(sInstance.mActivity, "bheem_activity_congratulations_screen", "layout"));
        congratsDialog.setCanceledOnTouchOutside(false);
        congratsDialog.setCancelable(true);
        // Back press only dismisses and logs; unlike the subscribe dialog, no callback is told.
        congratsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (congratsDialog.isShowing()) {
                    congratsDialog.dismiss();
                }

                HashMap<String, String> paramList = new HashMap<String, String>();
                paramList.put("action", "CONGRATS_BACK_BUTTON_PRESSED");
                sInstance.TDLogEvent(paramList);
            }
        });

        Button bheem_congratulations_download_button;
        bheem_congratulations_download_button = (Button) congratsDialog.findViewById(ViewUtil.getResId(sInstance.mActivity, "bheem_congratulations_download_button", "id"));

        bheem_congratulations_download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyLog(TAG + " ..........Download button clicked :: Redirecting to App.....");
                if (congratsDialog.isShowing()) {
                    congratsDialog.dismiss();
                }
                HashMap<String, String> paramList = new HashMap<String, String>();
                paramList.put("action", "CONGRATS_DOWNLOAD_BUTTON_PRESSED");
                sInstance.TDLogEvent(paramList);

                // Same redirect as the subscribe dialog's non-billing path: launch the app when
                // installed, else open its store page.
                if (!GeneralUtil.isAppInstalled(sInstance.mActivity, sInstance.redir_app_package)) {
                    GeneralUtil.openGameInPlayStore(sInstance.mActivity, sInstance.redir_app_package);
                } else {
                    Intent in = sInstance.mActivity.getPackageManager().getLaunchIntentForPackage(sInstance.redir_app_package);
                    sInstance.mActivity.startActivity(in);
                }

            }
        });

        ImageView bheem_congratulations_close_imageView;
        bheem_congratulations_close_imageView = (ImageView) congratsDialog.findViewById(ViewUtil.getResId(sInstance.mActivity, "bheem_congratulations_close_imageView", "id"));
        bheem_congratulations_close_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (congratsDialog.isShowing()) {
                    congratsDialog.dismiss();
                }

                HashMap<String, String> paramList = new HashMap<String, String>();
                paramList.put("action", "CONGRATS_CLOSE_BUTTON_PRESSED");
                sInstance.TDLogEvent(paramList);
            }
        });

        // Posted to the UI thread so this method can be called from other threads.
        sInstance.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                congratsDialog.show();
            }
        });

        // Logged as soon as the show is posted, before the dialog actually appears.
        HashMap<String, String> paramList = new HashMap<String, String>();
        paramList.put("action", "CONGRATULATIONS_DIALOG_SHOWN_SUCCESS");
        sInstance.TDLogEvent(paramList);
    }

    /**
     * Tears down shared state: both static dialogs are dismissed if showing and cleared, then the
     * billing helper for the stored activity is disposed.
     */
    public void onDestroy() {

        if (sInstance == null) {
            return;
        }
        // Clearing the static references lets the next show call start from a new dialog and drops
        // the link to the old activity's window.
        if (subscriptionDialog != null) {
            if (subscriptionDialog.isShowing()) {
                subscriptionDialog.dismiss();
            }
            subscriptionDialog = null;
        }

        if (congratsDialog != null) {
            if (congratsDialog.isShowing()) {
                congratsDialog.dismiss();
            }
            congratsDialog = null;
        }

        // Disposal needs mActivity to look up SubscriptionBase, so nothing is disposed when no
        // activity was ever set.
        if (sInstance != null) {
            if (sInstance.mActivity != null) {
                if (SubscriptionBase.getInstance(sInstance.mActivity) != null) {
                    SubscriptionBase.getInstance(sInstance.mActivity).dispose();
                }
            }
        }
    }

    /**
     * Adds user_id and connection to the caller's map, then sends it as one analytics event; a
     * null map sends nothing.
     */
    public void TDLogEvent(HashMap<String, String> paramList) {
        if (paramList == null)
            return;
        String userId = NAZARASDK.Util.getUserId();
        // The map is changed in place, so the caller's map carries these extra keys after the
        // call.
        paramList.put("user_id", userId);

        // Connectivity is judged from the SDK's own activity, not mActivity; with no SDK activity
        // the event says offline.
        if (NAZARASDK.mActivity != null && NetworkUtil.isConnected(NAZARASDK.mActivity)) {
            paramList.put("connection", "online");
        } else {
            paramList.put("connection", "offline");
        }

        NAZARASDK.Analytics.TDLogEvent("nordedex_google_subscription", paramList);
    }

    /**
     * Routes activity results to the billing helper; the host activity must forward its
     * onActivityResult here for purchases to finish.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        MyLog(TAG + " 000000000000000 onActivityResult: requestCode :: " + requestCode);
        // Android's RESULT_OK is -1, so this branch takes an OK result for request 3444 and does
        // nothing with it.
        if (requestCode == 3444 && responseCode == -1) {

        } else {
            // Only request 5485 is forwarded to the IabHelper, whatever its response code.
            if (requestCode == 5485) {
                MyLog(TAG + " 33333333333333 onActivityResult 3333333333333333333 ");

                SubscriptionBase sb = SubscriptionBase.getInstance(mActivity);
                // true means the helper consumed the result, so there is nothing more to do here.
                boolean result = sb.getIabHelper().handleActivityResult(requestCode, responseCode, data);
                if (result) {
                    MyLog(TAG + " 44444444444444 onActivityResult 44444444444444444444 ");
                    return;
                }
                MyLog(TAG + "  ********** Entered onActivityResult ************ sb.handleActivityResult :: 0000000000000");
            } else {
                // Any other request code, including 3444 with a result other than OK, is only
                // logged as a cancelled pop-up.
                MyLog(TAG + " 22222222222222 onActivityResult: User cancelled the pop up....");
            }
        }
    }
}
