package in.co.cc.nsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.co.cc.nsdk.network.CommonRequest;
import in.co.cc.nsdk.utils.NLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The offline queue: requests stored until SyncTask resends them. Each sync run whitelists every
 * stored request; a failed one is taken off the list until the next run and its retry count grows.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "nsdk_requests.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "requests";

    private static MySQLiteHelper sInstance;

    private MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized MySQLiteHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MySQLiteHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, type INTEGER, headers TEXT,"
                + " params TEXT, json TEXT, priority INTEGER, timestamp INTEGER, retries INTEGER DEFAULT 0,"
                + " whitelisted INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertCommonRequest(CommonRequest request) {
        ContentValues values = new ContentValues();
        values.put("id", request.getId());
        values.put("url", request.getUrl());
        values.put("type", request.getRequestType());
        values.put("headers", toJson(request.getHeaders()));
        values.put("params", toJson(request.getParam()));
        values.put("json", request.getJsonData() == null ? null : request.getJsonData().toString());
        values.put("priority", request.getPriority());
        values.put("timestamp", request.getTimeStamp());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** The whitelisted request of highest priority, oldest first; null when none is left. */
    public synchronized CommonRequest getTopRequest() {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "whitelisted = 1", null, null, null,
                "priority DESC, timestamp ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CommonRequest request = new CommonRequest();
            request.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            request.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            request.setRequestType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
            request.setHeaders(toMap(cursor.getString(cursor.getColumnIndexOrThrow("headers"))));
            request.setParam(toMap(cursor.getString(cursor.getColumnIndexOrThrow("params"))));
            String json = cursor.getString(cursor.getColumnIndexOrThrow("json"));
            if (json != null) {
                request.setJsonData(json);
            }
            request.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("priority")));
            request.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
            request.setRetries(cursor.getInt(cursor.getColumnIndexOrThrow("retries")));
            return request;
        } finally {
            cursor.close();
        }
    }

    public synchronized void deleteEntry(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    public synchronized void incrementRetryIndex(String id) {
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET retries = retries + 1, whitelisted = 0 WHERE id = ?",
                new Object[]{id});
    }

    public synchronized void whiteListAllRequests() {
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET whitelisted = 1");
    }

    private static String toJson(Map<String, String> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    private static HashMap<String, String> toMap(String json) {
        if (json == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Throwable e) {
            NLog.e("Unable to restore " + json);
        }
        return map;
    }
}
