/*
 * Registers an install-tracking callback with the SDK and hands each install notification it
 * reports to a caller-supplied listener, through one lazily created shared instance.
 */
package in.co.cc.nsdk.acquisition;

import in.co.cc.nsdk.NAZARASDK;
import in.co.cc.nsdk.utils.NLog;

public class ManageAcquisition {
    private static ManageAcquisition sInstance = null;

    public static ManageAcquisition getInstance() {
        if (sInstance == null) {
            sInstance = new ManageAcquisition();
        }
        return sInstance;
    }

    public void init(final AcquisitionListener listener) {
        NAZARASDK.Acquisition.NordedexInstallTacking.init(new InstallTrackListener() {
            @Override
            public void onInstallReceive() {
                // A null listener is accepted, in which case install notifications arrive and are
                // dropped.
                if (listener != null) {
                    listener.installTracking();
                }
            }
        });

    }


    private void MyLog(String strLog) {
        NLog.e("MediationManager ::" + strLog);
    }
}
