package com.zalteza.zapr.datasdk.db;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConfigContentProviderTest {

    @Test
    public void rowsWithoutKeyOrWithAnUnknownTypeAreRefusedAndTypesAreKept() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigDbHelper.getInstance(app).DELETE_ALL_RECORDS_FROM_DB();
        Uri uri = ConfigContentProvider.getContentUri(app);
        ContentValues row = new ContentValues();
        row.put("value", "5");
        row.put("data_type", "LONG");
        assertNull(app.getContentResolver().insert(uri, row));
        row.put("key", "interval");
        row.put("data_type", "NUMBER");
        assertNull(app.getContentResolver().insert(uri, row));
        row.put("data_type", "LONG");
        app.getContentResolver().insert(uri, row);

        Bundle records = ConfigContentProvider.getRecordsFromConfigContentProvider(app, app.getContentResolver(),
                new String[]{"interval", "absent"});

        assertEquals(5L, records.getLong("interval"));
        assertFalse(records.containsKey("absent"));
    }
}
