package in.co.cc.nsdk.fcm.inapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.co.cc.nsdk.fcm.payload.InAppPayload;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the in-app campaign payloads, one row each, until their session ends.
 */
public class InAppSQliteOpenHelper extends SQLiteOpenHelper {
    private static final String TABLE = "inapp_payload";
    private static final String[] COLUMNS = {"messageId", "campaignId", "msgFrequency", "triggerOn", "variantId",
            "ttl", "appId", "htmlUrl", "displayTime", "displayWhen", "displayMeridian", "payloadDate", "is_shown"};

    public InAppSQliteOpenHelper(Context context) {
        super(context, "nsdk_inapp.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (keyId INTEGER PRIMARY KEY AUTOINCREMENT, sessionTime INTEGER");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void savePayload(InAppPayload payload) {
        String[] values = {payload.getMessageId(), payload.getCampaignId(), payload.getMsgFrequency(), payload.getTriggerOn(),
                payload.getVariantId(), payload.getTtl(), payload.getAppId(), payload.getHtmlUrl(), payload.getDisplayTime(),
                payload.getDisplayWhen(), payload.getDisplayMeridian(), payload.getPayloadDate(), payload.getIs_shown()};
        ContentValues row = new ContentValues();
        row.put("sessionTime", payload.getSessionTime());
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        getWritableDatabase().insert(TABLE, null, row);
    }

    public List<InAppPayload> getPayloads() {
        List<InAppPayload> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "keyId");
        while (c.moveToNext()) {
            InAppPayload p = new InAppPayload();
            p.setKeyId(c.getInt(c.getColumnIndex("keyId")));
            p.setSessionTime(c.getLong(c.getColumnIndex("sessionTime")));
            p.setMessageId(c.getString(c.getColumnIndex("messageId")));
            p.setCampaignId(c.getString(c.getColumnIndex("campaignId")));
            p.setMsgFrequency(c.getString(c.getColumnIndex("msgFrequency")));
            p.setTriggerOn(c.getString(c.getColumnIndex("triggerOn")));
            p.setVariantId(c.getString(c.getColumnIndex("variantId")));
            p.setTtl(c.getString(c.getColumnIndex("ttl")));
            p.setAppId(c.getString(c.getColumnIndex("appId")));
            p.setHtmlUrl(c.getString(c.getColumnIndex("htmlUrl")));
            p.setDisplayTime(c.getString(c.getColumnIndex("displayTime")));
            p.setDisplayWhen(c.getString(c.getColumnIndex("displayWhen")));
            p.setDisplayMeridian(c.getString(c.getColumnIndex("displayMeridian")));
            p.setPayloadDate(c.getString(c.getColumnIndex("payloadDate")));
            p.setIs_shown(c.getString(c.getColumnIndex("is_shown")));
            list.add(p);
        }
        c.close();
        return list;
    }

    // The number of rows deleted
    public int deletePayload(String messageId) {
        return getWritableDatabase().delete(TABLE, "messageId = ?", new String[]{messageId});
    }
}
