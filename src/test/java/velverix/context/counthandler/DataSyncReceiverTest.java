package velverix.context.counthandler;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.data.db.LocalDatabase;
import sdk.data.db.LocalDatabase.PushTable;
import sdk.data.util.EventTracker;
import velverix.BackEnd;
import velverix.activitysdk.ContextSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataSyncReceiverTest {
    private BackEnd backEnd;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backEnd = new BackEnd();
        app = RuntimeEnvironment.getApplication();
    }

    /** The periodic sync: the combined get stores campaigns and the user's data, the combined put sends the variables. */
    @Test
    public void syncGetsAndPuts() throws Exception {
        BackEnd.registered(app);
        ContextSdk.setCustomVariable("team", "Lions", app);
        backEnd.take("combine", "\"team\"");
        backEnd.answers.put("combine", "{\"campaigns\":[{\"id\":\"c1\",\"type\":\"PUSH\",\"interval\":60000}],"
                + "\"profile\":{\"tier\":\"gold\"},\"competingApps\":\"com.other.cricket\"}");
        app.sendBroadcast(new Intent(app, DataSyncReceiver.class));
        backEnd.take("combine?did=dev-1");
        backEnd.take("combine", "\"team\":\"Lions\"");
        backEnd.take("sync", "\"metrics\"");
        BackEnd.until(() -> LocalDatabase.getInstance(app).getRecords(PushTable.EAppPushCmpTbl, 0, "c1").size() == 1);
        assertEquals("gold", new ContextSdk(app).getCurrentContext().getProfileData().getString("tier"));
        assertEquals("com.other.cricket", new ContextSdk(app).getCurrentContext().getCompetingApps());
        assertTrue(EventTracker.getLong("appLastTickedTime", app) > 0);
    }

    /** An installed app is reported, and the campaigns and the device's context are fetched and sent again. */
    @Test
    public void packageAddedIsTracked() throws Exception {
        BackEnd.registered(app);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.new.game"));
        // Robolectric's broadcasts drop the receiver's data scheme, so the receiver that Android resolves is called here.
        assertEquals(DataBackupReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
        new DataBackupReceiver().onReceive(app, added);
        backEnd.take("combine?");
        backEnd.take("sync", "\"apps\"");
        backEnd.take("events", "\"n\":\"App_Installed\"", "com.new.game");
    }

    /** Before the device is registered the get waits, and is made once the device is. */
    @Test
    public void getWaitsForRegistration() throws Exception {
        EventTracker.putValue("sdkDeviceId", "dev-2", app);
        DataSyncReceiver.doCombineGetRequest(app);
        BackEnd.idle(300);
        assertEquals(0, backEnd.server.getRequestCount());
        EventTracker.putValue("sdkDeviceRegistered", true, app);
        backEnd.take("combine?did=dev-2");
    }

    /** A put asked for while one runs is made after it, with the latest values. */
    @Test
    public void putAskedMeanwhileFollows() throws Exception {
        BackEnd.registered(app);
        ContextSdk.setCustomVariable("over", 1, app);
        ContextSdk.setCustomVariable("over", 2, app);
        backEnd.take("combine", "\"over\"");
        backEnd.take("combine", "\"over\":2");
    }
}
