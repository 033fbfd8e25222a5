package velverix.context.ui.appInbox;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.db.PushRecord;
import velverix.activitysdk.InboxCallback;

/**
 * The inbox as the last combined get brought it, stored by message id. A message: {"id", "title",
 * "body", "icon", "type" (campaign type), "exp" (expiry, ms since the epoch, 0 for none), "status"
 * (UNREAD, READ, VIEWED or DELETED), "lang", "cdata"}.
 */
public class InboxStore {

    /**
     * The callback of a synchronization still under way, kept across its retries.
     */
    public static InboxCallback callback = null;

    private final LocalDatabase db;

    public InboxStore(Context context) {
        db = LocalDatabase.getInstance(context);
    }

    /**
     * Replaces the stored inbox.
     */
    public void store(JSONArray messages) throws Exception {
        db.delete(PushTable.EInboxTbl, null);
        for (int i = 0; i < messages.length(); i++) {
            db.putRecord(PushTable.EInboxTbl, messages.getJSONObject(i).getString("id"), messages.getJSONObject(i).toString());
        }
    }

    /**
     * The stored message of this id, or null.
     */
    public AppICEInboxMessage loadMessage(String id) {
        try {
            JSONObject m = new JSONObject(db.getRecords(PushTable.EInboxTbl, 0, id).get(0).getJson());
            return new AppICEInboxMessage(m.optString("title"), m.optString("body"), m.optString("id"), m.optString("icon"),
                    m.optString("type"), m.optLong("exp"), m.optString("status"), m.optString("lang"), m.optJSONObject("cdata"));
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isExpired(long expiry) {
        return expiry > 0 && expiry < System.currentTimeMillis();
    }

    /**
     * The id under which a message is stored, or null when it is not stored.
     */
    public String resolveKey(String messageId) {
        return db.getRecords(PushTable.EInboxTbl, 0, messageId).isEmpty() ? null : messageId;
    }

    /**
     * Every message that is not deleted.
     */
    public List<String> getAllIds() {
        List<String> ids = new ArrayList<String>();
        for (String status : new String[]{"UNREAD", "READ", "VIEWED"}) {
            ids.addAll(idsOf(status));
        }
        return ids;
    }

    public List<String> getUnreadIds() {
        return idsOf("UNREAD");
    }

    public List<String> getReadIds() {
        return idsOf("READ");
    }

    public List<String> getViewedIds() {
        return idsOf("VIEWED");
    }

    public List<String> getDeletedIds() {
        return idsOf("DELETED");
    }

    private List<String> idsOf(String status) {
        List<String> ids = new ArrayList<String>();
        for (PushRecord record : db.getRecords(PushTable.EInboxTbl, 0, "")) {
            try {
                if (status.equalsIgnoreCase(new JSONObject(record.getJson()).optString("status", "UNREAD"))) {
                    ids.add(record.getKey());
                }
            } catch (Exception ex) {
            }
        }
        return ids;
    }
}
