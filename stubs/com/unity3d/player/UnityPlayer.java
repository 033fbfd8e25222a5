package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player: only the static field that the plug-in code reads.
 * The real engine is not part of this project.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
