package in.co.cc.nsdk.modules.firebase.fpm;

import com.google.firebase.perf.FirebasePerformance;

/**
 * Turns Firebase performance monitoring on or off as the server config says.
 */
public class FPMManager {

    private static FPMManager sInstance;

    public static FPMManager getInstance() {
        if (sInstance == null) {
            sInstance = new FPMManager();
        }
        return sInstance;
    }

    public void enable(boolean enable) {
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(enable);
    }
}
