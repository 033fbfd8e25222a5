package in.co.cc.nsdk.fabric;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

/**
 * @apiNote this class is used to inti the fabric and log custom exception.
 */
public class CrashlyticsManager {
    private static CrashlyticsManager crashlyticsManager;

    public CrashlyticsManager() {
    }

    /**
     * Created lazily on the first call and reused after that. The constructor is public, so other
     * instances can still be made.
     */
    public static CrashlyticsManager getInstance() {
        if (crashlyticsManager == null) {
            crashlyticsManager = new CrashlyticsManager();
        }
        return crashlyticsManager;
    }

    /**
     * @apiNote init the fabric sdk.
     */
    public void initCrashlytics(Activity context) {
        // Setup failures are printed and not rethrown, so the calling Activity keeps running.
        try {
            Fabric.with(context, new Crashlytics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param e exception to report.
     * @apiNote reports the exception to Firebase Crash and Crashlytics.
     */
    public void logException(Throwable e) {
        // Any Exception from either reporter is caught here, so it never reaches the caller.
        try{
            if (!Fabric.isInitialized()) {

                // Firebase Crash is reported before Crashlytics in both branches.
                FirebaseCrash.report(e);
                Crashlytics.getInstance();
                Crashlytics.logException(e);
            } else {
                FirebaseCrash.report(e);
                Crashlytics.getInstance();
                Crashlytics.logException(e);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

}
