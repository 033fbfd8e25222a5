package in.co.cc.nsdk.network.observers;

public interface InstallReferrerObserver extends BaseObserver {
    void onInstallReferrerSend(boolean success, String response);
}
