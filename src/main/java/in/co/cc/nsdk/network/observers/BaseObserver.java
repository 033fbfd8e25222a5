package in.co.cc.nsdk.network.observers;

/**
 * Marker type of every observer a request carries.
 */
public interface BaseObserver {
}
