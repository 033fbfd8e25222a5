package com.zalteza.zapr.datasdk.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The data SDK's settings, kept in ConfigDbHelper's table, for all processes of the app. An
 * insert of {key, value, data_type} stores one setting; getRecordsFromConfigContentProvider reads
 * settings back typed by their data_type.
 */
public class ConfigContentProvider extends ContentProvider {

    private static final String AUTHORITY_SUFFIX = ".zaprconfigprovider";
    private static final String GET_RECORDS = "getRecords";
    private static final String KEYS = "keys";

    /**
     * Returns null when the app does not register this provider.
     */
    public static Uri getContentUri(Context context) {
        String authority = context.getPackageName() + AUTHORITY_SUFFIX;
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            return null;
        }
        return Uri.parse("content://" + authority);
    }

    /**
     * Returns the stored settings among keys (absent keys are left out), or null without the
     * provider.
     */
    public static Bundle getRecordsFromConfigContentProvider(Context context, ContentResolver contentResolver, String[] keys) {
        Uri uri = getContentUri(context);
        if (uri == null) {
            return null;
        }
        Bundle extras = new Bundle();
        extras.putStringArray(KEYS, keys);
        return contentResolver.call(uri, GET_RECORDS, null, extras);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!GET_RECORDS.equals(method)) {
            return super.call(method, arg, extras);
        }
        Bundle settings = ConfigDbHelper.getInstance(getContext()).getAllSettings();
        if (settings == null) {
            return new Bundle();
        }
        List<String> keys = Arrays.asList(extras.getStringArray(KEYS));
        for (String key : new ArrayList<>(settings.keySet())) {
            if (!keys.contains(key)) {
                settings.remove(key);
            }
        }
        return settings;
    }

    /**
     * The value is stored as text, so a Boolean or Integer value is kept as "true" or "12".
     * Returns null for an empty key or a data_type that is not a ConfigDbHelper.DATA_TYPE.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ConfigDbHelper.ConfigDataRecord record = new ConfigDbHelper.ConfigDataRecord();
        record.key = values.getAsString("key");
        record.value = values.getAsString("value");
        record.datatype = values.getAsString("data_type");
        if (TextUtils.isEmpty(record.key) || !ConfigDbHelper.doesEnumContainType(record.datatype)) {
            return null;
        }
        ConfigDbHelper.getInstance(getContext()).updateSettings(Collections.singletonList(record));
        return Uri.withAppendedPath(uri, record.key);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
