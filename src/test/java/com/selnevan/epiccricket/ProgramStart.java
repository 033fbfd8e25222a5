package com.selnevan.epiccricket;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * The Android host's part only: Robolectric builds the manifest's application (its onCreate
 * chain runs), starts the launcher activity and idles the main looper and background work.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("START application " + app.getClass().getName() + " created");
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
        System.out.println("START launcher activity " + activity.getClass().getName() + " resumed");
    }

    /** Background threads post their results to the main looper: let them run, then idle it. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
