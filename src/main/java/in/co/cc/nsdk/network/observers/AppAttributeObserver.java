package in.co.cc.nsdk.network.observers;

public interface AppAttributeObserver extends BaseObserver {
    void onAppAttributeFetched(boolean success, String response);
}
