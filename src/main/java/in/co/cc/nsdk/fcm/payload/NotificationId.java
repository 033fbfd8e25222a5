package in.co.cc.nsdk.fcm.payload;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out notification ids. They start from the clock, so that a new process does not reuse the
 * ids of notifications still shown, and lie 100 apart, so that an id plus one of the request-code
 * offsets in AppConstants never meets another notification's.
 */
public class NotificationId {
    private static final AtomicInteger c = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 10000000) * 100);

    public static int getID() {
        return c.addAndGet(100);
    }
}
