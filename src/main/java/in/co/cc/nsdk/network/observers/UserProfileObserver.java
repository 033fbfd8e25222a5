package in.co.cc.nsdk.network.observers;

public interface UserProfileObserver extends BaseObserver {
    void onUserFetched(boolean success, String response);
}
