package in.co.cc.nsdk.acquisition;

/**
 * Told by ManageInstallReceiver when the install referrer broadcast has been stored.
 */
public interface InstallTrackListener {
    void onInstallReceive();
}
