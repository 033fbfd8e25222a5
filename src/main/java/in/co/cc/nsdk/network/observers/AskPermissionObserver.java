package in.co.cc.nsdk.network.observers;

public interface AskPermissionObserver extends BaseObserver {
}
