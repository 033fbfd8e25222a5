/*
 * Wraps one shared Volley request queue and image loader for the app and turns CommonRequest
 * objects into Volley requests. networkCall either sends a request at once through
 * networkCallImmediate or hands it to networkCallPersist, which stores it in SQLite and starts
 * SyncService to send it later. getGenericRequest builds a JsonObjectRequest when the request
 * carries JSON data and a StringRequest otherwise, and both use the request's own headers and
 * params when it has them. The listeners hold their observers weakly and report each outcome to
 * the internal observer when it is a NetworkObserver, passing the external observer along with it;
 * an HTTP 401 goes to onTokenExpired instead.
 */
package in.co.cc.nsdk.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.cc.nsdk.db.MySQLiteHelper;
import in.co.cc.nsdk.network.observers.BaseObserver;
import in.co.cc.nsdk.network.observers.NetworkObserver;
import in.co.cc.nsdk.sync.SyncService;
import in.co.cc.nsdk.utils.LruCache;
import in.co.cc.nsdk.utils.NLog;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * This class is responsible for volley related operations
 *
 */

public class VolleyHelper {

    /**
     * Built once in the constructor and shared by every request and by the image loader; it stays
     * null if Volley.newRequestQueue threw.
     */
    private RequestQueue requestQueue = null;
    /**
     * Wraps requestQueue, so it has to be created after the queue.
     */
    private ImageLoader imageLoader = null;
    /**
     * Singleton, filled lazily by getInstance.
     */
    private static VolleyHelper mVolleyHelperInstance;

    private Context mContext;

    public static boolean expired = false;
    /**
     * 60 000 ms is the starting per-attempt timeout given to DefaultRetryPolicy in
     * networkCallImmediate; it is a mutable static, so a change only affects requests built after
     * it.
     */
    public static int DEFAULT_TIMEOUT_MS =  60 * 1000;

