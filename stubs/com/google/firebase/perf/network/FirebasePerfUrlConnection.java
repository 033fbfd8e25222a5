package com.google.firebase.perf.network;

import java.io.IOException;
import java.net.URL;

/**
 * Stand-in for Firebase Performance Monitoring's URL wrapper: it hands on to the real URL
 * connection and measures nothing. As on Android, the content of an image is its stream.
 */
public class FirebasePerfUrlConnection {
    public static Object getContent(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }
}
