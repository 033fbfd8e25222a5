/*
 * Works through the requests stored by MySQLiteHelper, sending them one at a time through
 * VolleyHelper and reporting the outcome to one SyncObserver. initiateSync checks connectivity and
 * the syncing flag, whitelists the stored requests off the main thread, and then calls
 * continueSync. Each response deletes or flags its entry and calls continueSync again. When
 * getTopRequest returns null, the run ends with SUCCESS, or with FINISHED_WITH_FAILURE if any
 * response failed.
 */
package in.co.cc.nsdk.sync;

import android.content.Context;
import android.os.AsyncTask;

import in.co.cc.nsdk.db.MySQLiteHelper;
import in.co.cc.nsdk.network.CommonRequest;
import in.co.cc.nsdk.network.NetworkHelper;
import in.co.cc.nsdk.network.VolleyHelper;
import in.co.cc.nsdk.network.observers.BaseObserver;
import in.co.cc.nsdk.network.observers.NetworkObserver;
import in.co.cc.nsdk.utils.NLog;
import in.co.cc.nsdk.utils.NetworkUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class SyncTask implements NetworkObserver {
    public static String SYNC_COMPLETE_STATUS = "sync_complete_status";

    //thread safe singleton implementation
    private static SyncTask sInstance;
    Context mApplicationContext;
    private boolean isSyncing = false;
    private SyncObserver mSyncObserver;

    private AtomicInteger mResponseCount;

    private boolean allRequestSucceeded;
    private boolean uptoDate = true;

    private SyncTask(Context context) {
        this.mApplicationContext = context;
    }

    /**
     * Synchronized so that only one instance is created, and it holds the application context. A
     * non-null observer replaces the previous one, so the latest caller receives completion; null
     * keeps the current observer.
     */
    public static synchronized SyncTask getInstance(Context context, SyncObserver syncObserver) {
        if (sInstance == null) {
            NLog.d("SyncTask singletonCreated");
            sInstance = new SyncTask(context.getApplicationContext());
        }

        if (syncObserver != null) {
            sInstance.updateObserver(syncObserver);
        }
        return sInstance;
    }

    private void updateObserver(SyncObserver syncObserver) {
        this.mSyncObserver = syncObserver;
    }


    public boolean isSyncing() {
        return isSyncing;
    }


    @Override
    public void onApiResponse(boolean success, int status, String message, String where, BaseObserver internalObserver) {
        onAPIResponseThread(success, message, status, where);
    }

    @Override
    public void onTokenExpired(CommonRequest request) {
        // RefreshAccessTokenTask resends the request after a refresh. If the refresh fails, it
        // calls this object's onApiResponse with success false, so the entry is still flagged and
        // the sync continues.
        RefreshAccessTokenTask.refreshAccessToken(mApplicationContext, request);
    }

    private void onAPIResponseThread(final boolean success, final String message, final int status, final String apiIndex) {
        NLog.d("Request status, success: " + success
                + " responseCode: " + status
                + " apiIndex: " + apiIndex
                + " response: " + message);
        mResponseCount.decrementAndGet();
        boolean isSuccessfulResp = false;
        // Only success together with status 200, 201 or 202 counts. For example, success true with
        // 204 falls to default and is treated as a failure.
        if (success) {
            switch (status) {
                case 200:
                case 202:
                case 201:
                    isSuccessfulResp = true;
                    break;
                default:
                    break;
            }
        }

        if (isSuccessfulResp) {
            MySQLiteHelper.getInstance(mApplicationContext).deleteEntry(apiIndex);
        } else {
            // A single failure keeps allRequestSucceeded false for the rest of the run; the failed
            // entry stays stored with its retry index raised.
            allRequestSucceeded = false;
            MySQLiteHelper.getInstance(mApplicationContext).incrementRetryIndex(apiIndex);
        }
        // Fetching the next request only from a response keeps the sends sequential.
        continueSync();
    }

    private void allNetWorkOperationsCompletedCloset() {
        NLog.i("allNetWorkOperationsCompletedLook");
        isSyncing = false;
        if (!allRequestSucceeded) {
            notifySyncComplete(SyncCompleteStatus.FINISHED_WITH_FAILURE);
        } else {
            if (uptoDate) {
                notifySyncComplete(SyncCompleteStatus.UPTO_DATE);
            } else {
                notifySyncComplete(SyncCompleteStatus.SUCCESS);
            }
        }
    }

    public void destroy() {
        NetworkHelper.destroyAllRequests(mApplicationContext);
        mSyncObserver = null;
        isSyncing = false;
    }

    /**
     * Unlike destroy, this reports ACCOUNT_DELETE, but only while a sync is running; requests are
     * cancelled either way.
     */
    public void killSync() {
        NetworkHelper.destroyAllRequests(mApplicationContext);
        if (!isSyncing) {
            return;
        }
        isSyncing = false;

        if (mSyncObserver != null) {
            notifySyncComplete(SyncCompleteStatus.ACCOUNT_DELETE);
        }
        mSyncObserver = null;
    }

    public void initiateSync() {
        NLog.d("initiateSync called");
        // Connectivity is checked before isSyncing, so an offline call reports
        // INTERNET_CONNECTIVITY_ERROR and clears the flag even during a run. A null context skips
        // the check.
        if (mApplicationContext != null && !NetworkUtil.isConnected(mApplicationContext)) {
            isSyncing = false;
            notifySyncComplete(SyncCompleteStatus.INTERNET_CONNECTIVITY_ERROR);
            return;
        }
        if (isSyncing) {
            notifySyncComplete(SyncCompleteStatus.ALREADY_SYNCING);
            return;
        }

        isSyncing = true;
        uptoDate = true;

        mResponseCount = new AtomicInteger(0);

        allRequestSucceeded = true;

        //mark all requests whitelisted in the background, then start sending them
        new AsyncTask<Void, Void, Void>() {
            // The database work runs off the main thread; onPostExecute then starts sending on the
            // main thread.
            @Override
            protected Void doInBackground(Void... params) {
                return whiteListRequests();
            }

            private Void whiteListRequests() {
                MySQLiteHelper.getInstance(mApplicationContext).whiteListAllRequests();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                NLog.d("Sync task started");
                continueSync();
            }
        }.execute();
    }

    final void continueSync() {
        CommonRequest request = MySQLiteHelper.getInstance(mApplicationContext).getTopRequest();
        if (request == null) {
            // end of list reached
            if (allRequestSucceeded) {
                notifySyncComplete(SyncCompleteStatus.SUCCESS);
            } else {
                notifySyncComplete(SyncCompleteStatus.FINISHED_WITH_FAILURE);
            }
        } else {
            request.setExternalObserver(null);
            // This task becomes the only observer, so every response, including a failure
            // forwarded after a token refresh, returns to onApiResponse.
            request.setInternalObserver(this);

            //adding apiIndex to the request entry
            request.setApiIndex(request.getId());

            mResponseCount.incrementAndGet();

            NLog.d("Currently requesting " + request.toString());
            VolleyHelper.getInstance(mApplicationContext).networkCall(request);
        }
    }

    /**
     * Does nothing when no observer is set, for example after destroy or killSync.
     */
    private void notifySyncComplete(SyncCompleteStatus syncCompleteStatus) {
        if (mSyncObserver != null) {
            mSyncObserver.syncComplete(syncCompleteStatus);
        }
    }

    public enum SyncCompleteStatus {
        SUCCESS,
        FINISHED_WITH_FAILURE,
        ALREADY_SYNCING,
        INTERNET_CONNECTIVITY_ERROR,
        DESTROY,
        UPTO_DATE,
        ACCOUNT_DELETE,
        UNKNOWN
    }
}
