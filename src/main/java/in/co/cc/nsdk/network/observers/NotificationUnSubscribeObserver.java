package in.co.cc.nsdk.network.observers;

public interface NotificationUnSubscribeObserver extends BaseObserver {
    void onTopicUnSubscribed(boolean success, String response);
}
