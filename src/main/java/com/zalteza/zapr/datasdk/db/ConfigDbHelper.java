/*
 * Keeps typed key/value settings in one SQLite table behind a single shared helper, storing each
 * value as text next to the name of its DATA_TYPE and a modification time. The put overloads turn
 * a value into text and pass it to insertOrUpdateRecord. The opt and OrThrow getters each read one
 * row through getRecordFromDb and parse the text back; they differ only in whether a missing or
 * unparsable value gives the caller's default or an exception. Bulk helpers read the whole table
 * as records or as a typed Bundle, merge record lists, and delete rows by key, by key list or by
 * pattern. Every method that opens the database is synchronized on the instance and closes the
 * handle at the end of its normal path.
 */
package com.zalteza.zapr.datasdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalteza.zapr.basesdk.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the table is built through onCreate the first time
 * getReadableDatabase or getWritableDatabase opens the file, not when the helper is constructed.
 */
public class ConfigDbHelper extends SQLiteOpenHelper {

    /**
     * Tag passed to Log.i and Log.e by the dynamic-frequency delete methods.
     */
    private final String TAG = "ConfigDbHelper";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. That drops and
     * recreates the table, so every stored setting is lost.
     */
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DB_NAME = "z_config_db";

    /**
     * volatile so that the unlocked read in getInstance sees a fully constructed helper from any
     * thread.
     */
    private static volatile ConfigDbHelper INSTANCE;

    /**
     * Only the context from the first call is used; later calls return the existing helper
     * whatever context they pass.
     */
    public static ConfigDbHelper getInstance(Context context) {
        // The outer check avoids locking once the helper exists, and the inner check under the
        // lock stops two racing threads from each creating one.
        if (INSTANCE == null){
            synchronized (ConfigDbHelper.class){
                if (INSTANCE == null){
                    INSTANCE = new ConfigDbHelper(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that instances come only from getInstance; the null argument selects the default
     * cursor factory.
     */
    private ConfigDbHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    //********************config table constants starts********************

    private static final String TABLE_CONFIG_SETTINGS = "z_config_settings_table";

    /**
     * Several SQL strings below spell "key" literally: the update in insertOrUpdateRecord, the IN
     * query in updateSettings and the LIKE delete. Renaming this column means changing those
     * strings too.
     */
    private static final String CONFIG_KEY = "key";

    private static final String CONFIG_VALUE = "value";

    /**
     * Holds DATA_TYPE.name() for rows written by put or updateRecord, and whatever datatype text a
     * ConfigDataRecord carries for rows written by updateSettings.
     */
    private static final String CONFIG_DATATYPE = "data_type";

    /**
     * The column default fills this only when a row is inserted, as UTC text. Plain updates keep
     * the earlier time, while a replace-on-conflict insert writes a new row and so a new time.
     */
    private static final String CONFIG_TIMESTAMP = "modified_at";

    //********************config table constants ends********************

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both lifecycle hooks share one routine, so first creation and a version bump both
        // produce the same empty table.
        createUpgradeDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createUpgradeDb(db);
    }

    /**
     * Drops the table first so that an upgrade starts from the current schema. A SQLException is
     * logged rather than thrown, so the open itself does not fail.
     */
    private void createUpgradeDb(SQLiteDatabase db){
        try {
            StringBuilder configTableQuery = new StringBuilder();
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIG_SETTINGS);
            configTableQuery.append("CREATE TABLE " + TABLE_CONFIG_SETTINGS + " (");
            // key is both the primary key and UNIQUE with ON CONFLICT REPLACE. value is TEXT for
            // every type, and data_type records how to parse it back.
            configTableQuery.append(CONFIG_KEY + " TEXT PRIMARY KEY, " + CONFIG_DATATYPE + " TEXT, " + CONFIG_VALUE + " TEXT, " + CONFIG_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP, UNIQUE (" + CONFIG_KEY + ") ON CONFLICT REPLACE ");
            configTableQuery.append(")");

            db.execSQL(configTableQuery.toString());
        }catch (SQLException sqlEx){
            Log.printStackTrace(sqlEx);
        }
    }

    // ******************************************* APIs for updating the values in config DB starts *******************************************

    public long put(String key, int value){
        // Each put overload returns the result of insertOrUpdateRecord: the new row id when the
        // key was absent, the number of updated rows (normally 1) when it existed, or -1 for an
        // empty key or a failure.
        return insertOrUpdateRecord(DATA_TYPE.INT, key, String.valueOf(value));
    }

    public long put(String key, long value){
        return insertOrUpdateRecord(DATA_TYPE.LONG, key, String.valueOf(value));
    }

    public long put(String key, float value){
        // Floats and doubles go through String.valueOf; for example, 0.1f becomes "0.1" and 1e10
        // becomes "1.0E10", and the matching parse methods read both back.
        return insertOrUpdateRecord(DATA_TYPE.FLOAT, key, String.valueOf(value));
    }

    public long put(String key, double value){
        return insertOrUpdateRecord(DATA_TYPE.DOUBLE, key, String.valueOf(value));
    }

    public long put(String key, boolean value){
        // Stored as lowercase "true" or "false" so that Boolean.parseBoolean in the readers
        // recovers the value.
        return insertOrUpdateRecord(DATA_TYPE.BOOLEAN, key, value ? "true" : "false");
    }

    public long put(String key, String value){
        // A null or empty string is still written, but every reader treats an empty value as
        // absent.
        return insertOrUpdateRecord(DATA_TYPE.STRING, key, value);
    }

    /**
     * The opt readers share one pattern: a missing row, a null or empty value, or text that fails
     * to parse all return defaultValue. For example, a row holding "3.5" read with optInt logs a
     * NumberFormatException and returns the default.
     */
    public int optInt(String key, int defaultValue){
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                // Parsing ignores the stored data_type, so any row whose text is a valid integer
                // works here, such as a LONG row holding "42".
                defaultValue = Integer.parseInt(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
            }
        }
        return defaultValue;
    }

    public long optLong(String key, long defaultValue){
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                // A value outside the long range, such as "9223372036854775808", throws and falls
                // back to the default.
                defaultValue = Long.parseLong(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
            }
        }
        return defaultValue;
    }

    public float optFloat(String key, float defaultValue){
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                defaultValue = Float.parseFloat(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
            }
        }
        return defaultValue;
    }

    public double optDouble(String key, double defaultValue){
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                defaultValue = Double.parseDouble(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
            }
        }
        return defaultValue;
    }

