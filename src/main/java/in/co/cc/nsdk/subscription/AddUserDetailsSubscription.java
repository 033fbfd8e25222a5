/*
 * Sends a completed subscription purchase to a remote endpoint as a form-encoded POST as soon as
 * the object is constructed, and reports back through UserDetailsSubscriptionCallback. The
 * listener gets the server's message, or the literal "Error" on a network failure. The request
 * body is built lazily in getParams from the Purchase plus install-referrer UTM data, and a header
 * value is read from the CheckUserSubscription singleton at send time. All instances send through
 * one static Volley RequestQueue that is created on first use from the application context.
 */
package in.co.cc.nsdk.subscription;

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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.cc.nsdk.NAZARASDK.Util;
import in.co.cc.nsdk.subscription.util.Purchase;
import in.co.cc.nsdk.utils.ManageInstallReceiver;
import in.co.cc.nsdk.utils.NLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AddUserDetailsSubscription {
    static String TAG = "AddUserDSubs";
    Activity mActivity;
    private RequestQueue mRequestQueue;

    /**
     * Shared across instances so that repeated constructions do not each create a new queue and
     * its worker threads; mRequestQueue only caches this reference per instance.
     */
    private static RequestQueue sRequestQueue;
    UserDetailsSubscriptionCallback mListener;
    Purchase transactionDetails;

    /**
     * The request is queued from inside the constructor. A Throwable raised while building or
     * queuing it is printed and swallowed, and in that case the listener is not called.
     */
    public AddUserDetailsSubscription(Activity mActivity, Purchase transactionDetails, UserDetailsSubscriptionCallback mListener) {
        this.mActivity = mActivity;
        this.mListener = mListener;
        this.transactionDetails = transactionDetails;
        try {
            addDetailsSubscription();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void addDetailsSubscription() {
        String endPoint = "https://rewards.example/api/v1/subscription";
        NLog.v(TAG + " :: " + endPoint);
        // The response body must be JSON with string fields "status" and "message". If it is not,
        // or either key is missing, the exception is caught below and the listener is not called.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                endPoint, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                NLog.e(TAG + " :: " + "ADD_DETAILS_SUBSCRIPTION" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    // Status is compared as text, case-insensitively, against "200". Both the
                    // success and the failure branch hand the same "message" value to the
                    // listener, so callers must interpret the text themselves.
                    if (status.equalsIgnoreCase("200")) {
                    } else {
                        mListener.onResponse(message);
                        return;
                    }
                    mListener.onResponse(message);
                } catch (Exception e) {
                    // JSON error
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NLog.e(TAG + " :: " + "Error: " + error.getMessage());
                // TimeoutError and NoConnectionError are tested first because NoConnectionError is
                // a subclass of Volley's NetworkError. These branches only choose a log line.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    NLog.e(TAG + " :: " + "Network timeout. Try again");
                } else if (error instanceof AuthFailureError) {
                    NLog.e(TAG + " :: " + "AuthFailureError. Try again");
                } else if (error instanceof ServerError) {
                    NLog.e(TAG + " :: " + "ServerError. Try again");
                } else if (error instanceof NetworkError) {
                    // Try again
                } else if (error instanceof ParseError) {
                    NLog.e(TAG + " :: " + "ParseError. Try again");
                }
                // Every failure kind ends here with the same literal string, so the callback
                // cannot tell a timeout from a server or parse error.
                mListener.onResponse("Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // Read from the CheckUserSubscription singleton each time Volley builds the
                // headers, so that instance must already hold app_secret before this request is
                // sent.
                headers.put("x-nordedex-app-secret-key", CheckUserSubscription.getInstance().app_secret);
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            protected final Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String token = transactionDetails.getToken();
                String subscriptionId = transactionDetails.getSku();
                // Boolean and long values become text by concatenation, so true becomes "true" and
                // a purchase time of 1700000000000 becomes "1700000000000".
                String autoRenewing = transactionDetails.isAutoRenewing()+"";
                String purchaseTime = transactionDetails.getPurchaseTime()+"";
                String orderId = transactionDetails.getOrderId();
                String packageName = transactionDetails.getPackageName();
                String emailId = transactionDetails.getEmailId();
                NLog.e(TAG + " :: " + "token : " + token);
                NLog.e(TAG + " :: " + "subscriptionId : " + subscriptionId);
                NLog.e(TAG + " :: " + "autoRenewing : " + autoRenewing);
                NLog.e(TAG + " :: " + "purchaseTime : " + purchaseTime);
                NLog.e(TAG + " :: " + "orderId : " + orderId);
                NLog.e(TAG + " :: " + "packageName : " + packageName);
                NLog.e(TAG + " :: " + "emailId : " + emailId);
                // The literal text "null" is what the server receives when no tracking id is
                // stored.
                String utmsrc = "null";
                String nzid = "null";
                try {
                    String trackingId = ManageInstallReceiver.getInstance().getUTMData(mActivity, "utm_source");
                    if (trackingId != null) {
                        // The first four characters are treated as the source and the remainder as
                        // the id, so "abcd1234" gives "abcd" and "1234". A value shorter than four
                        // characters throws StringIndexOutOfBoundsException, which falls into the
                        // catch below.
                        utmsrc = trackingId.substring(0, 4);
                        nzid = trackingId.substring(4, trackingId.length());
                        NLog.e(TAG + " :: " + "==== UTM SOURCE " + utmsrc);
                        NLog.e(TAG + " :: " + "==== UTM NZ_ID " + nzid);
                    } else {
                        NLog.e(TAG + " :: " + "==== trackingId is null ");
                    }

                } catch (Throwable e) {
                    // On any failure of the lookup or the split, utm_source becomes
                    // "google_play_null" and nz_id becomes the current epoch milliseconds. The
                    // same keys are then filled and returned early.
                    utmsrc = "google_play_null";
                    long nz_id = System.currentTimeMillis();
                    nzid = "" + nz_id;
                    NLog.e(TAG + " :: " + "==== Inside Add User details exception :: passing nzid null ====== : utmsrc :: google_play_null");
                    e.printStackTrace();
                    params.put("token", token);
                    params.put("device_id", Util.getUserId());
                    params.put("package_name", packageName);
                    params.put("subscription_id", subscriptionId);
                    params.put("start_time_millis", purchaseTime);
                    params.put("auto_renewing", autoRenewing);
                    params.put("order_id", orderId);
                    params.put("email_id", emailId);
                    params.put("utm_source", utmsrc + "");
                    params.put("nz_id", nzid + "");
                    return params;
                }
                params.put("token", token);
                params.put("device_id", Util.getUserId());
                params.put("package_name", packageName);
                params.put("subscription_id", subscriptionId);
                params.put("start_time_millis", purchaseTime);
                params.put("auto_renewing", autoRenewing);
                params.put("order_id", orderId);
                params.put("email_id", emailId);
                params.put("utm_source", utmsrc + "");
                params.put("nz_id", nzid + "");
                return params;
            }


        };
        // Each attempt waits 15000 ms, with up to 3 retries. With the default multiplier of 1,
        // each retry's timeout grows by itself: 15000, 30000, 60000, then 120000 ms across four
        // attempts.
        strReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        addToRequestQueue(strReq, "json_obj_req_add_details_subscription");

    }


    private RequestQueue getRequestQueue() {
        // All instances share one queue, created on first use from the application context.
        if (mRequestQueue == null) {
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(mActivity.getApplicationContext());
            }
            // Once set, later calls on this instance skip the static check entirely.
            mRequestQueue = sRequestQueue;
        }

        return mRequestQueue;
    }

    private <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request carries a tag that
        // RequestQueue.cancelAll can match.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Receives either the server's "message" field or "Error". Because Volley's default queue
     * delivers results on the main thread, implementations may touch UI directly.
     */
    public interface UserDetailsSubscriptionCallback {
        void onResponse(String data);
    }

}
