package in.co.cc.nsdk;

import android.content.Context;
import android.content.Intent;

import com.talvonix.android.AppConfig;
import com.talvonix.android.AppManager2;
import com.talvonix.android.InstallReceiver;
import com.talvonix.android.JobHelper;
import com.talvonix.android.Logger2;

/**
 * Starts the install and deep-link agent: keeps its app key and channel, and schedules its job.
 */
public class TalvoNixManager {

    private static TalvoNixManager instance;

    public static synchronized TalvoNixManager getInstance() {
        if (instance == null) {
            instance = new TalvoNixManager();
        }
        return instance;
    }

    /**
     * debug "true" turns the agent's log on.
     */
    public void init(Context app, String appKey, String channel, String debug) {
        AppConfig config = AppConfig.getInstance();
        config.context = app.getApplicationContext();
        AppManager2.getInstance().load(config);
        config.appKey = appKey;
        config.channel = channel;
        Logger2.debug = "true".equals(debug);
        AppManager2.getInstance().save(config);
        JobHelper.create(app, 0).prepare();
    }

    /**
     * Hands an install broadcast to the agent's InstallReceiver.
     */
    public void installTracking(Context context, Intent intent) {
        new InstallReceiver().onReceive(context, intent);
    }
}