    public boolean optBoolean(String key, boolean defaultValue){
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                // Boolean.parseBoolean does not throw. Only "true" in any letter case gives true,
                // so a stored "yes" or "1" returns false, not defaultValue.
                defaultValue = Boolean.parseBoolean(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
            }
        }
        return defaultValue;
    }

    public String optString(String key, String defaultValue){
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                // Assigning a string cannot throw, so any non-empty stored text is returned as it
                // is.
                defaultValue = returnedRecord.value;
            }catch (Exception ex){
                Log.printStackTrace(ex);
            }
        }
        return defaultValue;
    }

    /**
     * The OrThrow readers raise NoSuchFieldException when the row is missing or its value is null
     * or empty. A parse failure is turned into an unchecked ClassCastException naming the key; for
     * example, "abc" read here throws ClassCastException.
     */
    public int getIntOrThrow(String key) throws NoSuchFieldException {
        int returnable;
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                returnable = Integer.parseInt(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
                throw new ClassCastException("Invalid data-type of value for key " + key);
            }
        }
        else {
            throw new NoSuchFieldException("Value not found in DB for key " + key);
        }
        return returnable;
    }

    public long getLongOrThrow(String key) throws NoSuchFieldException {
        long returnable;
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                returnable = Long.parseLong(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
                throw new ClassCastException("Invalid data-type of value for key " + key);
            }
        }
        else {
            throw new NoSuchFieldException("Value not found in DB for key " + key);
        }
        return returnable;
    }

    public float getFloatOrThrow(String key) throws NoSuchFieldException {
        float returnable;
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                returnable = Float.parseFloat(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
                throw new ClassCastException("Invalid data-type of value for key " + key);
            }
        }
        else {
            throw new NoSuchFieldException("Value not found in DB for key " + key);
        }
        return returnable;
    }

    public double getDoubleOrThrow(String key) throws NoSuchFieldException {
        double returnable;
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                returnable = Double.parseDouble(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
                throw new ClassCastException("Invalid data-type of value for key " + key);
            }
        }
        else {
            throw new NoSuchFieldException("Value not found in DB for key " + key);
        }
        return returnable;
    }

    public boolean getBooleanOrThrow(String key) throws NoSuchFieldException {
        boolean returnable;
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                // As in optBoolean, parsing cannot fail, so any non-empty value other than "true"
                // returns false instead of throwing.
                returnable = Boolean.parseBoolean(returnedRecord.value);
            }catch (Exception ex){
                Log.printStackTrace(ex);
                throw new ClassCastException("Invalid data-type of value for key " + key);
            }
        }
        else {
            throw new NoSuchFieldException("Value not found in DB for key " + key);
        }
        return returnable;
    }

    public String getStringOrThrow(String key) throws NoSuchFieldException {
        String returnable;
        ConfigDataRecord returnedRecord = getRecordFromDb(key);
        if (returnedRecord != null
                && !TextUtils.isEmpty(returnedRecord.value)){
            try {
                // The stored text is returned unchanged; only the missing-or-empty check above can
                // end in an exception.
                returnable = returnedRecord.value;
            }catch (Exception ex){
                Log.printStackTrace(ex);
                throw new ClassCastException("Invalid data-type of value for key " + key);
            }
        }
        else {
            throw new NoSuchFieldException("Value not found in DB for key " + key);
        }
        return returnable;
    }

    //****************** Methods to perform various operations on DB ******************

    private synchronized long insertOrUpdateRecord(DATA_TYPE datatype, String key, String value) {
        // -1 remains the result when the key is null or empty, since the database is then never
        // opened, and also when any step throws, since the catch only logs.
        long id = -1;
        boolean isUpdated = false;

        if (!TextUtils.isEmpty(key)){
            try {
                SQLiteDatabase db = this.getWritableDatabase();

                // checking if record with this key exists or not
                Cursor cursor = db.query(TABLE_CONFIG_SETTINGS, new String[]{CONFIG_KEY}, CONFIG_KEY + "=?",
                        new String[]{key}, null, null, null);

                // If the first row holds this key, the existing record is updated
                if (cursor != null) {
                    // keyTxt stays null when no row matched, and equalsIgnoreCase(null) is false,
                    // so an absent key takes the insert path.
                    String keyTxt = null;
                    if (cursor.moveToFirst()) {
                        // fetch column index and then do getString
                        int columnIndex = cursor.getColumnIndex(CONFIG_KEY);
                        keyTxt = cursor.getString(columnIndex);
                    }
                    // The query matches the key exactly, so finding any row selects the update
                    // path.
                    if (key.equalsIgnoreCase(keyTxt)) {
                        isUpdated = true;
                    }
                    cursor.close();
                }

                ContentValues contentValues = new ContentValues();
                // data_type is written on both paths. Putting an int under a key that held a
                // string therefore also changes its recorded type, which getAllSettings relies on
                // to pick the Bundle type.
                contentValues.put(CONFIG_DATATYPE, datatype.name());
                contentValues.put(CONFIG_KEY, key);
                contentValues.put(CONFIG_VALUE, value);

                // New keys go through insertWithOnConflict with CONFLICT_REPLACE, which returns
                // the inserted row id. A row with the same key is replaced instead of raising a
                // constraint error.
                if (!isUpdated){
                    // inserting new record to db.
                    // with sqlite insert safe if the row to be inserted already exists it will be replaced.
                    id = db.insertWithOnConflict(TABLE_CONFIG_SETTINGS, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
                else {
                    // The update keeps the row's modified_at, because the column default applies
                    // only on insert. The result is the count of changed rows, not a row id.
                    id = db.update(TABLE_CONFIG_SETTINGS,contentValues, "key=?", new String[] { key });
                }
                db.close(); // closing database connection
            }catch (Exception ex){
                Log.printStackTrace(ex);
            }
        }
        return id;
    }

    /**
     * Returns null when no row exists or the query throws. The record's key is set from the
     * argument rather than read from the column.
     */
    private synchronized ConfigDataRecord getRecordFromDb(String configKey) {
        ConfigDataRecord returnable = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.query(TABLE_CONFIG_SETTINGS, null, CONFIG_KEY + "=?",
                    new String[]{configKey}, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()){
                    returnable = new ConfigDataRecord();
                    returnable.key = configKey;
                    // The projection is null, so every column is selected, and each index is
                    // looked up by name; column order therefore does not matter.
                    returnable.value = cursor.getString(cursor.getColumnIndex(CONFIG_VALUE));
                    returnable.datatype = cursor.getString(cursor.getColumnIndex(CONFIG_DATATYPE));
                    returnable.timestamp = cursor.getString(cursor.getColumnIndex(CONFIG_TIMESTAMP));
                }
                cursor.close();
            }
            db.close();
        }catch (Exception ex){
            Log.printStackTrace(ex);
        }

        return returnable;
    }

    /**
     * Returns null rather than an empty list when the table has no rows. A failure partway is
     * logged, and whatever was collected before it is returned.
     */
    public synchronized List<ConfigDataRecord> getAllRecords() {
        List<ConfigDataRecord> returnable = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.query(TABLE_CONFIG_SETTINGS, null, null, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()){
                    returnable = new ArrayList<>();
                    do {
                        ConfigDataRecord dataRecord = new ConfigDataRecord();
                        dataRecord.key = cursor.getString(cursor.getColumnIndex(CONFIG_KEY));
                        dataRecord.value = cursor.getString(cursor.getColumnIndex(CONFIG_VALUE));
                        dataRecord.datatype = cursor.getString(cursor.getColumnIndex(CONFIG_DATATYPE));
                        dataRecord.timestamp = cursor.getString(cursor.getColumnIndex(CONFIG_TIMESTAMP));
                        returnable.add(dataRecord);
                    }while (cursor.moveToNext());
                }
                cursor.close();
            }
            db.close();
        }catch (Exception ex){
            Log.printStackTrace(ex);
        }

        return returnable;
    }

    /**
     * Unlike put, this only updates. An absent key changes nothing and returns 0, an exception
     * returns -1, there is no empty-key check, and modified_at keeps its old value.
     */
    public synchronized int updateRecord(DATA_TYPE datatype, String key, String value) {

        int updatedRows = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(CONFIG_DATATYPE, datatype.name());
            contentValues.put(CONFIG_KEY, key);
            contentValues.put(CONFIG_VALUE, value);

            // updating row with key
            updatedRows = db.update(TABLE_CONFIG_SETTINGS,contentValues, CONFIG_KEY + " = ?",
                    new String[]{key});
            db.close(); // closing database connection
        }catch (Exception ex){
            Log.printStackTrace(ex);
        }
        return updatedRows;
    }

    /**
     * Returns true only if at least one row was removed; an empty key, an absent key or an error
     * all give false.
     */
    public synchronized boolean deleteRecordFromDb(String key) {
        long deletedRows = -1;
        if (!TextUtils.isEmpty(key)){
            try {
                SQLiteDatabase db = this.getWritableDatabase();

                deletedRows = db.delete(TABLE_CONFIG_SETTINGS, CONFIG_KEY + "=?",
                        new String[]{String.valueOf(key)});

                db.close();
            }catch (Exception ex){
                Log.printStackTrace(ex);
            }
        }
        return (deletedRows > 0);
    }

    /**
     * Removes every row but keeps the table, unlike the drop in createUpgradeDb.
     */
    public synchronized void DELETE_ALL_RECORDS_FROM_DB(){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_CONFIG_SETTINGS, null, null);
            db.close();
        }catch (Exception ex){
            Log.printStackTrace(ex);
        }
    }

    /**
     * Returns all the settings present in db as bundle format
     * @return the settings keyed by their config key, or null if there are none
     */
    public synchronized Bundle getAllSettings(){
        // Stays null when the table is empty. If a row's value fails to parse or its data_type is
        // null, the loop ends through the catch, and the returned bundle holds only the rows read
        // before it.
        Bundle allSettings = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + TABLE_CONFIG_SETTINGS, null);
            if (cursor != null) {
                if (cursor.moveToFirst()){
                    allSettings = new Bundle();
                    do {
                        String dataType = cursor.getString(cursor.getColumnIndex(CONFIG_DATATYPE));
                        // Types are matched by the literal enum names that put writes. A data_type
                        // matching none of the branches is skipped without a log entry.
                        if (dataType.equals("STRING")){
                            allSettings.putString(cursor.getString(cursor.getColumnIndex(CONFIG_KEY)), cursor.getString(cursor.getColumnIndex(CONFIG_VALUE)));
                        }
                        else if (dataType.equals("INT")){
                            // For example, a row with type INT and value "12" becomes putInt(key,
                            // 12), while an INT row holding "12.0" throws NumberFormatException
                            // and stops the loop.
                            allSettings.putInt(cursor.getString(cursor.getColumnIndex(CONFIG_KEY)), Integer.parseInt(cursor.getString(cursor.getColumnIndex(CONFIG_VALUE))));
                        }
                        else if (dataType.equals("FLOAT")){
                            allSettings.putFloat(cursor.getString(cursor.getColumnIndex(CONFIG_KEY)), Float.parseFloat(cursor.getString(cursor.getColumnIndex(CONFIG_VALUE))));
                        }
                        else if (dataType.equals("LONG")){
                            allSettings.putLong(cursor.getString(cursor.getColumnIndex(CONFIG_KEY)), Long.parseLong(cursor.getString(cursor.getColumnIndex(CONFIG_VALUE))));
                        }
                        else if (dataType.equals("DOUBLE")){
                            allSettings.putDouble(cursor.getString(cursor.getColumnIndex(CONFIG_KEY)), Double.parseDouble(cursor.getString(cursor.getColumnIndex(CONFIG_VALUE))));
                        }
                        else if (dataType.equals("BOOLEAN")){
                            allSettings.putBoolean(cursor.getString(cursor.getColumnIndex(CONFIG_KEY)), Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(CONFIG_VALUE))));
                        }
                    }while (cursor.moveToNext());
                }
                cursor.close();
            }
            db.close();
        }catch (Exception ex){
            Log.printStackTrace(ex);
            // Releases whatever the try opened before the failure, because the close calls inside
            // the try were skipped.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return allSettings;
    }

    /**
     * Returns if the enum contains the value or not.
     * @param dataType name of the data type
     * @return true if a DATA_TYPE constant has this name
     */
    public static boolean doesEnumContainType(String dataType){
        // An exact, case-sensitive match against constant names: "INT" gives true, while "int",
        // null or "" give false.
        if (!TextUtils.isEmpty(dataType)){
            DATA_TYPE[] array = DATA_TYPE.values();
            for (DATA_TYPE type : array){
                if (type.name().equals(dataType)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Updates the existing settings with the given records and inserts the ones not yet stored.
     * @param settings records to store
     */
    public synchronized void updateSettings(List<ConfigDataRecord> settings){
        // Does nothing for a null or empty list.
        if (settings != null
                && settings.size() > 0){
            try {
                SQLiteDatabase db = this.getWritableDatabase();

                // Builds one placeholder per record, with the keys bound in the same order; three
                // records give "?, ?, ?".
                StringBuilder keys = new StringBuilder();
                String[] keyArgs = new String[settings.size()];
                for (int i = 0 ; i < settings.size() ; i++){
                    // String.valueOf turns a null key into the text "null", so binding the
                    // argument array does not hit a null entry.
                    keyArgs[i] = String.valueOf(settings.get(i).key);
                    if (i == settings.size() - 1){
                        keys.append("?");
                    }else {
                        keys.append("?, ");
                    }
                }

                Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CONFIG_SETTINGS + " WHERE key IN (" + keys.toString() + ");", keyArgs);
                List<String> updatedKeys = new ArrayList<>();

                // For each stored key found, every record with an equal key is written with update
                // and its key is noted. A key listed twice is therefore updated twice, and the
                // later record's values remain.
                if (cursor.moveToFirst()){
                    do {
                        String key = cursor.getString(cursor.getColumnIndex(CONFIG_KEY));
                        for (ConfigDataRecord record : settings){
                            if (record.key.equals(key)){
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(CONFIG_DATATYPE, record.datatype);
                                contentValues.put(CONFIG_KEY, record.key);
                                contentValues.put(CONFIG_VALUE, record.value);

                                // The record's datatype text is stored as given, without being
                                // checked against DATA_TYPE.
                                db.update(TABLE_CONFIG_SETTINGS,contentValues, CONFIG_KEY + " = ?",
                                        new String[]{key});
                                updatedKeys.add(record.key);
                            }
                        }
                    }while (cursor.moveToNext());
                }

                cursor.close();

                // Records whose keys were not found are inserted. For example, records a, b and c
                // with only a stored update a, then insert b and c, which get a new modified_at.
                if (updatedKeys.size() != settings.size()){
                    for (ConfigDataRecord record : settings){
                        if (!updatedKeys.contains(record.key)){
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(CONFIG_DATATYPE, record.datatype);
                            contentValues.put(CONFIG_KEY, record.key);
                            contentValues.put(CONFIG_VALUE, record.value);

                            db.insert(TABLE_CONFIG_SETTINGS,null,contentValues);
                        }
                    }
                }

                db.close();
            }catch (Exception e){
                Log.printStackTrace(e);
            }
        }
    }

    //****************** DYNAMIC FREQUENCY OPT ******************

    public synchronized void deleteDynamicFrequency(String keys) {
        // Deletes the rows whose keys appear in a comma-separated list. The keys are split by
        // parseKeyList and bound as arguments, so quote characters in the input are stripped
        // rather than placed in the SQL.
        Log.i(TAG, " deleteDynamicFrequency -- start ");

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // keys is an already formatted, quoted and comma separated list
            List<String> keyList = parseKeyList(keys);
            // A null or empty list deletes nothing, but the database is still closed.
            if (!keyList.isEmpty()) {
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < keyList.size(); i++) {
                    placeholders.append(i == 0 ? "?" : ", ?");
                }
                db.delete(TABLE_CONFIG_SETTINGS, CONFIG_KEY + " IN (" + placeholders.toString() + ")",
                        keyList.toArray(new String[keyList.size()]));
            }
            db.close(); // closing database connection

        } catch (Exception ex) {
            Log.printStackTrace(ex);
            Log.e(TAG, " error in deleteDynamicFrequency ");
        }
    }

    /**
     * Splits on commas outside quotes, strips single or double quotes around a key, drops
     * whitespace outside quotes and skips empty gaps between commas. A null input gives an empty
     * list.
     */
    private static List<String> parseKeyList(String keys) {
        List<String> values = new ArrayList<>();
        if (keys == null) {
            return values;
        }
        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;
        boolean hasToken = false;
        char quote = 0;
        // For example, 'a', 'b''c' ,d yields a, b'c and d: the doubled quote inside the second
        // token is kept once, and the spaces outside quotes are ignored.
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            // Inside quotes every character is kept, including commas and spaces, until the
            // matching quote; a doubled quote stands for one literal quote.
            if (inQuotes) {
                if (c == quote) {
                    if (i + 1 < keys.length() && keys.charAt(i + 1) == quote) {
                        current.append(c);
                        i++;
                    } else {
                        inQuotes = false;
                    }
                } else {
                    current.append(c);
                }
            } else if (c == '\'' || c == '"') {
                inQuotes = true;
                // Setting hasToken at the opening quote keeps an empty quoted key '' as an entry,
                // whereas an empty gap between two commas adds nothing.
                hasToken = true;
                quote = c;
            } else if (c == ',') {
                if (hasToken) {
                    values.add(current.toString());
                }
                current.setLength(0);
                hasToken = false;
            } else if (!Character.isWhitespace(c)) {
                current.append(c);
                hasToken = true;
            }
        }
        // Adds the last token, which has no trailing comma. An unclosed quote still adds whatever
        // was collected up to the end.
        if (hasToken) {
            values.add(current.toString());
        }
        return values;
    }

    public synchronized void deleteAllDynamicFrequencies() {
        // Removes every row whose key contains dynamic_freq_ under LIKE matching. In LIKE, each
        // underscore matches any single character and ASCII letters match regardless of case, so
        // the pattern covers more than the literal text.
        Log.i(TAG, " deleteAllDynamicFrequency -- start ");

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM " + TABLE_CONFIG_SETTINGS
                            + " WHERE key LIKE  " +  "'%dynamic_freq_%'" + ";");
            db.close(); // closing database connection

        } catch (Exception ex) {
            Log.printStackTrace(ex);
            Log.e(TAG, " error in deleteAllDynamicFrequency ");
        }
    }

    /**
     * Plain holder for one row's text columns. Records from getRecordFromDb take the key from the
     * argument, while records from getAllRecords and getAllSettings rows take it from the table.
     */
    public static class ConfigDataRecord {
        public String key, value, datatype, timestamp;

        @Override
        public String toString() {
            return "ConfigDataRecord{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", datatype='" + datatype + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    '}';
        }
    }

    /**
     * The constant names are what gets stored in data_type and matched literally in getAllSettings
     * and doesEnumContainType. Renaming or removing one changes how existing rows are read.
     */
    public enum DATA_TYPE {
        INT, STRING, FLOAT, LONG, DOUBLE, BOOLEAN
    }

}
