/*
 * Callback through which a sync run reports its final status and progress messages.
 */
package in.co.cc.nsdk.sync;

public interface SyncObserver {
    void syncComplete(SyncTask.SyncCompleteStatus syncCompleteStatus);
    void syncUpdate(String info, String additionInfo);
}
