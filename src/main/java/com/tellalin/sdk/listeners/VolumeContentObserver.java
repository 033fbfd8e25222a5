package com.tellalin.sdk.listeners;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observes the system settings, where the volume levels live, and tells its callback on each
 * change.
 */
public class VolumeContentObserver extends ContentObserver {
    private final Callback callback;

    public VolumeContentObserver(Handler handler, Callback callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        callback.onVolumeChanged();
    }

    public interface Callback {
        void onVolumeChanged();
    }
}
