package in.co.cc.nsdk.fcm;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for HashMap<String, String>. Subclassing keeps the generic type available at
 * runtime.
 */
class SchedulePushService$1 extends TypeToken<HashMap<String, String>> {
    private SchedulePushService service;

    SchedulePushService$1(SchedulePushService service) {
        super();
        this.service = service;
    }
}
