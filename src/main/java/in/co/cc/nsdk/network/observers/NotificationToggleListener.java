package in.co.cc.nsdk.network.observers;

public interface NotificationToggleListener extends BaseObserver {
    void onNotificationToggle(boolean success, boolean isEnable, String response);
}
