package in.co.cc.nsdk.network.observers;

public interface UpdateUserProfileObserver extends BaseObserver {
    void onUserUpdated(boolean success, String response);
}
