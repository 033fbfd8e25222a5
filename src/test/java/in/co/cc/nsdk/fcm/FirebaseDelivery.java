package in.co.cc.nsdk.fcm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Firebase's delivery in tests: it starts the intent with its action and the app's package, not a
 * class name, so the host's resolution of the action picks the one service that takes it.
 */
public class FirebaseDelivery {
    public static void start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals("services that take " + intent.getAction(), 1, services.size());
        try {
            Class<? extends Service> service = Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