    private VolleyHelper(Context aContext) {
        // The queue must exist before initImageLoader runs because the loader takes it as an
        // argument. Any Throwable is swallowed, which can leave either field null.
        try {
            this.mContext = aContext;
            setVolleyRequestQueue(this.mContext);
            initImageLoader();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Synchronized so two threads that arrive together cannot build two instances. Calls after the
     * first ignore their context argument.
     */
    public synchronized static VolleyHelper getInstance(Context aContext) {
        if (mVolleyHelperInstance == null) {
            // Only the application context is kept, so the singleton never holds on to an
            // Activity.
            mVolleyHelperInstance = new VolleyHelper(aContext.getApplicationContext());
        }
        return mVolleyHelperInstance;
    }

    //init imageloader
    private void initImageLoader() {
        try {
            // Image Loader Instance
            if (imageLoader == null) {
                imageLoader = new ImageLoader(requestQueue,
                        new ImageLoader.ImageCache() {

                            // In-memory bitmap cache keyed by image URL, which ImageLoader checks
                            // before it goes to the network; 100 is passed straight to the
                            // project's LruCache constructor.
                            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
                                    100);

                            @Override
                            public Bitmap getBitmap(String url) {
                                try {
                                    return cache.get(url);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                // Returning null tells ImageLoader the image is not cached, so it
                                // fetches it again.
                                return null;
                            }

                            @Override
                            public void putBitmap(String url, Bitmap bitmap) {
                                try {
                                    cache.put(url, bitmap);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        });
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private void setVolleyRequestQueue(Context aContext) {

        try {
            // Creates the queue only if none exists, so it is set up once per instance.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(aContext);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public RequestQueue getVolleyRequestQueue() {
        return requestQueue;
    }

    /**
     * @param aCommonRequest - CommonRequest Object
     */
    public void networkCall(CommonRequest aCommonRequest) {
        // A null request throws here on getJsonData and is only printed, so the null check in
        // networkCallImmediate is not reached through this path.
        try {
            NLog.d("RequestJson " + aCommonRequest.getJsonData());
            // Non-persistent requests go straight to the queue; persistent ones go to the
            // database, where SyncService picks them up.
            if (!aCommonRequest.isPersist()) {
                networkCallImmediate(aCommonRequest);
            } else {
                networkCallPersist(aCommonRequest);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * @param aCommonRequest
     *            - Common Request Object made for immediate network call
     */
    public void networkCallImmediate(CommonRequest aCommonRequest) {
        try {

            if (aCommonRequest == null) {
                NLog.e("Request is null aborting ");
                return;
            }

            Request request = getGenericRequest(aCommonRequest);
            // No Volley request could be built, so the internal observer still gets a failure
            // callback with code 0 and a message naming the request. Without that callback the
            // caller would wait forever.
            if (request == null) {
                String msg = "Unable to make request " + aCommonRequest.toString();
                NLog.e(msg);
                if (aCommonRequest.getInternalObserver() != null
                        && aCommonRequest.getInternalObserver() instanceof NetworkObserver) {
                    ((NetworkObserver) aCommonRequest.getInternalObserver())
                            .onApiResponse(false, 0, msg, aCommonRequest.getApiIndex(),
                                    aCommonRequest.getExternalObserver());
                }
                return;
            }

            // One retry with backoff multiplier 1.0: Volley adds timeout × multiplier after each
            // failed attempt, so the first attempt waits 60 000 ms and the retry waits 120 000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                    1,
                    1.0f));

            // Tagging with the API index lets all queued requests for one API be found or
            // cancelled together through the queue's tag-based cancelAll.
            request.setTag(aCommonRequest.getApiIndex());

            // Volley sends the request on its own worker threads and, by default, calls the
            // listeners back on the main thread.
            requestQueue.add(request);
            NLog.d("Request placed " + aCommonRequest.toString());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * @param aCommonRequest
     *            - Common Request Object made to persist on database and will do
     *            network call asynchronously
     */
    public void networkCallPersist(CommonRequest aCommonRequest) {
        try {
            // The request is written first; if the insert throws, the service is not started and
            // the request is neither stored nor sent.
            MySQLiteHelper
                    .getInstance(mContext)
                    .insertCommonRequest(aCommonRequest);
            SyncService.startService(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * @param aCommonRequest
     *            - Common Request Object
     * @return : Generic Volley request by detecting is it JSON Request or
     *         String Request
     */
    private Request getGenericRequest(final CommonRequest aCommonRequest) {
        Request request = null;
        try {
            // Choosing by JSON data alone means any request with a JSON body becomes a
            // JsonObjectRequest, whatever its HTTP method.
            if (aCommonRequest.getJsonData() != null) {
                request = getPostJsonRequest(aCommonRequest);
            } else {
                request = getGenericStringRequest(aCommonRequest);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return request;
    }

    /**
     * @param aCommonRequest
     *            : Common Request Object
     * @return : Volley JSONObject Request
     */
    private Request getPostJsonRequest(final CommonRequest aCommonRequest) {
        JsonObjectRequest request = null;
        try {
            // The HTTP method comes from getRequestType rather than being fixed to POST, and the
            // JSON data becomes the request body.
            request = new JsonObjectRequest(aCommonRequest.getRequestType(),
                    aCommonRequest.getUrl(), aCommonRequest.getJsonData(),
                    new VolleyNetworkResponseListener(aCommonRequest.getInternalObserver(),
                            aCommonRequest.getExternalObserver(), aCommonRequest.getApiIndex()),
                    new VolleyErrorListener(aCommonRequest.getInternalObserver(),
                            aCommonRequest.getExternalObserver(), aCommonRequest.getApiIndex(), aCommonRequest)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers supplied by the request replace Volley's default headers entirely;
                    // they are not merged with them.
                    if (aCommonRequest.getHeaders() != null) {
                        return aCommonRequest.getHeaders();
                    }
                    return super.getHeaders();
                }

                @Override
                protected final Map<String, String> getParams() throws AuthFailureError {
                    if (aCommonRequest.getParam() != null) {
                        return aCommonRequest.getParam();
                    }
                    return super.getParams();
                }
            };
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return request;
    }

    /**
     * @param aCommonRequest
     *            : Common Request Object
     * @return : Generic Volley request generate {@link StringRequest}
     *         Request for Get Request
     */
    private Request getGenericStringRequest(final CommonRequest aCommonRequest) {
        StringRequest request = null;
        try {
            if (aCommonRequest.getRequestType() == Request.Method.GET
                    && aCommonRequest.getJsonData() != null) {

                NLog.e("cant process GET request with json data");
                return request;
            }
            // Used when there is no JSON data; the response body is passed to the listener as a
            // raw string.
            request = new StringRequest(aCommonRequest.getRequestType(),
                    aCommonRequest.getUrl(), new VolleyStringResponseListener(
                    aCommonRequest.getInternalObserver(),
                    aCommonRequest.getExternalObserver(), aCommonRequest.getApiIndex()),
                    new VolleyErrorListener(aCommonRequest.getInternalObserver(),
                            aCommonRequest.getExternalObserver(),
                            aCommonRequest.getApiIndex(), aCommonRequest)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    if (aCommonRequest.getHeaders() != null) {
                        return aCommonRequest.getHeaders();
                    }
                    return super.getHeaders();
                }

                @Override
                protected final Map<String, String> getParams() throws AuthFailureError {
                    // For methods that carry a body, Volley form-encodes the map returned here as
                    // the request body.
                    if (aCommonRequest.getParam() != null) {
                        return aCommonRequest.getParam();
                    }
                    return super.getParams();
                }
            };
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return request;
    }

    /**
     * this  listener for json network call
     * on response will convert json in to string format pass back to callee
     */
    static class VolleyNetworkResponseListener implements Response.Listener<JSONObject> {

        /**
         * The constructor always overwrites this default, even with null.
         */
        private String requestCode = "-1";
        /**
         * Weak references keep an in-flight request from holding observers alive; if an observer
         * has been collected, the response is dropped without any callback.
         */
        private WeakReference<BaseObserver> internalObserver = null;
        private WeakReference<BaseObserver> externalObserver = null;

        /**
         * @param internalResultObserver
         *            : internal observer
         * @param externalResultObserver
         *            : external observer
         * @param requestCode
         *            : request code
         */
        public VolleyNetworkResponseListener(BaseObserver internalResultObserver,
                                             BaseObserver externalResultObserver,
                                             String requestCode) {
            this.requestCode = requestCode;
            if (internalResultObserver != null) {
                internalObserver = new WeakReference<BaseObserver>(
                        internalResultObserver);
            }
            if (externalResultObserver != null) {
                externalObserver = new WeakReference<BaseObserver>(
                        externalResultObserver);
            }
        }

        @Override
        public void onResponse(JSONObject response) {

            NLog.d(response + requestCode);
            // Success is always reported as 200, because a JsonObjectRequest listener receives
            // only the parsed body and not the real status code. The JSON is passed on as a
            // string.
            if (internalObserver != null && internalObserver.get() != null) {
                if (internalObserver.get() instanceof NetworkObserver) {
                    ((NetworkObserver) internalObserver.get()).onApiResponse(
                            true, 200, response.toString(), requestCode,
                            externalObserver == null ? null : externalObserver.get());
                }
            }
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the VolleyHelper. Apart from
     * that it follows the JSON listener, but it uses the API index as the request code.
     */
    class VolleyStringResponseListener implements Response.Listener<String> {

        private WeakReference<BaseObserver> internalObserver = null;
        private WeakReference<BaseObserver> externalObserver = null;
        private String apiIndex;

        public VolleyStringResponseListener(BaseObserver internalObserver,
                                            BaseObserver externalObserver,
                                            String pApiIndex) {
            super();

            // Both references start out null and are only wrapped when an observer is given, so
            // null observers never become empty weak references.
            this.internalObserver = null;
            this.externalObserver = null;
            this.apiIndex = pApiIndex;

            if (internalObserver != null) {
                this.internalObserver = new WeakReference<BaseObserver>(
                        internalObserver);
            }
            if (externalObserver != null) {
                this.externalObserver = new WeakReference<BaseObserver>(
                        externalObserver);
            }

        }

        @Override
        public void onResponse(String pResponseVal) {

            NLog.d("API INDEX " + apiIndex + " RESPONSE\n" + pResponseVal);
            if (internalObserver != null && internalObserver.get() != null) {
                if (internalObserver.get() instanceof NetworkObserver) {
                    // A null body is reported as a failure with code 0 and a null message; any
                    // non-null body, even an empty one, counts as success with code 200.
                    if (pResponseVal != null) {
                        ((NetworkObserver) internalObserver.get())
                                .onApiResponse(true, 200, pResponseVal, apiIndex,
                                        externalObserver == null ? null : externalObserver.get());
                    } else {
                        ((NetworkObserver) internalObserver.get())
                                .onApiResponse(false, 0, pResponseVal, apiIndex,
                                        externalObserver == null ? null : externalObserver.get());
                    }
                }
            }
        }
    }

    /**
     * this class is listener for response error
     */
    static class VolleyErrorListener implements Response.ErrorListener {

        /**
         * currentRequest is kept so that a 401 can hand the original CommonRequest back to the
         * observer for a retry.
         */
        private String requestCode = "-1";
        private WeakReference<BaseObserver> internalObserver = null;
        private WeakReference<BaseObserver> externalObserver = null;
        private CommonRequest currentRequest;

        /**
         * @param internalResultObserver
         *            : internal observer
         * @param externalResultObserver
         *            : external observer
         * @param requestCode
         *            : request code
         * @param request
         *            : the request that failed
         */
        public VolleyErrorListener(BaseObserver internalResultObserver,
                                   BaseObserver externalResultObserver,
                                   String requestCode, CommonRequest request) {

            if (internalResultObserver != null) {
                this.internalObserver = new WeakReference<BaseObserver>(
                        internalResultObserver);
            }
            if (externalResultObserver != null) {
                this.externalObserver = new WeakReference<BaseObserver>(
                        externalResultObserver);
            }
            this.requestCode = requestCode;
            this.currentRequest = request;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            NLog.e(error + requestCode);
            String errorMsg;
            int errorCode = 0;

            if (error != null) {
                // If Volley gives no message, the raw response body is decoded with the platform
                // charset. When there was no server response, for example on a timeout,
                // networkResponse is null; the resulting exception is caught and errorMsg stays
                // null.
                errorMsg = error.getMessage();
                if (errorMsg == null) {
                    try {
                        errorMsg = new String(error.networkResponse.data);
                        NLog.e("onErrorResponse msg " + errorMsg);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // The status code is only known when the server answered; otherwise 0 is reported.
                // For example, a 500 reply with body "x" and no message leads to
                // onApiResponse(false, 500, "x", requestCode, external).
                if (error.networkResponse != null) {
                    errorCode = error.networkResponse.statusCode;
                    NLog.e("onErrorResponse  errorCode" + errorCode);
                }
            } else {
                errorMsg = null;
            }

            // A 401 is reported only through onTokenExpired, never through onApiResponse, and the
            // external observer is not passed to it.
            if (internalObserver != null && internalObserver.get() != null) {
                if (internalObserver.get() instanceof NetworkObserver) {
                    // 401 means the access token expired; hand the request back for a retry
                    if (errorCode==401){
                        ((NetworkObserver) internalObserver.get())
                                .onTokenExpired(currentRequest);
                    }
                    else {
                        ((NetworkObserver) internalObserver.get())
                                .onApiResponse(false, errorCode, errorMsg, requestCode,
                                        externalObserver == null ? null : externalObserver.get());
                    }
                }
            }
        }
    }

    // Intentionally does nothing.
    public void destroyAllRequests() {
    }

}
