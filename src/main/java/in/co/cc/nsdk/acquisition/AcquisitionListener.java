package in.co.cc.nsdk.acquisition;

/**
 * The game's listener, told once the install referrer has arrived.
 */
public interface AcquisitionListener {
    void installTracking();
}
