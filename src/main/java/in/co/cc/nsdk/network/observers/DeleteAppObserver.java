package in.co.cc.nsdk.network.observers;

public interface DeleteAppObserver extends BaseObserver {
    void onAppDeleted(boolean success, String response);
}
