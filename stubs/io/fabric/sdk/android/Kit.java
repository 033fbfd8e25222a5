package io.fabric.sdk.android;

/** Stand-in for a Fabric kit (a crash-reporting plug-in). */
public abstract class Kit {
}
