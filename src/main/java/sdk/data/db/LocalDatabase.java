package sdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The engagement SDK's tables, one per PushTable, each of rows (key, json, time, count). The one
 * copy of this helper; sdkcore.common.db's import points here.
 */
public class LocalDatabase extends SQLiteOpenHelper {

    public enum PushTable {
        ELocationCachedTbl,
        EEventsFrequentTbl,
        EGeoFrequentTbl,
        EUserProfileTbl,
        EInterestFrequentTbl,
        EAppPushCmpTbl,
        EInboxTbl,
        EEventsQueueTbl
    }

    private static LocalDatabase instance;
    private final Context appContext;

    private LocalDatabase(Context appContext) {
        super(appContext, "velverix_sdk.db", null, 1);
        this.appContext = appContext;
    }

    /**
     * One database per application.
     */
    public static synchronized LocalDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new LocalDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (PushTable table : PushTable.values()) {
            db.execSQL("CREATE TABLE " + table.name() + " (key TEXT PRIMARY KEY, json TEXT, time INTEGER, count INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The rows stored at or after since, only the row of key when key is not empty; the most
     * counted first, then the newest.
     */
    public List<PushRecord> getRecords(PushTable table, long since, String key) {
        List<PushRecord> records = new ArrayList<PushRecord>();
        boolean byKey = key != null && key.length() > 0;
        Cursor cursor = getReadableDatabase().query(table.name(), new String[]{"key", "json", "time", "count"},
                byKey ? "time >= ? AND key = ?" : "time >= ?",
                byKey ? new String[]{String.valueOf(since), key} : new String[]{String.valueOf(since)},
                null, null, "count DESC, time DESC");
        try {
            while (cursor.moveToNext()) {
                records.add(new PushRecord(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * Stores json under key at the current time; a row that exists keeps its count.
     */
    public synchronized void putRecord(PushTable table, String key, String json) {
        ContentValues values = new ContentValues();
        values.put("json", json);
        values.put("time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(table.name(), values, "key = ?", new String[]{key}) == 0) {
            values.put("key", key);
            values.put("count", 0);
            db.insert(table.name(), null, values);
        }
    }

    public void incrementCount(PushTable table, String key) {
        getWritableDatabase().execSQL("UPDATE " + table.name() + " SET count = count + 1 WHERE key = ?", new Object[]{key});
    }

    /**
     * Deletes the row of key, or every row of the table when key is null.
     */
    public void delete(PushTable table, String key) {
        getWritableDatabase().delete(table.name(), key == null ? null : "key = ?", key == null ? null : new String[]{key});
    }
}
